/*
 * Marks user agents containing JuziBrowser as a desktop Chrome variant, giving a pattern, a label
 * and a sample string, and relabelling the parsed family.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB11 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * The only group captures the literal word rather than a version, which fits the sample ua,
   * where nothing follows JuziBrowser.
   */
  val r = ".*(JuziBrowser).*".r
  val browserType = "ch_juzi_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36 JuziBrowser"

  /**
   * Only uaFamily changes to browserType; all other core fields carry over through copy.
   */
  override def decorate(parsedUa:ParsedUa):ParsedUa = new ParsedUa(parsedUa.coreParsedUserAgent.copy(uaFamily = Some(browserType)))
}
