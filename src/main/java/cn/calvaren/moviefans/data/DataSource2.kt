/*
 * Declares the data calls the screens make; every call answers a LiveData that is filled later, so
 * callers observe it instead of reading a value. getFlag and getVideoCount work differently: in
 * RemoteDataSource each is one long-lived stream that searchWords and getMovieList feed, so an
 * observer attached once sees every search and every page.
 */
package cn.calvaren.moviefans.data

import android.arch.lifecycle.LiveData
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
 * A source of the app's data (remote or local); VideoRepository picks one per call.
 */
interface DataSource2 {
    /** 暂停广告 (player). */
    fun getHomeBanner(): LiveData<HomeBanner>

    /** 专题广告 (subject ads). */
    fun getTopBanner(): LiveData<HomeBanner>

    /** 首页轮播 (recommend carousel). */
    fun getBanner(): LiveData<HomeBanner>

    /** 开屏广告 (splash ad). */
    fun getRecommendBanner(): LiveData<HomeBanner>

    /** true while a search runs. */
    fun getFlag(): LiveData<Boolean>

    fun getToolsPlay(reqUrl: String, json: String): LiveData<ToolsPlay>

    /**
     * The answer is the raw body text, left for the caller to parse.
     */
    fun requestJson(json: String, map: WeakHashMap<String, String>): LiveData<String>

    /** After each movie-list page: 0 more pages, -1 no more, -2 server error. */
    fun getVideoCount(): LiveData<Int>

    /** type 1: SearchPyResultEntity, or null when nothing is found; type 0: SearchResultEntity. */
    fun searchWords(word: String, page: Int, type: Int): LiveData<Any>

    /**
     * Takes an episode's page address, not a media URL; PlayUrlParser.parse picks the stream out
     * of the answer.
     */
    fun getVideoPlayData(url: String): LiveData<VideoPlayData>

    fun getVideoDetail(videoId: Long, head: String): LiveData<VideoDetail>

    fun getVideoSuggest(videoId: Long): LiveData<VideoSuggest>

    /**
     * Each page also posts a status to getVideoCount, which callers read to decide whether to ask
     * for page + 1.
     */
    fun getMovieList(categoryId: Int, valueIds: String, page: Int): LiveData<MovieListEntity>

    fun getVideoTypes(): LiveData<VideoType>

    fun getHotSearchList(): LiveData<HotSearchList>

    fun getTopicDetail(topicId: Int, head: String): LiveData<TopicDetail>

    fun getTopicVideos(topicId: Int, page: Int, pageSize: Int): LiveData<TopicVideos>

    /**
     * Shares its answer type with getHomeTopicList, but in RemoteDataSource the two hit different
     * routes.
     */
    fun getHomeTopics(page: Int, pageSize: Int): LiveData<HomeTopic>

    fun getHomeTopicList(page: Int, pageSize: Int): LiveData<HomeTopic>
}
