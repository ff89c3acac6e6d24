/*
 * Runs a TV search screen. Keys on an on-screen keyboard build the text in input_tv, and each
 * change of that text starts a search through SearchViewModel, or shows the hot search panel when
 * the text is empty. A type-1 search fills the suggestion list, and its first name at once starts
 * a type-0 search that fills the result grid. One results LiveData carries both kinds of answer,
 * so the searchType field at delivery time decides how each answer is cast. hasResult carries the
 * outcome of a search from the results observer to the enable observer, which then switches the
 * progress, result and hint views.
 */
package cn.calvaren.newvideofanstv.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.RectF
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.junechiu.junecore.utils.ScreenUtils
import cn.junechiu.junecore.widget.common.ProgressWheel
import cn.calvaren.moviefans.data.remote.model.HotSearch
import cn.calvaren.moviefans.data.remote.model.SearchPyResultEntity
import cn.calvaren.moviefans.data.remote.model.SearchResult
import cn.calvaren.moviefans.data.remote.model.SearchResultEntity
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.App
import cn.calvaren.newvideofanstv.app.BaseActivity
import cn.calvaren.newvideofanstv.app.GlideApp
import cn.calvaren.newvideofanstv.ui.adapter.HotSearchVideoAdapter
import cn.calvaren.newvideofanstv.ui.adapter.SearchResultAdapter
import cn.calvaren.newvideofanstv.ui.adapter.SupposeSearchAdapter
import cn.calvaren.newvideofanstv.utils.ConfigUtils
import cn.calvaren.newvideofanstv.viewmodel.SearchViewModel
import cn.calvaren.newvideofanstv.widget.decoration.SpacingItemDecoration
import com.open.androidtvwidget.keyboard.SkbContainer
import com.open.androidtvwidget.keyboard.SoftKey
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerView
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV
import kotlinx.android.synthetic.main.activity_search.skbContainer

class SearchActivity : BaseActivity() {
  /**
   * 选中的键
   */
  var selectedKey: SoftKey? = null
  /**
   * 模型
   */
  private var searchViewModel: SearchViewModel? = null
  /**
   * 热门搜索适配器
   */
  private var hotSearchAdapter: HotSearchVideoAdapter? = null
  /**
   * 推测搜索适配器
   */
  var supposeSearchAdapter: SupposeSearchAdapter? = null
  /**
   * 搜索结果适配器
   */
  private var searchResultAdapter: SearchResultAdapter? = null

  /**
   * 搜索结果类型
   */
  var searchType: Int = 1

  /**
   * Written by the results observer and read by the enable observer once loading ends; it starts
   * true, so the first finished search shows the result area.
   */
  var hasResult: Boolean = true

  override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_search

  /**
   * Setup happens here by delegating to initViews, which the base class presumably calls after the
   * layout from getLayoutId is set.
   */
  override fun initData(savedInstanceState: Bundle?) = initViews()

  /**
   * 展示结果标题
   */
  private fun showResultTitle(keyword:String) {
    // The title joins three parts, each wrapped by ConfigUtils.colorize with a colour, and parses
    // them as HTML; for keyword "abc" it reads 全部 in white, abc in blue, 结果 in white.
    val result = findViewById<TextView>(R.id.tv_search_result)
    result.text = Html.fromHtml(ConfigUtils.colorize("#FFFFFF", "全部")
        +
        ConfigUtils.colorize("#4698FE", keyword)
        +
        ConfigUtils.colorize("#FFFFFF", "结果")
    )
  }

  /**
   * 进行搜索
   *
   * @param text 搜索文字
   * @param searchType 搜索类型
   */
  private fun performSearch(text:String,searchType:Int) {
    //结果区域展示
    if (!TextUtils.isEmpty(text)) {
      // A request is made only for non-empty text; empty text makes no request and brings back the
      // hot search panel instead.
      searchViewModel?.search(text, searchType)
      //热门搜索隐藏
      findViewById<LinearLayout>(R.id.ll_hot_search).visibility = View.GONE
      findViewById<RelativeLayout>(R.id.rl_search_result).visibility = View.VISIBLE
    } else {
      //热门搜索显示
      findViewById<LinearLayout>(R.id.ll_hot_search).visibility = View.VISIBLE
      findViewById<RelativeLayout>(R.id.rl_search_result).visibility = View.GONE
    }
  }

  /**
   * 展示结果
   */
  private fun showResults(rs: List<SearchResult>?) {
    // setNewData replaces the whole list, so each full search discards the previous results.
    searchResultAdapter?.setNewData(rs)
  }

  /**
   * 展示推测搜索结果
   */
  private fun showSuppose(searchNames: List<String>?) {
    if (searchNames != null && searchNames.isNotEmpty()) {//有内容，搜索第一个结果
      // searchType must be 0 before performSearch, because the results observer casts the next
      // answer by this field.
      searchType = 0
      //显示结果标题，并显示文字
      showResultTitle(searchNames[0])
      performSearch(searchNames[0],searchType)
    }
    // An empty or null list still goes to the adapter, so old suggestions are replaced even when
    // no full search starts.
    supposeSearchAdapter?.setNewData(searchNames)
  }

  /**
   * 展示热门搜索结果
   */
  private fun appendHotSearch(hotSearches: List<HotSearch>?) {
    // addData appends, so hot search entries accumulate across deliveries.
    hotSearchAdapter?.addData(hotSearches)
  }

  /**
   * 初始化视图
   */
  private fun initViews() {
    // The adapters are created here, before observeViewModel subscribes; the observers reach them
    // through safe calls, and data delivered before creation would be dropped silently.
    initKeyboard()
    initHotSearch()
    initSuppose()

    //搜索结果列表初始化
    initResultList()
    //ViewModel初始化
    observeViewModel()
  }

  /**
   * 搜索结果列表初始化
   */
  private fun initResultList() {
    findViewById<LinearLayout>(R.id.ll_search_result).let {
      val layoutParams = it.layoutParams
      // The result panel is stretched to the full screen width.
      layoutParams.width = ScreenUtils.screenWidth
      findViewById<LinearLayout>(R.id.ll_search_result).layoutParams = layoutParams
    }
    findViewById<RecyclerViewTV>(R.id.rv_search_result).let {
      // The results form a grid of three columns.
      it.layoutManager = GridLayoutManagerTV(this, 3)
    }
    findViewById<RecyclerViewTV>(R.id.rv_search_result).let {
      it.addItemDecoration(SpacingItemDecoration(ScreenUtils.dp2px(0F), ScreenUtils.dp2px(20F)))
    }
    findViewById<RecyclerViewTV>(R.id.rv_search_result).isNestedScrollingEnabled = false
    // The adapter starts empty and is filled only by showResults.
    searchResultAdapter = SearchResultAdapter(GlideApp.with(this), mutableListOf())
    findViewById<RecyclerViewTV>(R.id.rv_search_result).adapter = searchResultAdapter
  }

  /**
   * 初始化推测搜索列表
   */
  private fun initSuppose() {
    findViewById<FocusKeepRecyclerView>(R.id.rv_suppose_search).apply {
      layoutManager = LinearLayoutManagerTV(this@SearchActivity)
      addItemDecoration(SpacingItemDecoration(ScreenUtils.dp2px(0F), ScreenUtils.dp2px(10F)))
    }
    supposeSearchAdapter = SupposeSearchAdapter(mutableListOf())
    // Choosing a suggestion switches to a full search of that name; the position argument is not
    // used.
    supposeSearchAdapter?.selectCallBack = { name, position ->
      //显示结果标题
      searchType = 0
      showResultTitle(name)
      performSearch(name,searchType)
    }
    findViewById<FocusKeepRecyclerView>(R.id.rv_suppose_search).adapter = supposeSearchAdapter
  }

  /**
   *  初始化热门搜索
   */
  private fun initHotSearch() {
    findViewById<FocusKeepRecyclerView>(R.id.rv_hot_search).apply {
      // Hot searches form a grid of two columns.
      layoutManager = GridLayoutManagerTV(this@SearchActivity, 2)
      addItemDecoration(SpacingItemDecoration(ScreenUtils.dp2px(20F), ScreenUtils.dp2px(10F)))
    }
    hotSearchAdapter = HotSearchVideoAdapter(mutableListOf())
    // A hot search click runs a full search and replaces the suggestion list with that single
    // keyword.
    hotSearchAdapter?.itemClickListener = { position, keyword ->
      searchType = 0
      //推测搜索虽然没有焦点，但是要把这个搜索词放进去
      val searchNames = mutableListOf<String>()
      searchNames.add(keyword)
      showResultTitle(keyword)
      performSearch(keyword,searchType)
      supposeSearchAdapter?.setNewData(searchNames)
    }
    findViewById<FocusKeepRecyclerView>(R.id.rv_hot_search).adapter = hotSearchAdapter
  }

  /**
   * 订阅ViewModel
   */
  private fun observeViewModel() {
    //搜索数据
    searchViewModel = ViewModelProviders.of(this, SearchViewModel.SearchFactory(App.getInstance()!!)).get(SearchViewModel::class.java)
    searchViewModel?.results
        ?.observe(this, Observer<Any> {
          // The same LiveData delivers either entity type; the value of searchType when the answer
          // arrives picks the branch and the cast.
          when(searchType) {
            0 -> {
              val result = it as SearchResultEntity
              // Only code 1000 counts as success; any other code leaves the list and hasResult as
              // they were.
              if (result.code == 1000) {
                showResults(result.data)
                // hasResult becomes false when the data is null or empty, which makes the enable
                // observer show the no-result hint.
                hasResult = !result.data.isNullOrEmpty()
              }
            }
            1 -> {
              if (it != null) {
                val result = it as SearchPyResultEntity
                if (result.code == 1000) {
                  showSuppose(result.data.searchNames)
                  hasResult = true
                }
              } else {
                // A null pinyin result marks the search as empty, and the enable observer then
                // shows the no-result hint.
                hasResult = false
              }
            }
          }
        })
    //热门搜索数据
    searchViewModel?.hotSearches?.observe(this, Observer {
      // Hot search data is appended only on code 1000; null or failed answers are ignored.
      if (it != null && it.code == 1000) {
        appendHotSearch(it.data)
      }
    })
    //进度条，搜索结果LinearLayout，搜索无结果。。。初始化
    searchViewModel?.enable?.observe(this, Observer {
      // A true value means a search is loading and false means it has ended; null is ignored.
      if (it == null) {
        return@Observer
      } else {
        // While loading, the progress wheel replaces both the results and the hint; a type-0
        // search keeps the suggestion panel, and a type-1 search falls through to hide it.
        if (it) {
          findViewById<ProgressWheel>(R.id.progressView).visibility = View.VISIBLE
          findViewById<LinearLayout>(R.id.ll_search_result).visibility = View.GONE
          findViewById<TextView>(R.id.tv_no_result_hint).visibility = View.GONE
          //非拼音搜索的话直接返回，下文不做控制
          if (searchType != 1) return@Observer
        } else {
          findViewById<ProgressWheel>(R.id.progressView).visibility = View.GONE
          // hasResult holds the answer of the search that just finished, pinyin or full.
          if (hasResult) {
            findViewById<LinearLayout>(R.id.ll_search_result).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no_result_hint).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_suppose_search).visibility = View.VISIBLE
            return@Observer
          } else {
            findViewById<LinearLayout>(R.id.ll_search_result).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_result_hint).visibility = View.VISIBLE
          }
        }
        // Reached while a type-1 search loads or when a search ends with no result.
        findViewById<LinearLayout>(R.id.ll_suppose_search).visibility = View.GONE
      }
    })

  }

  /**
   * 初始化键盘
   */
  private fun initKeyboard() {
    // The keyboard is configured before its layout is set and its listeners attached.
    configureKeyboard()
    //设置键盘布局
    skbContainer.setSkbLayout(R.xml.skb_all_key)
    //设置焦点
    skbContainer.isFocusable = true
    skbContainer.isFocusableInTouchMode = true
    skbContainer.setOnSoftKeyBoardListener(object : SoftKeyBoardListener {
      override fun onBack(key: SoftKey) {
        finish()
      }

      override fun onCommitText(key: SoftKey) {
        // Every key press marks the coming search as type 1, so the text change it causes asks for
        // suggestions.
        searchType = 1
        if (!TextUtils.isEmpty(key.keyLabel)) {
          // The clear and backspace keys return only when there was text to change; on empty text
          // they fall through to the toast.
          if (key.keyLabel==getString(R.string.key_clear)) {
            if (!TextUtils.isEmpty(findViewById<TextView>(R.id.input_tv).text.toString())) {
              findViewById<TextView>(R.id.input_tv).text =""
              return
            }
          }else  if (key.keyLabel==getString(R.string.key_backspace)) {
            val inputText = findViewById<TextView>(R.id.input_tv).text.toString()
            if (!TextUtils.isEmpty(inputText)) {
              findViewById<TextView>(R.id.input_tv).text = inputText.substring(0, inputText.length - 1)
              return
            }
          }else{
            // Any other label is appended; with "AB" and label "C" the text becomes "ABC", and the
            // text watcher then calls performSearch("ABC", 1).
            findViewById<TextView>(R.id.input_tv).text = findViewById<TextView>(R.id.input_tv).text.toString() + key.keyLabel
            return
          }

          // Reached only when clear or backspace is pressed on empty text.
          com.blankj.utilcode.util.ToastUtils.showShort("文本已空")
        } else {
          // A key with no label is handled by its code, and only BACK acts, closing the screen.
          when(key.keyCode) {
            KeyEvent.KEYCODE_BACK ->{
              finish()
            }
          }
        }
      }

      override fun onDelete(key: SoftKey) {
        val content = findViewById<TextView>(R.id.input_tv).text.toString()
        if (content.isNotEmpty()) {
          // The last character is dropped; empty text is left alone and no toast is shown.
          findViewById<TextView>(R.id.input_tv).text = content.substring(0, content.length - 1)
        }
      }
    })

    //设置回调
    skbContainer.setOnFocusChangeListener(object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View, hasFocus: Boolean) {
        cn.junechiu.junecore.utils.DebugLog.log("hasFocus:$hasFocus")
        // On gaining focus, the key stored when focus was lost is selected again, or the key at
        // (0, 0) the first time.
        if (hasFocus) {
          when(selectedKey) {
            null -> {
              skbContainer.setDefualtSelectKey(0, 0)
            }
            else ->
              skbContainer.setKeySelected(selectedKey)
          }
        } else {
          // On losing focus, the selected key is stored and the highlight is cleared.
          selectedKey = skbContainer.getSelectKey()
          skbContainer.setKeySelected(null)
        }
      }
    })
    findViewById<TextView>(R.id.input_tv).addTextChangedListener(object: TextWatcher {
      override fun afterTextChanged(content: Editable?) {
        // Every change, including clearing to empty text, runs performSearch with the current
        // searchType.
        performSearch(content.toString(),searchType)
      }

      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
      }

      override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

      }

    })
  }

  private fun configureKeyboard() {
    // Clearing the stored key makes the next focus gain select the default key.
    selectedKey = null
    skbContainer.setMoveSoftKey(true)
    // Each side of the selection padding uses the same dimension, truncated to whole pixels.
    skbContainer.setSoftKeySelectPadding(RectF(resources.getDimension(R.dimen.w_8).toInt().toFloat(), resources.getDimension(R.dimen.w_8).toInt().toFloat(),
        resources.getDimension(R.dimen.w_8).toInt().toFloat(), resources.getDimension(R.dimen.w_8).toInt().toFloat()))
    skbContainer.setMoveDuration(200)
    skbContainer.setSelectSofkKeyFront(false)
  }

  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
    // Key events go to the keyboard first; if it consumes one, the activity does not pass it to
    // the default handling.
    if (findViewById<SkbContainer>(R.id.skbContainer).onSoftKeyUp(keyCode, event)) return true
    else  return super.onKeyUp(keyCode, event)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (findViewById<SkbContainer>(R.id.skbContainer).onSoftKeyDown(keyCode, event)) return true
    else  return super.onKeyDown(keyCode, event)
  }
}
