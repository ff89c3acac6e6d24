package cn.calvaren.newvideofanstv.data.remote.model

import cn.calvaren.videofanstv.data.remote.model.TopicVideoData

/**
 * One video of a channel's movie list: the same entry as Video.
 */
typealias MovieEntity = TopicVideoData
