package cn.calvaren.newvideofanstv.data.remote.model

import cn.calvaren.videofanstv.data.remote.model.TopicVideoData

/**
 * A video entry of a list (id, name, img, updateText, type); Serializable, so lists of it travel in
 * an Intent.
 */
typealias Video = TopicVideoData
