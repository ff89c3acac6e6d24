/*
 * Supplies the subject page with the home topic list: setting pageData makes switchMap fetch that
 * page, pageSize items at a time, from the repository, and topicData passes on what the newest
 * fetch emits. Fetches only run while something observes topicData.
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
import cn.calvaren.newvideofanstv.data.remote.model.HomeTopic

class SubjectFragmentViewModel
constructor(application: Application) : AndroidViewModel(application) {

    private val pageData: MutableLiveData<Int> = MutableLiveData()
    private val pageSize: Int = 20
    private val topicData: LiveData<HomeTopic>

    fun getTopicData(): LiveData<HomeTopic> {
        return topicData
    }

    /**
     * Each call fetches the first page of special topics again.
     */
    fun loadTopics() {
        // setValue must run on the main thread, and it dispatches even when the value is already
        // 1, so every call starts a new fetch.
        pageData.value = 1
    }

    init {
        topicData = Transformations.switchMap(pageData, Function<Int, LiveData<HomeTopic>> { page ->
            VideoRepository.Companion.getInstance().getHomeTopicList(page, pageSize)
        })
    }

    class ViewModelFactory
    (private val mApplication: Application) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any modelClass gets a SubjectFragmentViewModel; the unchecked cast holds only when
            // that class was asked for.
            return SubjectFragmentViewModel(mApplication) as T
        }
    }
}
