/*
 * Answers every data-source call without content: most calls return a fresh MutableLiveData that
 * is never set, so its observers are never called. Only flag and videoCount are shared across
 * calls, and searches and movie-list requests post to them so listeners learn that the request has
 * ended. One instance, made eagerly, serves all callers through getInstance.
 */
package cn.calvaren.videofanstv.data.local

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import cn.calvaren.moviefans.data.DataSource2
import cn.calvaren.moviefans.data.remote.model.HotSearchList
import cn.calvaren.moviefans.data.remote.model.ToolsPlay
import cn.calvaren.moviefans.data.remote.model.VideoSuggest
import cn.calvaren.newvideofanstv.data.remote.model.HomeTopic
import cn.calvaren.newvideofanstv.data.remote.model.MovieListEntity
import cn.calvaren.newvideofanstv.data.remote.model.VideoDetail
import cn.calvaren.newvideofanstv.data.remote.model.VideoPlayData
import cn.calvaren.newvideofanstv.data.remote.model.VideoType
import cn.calvaren.videofanstv.data.remote.model.HomeBanner
import cn.calvaren.videofanstv.data.remote.model.TopicDetail
import cn.calvaren.videofanstv.data.remote.model.TopicVideos
import java.util.WeakHashMap

/**
 * The offline source. It keeps no copy of server content, so its LiveData never carry data: a
 * movie list reports "no more" (-1) and a search ends at once with no result.
 */
class LocalDataSource private constructor() : DataSource2 {
    /**
     * Shared by every search; each search posts false here.
     */
    private val flag = MutableLiveData<Boolean>()
    /**
     * Shared by every movie-list request; each request posts -1 here.
     */
    private val videoCount = MutableLiveData<Int>()

    companion object {
        private val INSTANCE = LocalDataSource()

        fun getInstance() = INSTANCE
    }

    /**
     * A new LiveData on each call that is never set, so observing it delivers nothing.
     */
    private fun <T> none(): LiveData<T> = MutableLiveData()

    override fun getHomeBanner(): LiveData<HomeBanner> = none()
    override fun getTopBanner(): LiveData<HomeBanner> = none()
    override fun getBanner(): LiveData<HomeBanner> = none()
    override fun getRecommendBanner(): LiveData<HomeBanner> = none()
    override fun getFlag(): LiveData<Boolean> = flag
    override fun getToolsPlay(reqUrl: String, json: String): LiveData<ToolsPlay> = none()
    override fun requestJson(json: String, map: WeakHashMap<String, String>): LiveData<String> = none()
    override fun getVideoCount(): LiveData<Int> = videoCount

    /**
     * A pinyin lookup (type 1) answers null (nothing found); a full search answers nothing.
     */
    override fun searchWords(word: String, page: Int, type: Int): LiveData<Any> {
        val result = MutableLiveData<Any>()
        // postValue delivers later on the main thread, so an observer attached right after the
        // return still gets the null; other types leave result unset.
        if (type == 1) result.postValue(null)
        // Posted for every type, the pinyin lookup included.
        flag.postValue(false)
        return result
    }

    override fun getVideoPlayData(url: String): LiveData<VideoPlayData> = none()
    override fun getVideoDetail(videoId: Long, head: String): LiveData<VideoDetail> = none()
    override fun getVideoSuggest(videoId: Long): LiveData<VideoSuggest> = none()

    override fun getMovieList(categoryId: Int, valueIds: String, page: Int): LiveData<MovieListEntity> {
        // Worked example: any category, filter or page posts -1 to videoCount, and the returned
        // LiveData stays empty.
        videoCount.postValue(-1)
        return none()
    }

    override fun getVideoTypes(): LiveData<VideoType> = none()
    override fun getHotSearchList(): LiveData<HotSearchList> = none()
    override fun getTopicDetail(topicId: Int, head: String): LiveData<TopicDetail> = none()
    override fun getTopicVideos(topicId: Int, page: Int, pageSize: Int): LiveData<TopicVideos> = none()
    override fun getHomeTopics(page: Int, pageSize: Int): LiveData<HomeTopic> = none()
    override fun getHomeTopicList(page: Int, pageSize: Int): LiveData<HomeTopic> = none()
}
