/*
 * Treats a user agent as a Mobile Safari web view when its parsed family matches either of two
 * web-view family names defined on ParsedUaObj.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.{ParsedUa, ParsedUaObj}

object MobileSafariUIViewCases {
  def isMobileSafariWebViewBrowser(parsedUa: Option[ParsedUa])= {
    UaDetectionHelpers.isFamily(parsedUa, ParsedUaObj.MobileSafariUIWebViewFromParser) ||
      UaDetectionHelpers.isFamily(parsedUa, ParsedUaObj.MobileSafariUIWebViewFromParser2)
  }
}
