/*
 * Maps a map holding id and token entries to the repository's topic-detail LiveData, for use with
 * switchMap.
 */
package cn.calvaren.newvideofanstv.viewmodel

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import cn.calvaren.newvideofanstv.data.VideoRepository
import cn.calvaren.videofanstv.data.remote.model.TopicDetail

/**
 * 获取专题详细信息
 */
internal class TopicDetailMapper private constructor() : Function<Map<String, Any>, LiveData<TopicDetail>> {

    override fun apply(input: Map<String, Any>?): LiveData<TopicDetail> {
        // The id is turned into text and then parsed, so 12 or "12" gives 12. A missing id becomes
        // "null" and throws NumberFormatException.
        return VideoRepository.Companion.getInstance()
                .getTopicDetail(Integer.parseInt(java.lang.String.valueOf(input?.get("id"))), java.lang.String.valueOf(input?.get("token")))!!
    }

    companion object {
        val instance = TopicDetailMapper()
    }
}
