package cn.calvaren.newvideofanstv.viewmodel

import cn.calvaren.videofanstv.data.remote.model.VersionResponse

/**
 * show: the update dialog may open; filePath: the verified APK, or "k" for a text-only notice.
 */
data class VersionData(val show: Boolean, val filePath: String, val update: VersionResponse)
