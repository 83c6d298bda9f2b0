/*
 * Counts a UA as an embedded Safari variant when any one of four detectors matches: Facebook,
 * Pinterest, Google search app or Safari WebView. All four always run, because the list is built
 * before contains(true) is checked.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.ParsedUa

object EmbeddedSafariCases {
  def isEmbeddedSafariBrowserVariant(parsedUa: Option[ParsedUa]): Boolean = List(
    FacebookCases.isFacebookBrowser(parsedUa),
    PinterestCases.isPinterestBrowser(parsedUa),
    GoogleSearchAppCases.isGoogleSearchApp(parsedUa),
    MobileSafariUIViewCases.isMobileSafariWebViewBrowser(parsedUa)
  ).contains(true)
}
