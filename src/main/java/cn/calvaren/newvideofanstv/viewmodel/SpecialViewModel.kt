/*
 * Loads one topic's videos in pages of 50. The switchMap lambda captures topicId, and
 * loadFirstPage writes page 1 to start the repository call whose LiveData getTopicVideos returns.
 * A second chain maps detailParams to topicDetail through TopicDetailMapper, which reads id and
 * token entries from the map.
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
import cn.calvaren.newvideofanstv.data.VideoRepository
import cn.calvaren.videofanstv.data.remote.model.TopicDetail
import cn.calvaren.videofanstv.data.remote.model.TopicVideos

class SpecialViewModel
constructor(application: Application
        , topicId: Int) : AndroidViewModel(application) {

    private val detailParams: MutableLiveData<Map<String, Any>> = MutableLiveData()
    private val pageData: MutableLiveData<Int> = MutableLiveData()
    private val pageSize: Int
    private val topicDetail: LiveData<TopicDetail>
    private val topicVideos: LiveData<TopicVideos>

    fun loadFirstPage() {
        // Nothing loads before this call, and calling it again reloads page 1.
        pageData.value = 1
    }

    fun getTopicVideos(): LiveData<TopicVideos> {
        return topicVideos
    }

    init {
        pageSize = 50
        topicDetail = Transformations.switchMap(detailParams, TopicDetailMapper.instance)
        // topicId is a constructor parameter, not a property, so the lambda captures it and it
        // stays fixed for this instance.
        topicVideos = Transformations.switchMap(pageData, Function<Int, LiveData<TopicVideos>> { videoPage ->
            VideoRepository.Companion.getInstance().getTopicVideos(topicId, videoPage, pageSize)
        })
    }

    class SpecialFactory
    (private val mApplication: Application
            , private val topicId: Int) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SpecialViewModel(mApplication, topicId) as T
        }
    }
}
