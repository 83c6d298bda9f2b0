/*
 * Answers Android questions about an optional parsed UA. isAndroid falls back to a case-sensitive
 * "Android" search of the full UA when the parsed OS does not match.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.ParsedUa

object AndroidCases {
  def isAndroidBrowser(parsedUa: Option[ParsedUa]): Boolean = parsedUa.exists(_.isAndroidBrowser)

  def isAndroid(parsedUa: Option[ParsedUa]): Boolean = {
    UaDetectionHelpers.isOs(parsedUa, "Android") ||
      parsedUa.exists(_.fullUA.contains("Android"))
  }
}
