/*
 * Singleton data repository that, for every request, chooses between a remote and a local
 * DataSource2 and returns that source's LiveData directly. The single instance is created on the
 * first getInstance through the holder object. init must run before any request, since until then
 * both sources are null and every method returns null. Each method checks
 * NetworkUtils.isConnected() at call time and passes its arguments unchanged to the same-named
 * method of the chosen source; getToolsPlay and requestJson add a second condition.
 */
package cn.calvaren.newvideofanstv.data

import android.arch.lifecycle.LiveData
import android.content.Context
import cn.junechiu.junecore.utils.StringUtils
import cn.calvaren.moviefans.data.DataSource2
import cn.calvaren.moviefans.data.remote.model.HotSearchList
import cn.calvaren.moviefans.data.remote.model.ToolsPlay
import cn.calvaren.moviefans.data.remote.model.VideoSuggest
import cn.calvaren.newvideofanstv.data.remote.model.HomeTopic
import cn.calvaren.newvideofanstv.data.remote.model.MovieListEntity
import cn.calvaren.newvideofanstv.data.remote.model.VideoDetail
import cn.calvaren.newvideofanstv.data.remote.model.VideoPlayData
import cn.calvaren.newvideofanstv.data.remote.model.VideoType
import cn.calvaren.videofanstv.data.local.db.HistoryDatabase
import cn.calvaren.videofanstv.data.remote.model.HomeBanner
import cn.calvaren.videofanstv.data.remote.model.TopicDetail
import cn.calvaren.videofanstv.data.remote.model.TopicVideos
import com.blankj.utilcode.util.NetworkUtils
import java.util.WeakHashMap

/**
 * 数据仓库类
 */

class VideoRepository private constructor() {
    /**
     * Set only by init; while null, every request routed to this source yields null.
     */
    private var remoteSource: DataSource2? = null
    private var localSource: DataSource2? = null
    private var appContext: Context? = null

    /**
     * Holding the instance in a nested object defers its construction until getInstance first
     * reads Holder.INSTANCE, and JVM class initialization makes that construction happen once.
     */
    private object Holder {
        val INSTANCE = VideoRepository()
    }

    companion object {
        fun getInstance() = Holder.INSTANCE
    }

    /**
     * Also initializes the HistoryDatabase singleton with the same context. Calling it again
     * replaces both sources, and later requests use the new ones.
     */
    fun init(context: Context, remoteDataSource: DataSource2, localDataSource: DataSource2) {
        HistoryDatabase.getInstance().init(context)
        this.appContext = context
        this.localSource = localDataSource
        this.remoteSource = remoteDataSource
    }

    fun getHomeBanner(): LiveData<HomeBanner>? {
        // NetworkUtils.isConnected() is checked on every call: true selects the remote source and false the
        // local one. If the selected source is unset, the result is null, with no fallback to the
        // other source.
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getHomeBanner()
        } else {
            localSource?.getHomeBanner()
        }
    }

    fun getTopBanner(): LiveData<HomeBanner>? {
        // The choice is made once per call: a returned LiveData stays tied to the source chosen,
        // so a later change in connectivity does not switch it, and the caller has to call again.
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getTopBanner()
        } else {
            localSource?.getTopBanner()
        }
    }

    fun getBanner(): LiveData<HomeBanner>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getBanner()
        } else {
            localSource?.getBanner()
        }
    }


    fun getRecommendBanner(): LiveData<HomeBanner>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getRecommendBanner()
        } else {
            localSource?.getRecommendBanner()
        }
    }


    /**
     * Same routing for a Boolean flag; with no selected source the caller gets null, not false.
     */
    fun getFlag(): LiveData<Boolean>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getFlag()
        } else {
            localSource?.getFlag()
        }
    }

    fun getToolsPlay(reqUrl: String, json: String): LiveData<ToolsPlay>? {
        // This also falls back to the local source whenever StringUtils.isLocalOnly() is true,
        // even when NetworkUtils.isConnected() is true. requestJson follows the same rule.
        return if (NetworkUtils.isConnected() && !StringUtils.isLocalOnly()) {
            remoteSource?.getToolsPlay(reqUrl, json)
        } else {
            localSource?.getToolsPlay(reqUrl, json)
        }
    }

    fun requestJson(json: String, map: WeakHashMap<String, String>): LiveData<String>? {
        // The map is passed to the chosen source unchanged; this method only picks the source.
        return if (NetworkUtils.isConnected() && !StringUtils.isLocalOnly()) {
            remoteSource?.requestJson(json, map)
        } else {
            localSource?.requestJson(json, map)
        }
    }

    fun getVideoCount(): LiveData<Int>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getVideoCount()

        } else {
            localSource?.getVideoCount()
        }
    }

    /**
     * The element type of the LiveData<Any> is not fixed here; it is whatever the chosen source
     * emits.
     */
    fun searchWords(word: String, page: Int, type: Int): LiveData<Any>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.searchWords(word, page, type)
        } else {
            localSource?.searchWords(word, page, type)
        }
    }

    fun getVideoPlayData(url: String): LiveData<VideoPlayData>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getVideoPlayData(url)
        } else {
            localSource?.getVideoPlayData(url)
        }
    }

    /**
     *  获取影片详情
     */
    fun getVideoDetail(videoId: Long, head: String): LiveData<VideoDetail>? {
        // videoId and head go to the chosen source unchanged.
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getVideoDetail(videoId, head)
        } else {
            localSource?.getVideoDetail(videoId, head)
        }
    }

    /**
     *  获取相关影片
     */
    fun getVideoSuggest(videoId: Long): LiveData<VideoSuggest>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getVideoSuggest(videoId)
        } else {
            localSource?.getVideoSuggest(videoId)
        }
    }

    /**
     *  获取影片列表
     */
    fun getMovieList(categoryId: Int, valueIds: String, page: Int): LiveData<MovieListEntity>? {
        // categoryId, valueIds and page are passed through without checks, so paging rules such as
        // the first page number belong to the sources.
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getMovieList(categoryId, valueIds, page)
        } else {
            localSource?.getMovieList(categoryId, valueIds, page)
        }
    }

    /**
     *  获取视频分类
     */
    fun getVideoTypes(): LiveData<VideoType>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getVideoTypes()
        } else {
            localSource?.getVideoTypes()
        }
    }

    fun getHotSearchList(): LiveData<HotSearchList>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getHotSearchList()
        } else {
            localSource?.getHotSearchList()
        }
    }

    /**
     *  获取专辑详情
     */
    fun getTopicDetail(topicId: Int, head: String): LiveData<TopicDetail>? {
        // topicId and head go to the chosen source unchanged, as in getVideoDetail.
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getTopicDetail(topicId, head)
        } else {
            localSource?.getTopicDetail(topicId, head)
        }
    }

    /**
     * 获取专辑内的影片
     */
    fun getTopicVideos(topicId: Int, page: Int, pageSize: Int): LiveData<TopicVideos>? {
        // page and pageSize get no bounds checks here, so zero or negative values reach the source
        // as given.
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getTopicVideos(topicId, page, pageSize)
        } else {
            localSource?.getTopicVideos(topicId, page, pageSize)
        }
    }

    /**
     * 获取所有专题
     */
    fun getHomeTopics(page: Int, pageSize: Int): LiveData<HomeTopic>? {
        // getHomeTopics and getHomeTopicList take the same arguments and return the same type but
        // call different methods of the source, so what each returns depends on that source.
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getHomeTopics(page, pageSize)
        } else {
            localSource?.getHomeTopics(page, pageSize)
        }
    }

    /**
     * 获取专题
     */
    fun getHomeTopicList(page: Int, pageSize: Int): LiveData<HomeTopic>? {
        return if (NetworkUtils.isConnected()) {
            remoteSource?.getHomeTopicList(page, pageSize)
        } else {
            localSource?.getHomeTopicList(page, pageSize)
        }
    }
}
