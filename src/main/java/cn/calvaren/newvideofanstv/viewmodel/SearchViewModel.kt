/*
 * Runs paged keyword searches and exposes hot searches and a search-enable flag. search stores the
 * word and type, then sets page 1. results switchMaps on pageData and reads the stored word and
 * type each time it fires. The enable and hotSearches getters ask the repository again on every
 * access.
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
import cn.calvaren.moviefans.data.remote.model.HotSearchList
import cn.calvaren.newvideofanstv.data.VideoRepository

class SearchViewModel
constructor(application: Application) : AndroidViewModel(application) {

    private val pageData: MutableLiveData<Int> = MutableLiveData()
    private val typeData: MutableLiveData<Int> = MutableLiveData()
    private val wordData: MutableLiveData<String> = MutableLiveData()

    val results: LiveData<Any>

    /**
     * 后台搜索框的开关设置
     *
     * @return
     */
    //用于UI绑定
    val enable: LiveData<Boolean>
        get() = VideoRepository.Companion.getInstance().getFlag()!!

    init {
        // wordData starts empty, but typeData has no starting value. So the results lambda depends
        // on search having stored a type before any page is set.
        wordData.setValue("")
        results = Transformations.switchMap(pageData, Function<Int, LiveData<Any>> { page ->
            TagLog.log("search", "search: input: $page")
            VideoRepository.Companion.getInstance().searchWords(wordData.getValue()!!, page, typeData.getValue()!!)
        })
    }

    /**
     * 从后台获取热搜数据
     *
     * @return
     */
    //用于UI绑定
    val hotSearches: LiveData<HotSearchList>
        get() = VideoRepository.Companion.getInstance().getHotSearchList()!!

    /**
     * 执行具体搜索操作
     *
     * @param word
     * @param type
     */
    fun search(word: String, type: Int) {
        wordData.value = word
        typeData.value = type
        // The page is written last so the fetch sees the new word and type. Searching the same
        // word twice still fetches again.
        pageData.value = 1
    }

    class SearchFactory(private val mApplication: Application) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SearchViewModel(mApplication) as T
        }
    }
}
