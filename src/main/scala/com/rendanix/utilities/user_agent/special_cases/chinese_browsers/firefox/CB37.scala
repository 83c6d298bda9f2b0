/*
 * Pairs a CometBrowser-version regex with a browser type label and a sample Firefox user agent.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.firefox

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB37 extends AbstractChineseBrowser with FirefoxChineseBrowser {
  /**
   * Captures the CometBrowser version, not Firefox's; here both read 3.5.6.
   */
  override val r = """.*(?:CometBrowser/)([a-zA-Z\d.]+).*""".r
  override val browserType = "ch_comet_firefox"
  /**
   * Holds one CometBrowser/ token; with more, the greedy leading .* captures the last.
   */
  val ua = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.1.6) Gecko/20091216 Firefox/3.5.6 CometBrowser/3.5.6"
}
