/*
 * Passes a page URL to the repository and returns its play-data LiveData. PlayerViewModel applies
 * it through switchMap on urlData.
 */
package cn.calvaren.newvideofanstv.viewmodel

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import cn.junechiu.junecore.utils.TagLog
import cn.calvaren.newvideofanstv.data.VideoRepository
import cn.calvaren.newvideofanstv.data.remote.model.VideoPlayData

/**
 * 视频链接解析
 */
internal class VideoResolveMapper private constructor() : Function<String, LiveData<VideoPlayData>> {

    override fun apply(url: String?): LiveData<VideoPlayData> {
        TagLog.log("videoResolve", "videoResolve: input: $url")
        // setPlayUrl only stores non-null Strings, so the url asserted here is non-null whenever
        // switchMap calls this.
        return VideoRepository.Companion.getInstance().getVideoPlayData(url!!)!!
    }

    companion object {
        val instance = VideoResolveMapper()
    }
}
