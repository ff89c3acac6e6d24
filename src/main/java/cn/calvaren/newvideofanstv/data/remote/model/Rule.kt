package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * Clarity rules (PSS "clarityRule").
 */
data class Rule(val rule: List<RuleDetail>) : Serializable
