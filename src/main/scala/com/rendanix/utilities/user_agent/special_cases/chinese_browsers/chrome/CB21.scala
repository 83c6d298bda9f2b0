/*
 * Marker-only Chrome case whose decorate swaps uaFamily for browserType, so a matched agent
 * reports ch_360ee_chrome while its other parsed fields stay as they were.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB21 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * Group 1 captures the literal marker, which carries no version digits, so for ua it is 360EE.
   */
  val r = ".*(360EE).*".r
  val browserType = "ch_360ee_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.101 Safari/537.36 360EE"

  /**
   * Only uaFamily is replaced; copy keeps the other coreParsedUserAgent fields.
   */
  override def decorate(parsedUa:ParsedUa):ParsedUa = new ParsedUa(parsedUa.coreParsedUserAgent.copy(uaFamily = Some(browserType)))
}
