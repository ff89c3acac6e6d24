package cn.calvaren.moviefans.data.remote.model

import cn.calvaren.videofanstv.data.remote.model.TopicVideoData

/**
 * A liked video is a video entry (id, name, img, updateText, type).
 */
typealias LikeData = TopicVideoData
