/*
 * Shows topics in two grids inside a scroll view: the first two in a 2-column grid of wide items,
 * the rest in a 4-column grid. onActivityCreated runs setupViews, which builds both adapters over
 * the shared bigTopics and smallTopics lists and then calls initViewModel. The observer there
 * refills those lists in place on each successful response. When the fragment is hidden after a
 * first successful load, a main-thread handler reloads the topics 3 seconds later if it is still
 * hidden.
 */
package cn.calvaren.newvideofanstv.ui.fragment

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.junechiu.junecore.bus.RxBus
import cn.junechiu.junecore.utils.DebugLog
import cn.junechiu.junecore.utils.ScreenUtils
import cn.junechiu.junecore.utils.TagLog
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.App
import cn.calvaren.newvideofanstv.app.GlideApp
import cn.calvaren.newvideofanstv.data.remote.model.FragmentKeyEvent
import cn.calvaren.newvideofanstv.data.remote.model.HomeTopic
import cn.calvaren.newvideofanstv.data.remote.model.SubjectData
import cn.calvaren.newvideofanstv.data.remote.model.Topic
import cn.calvaren.newvideofanstv.ui.activity.MainActivity
import cn.calvaren.newvideofanstv.ui.adapter.SubjectListAdapter
import cn.calvaren.newvideofanstv.ui.decoration.GridItemDecoration
import cn.calvaren.newvideofanstv.viewmodel.SubjectFragmentViewModel

import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV

import kotlinx.android.synthetic.main.fragment_subject.*

import me.jessyan.autosize.utils.AutoSizeUtils

class SubjectFragment : Fragment() {
  private val subjects = mutableListOf<SubjectData>()
  private var viewModel: SubjectFragmentViewModel? = null
  private var smallAdapter: SubjectListAdapter? = null
  private var bigAdapter: SubjectListAdapter? = null

  /**
   * Stays true until the first response with code 1000 and non-null topics, so no background
   * refresh is scheduled before that.
   */
  var initialLoad=true

  companion object Factory {
    fun create(): SubjectFragment {
      return SubjectFragment()
    }
  }

  private fun setupViews(savedInstanceState: Bundle?) {
    var bigLayoutManager = GridLayoutManagerTV(context, 2)
    //绑定布局管理器
    var smallLayoutManager = GridLayoutManagerTV(context, 4)
    rv_subject.layoutManager = smallLayoutManager
    rv_subject.isNestedScrollingEnabled = false
    rv_subject_big.layoutManager = bigLayoutManager

    var bigParentPadding = ScreenUtils.dp2px(43f)
    var smallParentPadding = ScreenUtils.dp2px(43f)
    var bigOffsetSpace = ScreenUtils.dp2px(18f)
    var smallOffsetSpace = ScreenUtils.dp2px(18f)


    // Splits the screen width left after padding and gaps between the columns. If dp2px gave 43
    // and 18 on a 1920px screen, big items are (1920-104)/2=908 wide and 908/2.26≈401 high, and
    // small items are (1920-140)/4=445 wide and 250 high.
    var bigItemWidth = (ScreenUtils.screenWidth - (bigParentPadding * 2 + bigOffsetSpace * 1)) / 2
    var smallItemWidth = (ScreenUtils.screenWidth - (smallParentPadding * 2 + smallOffsetSpace * 3)) / 4
    scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
      bigLayoutManager.findFirstVisibleItemPosition()

      DebugLog.log("findFirstCompletelyVisibleItemPosition=$scrollY")

      // Scroll offsets from 1 to 70 change nothing, so the top layout only flips at the top or
      // past 70px. The cast requires the host activity to be a MainActivity.
      if (scrollY == 0) {
        (context as MainActivity).showTopLayout()
      } else if (scrollY > 70) {
        (context as MainActivity).hideTopLayout()
      }
    }


    // The adapters keep the list objects themselves, so later in-place changes show after
    // notifyDataSetChanged.
    bigAdapter = SubjectListAdapter(bigItemWidth, (bigItemWidth / 2.26f).toInt(), GlideApp.with(this), bigTopics, 0)

    smallAdapter = SubjectListAdapter(smallItemWidth, (smallItemWidth / 1.78f).toInt(), GlideApp.with(this), smallTopics, 1)
    rv_subject.adapter = smallAdapter
    val itemSpace = AutoSizeUtils.dp2px(context, 16f);
    rv_subject.addItemDecoration(GridItemDecoration(4, itemSpace, false));
    //绑定adpter
    rv_subject_big.adapter = bigAdapter

    val bigItemSpace = AutoSizeUtils.dp2px(context, 16f);
    rv_subject_big.addItemDecoration(GridItemDecoration(2, bigItemSpace, false));

    initViewModel()
  }

  val smallTopics = mutableListOf<Topic>()
  val bigTopics = mutableListOf<Topic>()

  /**
   * Appends without clearing, so the caller must clear both lists first. With 5 topics, 2 go to
   * the big grid and 3 to the small one; with 2 or fewer, all go to the big grid and the small
   * grid stays empty.
   */
  private fun distributeTopics(list: List<Topic>) {
    //前2个用大样式显示，其余用小样式
    if (list.size > 2) {
      bigTopics.addAll(list.subList(0, 2))
      smallTopics.addAll(list.subList(2, list.size))
      smallAdapter?.notifyDataSetChanged()
      bigAdapter?.notifyDataSetChanged()
    } else {
      bigTopics.addAll(list)
      smallAdapter?.notifyDataSetChanged()
      bigAdapter?.notifyDataSetChanged()
    }
  }

  private fun initViewModel() {
    viewModel = ViewModelProviders.of(
        this,
        SubjectFragmentViewModel.ViewModelFactory(App.getInstance()!!)
    ).get(SubjectFragmentViewModel::class.java)

    // The observer is tied to this fragment's lifecycle. Any other code or null topics leaves the
    // lists and initialLoad unchanged.
    viewModel?.getTopicData()?.observe(this,
        android.arch.lifecycle.Observer<HomeTopic> {
          TagLog.log("SubjectFragment", "initData: 专题")
          it?.apply {
            if (code == 1000) {
              it.data.topics?.apply {
                smallTopics.clear()
                bigTopics.clear()
                distributeTopics(it.data.topics)
                initialLoad=false
              }
            }
          }
        }
    )

    // Runs after the observer is attached, so the observer gets the loaded result.
    refreshData()
  }

  private fun refreshData() {
    TagLog.log("SubjectFragment", "refreshData: 专题")
    viewModel?.loadTopics()
  }

  /**
   * Always returns false, so the caller still handles the key. UP is posted on the bus only while
   * the big grid, the upper one, has focus.
   */
  fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
    when (keyCode) {
      KeyEvent.KEYCODE_BACK -> {//返回键
        scrollView.scrollTo(0, 0)
      }
      KeyEvent.KEYCODE_DPAD_UP -> {
        if (rv_subject_big.hasFocus()) {
          RxBus.get().post("ketCode", FragmentKeyEvent(keyCode))
        }
      }
    }
    return false
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setupViews(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_subject, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops pending refreshes so none runs against a destroyed view.
    refreshHandler.removeCallbacksAndMessages(null)
  }


  var userVisible = true
    private set

  /**
   * The handler checks visibility again when the delay ends, so showing the fragment again within
   * 3 seconds cancels the reload.
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    userVisible = isVisibleToUser
    if (!isVisibleToUser&&!initialLoad) {
      refreshHandler.sendEmptyMessageDelayed(refreshMessageId, 3000)
    }
  }

  val refreshMessageId = 110
  private val refreshHandler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      if (msg.what == refreshMessageId) {
        if (!userVisible) {
          refreshData()
        }
        // Clears other queued refresh messages, so several hides within the delay cause one
        // reload.
        removeMessages(refreshMessageId)
      }
    }
  }
}
