package cn.calvaren.newvideofanstv.viewmodel

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import cn.calvaren.newvideofanstv.data.VideoRepository
import cn.calvaren.videofanstv.data.remote.model.HomeBanner

/**
 * 获取主推广告
 */
internal class PrimaryBannerMapper private constructor() : Function<Int, LiveData<HomeBanner>> {

    /**
     * The page value is ignored. Every pageData change returns the repository's getBanner() LiveData.
     */
    override fun apply(input: Int?): LiveData<HomeBanner> {
        return VideoRepository.Companion.getInstance().getBanner()!!
    }

    companion object {
        val instance = PrimaryBannerMapper()
    }
}
