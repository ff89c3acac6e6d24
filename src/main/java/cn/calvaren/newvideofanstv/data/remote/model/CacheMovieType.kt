/*
 * Marks a list row as caching or cached and carries that row's progress figures and download
 * entries.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import cn.calvaren.newvideofanstv.data.local.db.entity.MovieDownloadEntity

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import java.util.ArrayList

data class CacheMovieType (val type:Int):MultiItemEntity,Serializable {
    override fun getItemType(): Int {
        return type
    }
    companion object {
        //类别
        const val CACHEING = 0//正在缓存
        const val CACHED = 1//完成

    }
    /**
     * Properties declared in the class body are left out of equals and hashCode, which compare
     * only type.
     */
    var selected:Int = 0

    var cachingText=""
    var cachingSpeed=""
    var cachPercent=0
    var count=0
    var cacheList: List<MovieDownloadEntity> = ArrayList()
}
