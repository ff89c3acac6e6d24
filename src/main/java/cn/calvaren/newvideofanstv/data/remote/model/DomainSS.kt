package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * Server domains (PSS "ss"); the video entry with default 1 is the API base URL.
 */
data class DomainSS(val domain_zs: DomainZsSS) : Serializable
