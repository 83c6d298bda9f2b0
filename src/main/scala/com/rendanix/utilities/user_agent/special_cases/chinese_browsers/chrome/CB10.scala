/*
 * Declares the pattern, browserType label and sample ua for one desktop Chrome case, which is
 * matched through DesktopChromeChineseBrowser.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB10 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * Group 1 takes the letters, digits and dots after the marker; on ua it yields 8.7.
   */
  val r = ".*(?:BIDUBrowser/)([a-zA-Z\\d.]+).*".r
  val browserType = "ch_bidu_chrome"
  val ua = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.106 BIDUBrowser/8.7 Safari/537.36"
}
