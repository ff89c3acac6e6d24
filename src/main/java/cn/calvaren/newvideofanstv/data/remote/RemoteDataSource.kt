/*
 * Implements DataSource2 over one Retrofit service. Each request passes through fetch, which turns
 * the enqueued call into a body-or-null callback; parse maps that body to a model with Gson, and
 * load joins both into a fresh LiveData per call. flag and videoCount are single streams shared by
 * every observer, and searches numbers the search requests so that only the newest one clears the
 * flag. One instance, created eagerly, is shared across the whole app.
 */
package cn.calvaren.newvideofanstv.data.remote

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import cn.junechiu.junecore.utils.TagLog
import cn.calvaren.moviefans.data.DataSource2
import cn.calvaren.moviefans.data.remote.model.HotSearchList
import cn.calvaren.moviefans.data.remote.model.SearchPyResultEntity
import cn.calvaren.moviefans.data.remote.model.SearchResultEntity
import cn.calvaren.moviefans.data.remote.model.ToolsPlay
import cn.calvaren.moviefans.data.remote.model.VideoSuggest
import cn.calvaren.newvideofanstv.app.App
import cn.calvaren.newvideofanstv.data.remote.api.ApiClient
import cn.calvaren.newvideofanstv.data.remote.model.HomeTopic
import cn.calvaren.newvideofanstv.data.remote.model.MovieListEntity
import cn.calvaren.newvideofanstv.data.remote.model.VideoDetail
import cn.calvaren.newvideofanstv.data.remote.model.VideoPlayData
import cn.calvaren.newvideofanstv.data.remote.model.VideoType
import cn.calvaren.videofanstv.data.remote.model.HomeBanner
import cn.calvaren.videofanstv.data.remote.model.TopicDetail
import cn.calvaren.videofanstv.data.remote.model.TopicVideos
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.WeakHashMap

/**
 * The TV service through ApiService. Each call returns a new LiveData that gets the answer parsed
 * by Gson; a failed request or an unreadable body posts nothing.
 */
class RemoteDataSource private constructor() : DataSource2 {
    /**
     * One Gson parses every answer and also builds the JSON body for getVideoPlayData.
     */
    private val gson = Gson()
    private val flag = MutableLiveData<Boolean>()
    private val videoCount = MutableLiveData<Int>()
    /**
     * Number of the newest search; each search's callback compares it with the number that search
     * captured.
     */
    private var searches = 0

    companion object {
        /**
         * Created eagerly when the companion loads, so every caller shares one flag and one
         * videoCount.
         */
        private val INSTANCE = RemoteDataSource()

        fun getInstance() = INSTANCE
    }

    private fun api() = ApiClient.instance.getService()

    /**
     * Hands the response body to done (null on failure). Retrofit calls back on the main thread.
     */
    private fun fetch(call: Call<String>, done: (String?) -> Unit) {
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // A non-2xx answer also lands here, with a null body, so done treats it just like
                // a failure.
                done(response.body())
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                TagLog.log("api--", t.message)
                done(null)
            }
        })
    }

    /**
     * Gson answers null for a null or empty body, so parse gives null then, as it does for
     * malformed JSON.
     */
    private fun <T> parse(body: String?, type: Class<T>): T? = try {
        gson.fromJson(body, type)
    } catch (e: JsonParseException) {
        TagLog.log("api--", e.message)
        null
    }

    private fun <T> load(call: Call<String>, type: Class<T>): LiveData<T> {
        val data = MutableLiveData<T>()
        // postValue hands the value to the main thread, whichever thread runs the callback.
        fetch(call) { body -> parse(body, type)?.let { data.postValue(it) } }
        return data
    }

    /**
     * The method names and the routes differ: getHomeBanner asks for the pause banner, getBanner
     * for the home banner and getRecommendBanner for the full-screen one.
     */
    override fun getHomeBanner(): LiveData<HomeBanner> = load(api().getPauseBanner(), HomeBanner::class.java)

    override fun getTopBanner(): LiveData<HomeBanner> = load(api().getAdBanner(), HomeBanner::class.java)

    override fun getBanner(): LiveData<HomeBanner> = load(api().getHomeBanner(), HomeBanner::class.java)

    override fun getRecommendBanner(): LiveData<HomeBanner> = load(api().getFullScreenBanner(), HomeBanner::class.java)

    /**
     * Always the same instance, so an observer attached before a search sees both its true and its
     * false.
     */
    override fun getFlag(): LiveData<Boolean> = flag

    override fun getToolsPlay(reqUrl: String, json: String): LiveData<ToolsPlay> =
            load(api().postUrl(reqUrl, json), ToolsPlay::class.java)

    /**
     * Posts json with the map as headers to the tools route of the config (configurations.toolsjs)
     * and answers the raw body; without a route nothing is requested.
     */
    override fun requestJson(json: String, map: WeakHashMap<String, String>): LiveData<String> {
        val data = MutableLiveData<String>()
        // A missing App, config or configurations gives null, which TextUtils.isEmpty treats like
        // an empty route.
        val url = App.getInstance()?.config?.configurations?.toolsjs
        if (!TextUtils.isEmpty(url)) {
            // url!! holds because isEmpty has just ruled out null.
            fetch(api().postUrlWithWeakHeaders(url!!, json, map)) { body -> body?.let { data.postValue(it) } }
        }
        return data
    }

    override fun getVideoCount(): LiveData<Int> = videoCount

    /**
     * The flag is true from the request until its answer (or failure) has been posted. An answer
     * that a newer search overtook leaves the flag to that search, so its false cannot stand in
     * for the newer one's and come before the newer result.
     */
    override fun searchWords(word: String, page: Int, type: Int): LiveData<Any> {
        val result = MutableLiveData<Any>()
        // Numbered before sending; e.g. searches 1 and 2 start and answer 1 arrives after search 2
        // started: 1 != 2, so only answer 2 posts false.
        val search = ++searches
        flag.postValue(true)
        fetch(api().searchVideoByKeyword(word, page, type)) { body ->
            if (type == 1) {
                val py = parse(body, SearchPyResultEntity::class.java)
                // isNullOrEmpty folds a failed parse, missing data and an empty name list
                // together: all three post null.
                result.postValue(if (py?.data?.searchNames.isNullOrEmpty()) null else py)
            } else {
                // Unlike type 1, a failed or unreadable answer posts nothing here.
                parse(body, SearchResultEntity::class.java)?.let { result.postValue(it) }
            }
            // Reached on failure as well, since fetch calls back with null.
            if (search == searches) flag.postValue(false)
        }
        return result
    }

    override fun getVideoPlayData(url: String): LiveData<VideoPlayData> =
            load(api().resolveVideo(gson.toJson(mapOf("url" to url))), VideoPlayData::class.java)

    override fun getVideoDetail(videoId: Long, head: String): LiveData<VideoDetail> =
            load(api().getVideoDetail(videoId, head), VideoDetail::class.java)

    override fun getVideoSuggest(videoId: Long): LiveData<VideoSuggest> =
            load(api().getSuggestedVideos(videoId), VideoSuggest::class.java)

    /**
     * Posts the page, then the page status: -2 on failure or a code other than 1000, -1 for an
     * empty page, else 0.
     */
    override fun getMovieList(categoryId: Int, valueIds: String, page: Int): LiveData<MovieListEntity> {
        val data = MutableLiveData<MovieListEntity>()
        // All pages share one videoCount, so its value belongs to whichever page answered last.
        fetch(api().searchVideoByType(categoryId, valueIds, page)) { body ->
            val movies = parse(body, MovieListEntity::class.java)
            movies?.let { data.postValue(it) }
            // e.g. code 1000 with an empty list posts the page and then -1; code 500 with items
            // posts the page and then -2; a failed request posts no page, only -2.
            videoCount.postValue(when {
                movies == null || movies.code != 1000 -> -2
                movies.data.isNullOrEmpty() -> -1
                else -> 0
            })
        }
        return data
    }

    override fun getVideoTypes(): LiveData<VideoType> = load(api().getVideoTypes(), VideoType::class.java)

    override fun getHotSearchList(): LiveData<HotSearchList> = load(api().getSearchWords(), HotSearchList::class.java)

    override fun getTopicDetail(topicId: Int, head: String): LiveData<TopicDetail> =
            load(api().getTopicDetail(topicId, head), TopicDetail::class.java)

    override fun getTopicVideos(topicId: Int, page: Int, pageSize: Int): LiveData<TopicVideos> =
            load(api().getTopicVideos(topicId, page, pageSize), TopicVideos::class.java)

    override fun getHomeTopics(page: Int, pageSize: Int): LiveData<HomeTopic> =
            load(api().getHomeTopic(page, pageSize), HomeTopic::class.java)

    override fun getHomeTopicList(page: Int, pageSize: Int): LiveData<HomeTopic> =
            load(api().getSpecialTopics(page, pageSize), HomeTopic::class.java)
}
