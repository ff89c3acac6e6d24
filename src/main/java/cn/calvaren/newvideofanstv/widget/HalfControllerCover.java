/*
 * Drives a playback control overlay: a title bar, a bottom bar with seek bar, time labels and
 * fast-forward box, and an episode panel with a paged episode list and subsection tabs. Most input
 * arrives through group values handled in updateListener; player events reset times and mirror the
 * play state, and timer updates refresh the time unless seeking or disabled. A main-looper Handler
 * carries 5-second auto-hide messages and 300 ms delayed runnables, so the scheduling helpers can
 * cancel or restart them. Fades last 300 ms and change visibility at animation start when showing
 * and at the end when hiding. Seeks are debounced: scheduleSeek stores the target, pauses timer
 * updates and posts seekRunnable, which calls requestSeek.
 */
package cn.calvaren.newvideofanstv.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.junechiu.junecore.utils.ScreenUtils;
import cn.calvaren.newvideofanstv.R;
import cn.calvaren.newvideofanstv.data.remote.model.Subsection;
import cn.calvaren.newvideofanstv.data.remote.model.VideoPlay;
import cn.calvaren.newvideofanstv.ui.activity.PlayUrlParser;
import cn.calvaren.newvideofanstv.ui.adapter.EpisodeAdapter;
import cn.calvaren.newvideofanstv.ui.adapter.FullScreenSubsectionAdapter;
import cn.calvaren.newvideofanstv.ui.adapter.RateChangeAdapter;
import cn.calvaren.newvideofanstv.utils.SubsectionHelper;
import cn.calvaren.newvideofanstv.widget.decoration.SpacingItemDecoration;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerView;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.ScrollLayoutManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HalfControllerCover extends BaseCover implements View.OnClickListener, OnTimerUpdateListener {

    /**
     * What-code that fades out the top and bottom bars; scheduleHideController posts it 5 seconds
     * ahead.
     */
    private final int MSG_HIDE_CONTROLLER = 101;

    /**
     * What-code that fades out the episode panel and the bottom bar through
     * setControlsVisible(false).
     */
    private final int MSG_HIDE_EPISODES = 102;

    /**
     * Every delayed message and runnable goes through this one handler, so removeMessages and
     * removeCallbacks on it can cancel them.
     */
    private Handler handler;

    /**
     * Target progress that sendSeekProgress passes to requestSeek; a negative value means no seek
     * is pending and nothing is sent.
     */
    private int pendingSeekProgress = -1;

    /**
     * Set when a data source has type 2; loadDataSource never sets it back to false, and while it
     * is true the "show_esp" value is ignored.
     */
    private boolean isSeries = false;

    /**
     * Gate for onTimerUpdate; scheduleSeek clears it, and events -99014/-99015 or the
     * "timer_update_enable" value set it again.
     */
    private boolean timerUpdateEnabled = true;

    /**
     * True from "controller_seek_press" until "controller_seek_up"; while set, timer ticks leave
     * the seek bar alone and no auto-hide is scheduled.
     */
    private boolean seeking = false;

    private boolean fullScreen = false;

    /**
     * The top bar is shown only when this is true; it is read from the group value
     * "controller_top_enable", with false as default.
     */
    private boolean topEnabled;

    /**
     * Latest buffer percentage from onTimerUpdate, scaled against the duration in updateSeekBar.
     */
    private int bufferPercent;

    private boolean reservedFlag = false;

    /**
     * Page size of the episode list; the page is position / 15 and the item on it is position %
     * 15, so position 31 means page 2, item 1.
     */
    private int episodesPerPage = 15;

    /**
     * Zero-based page index once refreshEpisodes or a subsection click sets it; both computations
     * multiply it by episodesPerPage.
     */
    private int currentPage = 1;

    private int pageSizeCurrent = 7;

    private int pageSizeDefault = 7;

    /**
     * Every episode from the current data source's esp list, in order.
     */
    private List<VideoPlay> allEpisodes = new ArrayList<>();

    /**
     * Slice of allEpisodes for the shown page; the same list object is handed to EpisodeAdapter,
     * so it is changed in place with clear and addAll.
     */
    private List<VideoPlay> pageEpisodes = new ArrayList<>();

    private List<String> rateNames = new ArrayList<>();

    /**
     * Backs FullScreenSubsectionAdapter and is likewise refilled in place.
     */
    private List<Subsection> subsections = new ArrayList<>();

    Context context;

    View topContainer;

    View bottomContainer;

    ImageView playButton;

    ImageView screenSwitch;

    SeekBar seekBar;

    TextView totalTime, currentTime;

    TextView titleView;

    LinearLayout fastForwardBox;

    TextView fastForwardTime;

    LinearLayout definitionBox;

    LinearLayout episodeContainer;

    FullScreenSubsectionAdapter subsectionAdapter;

    EpisodeAdapter episodeAdapter;

    RateChangeAdapter rateAdapter;

    FocusKeepRecyclerView episodeList;

    FocusKeepRecyclerView subsectionList;

    FocusKeepRecyclerView rateList;

    LinearLayout playerListBox;

    ImageView forwardIcon;

    RelativeLayout bottomBackground;

    /**
     * Used only to decide and move focus in the "select_subsection" and "select_esp" branches.
     */
    private final TextView playerListButton;

    private final TextView rateButton;

    /**
     * The running fade for each area is kept so the next fade for that area can cancel it before
     * starting.
     */
    private ObjectAnimator episodeAnimator;

    private ObjectAnimator topAnimator;

    private ObjectAnimator bottomAnimator;

    public HalfControllerCover(Context context) {
        super(context);
        // Message what-codes are dispatched here on the main thread; other what-codes are ignored.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE_CONTROLLER:
                        PLog.d(getTag().toString(), "msg_delay_hidden...");
                        setControllerVisible(false);
                        break;
                    case MSG_HIDE_EPISODES:
                        setControlsVisible(false);
                        break;
                }
            }
        };

        this.context = context;

        // find views and setup adapters
        episodeList = findViewById(R.id.rv_esp);
        rateList = findViewById(R.id.rv_rate);
        subsectionList = findViewById(R.id.rv_esp_subsection);

        episodeContainer = findViewById(R.id.cover_player_controller_episode);
        topContainer = findViewById(R.id.cover_player_controller_top_container);
        bottomContainer = findViewById(R.id.cover_player_controller_bottom_container);
        bottomBackground = findViewById(R.id.rl_bottom_bg);

        playButton = findViewById(R.id.cover_player_controller_image_view_play_state);
        currentTime = findViewById(R.id.cover_player_controller_text_view_curr_time);
        totalTime = findViewById(R.id.cover_player_controller_text_view_total_time);
        screenSwitch = findViewById(R.id.cover_player_controller_image_view_switch_screen);

        seekBar = findViewById(R.id.cover_player_controller_seek_bar);
        titleView = findViewById(R.id.cover_player_controller_text_title);
        fastForwardBox = findViewById(R.id.cover_player_gesture_operation_fast_forward_box);
        definitionBox = findViewById(R.id.ll_definition);
        playerListBox = findViewById(R.id.ll_player_list);
        forwardIcon = findViewById(R.id.forward_img);
        fastForwardTime = findViewById(R.id.cover_player_fast_forward_text_view_progress_time);

        playerListButton = findViewById(R.id.tv_player_list);
        rateButton = findViewById(R.id.tv_rate);

        // Bottom background is a third of the screen height, 360 px on a 1080 px screen.
        ViewGroup.LayoutParams layoutParams = bottomBackground.getLayoutParams();
        layoutParams.height = ScreenUtils.screenHeight / 3;
        bottomBackground.setLayoutParams(layoutParams);

        // Only the play and screen-switch buttons get click listeners; the other views are driven
        // by group values.
        playButton.setOnClickListener(this);
        screenSwitch.setOnClickListener(this);

        setupAdapters(context);
    }

    /**
     * Each focus change in the episode list restarts the 5-second hide timer, so the panel stays
     * up while the user browses; null is returned to Kotlin as Unit.
     */
    private Unit onEpisodeFocus(Integer position) {
        scheduleEpisodeHide();
        return null;
    }

    /**
     * Max is set before progress so the new position is not clamped to the old max; buffered
     * progress is bufferPercent of duration, so 40 of 120000 gives 48000.
     */
    private void updateSeekBar(int time, int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(time);
        int progress = (int) (bufferPercent * 1.0F / 100.0F * duration);
        setBufferProgress(progress);
    }

    /**
     * Copies the esp list, casting each element to VideoPlay, rebuilds the current page and marks
     * the current episode by its one-based number.
     */
    private void loadDataSource(DataSource source) {
        if (source.getType() == 2) {
            isSeries = true;
        }

        allEpisodes.clear();
        if (source.getEspList() != null && source.getEspList().size() > 0) {
            for (Object esp : source.getEspList()) {
                allEpisodes.add((VideoPlay) esp);
            }
        }
        refreshEpisodes();
        episodeAdapter.notifyDataSetChanged();
        episodeAdapter.setSelectedIndex(PlayUrlParser.Companion.getPosition() + 1);

        // Tabs appear only above 15 episodes; 40 episodes are split into tabs by SubsectionHelper,
        // while exactly 15 keep the tabs hidden.
        if (allEpisodes.size() > episodesPerPage) {
            setSubsections(SubsectionHelper.SubsectionSplitter.split(allEpisodes.size(), episodesPerPage));
            subsectionList.setVisibility(View.VISIBLE);
        } else {
            subsectionList.setVisibility(View.GONE);
        }
    }

    private void setupAdapters(Context context) {
        // episode
        episodeList.setLayoutManager(new ScrollLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Both lists scroll horizontally, with 5 dp between episode items.
        episodeList.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dp2px(5F), ScreenUtils.dp2px(0F)));
        // The adapter keeps a reference to pageEpisodes, which is why that list is never
        // reassigned.
        episodeAdapter = new EpisodeAdapter(pageEpisodes, PlayUrlParser.Companion.getPosition() + 1);
        episodeAdapter.bindToRecyclerView(episodeList);

        // subsection
        subsectionList.setLayoutManager(new LinearLayoutManagerTV(context, LinearLayoutManager.HORIZONTAL, false));
        subsectionAdapter = new FullScreenSubsectionAdapter(subsections);
        subsectionAdapter.bindToRecyclerView(subsectionList);
    }

    /**
     * Replaces the tab items and installs the click callback that swaps the episode page.
     */
    private void setSubsections(List<Subsection> list) {
        subsections.clear();
        subsections.addAll(list);
        subsectionAdapter.notifyDataSetChanged();
        subsectionAdapter.setItemCallback(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer subsectionIndex) {
                // A tab click counts as activity and restarts the 5-second episode-hide timer.
                scheduleEpisodeHide();
                if (currentPage != subsectionIndex) {
                    // Moving to another page clears the highlighted episode; clicking the tab
                    // already shown keeps it.
                    episodeAdapter.setSelectedIndex(-1);
                }
                currentPage = subsectionIndex;


                List<VideoPlay> list;

                // The strict check sends the last page to the else branch; with 40 episodes, tab 2
                // gives 45 ≥ 40 and shows items 30 to 39, ten in all.
                if ((subsectionIndex + 1) * episodesPerPage < allEpisodes.size()) {
                    list = allEpisodes.subList(subsectionIndex * episodesPerPage, (subsectionIndex + 1) * episodesPerPage);
                    pageSizeCurrent = pageSizeDefault;
                } else {
                    list = allEpisodes.subList(subsectionIndex * episodesPerPage, allEpisodes.size());
                }

                // subList is a view of allEpisodes, so its items are copied into pageEpisodes
                // before the adapter is notified.
                pageEpisodes.clear();
                pageEpisodes.addAll(list);
                episodeAdapter.notifyDataSetChanged();
                return null;
            }
        });
    }

    // show/hide bottom bar and related views
    private void setControlsVisible(boolean visible) {
        // Passing anim=false makes animateBottomBar act on hide as well, so the bar fades together
        // with the episode panel.
        animateEpisodePanel(visible);
        animateBottomBar(visible, false);
    }

    /**
     * When hiding with anim true, which setControllerVisible passes while the episode panel is
     * visible, nothing happens and the bar stays until the panel hides.
     */
    private void animateBottomBar(boolean visible, boolean anim) {
        if (visible || !anim) {
            final boolean animVisiable = visible;
            // Cancelling the old fade still delivers its end callback before its listeners are
            // removed, so a half-run hide can set GONE before the new fade starts.
            bottomContainer.clearAnimation();
            cancelBottomAnimation();
            // Alpha runs from 0 to 1 to show or 1 to 0 to hide, always from the end value, not the
            // current alpha.
            bottomAnimator = ObjectAnimator.ofFloat(bottomContainer, "alpha", visible ? 0.0f : 1.0f, visible ? 1.0f : 0.0f).setDuration(300);
            bottomAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!animVisiable) {
                        bottomContainer.setVisibility(View.GONE);
                        bottomBackground.setVisibility(View.GONE);
                        // Event -120 is sent only after the bar and background are gone.
                        notifyReceiverEvent(-120, null);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (animVisiable) {
                        bottomContainer.setVisibility(View.VISIBLE);
                        bottomBackground.setVisibility(View.VISIBLE);
                    }
                }
            });
            bottomAnimator.start();
            // The player's timer is requested while the bar is shown and stopped when it hides.
            if (visible) {
                PLog.d(getTag().toString(), "requestNotifyTimer...");
                requestNotifyTimer();
            } else {
                PLog.d(getTag().toString(), "requestStopTimer...");
                requestStopTimer();
            }
        }
    }

    /**
     * Shows or hides the episode panel; showing schedules its own 5-second hide unless a seek is
     * in progress.
     */
    private void animateEpisodePanel(boolean visible) {
        if (visible && !seeking) {
            scheduleEpisodeHide();
        } else {
            cancelEpisodeHide();
        }

        final boolean animVisiable = visible;
        episodeContainer.clearAnimation();
        cancelEpisodeAnimation();
        episodeAnimator = ObjectAnimator.ofFloat(episodeContainer, "alpha", visible ? 0.0f : 1.0f, visible ? 1.0f : 0.0f).setDuration(300);
        episodeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!animVisiable) {
                    episodeContainer.setVisibility(View.GONE);
                    bottomBackground.setVisibility(View.GONE);
                    // Event -119 is sent once the panel and background are gone.
                    notifyReceiverEvent(-119, null);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animVisiable) {
                    bottomBackground.setVisibility(View.VISIBLE);
                    episodeContainer.setVisibility(View.VISIBLE);
                    // Scrolls to the current item's index on its page, e.g. position 31 gives 1;
                    // selection and focus follow 300 ms later.
                    episodeList.scrollToPosition(PlayUrlParser.Companion.getPosition() % episodesPerPage);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // setSelectedIndex takes a one-based episode number, hence + 1.
                            episodeAdapter.setSelectedIndex(PlayUrlParser.Companion.getPosition() + 1);
                            episodeAdapter.requestItemFocus(PlayUrlParser.Companion.getPosition() % episodesPerPage);
                        }
                    }, 300);
                }
            }
        });
        episodeAnimator.start();
    }

    /**
     * With the top bar disabled it is hidden at once without a fade, whatever visible asks for.
     */
    private void animateTopBar(boolean visible) {
        if (!topEnabled) {
            topContainer.setVisibility(View.GONE);
            return;
        }

        final boolean animVisiable = visible;
        topContainer.clearAnimation();
        cancelTopAnimation();
        topAnimator = ObjectAnimator.ofFloat(topContainer, "alpha", visible ? 0.0f : 1.0f, visible ? 1.0f : 0.0f).setDuration(300);
        topAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!animVisiable) {
                    topContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animVisiable) {
                    topContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        topAnimator.start();
    }

    /**
     * Showing restarts the 5-second auto-hide unless seeking; hiding cancels it. The bottom bar is
     * told whether the episode panel is up.
     */
    private void setControllerVisible(boolean visible) {
        if (visible && !seeking) {
            scheduleHideController();
        } else {
            cancelHideController();
        }

        animateTopBar(visible);
        animateBottomBar(visible, episodeContainer.getVisibility() == View.VISIBLE);
    }

    /**
     * Picks the page holding the current episode, fills pageEpisodes and registers the focus and
     * click callbacks; loadDataSource calls it on each data source.
     */
    private void refreshEpisodes() {
        pageEpisodes.clear();
        currentPage = PlayUrlParser.Companion.getPosition() / episodesPerPage;

        List<VideoPlay> list;

        // Same slicing as the tab callback: position 31 gives page 2, and with 40 episodes the
        // else branch yields items 30 to 39.
        if ((currentPage + 1) * episodesPerPage < allEpisodes.size()) {
            list = allEpisodes.subList(currentPage * episodesPerPage, (currentPage + 1) * episodesPerPage);
        } else {
            list = allEpisodes.subList(currentPage * episodesPerPage, allEpisodes.size());
        }

        pageEpisodes.addAll(list);

        episodeAdapter.setOnItemChange(this::onEpisodeFocus);

        episodeAdapter.setOnItemClick(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer index) {
                // The click is acted on after 300 ms; currentPage is read when the runnable runs,
                // so a tab switch in that window changes the episode chosen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page-relative index becomes an absolute position: page 2, index 4 gives
                        // 34, sent as "play_esp" with event -117.
                        int position = currentPage * episodesPerPage + index;

                        Bundle bundle = BundlePool.obtain();
                        bundle.putInt("play_esp", position);
                        notifyReceiverEvent(-117, bundle);

                        // Tab highlight takes the one-based number, so 35 selects tab (35 - 1) /
                        // 15 = 2.
                        refreshSubsections(position + 1);
                    }
                }, 300);

                return null;
            }
        });

        episodeList.scrollToPosition(PlayUrlParser.Companion.getPosition() % episodesPerPage);

        refreshSubsections(PlayUrlParser.Companion.getPosition() + 1);

        episodeAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the highlighted tab to the one holding the given episode and redraws the tab list.
     */
    private void refreshSubsections(int episodeNumber) {
        // Takes the one-based episode number. Values up to 15 select the first subsection; above
        // that, integer division picks it. Example: 30 gives 29 / 15 = 1, and 31 gives 30 / 15 = 2.
        if (episodeNumber > episodesPerPage) {
            subsectionAdapter.setSelectedPosition((episodeNumber - 1) / episodesPerPage);
        } else {
            subsectionAdapter.setSelectedPosition(0);
        }
        subsectionAdapter.notifyDataSetChanged();
    }

    /**
     * Fast-forward text shows "current/total" in smart format; the seek bar and both labels are
     * updated from the same values.
     */
    private void updateTime(int time, int duration) {
        String timeText = TimeUtil.getTimeSmartFormat(time) + "/" + TimeUtil.getTimeSmartFormat(duration);
        fastForwardTime.setText(timeText);
        updateSeekBar(time, duration);
        setCurrentTime(time);
        setTotalTime(duration);
    }

    /**
     * A null source or an empty title leaves the current title text in place.
     */
    private void updateTitle(DataSource source) {
        if (source != null) {
            String title = source.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                return;
            }

            TextUtils.isEmpty(source.getData());
        }
    }

    /**
     * Both labels use TimeUtil.getTimeFormat2, unlike the smart format in the fast-forward box.
     */
    private void setCurrentTime(int time) {
        String timeText = TimeUtil.getTimeFormat2(time);
        currentTime.setText(timeText);
    }

    private void setTotalTime(int time) {
        String timeText = TimeUtil.getTimeFormat2(time);
        totalTime.setText(timeText);
    }

    /**
     * Secondary progress is in the same units as the seek bar max, the duration.
     */
    private void setBufferProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
    }

    /**
     * Dispatches group value updates by key; only keys returned by filterKeys reach it.
     */
    private final IReceiverGroup.OnGroupValueUpdateListener updateListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("complete_show")) {
                // Only a true value acts; false leaves the controller as it is.
                if ((Boolean) value) {
                    setControllerVisible(false);
                }
            } else if (key.equals("show_controller")) {
                boolean visible = (Boolean) value;
                setControllerVisible(visible);
            } else if (key.equals("select_subsection")) {
                // 进入分集界面选项
                if (subsectionList.getVisibility() == View.VISIBLE && episodeList.hasFocus()) {
                    // From the episode list, focus goes to the focused tab, or to the selected tab
                    // when none is focused.
                    subsectionAdapter.requestItemFocus(subsectionAdapter.getFocusedPosition() == -1
                            ? subsectionAdapter.getSelectedPosition() : subsectionAdapter.getFocusedPosition());
                } else if (episodeList.getVisibility() == View.VISIBLE && playerListButton.hasFocus()) {
                    // From the player-list button focus moves down into the episode list; from the
                    // rate button into the rate list.
                    episodeAdapter.requestItemFocus(episodeAdapter.getFocusedPosition());
                } else if (rateList.getVisibility() == View.VISIBLE && rateButton.hasFocus()) {
                    rateAdapter.focusItem(rateAdapter.getSelectedPosition());
                }
            } else if (key.equals("select_esp")) {
                // 子集界面切换后聚焦事件
                if (episodeList.getVisibility() == View.VISIBLE && subsectionList.hasFocus()) {
                    // From the tabs, focus returns to the last focused episode, or to the first
                    // item when none was focused.
                    episodeAdapter.requestItemFocus(episodeAdapter.getFocusedPosition() != -1 ? episodeAdapter.getFocusedPosition() : 0);
                } else {
                    if (episodeList.hasFocus() && !playerListButton.hasFocus() && playerListButton.getVisibility() == View.VISIBLE) {
                        // From the episode list focus moves up to the player-list button, if that
                        // button is visible and not already focused.
                        playerListButton.requestFocus();
                    } else if (rateList.getVisibility() == View.VISIBLE && rateList.hasFocus()) {
                        rateButton.requestFocus();
                    }

                }
            } else if (key.equals("show_esp")) {
                // Series sources ignore this request to show or hide the episode panel.
                if (!isSeries) {
                    boolean show = (Boolean) value;
                    setControlsVisible(show);
                }
            } else if (key.equals("show_esp_position")) {
                // Re-centres the list on the current episode, as the panel's own show does, and
                // focuses it after 300 ms.
                episodeList.scrollToPosition(PlayUrlParser.Companion.getPosition() % episodesPerPage);
                episodeAdapter.setSelectedIndex(PlayUrlParser.Companion.getPosition() + 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        episodeAdapter.requestItemFocus(PlayUrlParser.Companion.getPosition() % episodesPerPage);
                    }
                }, 300);


            } else if (key.equals("controller_top_enable")) {
                topEnabled = (Boolean) value;
                // Disabling hides the top bar at once; enabling only takes effect on the next
                // setControllerVisible.
                if (!topEnabled) {
                    animateTopBar(false);
                }
            } else if (key.equals("timer_update_enable")) {
                timerUpdateEnabled = (Boolean) value;
            } else if (key.equals("data_source")) {
                final DataSource source = (DataSource) value;
                // Title first, then episode list, tabs and selection from the same source.
                updateTitle(source);
                loadDataSource(source);
            } else if (key.equals("controller_key_press")) {
                // Any key press shows the controller and restarts its 5-second hide.
                setControllerVisible(true);
            } else if (key.equals("controller_seek_press")) {
                {
                    // The value is the target progress in seek-bar units; it is drawn at once
                    // while seeking blocks timer ticks and auto-hide.
                    fastForwardBox.setVisibility(View.VISIBLE);
                    int progress = (Integer) value;
                    Log.d("seekBarseekBarPress", "progress: " + progress);
                    updateTime(progress, seekBar.getMax());
                    seeking = true;
                }
            } else if (key.equals("controller_seek_up")) {
                // The target is the progress left by the last seek press; the seek is debounced,
                // seeking cleared and auto-hide restarted.
                fastForwardBox.setVisibility(View.GONE);
                scheduleSeek(seekBar.getProgress());
                seeking = false;
                scheduleHideController();
            } else if ("controller_is_fullsrceen".equals(key)) {
                // Key must match this spelling exactly.
                fullScreen = (Boolean) value;
            } else if (key.equals("controller_seek_direction")) {
                // Only the icon changes; the target progress comes with "controller_seek_press".
                boolean forward = (boolean) value;
                if (forward) {
                    forwardIcon.setImageResource(R.mipmap.play_cover_forward_icon);
                } else {
                    forwardIcon.setImageResource(R.mipmap.play_cover_rewind_icon);
                }
            } else {
                key.equals("rate_change");
            }
        }

        /**
         * get care data keys.
         */
        @Override
        public String[] filterKeys() {
            // Keys this listener is subscribed to in the receiver group.
            return new String[]{
                    "show_esp",
                    "rate_change",
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_key_press",
                    "controller_seek_press",
                    "controller_seek_up",
                    "controller_is_fullsrceen",
                    "show_esp_position",
                    "show_controller",
                    "controller_top_enable",
                    "select_subsection",
                    "select_esp",
                    "controller_seek_direction"
            };
        }
    };

    @Override
    protected void onCoverAttachedToWindow() {
        // Restores the title from a stored data source, applies the top-bar setting (default
        // false) and shows the controller, which starts its 5-second hide.
        super.onCoverAttachedToWindow();
        DataSource dataSource = (DataSource) getGroupValue().get("data_source");
        if (dataSource != null) {
            updateTitle(dataSource);
        }

        topEnabled = getGroupValue().getBoolean("controller_top_enable", false);
        if (!topEnabled) {
            animateTopBar(false);
        }

        setControllerVisible(true);
    }

    @Override
    protected void onCoverDetachedToWindow() {
        // Hides every area at once without fades and cancels both pending hide messages.
        super.onCoverDetachedToWindow();
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        bottomBackground.setVisibility(View.GONE);
        episodeContainer.setVisibility(View.GONE);
        cancelHideController();
        cancelEpisodeHide();
    }

    @Override
    public View onCreateCoverView(Context context) {
        // Layout holding every view the constructor looks up.
        return View.inflate(context, R.layout.layout_half_controller_cover, null);
    }

    @Override
    public void onReceiverBind() {
        // Both the seek listener and the group value listener are attached here, not in the
        // constructor.
        super.onReceiverBind();
        seekBar.setOnSeekBarChangeListener(seekListener);
        getGroupValue().registerOnGroupValueUpdateListener(updateListener);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // Carries the player state in "int_data"; selected marks the paused look and is
            // cleared when playback starts.
            case -99031:
                int state = bundle.getInt("int_data");
                switch (state) {
                    case IPlayer.STATE_PAUSED:
                        playButton.setSelected(true);
                        break;
                    case IPlayer.STATE_STARTED:
                        playButton.setSelected(false);
                        break;
                }
                break;
            case -99015:
            // These events turn timer updates back on after scheduleSeek paused them.
            case -99014:
                timerUpdateEnabled = true;
                break;
            case -99001:
                // A new source resets buffer and times to zero and stores the DataSource under
                // "data_source", the key this cover also listens for.
                bufferPercent = 0;
                updateTime(0, 0);
                DataSource source = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", source);
                updateTitle(source);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onTimerUpdate(int position, int duration, int percent) {
        // Disabled updates are dropped whole; when enabled, the buffer percent is kept even while
        // seeking, but position and duration are not drawn then.
        if (!timerUpdateEnabled) {
            return;
        }
        bufferPercent = percent;
        if (seeking) {
            return;
        }

        updateTime(position, duration);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public int getCoverLevel() {
        // Places this cover in the low cover level with priority 1.
        return levelLow(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_player_controller_image_view_play_state:
                // Selected mirrors STATE_PAUSED from event -99031; it is flipped here at once and set
                // again by the next such event.
                boolean selected = playButton.isSelected();
                // Selected mirrors STATE_PAUSED from event -99031; the icon is flipped here at
                // once and set again by the next such event.
                if (selected) {
                    requestResume(null);
                } else {
                    requestPause(null);
                }
                playButton.setSelected(!selected);
                break;
            case R.id.cover_player_controller_image_view_switch_screen:
                // Screen switching is handed to other receivers through event -104.
                notifyReceiverEvent(-104, null);
                break;
        }
    }

    /**
     * Any progress change, including those set by updateSeekBar, redraws the times; only releasing
     * a drag schedules a seek.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                Log.d("seekBarseekBar", "progress: " + progress + " max:" + seekBar.getMax());
            }
            updateTime(progress, seekBar.getMax());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleSeek(seekBar.getProgress());
        }
    };

    private void scheduleSeek(int progress) {
        // Repeated calls within 300 ms replace each other, so only the last progress is sent;
        // timer updates stay off until re-enabled.
        timerUpdateEnabled = false;
        pendingSeekProgress = progress;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 300);
    }

    private void cancelTopAnimation() {
        // Cancel runs before the listeners are removed, so the old fade's end callback still fires
        // once.
        if (topAnimator != null) {
            topAnimator.cancel();
            topAnimator.removeAllListeners();
            topAnimator.removeAllUpdateListeners();
        }
    }

    private void cancelEpisodeHide() {
        handler.removeMessages(MSG_HIDE_EPISODES);
    }

    /**
     * Removing first leaves at most one hide message pending, so each call pushes the hide 5
     * seconds out.
     */
    private void scheduleEpisodeHide() {
        cancelEpisodeHide();
        handler.sendEmptyMessageDelayed(MSG_HIDE_EPISODES, 5000L);
    }

    private void cancelBottomAnimation() {
        if (bottomAnimator != null) {
            bottomAnimator.cancel();
            bottomAnimator.removeAllListeners();
            bottomAnimator.removeAllUpdateListeners();
        }
    }

    private void cancelEpisodeAnimation() {
        if (episodeAnimator != null) {
            episodeAnimator.cancel();
            episodeAnimator.removeAllListeners();
            episodeAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Same restart pattern as scheduleEpisodeHide, for the top and bottom bars.
     */
    private void scheduleHideController() {
        cancelHideController();
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000L);
    }

    private void cancelHideController() {
        handler.removeMessages(MSG_HIDE_CONTROLLER);
    }

    private void sendSeekProgress() {
        // A negative target means no seek is pending, so nothing is sent; the value is kept after
        // sending.
        if (pendingSeekProgress < 0) {
            return;
        }
        Bundle objectBundle = BundlePool.obtain();
        objectBundle.putInt("int_data", pendingSeekProgress);
        requestSeek(objectBundle);
    }

    /**
     * One Runnable instance, so removeCallbacks in scheduleSeek can drop a pending seek.
     */
    private Runnable seekRunnable = () -> sendSeekProgress();
}
