package cn.calvaren.moviefans.data.remote.model

import cn.calvaren.newvideofanstv.data.remote.model.VideoPlayData

/**
 * A tools route answers play data (streams) like the resolve call.
 */
typealias ToolsPlay = VideoPlayData
