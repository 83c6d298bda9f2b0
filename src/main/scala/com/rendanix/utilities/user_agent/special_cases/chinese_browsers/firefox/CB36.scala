/*
 * Pairs a QQDownload-version regex with a browser type label and a sample Firefox user agent.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.firefox

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB36 extends AbstractChineseBrowser with FirefoxChineseBrowser {
  /**
   * Captures after QQDownload/, not Firefox/; the sample ua yields 1.7.
   */
  override val r = """.*(?:QQDownload/)([a-zA-Z\d.]+).*""".r
  override val browserType = "ch_qq_client_firefox"
  /**
   * Carries Firefox/5.0 before QQDownload/1.7; the pattern skips past the Firefox token.
   */
  val ua = "Mozilla/5.0 (Windows NT 5.1; rv:5.0) Gecko/20100101 Firefox/5.0 QQDownload/1.7"
}
