/*
 * Supplies a video's detail and its resolved play data. The id and token are copied into LiveData
 * at construction. A switchMap on videoIdData fetches detail with the stored token, so setVideoId
 * reloads it. A second switchMap on urlData sends each URL through VideoResolveMapper, so
 * videoPlayData stays empty until setPlayUrl is called. PlayerFactory passes the constructor
 * arguments in.
 */
package cn.calvaren.newvideofanstv.viewmodel

import android.app.Application
import android.arch.core.util.Function
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import cn.junechiu.junecore.utils.TagLog
import cn.calvaren.moviefans.data.remote.model.VideoSuggest
import cn.calvaren.newvideofanstv.data.VideoRepository
import cn.calvaren.newvideofanstv.data.remote.model.VideoDetail
import cn.calvaren.newvideofanstv.data.remote.model.VideoPlayData
import cn.calvaren.videofanstv.data.remote.model.HomeBanner

class PlayerViewModel
constructor(private val videoId: Long, private val token: String,
        application: Application) : AndroidViewModel(application) {
    private val videoIdData: MutableLiveData<Long> = MutableLiveData()
    private val tokenData: MutableLiveData<String> = MutableLiveData()
    private val urlData: MutableLiveData<String> = MutableLiveData()
    val videoDetail: LiveData<VideoDetail>
    val videoPlayData: LiveData<VideoPlayData>


    init {
        videoIdData.setValue(videoId)
        tokenData.setValue(token)

        videoDetail = Transformations.switchMap(videoIdData, Function<Long, LiveData<VideoDetail>> { id ->
            TagLog.log("videoDetail", "videoDetail: input: $id")
            // The token is read when each fetch runs. tokenData is set only in init, so every
            // detail request for this instance uses the same token.
            VideoRepository.Companion.getInstance().getVideoDetail(id, tokenData.getValue()!!)
        })
        videoPlayData = Transformations.switchMap(urlData, VideoResolveMapper.instance)
    }

    /**
     * 设置电影的ID
     *
     * @param videoId
     */
    fun setVideoId(videoId: Long) {
        // Every call runs the detail fetch again, even with the same id, because setValue notifies
        // on each write.
        videoIdData.setValue(videoId)
    }

    /**
     * 解析播放页地址，结果由 videoPlayData 给出
     */
    fun setPlayUrl(url: String) {
        urlData.setValue(url)
    }

    /**
     * 从服务器获取相关影片推荐信息
     *
     * @return
     */
    fun getVideoSuggest(): LiveData<VideoSuggest> {
        // This reads the id current at call time and returns the repository's LiveData for it.
        // Later setVideoId calls do not update that LiveData.
        return VideoRepository.Companion.getInstance().getVideoSuggest(videoIdData.value!!)!!
    }

    /**
     * 直接为界面显示方便，就没有做下拉刷新操作
     *
     * @return
     */
    fun getHomeBanner(): LiveData<HomeBanner> {
        return VideoRepository.Companion.getInstance().getHomeBanner()!!
    }

    class PlayerFactory(
            private val videoId: Long,
            private val token: String, private val mApplication: Application) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PlayerViewModel(videoId, token, mApplication) as T
        }
    }
}
