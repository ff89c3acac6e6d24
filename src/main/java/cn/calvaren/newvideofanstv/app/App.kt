/*
 * Bootstraps the application process and holds app-wide state. onCreate stores the singleton, sets
 * up analytics, the network layer with request headers, and crash reporting. It then loads a
 * config object, preferring an external file and falling back to a default, and applies it: base
 * URL, splash flag and clarity rates. Finally it registers the player decoder. The memory
 * callbacks release Glide's in-memory image cache when the system asks for memory back.
 */
package cn.calvaren.newvideofanstv.app

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.support.multidex.MultiDex
import android.text.TextUtils
import android.util.Log

import cn.calvaren.newvideofanstv.data.remote.api.ApiConfig
import cn.calvaren.newvideofanstv.data.remote.RemoteDataSource
import cn.calvaren.newvideofanstv.data.remote.model.PSS
import cn.calvaren.newvideofanstv.data.remote.model.Rate
import cn.calvaren.newvideofanstv.data.VideoRepository
import cn.calvaren.newvideofanstv.utils.ConfigUtils
import cn.calvaren.videofanstv.data.local.LocalDataSource

import cn.junechiu.junecore.app.JuneCore
import cn.junechiu.junecore.net.interceptors.HeaderInterceptor
import cn.junechiu.junecore.utils.LogConfig
import com.bumptech.glide.Glide
import com.kk.taurus.playerbase.config.PlayerConfig
import com.kk.taurus.playerbase.config.PlayerLibrary
import com.kk.taurus.playerbase.entity.DecoderPlan
import com.kk.taurus.playerbase.player.SysMediaPlayer
import com.tencent.bugly.crashreport.CrashReport
import com.tendcloud.tenddata.TCAgent

import java.util.LinkedHashMap

class App :Application(){

    /**
     * Filled by applyConfig, keyed by rate id, and kept in config order; a repeated id replaces
     * the earlier value but keeps the earlier position.
     */
    val rates: MutableMap<String, Rate> = LinkedHashMap()
    /**
     * Null until loadConfig runs in onCreate; applyConfig reads it.
     */
    var config:PSS? = null
    /**
     * Stays true unless the config carries a splash object.
     */
    private var splashShow:Boolean = true
    private val versionName: String = "1.0.0"
    val channel: String = "jingYuTV"
    companion object{
        /**
         * Set in onCreate, so getInstance returns null before then.
         */
        private var INSTANCE:App? = null
        private var playerType = 2
        private const val DEFAULT_LEVEL = 1
        private val intLiveData = MutableLiveData<Int>()

        fun getInstance() = INSTANCE
    }

    fun isSplashShow() = splashShow


    override fun onTerminate() {
        super.onTerminate()
    }


    /**
     * Makes the plan registered under playerType the default; PlayerLibrary.init receives
     * INSTANCE, so this must run after onCreate assigns it.
     */
    private fun initPlayer(){
        PlayerConfig.addDecoderPlan(DecoderPlan(playerType, SysMediaPlayer::class.java.name, "ExoPlayer"))
        PlayerConfig.setDefaultPlanId(playerType)
        PlayerLibrary.init(INSTANCE)
    }

    fun applyConfig(){
        val domainZsSS = config?.ssObj?.domain_zs
        domainZsSS?.let {
            val videos = it.video
            if(videos != null  && videos.size > 0){
                // Every entry with default == 1 and a non-empty url sets the base URL, so when
                // several match, the last one wins: entries [A, B] both default leave B.
                for (video in videos) {
                    if(video != null && video.default == 1 && !TextUtils.isEmpty(video.url)){
                        ApiConfig.setBaseUrl(video.url)
                    }
                }
            }
        }

        config?.splashObj?.let {
            splashShow = it.isShow!!
        }
        config?.clarityObj?.rate?.let {
            if(it.size > 0){
                for (rate in it) {
                    rates[rate.id] = rate
                }
            }
        }
        // The client is built after the base URL step so it picks up the configured URL, or
        // whatever ApiConfig already held if no entry matched.
        JuneCore.net().baseUrl(ApiConfig.getBaseUrl()).build()
        // INSTANCE!! requires onCreate to have assigned the singleton before applyConfig is
        // called.
        VideoRepository.getInstance().init(INSTANCE!!.applicationContext,
                RemoteDataSource.getInstance(),
                LocalDataSource.getInstance())
    }

    /**
     * The external config is used only when read permission is granted and reading it returns
     * non-null; otherwise the default config applies.
     */
    private fun loadConfig(){
        config = if(pub.devrel.easypermissions.EasyPermissions.hasPermissions(this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) && ConfigUtils.readExternalConfig() != null) {
            ConfigUtils.readExternalConfig()
        }else{
            ConfigUtils.getDefaultConfig()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first because initPlayer and applyConfig read INSTANCE.
        INSTANCE = this
        TCAgent.init(this)
        JuneCore.init(this)
        // Every request carries a store header and the installed package's version name.
        JuneCore.net().interceptor(HeaderInterceptor.builder()
                .header("store", "tv")
                .header("version", packageManager.getPackageInfo(packageName, 0).versionName)
                .build())
        LogConfig.setLevel(Log.ERROR)
        CrashReport.initCrashReport(this, "BUGLY_APP_ID", false)
        // Order matters: applyConfig needs config loaded, and the player registers last.
        loadConfig()
        applyConfig()
        initPlayer()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    // Currently a no-op.
    fun installLeakCanary() {}



    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // For these levels the whole memory cache is cleared; trimMemory still runs afterward for
        // every level.
        if (level == TRIM_MEMORY_UI_HIDDEN ||
                level == TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_MODERATE
                || level == TRIM_MEMORY_BACKGROUND) {
            Glide.get(this).clearMemory()

        }

        Glide.get(this).trimMemory(level)

    }
}
