/*
 * Detects the Facebook in-app browser by UA family, and its Android form by also requiring the
 * Android OS. That OS test uses the parsed OS only, without the full-UA substring fallback in
 * AndroidCases.isAndroid.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.detection.UaDetectionHelpers.{isFamily, isOs}
import com.rendanix.utilities.user_agent.ParsedUa

object FacebookCases {
  def isFacebookBrowser(parsedUa: Option[ParsedUa]): Boolean = UaDetectionHelpers.isFamily(parsedUa, "Facebook")

  def isFacebookAndroidBrowser(parsedUa: Option[ParsedUa]): Boolean =
    isFamily(parsedUa, "Facebook") && isOs(parsedUa, "Android")

}
