/*
 * Runs the TV home screen, with a horizontal tab strip above a ViewPager. The first page is always
 * a recommend page, and the other pages are built from the video types the view model loads. The
 * tab list and the fragment list are kept index-aligned, and the tab adapter, the pager adapter
 * and every key handler index them with the pager's current item. Key handling passes D-pad and
 * back presses between the tab strip, the search button and the current page fragment. Two RxBus
 * subscriptions, for key events and update dialogs, are added in initData and dropped in
 * onDestroy. Version data either opens an update dialog or starts a background download service.
 */
package cn.calvaren.newvideofanstv.ui.activity

import android.animation.Animator
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast

import cn.junechiu.junecore.bus.RxBus
import cn.junechiu.junecore.bus.Subscriber
import cn.junechiu.junecore.utils.DebugLog
import cn.junechiu.junecore.utils.ScreenUtils
import cn.junechiu.junecore.utils.TagLog
import cn.junechiu.junecore.widget.dialog.UpdateDialog
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.App
import cn.calvaren.newvideofanstv.app.BaseActivity
import cn.calvaren.newvideofanstv.data.remote.model.FragmentKeyEvent
import cn.calvaren.newvideofanstv.data.remote.model.HomeTab
import cn.calvaren.newvideofanstv.data.remote.model.TypeData
import cn.calvaren.newvideofanstv.data.remote.model.VideoType
import cn.calvaren.newvideofanstv.ui.adapter.HomeIndicatorAdapter
import cn.calvaren.newvideofanstv.ui.adapter.TypePagerAdapter
import cn.calvaren.newvideofanstv.ui.fragment.ChannelFragment
import cn.calvaren.newvideofanstv.ui.fragment.RecommendFragment
import cn.calvaren.newvideofanstv.ui.fragment.SubjectFragment
import cn.calvaren.newvideofanstv.utils.ConfigUtils
import cn.calvaren.newvideofanstv.viewmodel.MainViewModel
import cn.calvaren.newvideofanstv.widget.AdDialog
import cn.calvaren.videofanstv.update.UpdateAppService

import com.blankj.utilcode.util.AppUtils

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseActivity() {

    /**
     * 首页顶部标签适配器
     */
    var indicatorAdapter: HomeIndicatorAdapter? = null

    /**
     * 分类页面适配器
     */
    private var pagerAdapter: TypePagerAdapter? = null

    /**
     * 上次返回按钮时间
     */
    private var lastBackPressTime: Long = 0
    /**
     * 首页数据VM
     */
    private var viewModel: MainViewModel? = null

    /**
     * Holds the most recent dialog built by showUpdateDialog; each call replaces it.
     */
    private var updateDialog: UpdateDialog? = null

    /**
     * 当前选中首页标签
     */
    var currentPosition = 0

    /**
     * 推荐页面索引
     */
    private var homePosition = 0

    /**
     * Fragment列表
     */
    private var fragments: MutableList<Fragment> = ArrayList()

    /**
     * 首页标签
     */
    private val homeTabs: MutableList<HomeTab> = ArrayList()

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main
    }

    /**
     * Clears both lists first, so a repeated call starts from an empty tab set instead of
     * appending to the old one.
     */
    override fun initData(savedInstanceState: Bundle?) {

        homeTabs.clear()
        fragments.clear()

        // Must come before initBanner, initVersionCheck and observeVideoTypes, which all observe
        // LiveData through this view model.
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        initBanner()
        initViews()
        requestRequiredPermissions()
        observeKeyEvents()

        //首页标签
        homeTabs.add(HomeTab(true, "推荐"))
        fragments.add(RecommendFragment.newInstance())
        // Index 0 matches the recommend tab and page just added; loadTabs only appends after it.
        homePosition = 0

        observeVideoTypes()

        initVersionCheck()

        observeShowDialog()

        //权限申请回调
        setPermissionCallback {
            if (EasyPermissions.hasPermissions(App.getInstance()!!.applicationContext, *getPermissions())) {
                //权限申请成功则拉取远程配置信息
                ConfigUtils.loadRemotePss {
                    App.getInstance()?.applyConfig()
                }
                App.getInstance()?.installLeakCanary()
            }
        }

        // Runs the same steps at start when WRITE_EXTERNAL_STORAGE is already granted; this checks
        // that one permission only, not the full getPermissions set.
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //权限申请成功则拉取远程配置信息
            ConfigUtils.loadRemotePss {
                App.getInstance()?.applyConfig()
            }
            App.getInstance()?.installLeakCanary()
        }
    }

    /**
     * A version with show set opens the dialog, any other non-null version starts the download
     * service, and null is ignored.
     */
    private fun initVersionCheck() {
        //检查版本
        viewModel?.getVersionData()?.observe(this, Observer { version ->
            if (version != null && version.show) {

                // When filePath equals "k" the dialog text comes from update.v, otherwise from
                // update.content.
                val content: String = if ("k" == version.filePath) version.update.v else version.update.content

                showUpdateDialog(content, version.filePath)
            } else if (version != null) {
                startUpdateService(version.update.url, version.update.content, version.update.MD5)
            }
        })
        // Requests version data for the installed versionName; the observer above handles whatever
        // arrives.
        viewModel?.fetchVersion(packageManager.getPackageInfo(packageName, 0).versionName)
    }

    /**
     * 加载Tab标签和分类页面
     */
    private fun observeVideoTypes() {
        // Null emissions are skipped, and each non-null VideoType goes to loadTabs, which appends
        // tabs rather than replacing them.
        viewModel?.getVideoTypes()?.observe(this, Observer {
            it?.let { loadTabs(it) }
        })
    }

    /**
     * 加载Tab标签和分类页面
     */
    private fun loadTabs(result: VideoType) {

        // With any code other than 1000 nothing is added and setupHomeTabs is not called, so only
        // the recommend page exists and both adapters stay null.
        if (result.code == 1000) {
            result.data.forEach {
                // Type id 43 gets a SubjectFragment and every other type a ChannelFragment; the
                // key handlers treat the two classes differently.
                val f = if (it.id == 43) {
                    SubjectFragment.create()
                } else {
                    ChannelFragment.newInstance()
                }

                // Page and tab are appended in the same pass to keep the lists aligned; e.g. two
                // types give [recommend, type1, type2] in both.
                fragments.add(f)
                homeTabs.add(HomeTab(false, it.name))
            }
            // tabs and fragments each hold data.size + 1 entries, because the recommend entry has
            // no TypeData.
            setupHomeTabs(homeTabs, result.data)
        }
    }

    /**
     * 显示升级对话框，确认后安装指定文件（"k" 除外）
     */
    fun showUpdateDialog(content: String, filePath: String) {


        updateDialog = UpdateDialog(this, content)

        updateDialog?.bindUpdateListener(object : UpdateDialog.UpdateListener {
            override fun confirm() {
                // Confirm installs only when the path is not "k" and the archive matches this
                // app's package name and signatures; otherwise it does nothing.
                if (filePath != "k" && isSignedAsThisApp(filePath)) {
                    AppUtils.installApp(filePath)
                }
            }
        })

        // Touching outside the dialog cannot dismiss it.
        updateDialog?.setCanceledOnTouchOutside(false)
        updateDialog?.show()
    }

    /**
     * 校验安装包与当前应用包名及签名一致
     */
    private fun isSignedAsThisApp(filePath: String): Boolean {
        // Any exception, such as an unreadable archive, yields false, so the install is skipped.
        return try {
            val archive = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES)
            val installed = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val archiveSignatures = archive?.signatures
            val installedSignatures = installed.signatures
            // Requires the same package name, a non-empty signature list, and equal signatures
            // compared as sets, so order and duplicates do not matter; a correctly named package
            // signed with a different key gives false.
            archive != null && archive.packageName == packageName &&
                    archiveSignatures != null && archiveSignatures.isNotEmpty() &&
                    installedSignatures != null &&
                    archiveSignatures.toSet() == installedSignatures.toSet()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 首页数据置顶分类标签和页面
     */
    private fun setupHomeTabs(tabs: MutableList<HomeTab>, data: List<TypeData>) {
        // A tab click moves the pager, and the pager's page listener then moves tab focus, so a
        // click and a swipe end in the same state.
        indicatorAdapter = HomeIndicatorAdapter(tabs).apply {
            listener = { setViewPagerItem(it) }
            bindToRecyclerView(rv_home_indicator)
        }
        pagerAdapter = TypePagerAdapter(supportFragmentManager, fragments, data)
        vp_home.adapter = pagerAdapter
        // Keeps up to 7 pages on each side of the current one alive, so moving among nearby tabs
        // does not recreate their fragments.
        vp_home.offscreenPageLimit = 7

        //顶部分类标签控制页面滑动回调
        vp_home.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Clears every tab's isSelect, redraws the old tab, focuses the new one, then records
            // it. The order matters because currentPosition must still hold the old index when
            // notifyItemChanged runs. The top layout is brought back into view as well.
            override fun onPageSelected(position: Int) {
                try {
                    for (tabItem in tabs) {
                        tabItem.isSelect = false           //设置标签选中状态变化
                    }
                    indicatorAdapter?.notifyItemChanged(currentPosition)
                    indicatorAdapter?.focusItem(position)
                    currentPosition = position
                    showTopLayout()
                } catch (e: Exception) {
                    DebugLog.log("首页频道切换崩溃")
                }
            }
        })
    }

    /**
     * 设置Banner值图片 并监听Banner变化 无数据使用默认图片
     */
    private fun initBanner() {
        // Runs only when splash is enabled: it first shows the local splash ad, then calls
        // AdDialog.show again once banner data arrives.
        if (App.getInstance()!!.isSplashShow()) {
            AdDialog.show(this, 5, R.mipmap.splash, BannerActionListener())
            viewModel?.getHomeBanner()?.observe(this, Observer {
                val ads = it?.data?.adList
                if (ads != null && ads.size > 0) {
                    val ad = ads[0]
                    // Only the first ad is used, and a blank img is passed as an empty string, the
                    // same as in the no-ads branch.
                    AdDialog.show(this, if (!TextUtils.isEmpty(ad.img)) ad.img else "", "http://banner.example", R.mipmap.splash)
                } else {
                    AdDialog.show(this, "", "http://banner.example", R.mipmap.splash)
                }
            })
        }
    }

    private fun startUpdateService(url: String?, content: String?, md5: String?) {
        // Without a network connection nothing starts and this version result is dropped.
        if (ConfigUtils.isNetworkConnected(application)) {
            val intent = Intent(this, UpdateAppService::class.java)
            intent.putExtra("url", url)
            intent.putExtra("content", content)
            intent.putExtra("md5", md5)
            startService(intent)
        }
    }

    /**
     * 初始化顶部标签列表、搜索按钮和版本号
     */
    private fun initViews() {
        // The horizontal layout manager is set here, before setupHomeTabs binds the adapter to
        // this list.
        rv_home_indicator.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        ll_search.setOnClickListener {
            startActivity<SearchActivity>()
        }

        // Shows the installed version name with a "v" in front.
        tv_version.text = "v" + AppUtils.getAppVersionName()
    }

    /**
     * 订阅Fragment的按键事件 向上键时聚焦当前标签
     */
    private fun observeKeyEvents() {
        // The "ketCode" tag must match the one removed in onDestroy; only DPAD_UP acts, refocusing
        // the tab of the current page.
        RxBus.get().subscribe("ketCode", object : Subscriber<FragmentKeyEvent> {
            override fun onEvent(event: FragmentKeyEvent?) {
                // A null event throws here.
                if (event!!.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    indicatorAdapter?.focusItem(vp_home.currentItem)
                }
            }

            override fun eventType(): Class<FragmentKeyEvent> {
                return FragmentKeyEvent::class.java
            }

            override fun onError(throwable: Throwable?) {

            }
        })
    }

    /**
     * 显示升级对话框
     */
    private fun observeShowDialog() {
        // Any component can open the update dialog by posting a JSONObject with "content" and
        // "filepath" under "show_dialog".
        RxBus.get().subscribe("show_dialog", object : Subscriber<JSONObject> {
            override fun onEvent(data: JSONObject) {
                if (!TextUtils.isEmpty(data.toString())) {
                    // getString throws if either key is missing, and nothing here catches it.
                    val content = data.getString("content")
                    val filepath = data.getString("filepath")

                    showUpdateDialog(content, filepath)
                }
            }

            override fun eventType(): Class<JSONObject> {
                return JSONObject::class.java
            }

            override fun onError(throwable: Throwable) {

            }
        })
    }

    /**
     * 设置页面
     */
    private fun setViewPagerItem(location: Int) {
        // When location differs from the current page, this triggers onPageSelected, which moves
        // tab focus.
        vp_home.currentItem = location
    }

    /**
     * Banner点击事件
     */
    fun onAdClick(adType: Int, adUrl: String?, contentId: Long, title: String) {
        TagLog.log("where--adType:$adType,adUrl:$adUrl,  id:$contentId")

        // 0 opens the player by contentId, 2 resolves a calvaren link, and 3 opens adUrl with any app
        // that handles VIEW. 1 and all other types do nothing.
        when (adType) {
            1 -> {
            }
            2 ->
                openCalvarenLink(adUrl, contentId, title)
            3 -> {
                if (!TextUtils.isEmpty(adUrl)) {
                    val uri = Uri.parse(adUrl)
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = uri
                    startActivity(intent)
                }
            }
            0 -> {
                startActivity<PlayerActivity>("id" to contentId)
            }
            else -> {
            }
        }
    }

    /**
     * 解析 calvaren://类型/id/集数 链接并跳转 否则按id打开播放页
     */
    fun openCalvarenLink(url: String?, id: Long, title: String) {
        if (!TextUtils.isEmpty(url) && url!!.startsWith("calvaren")) {
            try {
                val value = url.replace("calvaren://", "")
                val args = value.split("/")
                val from = args[0]
                val valueId = args[1]
                var esp = 0
                if (args.size >= 3) {
                    esp = args[2].toInt()
                }
                if (from == "video") {
                    // An episode of 0, or a missing third segment, opens the player without the
                    // esp extra.
                    if (esp > 0) {
                        startActivity<PlayerActivity>("id" to valueId.toLong(), "esp" to esp)
                    } else {
                        startActivity<PlayerActivity>("id" to valueId.toLong())
                    }
                } else {
                    startActivity<SpecialActivity>("id" to valueId.toInt(), "title" to title)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Without a calvaren link, id 0 means there is nothing to open.
            if (id != 0L) {
                startActivity<PlayerActivity>("id" to id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Removes both bus subscriptions added in initData, using the same tags they were registered
     * with.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unSubscribe("ketCode")
        RxBus.get().unSubscribe("show_dialog")
    }

    /**
     * 右键在页面内时交给当前Fragment处理
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Right presses made inside a page, with focus on neither the tab strip nor search, go to
        // the current channel or subject page. The event then continues to normal dispatch
        // whatever the page did with it. A null event throws.
        val keyCode = event!!.keyCode
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !rv_home_indicator.hasFocus() && !ll_search.hasFocus()) {
            // Index 0 is the recommend page, which is skipped; if no types were loaded, 0 is also
            // the only index, so fragments is never indexed past its end.
            if (vp_home.currentItem != 0) {
                Log.d("pos---:", vp_home.currentItem.toString())
                val fragment = fragments[vp_home.currentItem]
                if (fragment is ChannelFragment) {
                    Log.d("pos---:", fragment.name)
                    fragment.handleKey(keyCode, event)
                } else if (fragment is SubjectFragment) {
                    fragment.handleKeyEvent(keyCode, event)
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 隐藏顶部标签布局
     */
    fun hideTopLayout() {
        cl_top_layout.clearAnimation()
        cl_top_layout.animate().translationY(-rv_home_indicator.top.toFloat()).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                ll_search.isFocusable = false
                cl_top_layout.setBackgroundResource(R.drawable.ikicker_gradient_100_74_00)
                cl_top_layout.setPadding(0, 0, 0, ScreenUtils.dp2px(38F))
            }

            override fun onAnimationCancel(animation: Animator?) {

            }
        }).setDuration(100).start()
    }

    /**
     * 显示顶部标签布局
     */
    fun showTopLayout() {
        cl_top_layout.clearAnimation()
        cl_top_layout.animate().translationY(0F).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                ll_search.isFocusable = true
                cl_top_layout.setBackgroundColor(resources.getColor(R.color.c000D1F))
                cl_top_layout.setPadding(0, 0, 0, 0)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }
        }).setDuration(100).start()
    }


    /**
     * BACK is always consumed. DPAD_DOWN and DPAD_UP are consumed only in the branches that return
     * true and otherwise fall through to the default handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (rv_home_indicator.hasFocus()) {
                    if (vp_home.currentItem == homePosition) {
                        // e.g. presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
                        // just show the toast again.
                        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                            lastBackPressTime = System.currentTimeMillis()
                        } else {
                            finish()
                            // Ends the whole process, not only this activity.
                            System.exit(0)
                        }
                    } else {
                        // From any other tab, back first returns focus to the recommend tab
                        // instead of exiting.
                        indicatorAdapter?.focusItem(homePosition)
                    }
                } else {
                    // From inside a page, focus goes back to the current tab, the top layout is
                    // shown, and the page also receives the back key.
                    indicatorAdapter?.focusItem(vp_home.currentItem)
                    showTopLayout()
                    if (vp_home.currentItem != 0) {
                        Log.d("pos---:", vp_home.currentItem.toString())
                        val fragment = fragments[vp_home.currentItem]
                        if (fragment is ChannelFragment) {
                            Log.d("pos---:", fragment.name)
                            fragment.handleKey(keyCode, event)
                        } else if (fragment is SubjectFragment) {
                            fragment.handleKeyEvent(keyCode, event)
                        }
                    } else {
                        // Index 0 holds the RecommendFragment, which has its own handleKeyDown.
                        val fragment = fragments[vp_home.currentItem]
                        if (fragment is RecommendFragment) {
                            fragment.handleKeyDown(keyCode, event)
                        }
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // From the search button, down moves focus to the current tab and is consumed.
                if (!rv_home_indicator.hasFocus() && ll_search.hasFocus()) {
                    indicatorAdapter?.focusItem(vp_home.currentItem)
                    return true
                } else if (rv_home_indicator.hasFocus() && !ll_search.hasFocus()) {
                    for (tabItem in homeTabs) {
                        tabItem.isSelect = false
                    }
                    //设置选中状态变化
                    homeTabs[vp_home.currentItem].isSelect = true
                    // From the tab strip, the current tab is marked selected and redrawn; only a
                    // channel page then gets the key and consumes it.
                    indicatorAdapter?.notifyItemChanged(vp_home.currentItem)
                    if (vp_home.currentItem != 0) {
                        Log.d("pos---:", vp_home.currentItem.toString())
                        val fragment = fragments[vp_home.currentItem]
                        if (fragment is ChannelFragment) {
                            Log.d("pos---:", fragment.name)
                            fragment.handleKey(keyCode, event)
                            return true
                        }
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                // On the tab strip, up re-marks the current tab as selected but leaves the key
                // unconsumed.
                if (rv_home_indicator.hasFocus() && !ll_search.hasFocus()) {
                    for (tabItem in homeTabs) {
                        tabItem.isSelect = false
                    }
                    //设置选中状态变化
                    homeTabs[vp_home.currentItem].isSelect = true
                    indicatorAdapter?.notifyItemChanged(vp_home.currentItem)
                }
                if (!rv_home_indicator.hasFocus() && !ll_search.hasFocus()) {
                    if (vp_home.currentItem != 0) {
                        Log.d("pos---:", vp_home.currentItem.toString())
                        val fragment = fragments[vp_home.currentItem]
                        // A key the page consumed (it posted "ketCode") is consumed here too.
                        if (fragment is ChannelFragment) {
                            Log.d("pos---:", fragment.name)
                            if (fragment.handleKey(keyCode, event)) return true
                        } else if (fragment is SubjectFragment) {
                            if (fragment.handleKeyEvent(keyCode, event)) return true
                        }
                    }
                }
            }
        }
        // Keys not consumed above, including DPAD_DOWN and DPAD_UP that a page declined, go to the
        // default handler.
        return super.onKeyDown(keyCode, event)
    }
}
