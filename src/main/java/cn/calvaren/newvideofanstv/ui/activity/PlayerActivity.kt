/*
 * Runs a play session. The Intent's video id goes to PlayerViewModel, and its detail answer fills
 * the title, episodes and suggestions, then starts an episode picked from the Intent or from the
 * saved history. Playing an episode asks the view model to resolve that episode's page URL. A
 * stream from that answer, or one the WebView catches while loading the page, reaches playUrl,
 * which feeds the video view and saves history. PlayUrlParser.position holds the current episode
 * for both this screen and the controller cover. Full screen moves the video view between two
 * containers, and key handling turns D-pad presses into seek and panel commands.
 */
package cn.calvaren.newvideofanstv.ui.activity

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import cn.junechiu.junecore.bus.RxBus
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.moviefans.data.remote.model.Suggest
import cn.calvaren.moviefans.data.remote.model.VideoSuggest
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.BaseActivity
import cn.calvaren.newvideofanstv.app.GlideApp
import cn.calvaren.newvideofanstv.app.JavascriptBridge
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.data.remote.model.Subsection
import cn.calvaren.newvideofanstv.data.remote.model.VideoDetail
import cn.calvaren.newvideofanstv.data.remote.model.VideoPlay
import cn.calvaren.newvideofanstv.ui.adapter.PlayerGridEpisodeAdapter
import cn.calvaren.newvideofanstv.ui.adapter.PlayerSuggestAdapter
import cn.calvaren.newvideofanstv.ui.adapter.SubsectionAdapter
import cn.calvaren.newvideofanstv.utils.CustomWebViewClient
import cn.calvaren.newvideofanstv.utils.SubsectionHelper
import cn.calvaren.newvideofanstv.viewmodel.PlayerViewModel
import cn.calvaren.newvideofanstv.widget.HalfControllerCover
import cn.calvaren.videofanstv.data.local.db.HistoryDatabase
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.player.IPlayer
import com.kk.taurus.playerbase.widget.BaseVideoView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 播放页: detail, episodes paged 15 at a time, suggestions, and the video with its controller
 * cover. Extras: "id" (Long) the video, "esp" (Int) the one-based episode to play.
 */
class PlayerActivity : BaseActivity() {
    /**
     * Episodes per grid page and per subsection; play and showPage divide indexes by it, e.g.
     * index 31 sits on page 2 at slot 1.
     */
    private val pageSize = 15
    private lateinit var viewModel: PlayerViewModel
    private lateinit var videoView: BaseVideoView
    private lateinit var webView: WebView
    private lateinit var episodeAdapter: PlayerGridEpisodeAdapter
    private lateinit var subsectionAdapter: SubsectionAdapter
    private lateinit var suggestAdapter: PlayerSuggestAdapter
    /**
     * All episodes of the current video; pagePlays is the slice the grid shows. The adapters hold
     * these lists, so they are changed in place and never replaced.
     */
    private val plays = mutableListOf<VideoPlay>()
    private val pagePlays = mutableListOf<VideoPlay>()
    private val subsections = mutableListOf<Subsection>()
    private val suggests = mutableListOf<Suggest>()
    private var videoId = 0L
    /**
     * One-based episode from the Intent; cleared after the first detail, so a later video, such as
     * a chosen suggestion, falls back to its history.
     */
    private var startEsp = 0
    private var detail: VideoDetail? = null
    private var suggestData: LiveData<VideoSuggest>? = null
    /**
     * URL now in the video view; null until a stream is found, which also keeps saveHistory from
     * writing.
     */
    private var currentUrl: String? = null
    private var pauseAdImg: String? = null
    private var fullScreen = false
    private var seekTarget = -1
    /**
     * Time to seek to once the next stream starts; set by play and used once by playUrl.
     */
    private var resumeAt = 0

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_player

    override fun initData(savedInstanceState: Bundle?) {
        videoId = intent.getLongExtra("id", 0L)
        startEsp = intent.getIntExtra("esp", 0)
        // Reset here because the companion value outlives earlier player screens.
        PlayUrlParser.position = 0

        videoView = findViewById(R.id.video_view)
        videoView.groupValue.putObject("controller_top_enable", true)
        videoView.addCover("controller_cover", HalfControllerCover(this))
        // Cover events: -117 asks for the episode index in play_esp, and -104 toggles full screen.
        videoView.setOnReceiverEventListener { code, bundle ->
            when (code) {
                -117 -> play(bundle.getInt("play_esp"))
                -104 -> switchScreen()
            }
        }
        // while paused, the pause banner shows over the video until it plays again
        videoView.setOnPlayerEventListener { code, bundle ->
            if (code == -99031) {
                // Without a pause banner image, the ad view stays hidden even while paused.
                val paused = bundle.getInt("int_data") == IPlayer.STATE_PAUSED && pauseAdImg != null
                val ad = findViewById<ImageView>(R.id.iv_pause_ad)
                ad.visibility = if (paused) View.VISIBLE else View.GONE
                if (paused) GlideApp.with(this).load(pauseAdImg).into(ad)
            }
        }
        videoView.setOnClickListener { if (!fullScreen) switchScreen() }

        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // Each URL the client reports is tested; stream URLs go to playUrl, which ignores repeats.
        webView.webViewClient = CustomWebViewClient { url -> if (PlayUrlParser.isStream(url)) playUrl(url) }
        webView.addJavascriptInterface(JavascriptBridge(this), "bridge")

        episodeAdapter = PlayerGridEpisodeAdapter(pagePlays, 0)
        // The grid index is relative to its page, so the page offset is added: page 2, slot 4
        // plays index 34.
        episodeAdapter.itemClickCallback = { index -> play(subsectionAdapter.selectedPosition * pageSize + index) }
        findViewById<RecyclerView>(R.id.rv_episode).layoutManager = GridLayoutManager(this, pageSize)
        findViewById<RecyclerView>(R.id.rv_episode).adapter = episodeAdapter
        subsectionAdapter = SubsectionAdapter(subsections)
        subsectionAdapter.itemCallback = { page -> showPage(page) }
        findViewById<RecyclerView>(R.id.rv_subsection).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_subsection).adapter = subsectionAdapter
        suggestAdapter = PlayerSuggestAdapter(ScreenUtils.dp2px(150f), ScreenUtils.dp2px(200f), GlideApp.with(this), suggests)
        // A suggestion switches the whole screen to that video through the view model; getOrNull
        // ignores an index outside the list.
        suggestAdapter.itemClickCallback = { index -> suggests.getOrNull(index)?.let { viewModel.setVideoId(it.id) } }
        findViewById<RecyclerView>(R.id.rv_suggest).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_suggest).adapter = suggestAdapter

        viewModel = ViewModelProviders.of(this, PlayerViewModel.PlayerFactory(videoId, "", application)).get(PlayerViewModel::class.java)
        viewModel.videoDetail.observe(this, Observer { showDetail(it) })
        viewModel.videoPlayData.observe(this, Observer {
            val url = PlayUrlParser.parse(it?.data)
            // no stream: the episode page finds it (CustomWebViewClient / JavascriptBridge.sendUrl)
            if (url != null) playUrl(url) else plays.getOrNull(PlayUrlParser.position)?.let { p -> webView.loadUrl(p.playUrl) }
        })
        // Only the first ad image is kept; if there is none, pauseAdImg stays null and the pause
        // ad stays hidden.
        viewModel.getHomeBanner().observe(this, Observer { pauseAdImg = it?.data?.adList?.firstOrNull()?.img })
    }

    private fun showDetail(videoDetail: VideoDetail?) {
        // A detail without data is ignored, and the screen stays as it was.
        val video = videoDetail?.data ?: return
        detail = videoDetail
        // Cleared so the new video's stream is never skipped as a repeat of the old one.
        currentUrl = null
        videoId = video.id
        findViewById<TextView>(R.id.tv_title).text = video.name
        findViewById<TextView>(R.id.tv_detail).text = video.detail?.summary
        GlideApp.with(this).load(video.img).placeholder(R.mipmap.default_cover).into(findViewById<ImageView>(R.id.iv_cover))
        plays.clear()
        plays.addAll(video.plays ?: emptyList())
        subsections.clear()
        // Subsections appear only beyond one page: 15 episodes give none, and 16 give the split
        // SubsectionHelper makes.
        if (plays.size > pageSize) subsections.addAll(SubsectionHelper.split(plays.size, pageSize))
        subsectionAdapter.notifyDataSetChanged()
        // only the current video's suggestions: a late answer for an earlier one is not observed
        suggestData?.removeObservers(this)
        suggestData = viewModel.getVideoSuggest()
        suggestData!!.observe(this, Observer {
            suggests.clear()
            suggests.addAll(it?.data ?: emptyList())
            suggestAdapter.notifyDataSetChanged()
        })
        // episode to play: the link's "esp", else the saved one, else the first; the saved one
        // resumes at its saved time
        val esp = startEsp
        startEsp = 0
        val id = videoId
        // Runs on the serial executor that saveHistory also uses, so a save queued earlier
        // finishes before this read.
        AsyncTask.SERIAL_EXECUTOR.execute {
            val saved = HistoryDatabase.getInstance().database.movieHistoryDao.findByMovieId(id)
            runOnUiThread {
                // e.g. esp 3 gives index 2; esp 0 with saved index 5 gives 5; esp 0 with no saved
                // row gives 0.
                val index = if (esp > 0) esp - 1 else saved?.playIndex ?: 0
                // id == videoId drops the answer if another video was shown in the meantime. The
                // saved time applies only to the saved episode, so an esp that points elsewhere
                // starts at 0.
                if (id == videoId) play(index, if (saved != null && saved.playIndex == index) saved.position.toInt() else 0)
            }
        }
    }

    private fun showPage(page: Int) {
        subsectionAdapter.selectedPosition = page
        subsectionAdapter.notifyDataSetChanged()
        pagePlays.clear()
        // The last page may be short: with 40 episodes, page 2 holds indexes 30 to 39.
        pagePlays.addAll(plays.subList(page * pageSize, minOf(plays.size, (page + 1) * pageSize)))
        episodeAdapter.notifyDataSetChanged()
    }

    /**
     * Plays the episode at index, from [at] ms: its page URL goes through the resolve chain.
     */
    private fun play(index: Int, at: Int = 0) {
        // An index outside the list plays nothing and changes no state.
        val play = plays.getOrNull(index) ?: return
        PlayUrlParser.position = index
        resumeAt = at
        // Cleared so that even the same stream URL as before starts again.
        currentUrl = null
        episodeAdapter.selectedEpisode = play.episode
        showPage(index / pageSize)
        viewModel.setPlayUrl(play.playUrl)
    }

    /**
     * Hands a media URL to the video view. Page script and the WebView client call this off the
     * main thread.
     */
    fun playUrl(url: String) = runOnUiThread {
        // Skips a URL that is already playing, so repeated reports of one stream don't restart it.
        if (url == currentUrl) return@runOnUiThread
        currentUrl = url
        webView.stopLoading()
        val video = detail?.data
        val source = DataSource()
        source.title = video?.name
        source.data = url
        source.type = video?.type ?: 0
        // A copy, so later changes to plays don't reach the video view's episode list.
        source.espList = ArrayList(plays)
        videoView.setDataSource(source)
        videoView.start()
        // The seek follows start; resumeAt is then cleared so that a later stream starts from 0.
        if (resumeAt > 0) videoView.seekTo(resumeAt)
        resumeAt = 0
        saveHistory()
    }

    /**
     * Saves the episode playing (nothing before one starts) and tells the history row.
     */
    private fun saveHistory() {
        val video = detail?.data ?: return
        if (currentUrl == null) return
        val duration = videoView.duration
        val entity = MovieHistoryEntity()
        entity.movidId = videoId
        entity.name = video.name
        entity.cover = video.img
        // e.g. 30000 of 120000 ms: 3000000 / 120000 = 25. The Long product keeps long positions
        // from overflowing Int, and an unknown duration of 0 saves 0.
        entity.percent = if (duration > 0) (videoView.currentPosition * 100L / duration).toInt() else 0
        entity.playIndex = PlayUrlParser.position
        entity.position = videoView.currentPosition.toLong()
        entity.datetime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        AsyncTask.SERIAL_EXECUTOR.execute {
            val dao = HistoryDatabase.getInstance().database.movieHistoryDao
            // One row per video: an existing row is updated under its own id rather than a second
            // row being inserted.
            val saved = dao.findByMovieId(entity.movidId)
            if (saved != null) {
                entity.id = saved.id
                dao.update(entity)
            } else {
                dao.insert(entity)
            }
            // Posted after the write, so listeners that reload history see this entry.
            RxBus.get().post("refresh_history", "refresh_history")
        }
    }

    private fun switchScreen() {
        fullScreen = !fullScreen
        (videoView.parent as ViewGroup).removeView(videoView)
        val parent = findViewById<ViewGroup>(if (fullScreen) R.id.fl_player_root else R.id.fl_video_box)
        parent.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<View>(R.id.sv_player_content).visibility = if (fullScreen) View.INVISIBLE else View.VISIBLE
        videoView.groupValue.putObject("controller_is_fullsrceen", fullScreen)
        videoView.requestFocus()
    }

    /**
     * Any key shows the controller. In full screen, outside the episode panel: left/right seek
     * 10 s a press, applied on release; down shows the episode panel.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val down = event.action == KeyEvent.ACTION_DOWN
        if (down) videoView.groupValue.putObject("controller_key_press", true)
        // While the episode panel has focus, keys reach it unchanged.
        if (fullScreen && !findViewById<View>(R.id.cover_player_controller_episode).hasFocus()) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (down) {
                        // Repeated presses build on the pending target, not on the playing
                        // position: three right presses from 50 s give 80 s, clamped to
                        // 0..duration.
                        val from = if (seekTarget < 0) videoView.currentPosition else seekTarget
                        val step = if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) 10000 else -10000
                        seekTarget = (from + step).coerceIn(0, videoView.duration)
                        videoView.groupValue.putObject("controller_seek_press", seekTarget)
                    } else if (seekTarget >= 0) {
                        videoView.groupValue.putObject("controller_seek_up", true)
                        seekTarget = -1
                    }
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (down) videoView.groupValue.putObject("show_esp", true)
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // Back first leaves full screen; only from the small view does it close the screen.
        if (fullScreen) switchScreen() else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun onPause() {
        super.onPause()
        // Saved on every pause, so leaving the screen keeps the current episode and time.
        saveHistory()
        videoView.pause()
    }

    override fun onDestroy() {
        videoView.stop()
        webView.destroy()
        super.onDestroy()
    }
}
