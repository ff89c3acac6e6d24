package cn.calvaren.videofanstv.data.remote.model

/**
 * The cover of a special page is the topic's detail (title, info, summary, img).
 */
typealias CoverDetail = TopicDetailData
