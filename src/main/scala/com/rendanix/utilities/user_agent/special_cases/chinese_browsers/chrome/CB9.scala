/*
 * Marker-only desktop Chrome case whose decorate relabels uaFamily to ch_yunhai_chrome, while
 * isMatch still comes from DesktopChromeChineseBrowser.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB9 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * The marker contains a space, so both words must appear side by side with one space; group 1
   * captures the marker text, not a version number.
   */
  val r = ".*(Yunhai Browser).*".r
  val browserType = "ch_yunhai_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2626.106 Safari/537.36 Yunhai Browser"

  /**
   * Only uaFamily is replaced; the rest of coreParsedUserAgent is kept via copy.
   */
  override def decorate(parsedUa:ParsedUa):ParsedUa = new ParsedUa(parsedUa.coreParsedUserAgent.copy(uaFamily = Some(browserType)))

}
