/*
 * Recognises the Google search app by an exact match of the parsed family against the browser type
 * CB32 exposes.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari.CB32
import com.rendanix.utilities.user_agent.ParsedUa

object GoogleSearchAppCases {
  def isGoogleSearchApp(parsedUa: Option[ParsedUa])= UaDetectionHelpers.isFamily(parsedUa, CB32.browserType)
}
