/*
 * Marker-only desktop Chrome case whose decorate relabels uaFamily, while isMatch still comes from
 * DesktopChromeChineseBrowser.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB8 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * Matching is case-sensitive, so only the upper-case marker counts; group 1 holds that marker
   * rather than a version, so on ua it is LBBROWSER.
   */
  val r = ".*(LBBROWSER).*".r
  val browserType = "ch_lb_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.75 Safari/537.36 LBBROWSER"


  /**
   * Sets uaFamily to browserType; every other field is copied unchanged from coreParsedUserAgent.
   */
  override def decorate(parsedUa:ParsedUa):ParsedUa = {
    new ParsedUa(parsedUa.coreParsedUserAgent.copy(uaFamily = Some(browserType)))
  }
}
