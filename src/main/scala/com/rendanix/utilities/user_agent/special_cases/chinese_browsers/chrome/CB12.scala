/*
 * Marker-only Chrome case whose decorate rewrites uaFamily to browserType and leaves the rest of
 * the parse intact.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB12 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * Group 1 holds the marker itself, not a version, so on ua it captures 360SE; the outer .* lets
   * the marker sit anywhere.
   */
  val r = ".*(360SE).*".r
  val browserType = "ch_360_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.154 Safari/537.36 360SE"

  /**
   * Only uaFamily is replaced; copy keeps the other core fields.
   */
  override def decorate(parsedUa:ParsedUa):ParsedUa = new ParsedUa(parsedUa.coreParsedUserAgent.copy(uaFamily = Some(browserType)))
}
