/*
 * Keeps a paged, filtered movie list for one channel. typeId and valueIds are copied into LiveData
 * at construction. Each write to page runs a repository fetch through switchMap, and movieList
 * exposes the result. Because page starts empty, nothing loads until resetPage runs.
 * ChannelFactory exists so the constructor arguments can reach the view model.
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
import cn.calvaren.newvideofanstv.data.remote.model.MovieListEntity

class ChannelViewModel
//需要传递的参数
constructor(private val typeId: Int, private val valueIds: String, application: Application) : AndroidViewModel(application) {
    //当前页码
    private val page = MutableLiveData<Int>()
    //栏目id
    private val typeIdData = MutableLiveData<Int>()
    //过滤参数
    private val valueIdsData = MutableLiveData<String>()
    //电影列表
    val movieList: LiveData<MovieListEntity>


    /**
     * 设置新的过滤条件
     *
     * @param valueIds
     */
    fun setValueIds(valueIds: String) {
        // Only the next page fetch reads this filter. movieList does not reload until page is
        // written again, so resetPage is needed to see results with the new filter.
        valueIdsData.value = valueIds
    }

    /**
     * 重置页码
     */
    fun resetPage() {
        page.value = 1
    }

    /**
     * 滚动到底部，进行分页
     */
    operator fun next() {
        // Before resetPage has run, page holds no value and this does nothing. Otherwise a page of
        // 1 becomes 2, which fetches page 2 with the current type and filter.
        if (page.value != null) {
            page.value = page.value!! + 1
        }
    }

    fun getPage(): Int? {
        return page.value
    }

    val typeCount: LiveData<Int>
        get() = VideoRepository.Companion.getInstance().getVideoCount()!!

    init {
        typeIdData.value = typeId
        valueIdsData.value = valueIds

        movieList = Transformations.switchMap(page, Function<Int, LiveData<MovieListEntity>> { moviePage ->
            VideoRepository.Companion.getInstance().getMovieList(typeIdData.value!!, valueIdsData.value!!, moviePage)
        })
    }

    /**
     * 用于传递参数而已
     */
    class ChannelFactory(//需要传递的参数
            private val typeId: Int, private val valueIds: String, private val mApplication: Application) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChannelViewModel(typeId, valueIds, mApplication) as T
        }
    }
}
