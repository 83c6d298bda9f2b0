/*
 * Fixed column positions within log rows, a truncation length, and the literal text that stands
 * for null.
 */
package com.rendanix.utilities.constants

object Qlog {
    val ResultColumnNum = 82
    val UaColumnNum = 35
    val ScaChallengesColumnNum = 67
    val DtMinimizerColumnNum = 86
    val UnloadCallColumnNum = 47
    val JsInfoColumnNum = 37
    val PlatformColumnNum = 38
    val TruncateLimit = 50000
    val NullStr = "null"
}
