/*
 * Declares the remote endpoints as Retrofit methods, each returning an unexecuted Call typed as
 * String for the caller to parse. Paging endpoints take page and size as query parameters, the two
 * detail endpoints pass a token in the Authorization header, and the POST methods send a
 * preformatted JSON string as the body.
 */
package cn.calvaren.newvideofanstv.data.remote.api

import java.util.WeakHashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
    @GET("v2/video/type")
    fun getVideoTypes(): Call<String>


    @GET("v2/topic/specialTopic")
    fun getSpecialTopics(@Query("page") page: Int, @Query("size") size: Int): Call<String>

    @GET("v2/app/version")
    fun getAppVersion(): Call<String>



    @GET("v2/topic/homeTopic")
    fun getHomeTopic(@Query("page") page: Int, @Query("size") size: Int): Call<String>

    @GET("v2/topic/videos")
    fun getTopicVideos(@Query("topicId") topicId: Int, @Query("page") page: Int, @Query("size") size: Int): Call<String>

    /**
     * Unlike the others this path has no v2 prefix, so it resolves against the base URL without
     * that segment.
     */
    @GET("topic/detail")
    fun getTopicDetail(@Query("topicId") topicId: Int, @Header("Authorization") token: String): Call<String>


    @GET("v2/topic/home/banner")
    fun getHomeBanner(): Call<String>

    @GET("v2/topic/home/adBanner")
    fun getAdBanner(): Call<String>

    @GET("v2/topic/home/fullScreenBanner")
    fun getFullScreenBanner(): Call<String>

    @GET("v2/topic/home/pauseBanner")
    fun getPauseBanner(): Call<String>

    @GET("v2/search/video/keyword")
    fun searchVideoByKeyword(@Query("word") keyword: String, @Query("page") page: Int, @Query("type") type: Int): Call<String>

    /**
     * valueIds is sent as a single string, so callers must join several ids themselves before
     * making the call.
     */
    @GET("v2/search/video/type")
    fun searchVideoByType(@Query("typeId") typeId: Int, @Query("valueIds") cascadeIds: String, @Query("page") page: Int): Call<String>

    @GET("v2/search/words")
    fun getSearchWords(): Call<String>

    @GET("v2/video/detail")
    fun getVideoDetail(@Query("id") videoId: Long, @Header("Authorization") token: String): Call<String>

    @GET("v2/video/detail/suggest")
    fun getSuggestedVideos(@Query("id") videoId: Long): Call<String>

    @Headers("Content-Type: application/json")
    @POST("v2/video/resolve")
    fun resolveVideo(@Body payload: String): Call<String>

    @Headers("Content-Type: application/json")
    @POST
    fun postUrl(@Url url: String, @Body payload: String): Call<String>
    /**
     * Each entry of the map becomes an extra request header alongside the fixed Content-Type.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun postUrlWithWeakHeaders(@Url url: String, @Body payload: String, @HeaderMap headerMap: WeakHashMap<String, String>): Call<String>
    @Headers("Content-Type: application/json")
    @POST
    fun postUrlWithMapHeaders(@Url url: String, @HeaderMap headerMap: Map<String, String>, @Body payload: String): Call<String>


}
