package cn.calvaren.moviefans.data.remote.model

import cn.calvaren.videofanstv.data.remote.model.TopicVideoData

/**
 * A search hit is a video entry (id, name, img, updateText, type), the same shape as a topic's video.
 */
typealias SearchResult = TopicVideoData
