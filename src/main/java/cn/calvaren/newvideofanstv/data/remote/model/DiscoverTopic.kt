package cn.calvaren.newvideofanstv.data.remote.model

/**
 * A discover topic is a Topic (it carries isDiscover and ordersDiscover).
 */
typealias DiscoverTopic = Topic
