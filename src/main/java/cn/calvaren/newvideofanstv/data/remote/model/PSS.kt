/*
 * Carries one configuration record: strings for who created and last modified it and when, a
 * Configurations value, and eight var object fields that callers can replace after construction.
 */
package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * Java serialization of this class works only if every field's type is also serializable;
 * otherwise writing it throws NotSerializableException.
 */
data class PSS(
    val appId: String,
    val clusterName: String,
    val comment: String,
    val configurations: Configurations,
    val dataChangeCreatedBy: String,
    val dataChangeCreatedTime: String,
    val dataChangeLastModifiedBy: String,
    val dataChangeLastModifiedTime: String,
    val name: String,
    val namespaceName: String,
    var ssObj: DomainSS,
    var adObj: AdIds,
    var sspObj: SSP,
    var clarityObj: Clarity,
    var ruleObj: Rule,
    var sourceParseObj: SourceParse,
    var parseSiteObj: ParseSite,
    var splashObj: Splash

) : Serializable
