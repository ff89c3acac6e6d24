/*
 * Drives the recommend screen. Topics, primary banners and secondary banners all switchMap on the
 * same pageData, so one page write reloads all three. Topics are fetched with the page number and
 * a fixed size of 10; both banner mappers ignore the page. None of the three emits until
 * loadFirstPage runs.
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
import cn.calvaren.videofanstv.data.remote.model.HomeBanner

class RecommendFragmentViewModel
constructor(application: Application) : AndroidViewModel(application) {

    private val pageData: MutableLiveData<Int> = MutableLiveData()
    private val pageSize: Int
    private val topics: LiveData<HomeTopic>
    private val primaryBanners: LiveData<HomeBanner>
    private val secondaryBanners: LiveData<HomeBanner>

    fun loadFirstPage() {
        // Setting 1 again, even when the page is already 1, fires all three fetches once more, so
        // this also serves as a refresh.
        pageData.value = 1
    }

    fun getTopics(): LiveData<HomeTopic> {
        return topics
    }

    fun getPrimaryBanners(): LiveData<HomeBanner> {
        return primaryBanners
    }

    fun getSecondaryBanners(): LiveData<HomeBanner> {
        return secondaryBanners
    }

    init {
        pageSize = 10
        topics = Transformations.switchMap(pageData, Function<Int, LiveData<HomeTopic>> { input ->
            VideoRepository.Companion.getInstance().getHomeTopics(input, pageSize)
        })

        // The mappers hold no fields, so one shared instance of each can serve every view model.
        primaryBanners = Transformations.switchMap(pageData, PrimaryBannerMapper.instance)
        secondaryBanners = Transformations.switchMap(pageData, SecondaryBannerMapper.instance)
    }

    class RecommendFragmentFactory
    (private val mApplication: Application) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RecommendFragmentViewModel(mApplication) as T
        }
    }
}
