/*
 * Declares the pattern, browserType label and sample ua for one desktop Chrome case, matched
 * through DesktopChromeChineseBrowser.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB14 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * Group 1 captures the dotted token after the marker, so on ua it yields 7.2.5.
   */
  val r = ".*(?:115Browser/)([a-zA-Z\\d.]+).*".r
  val browserType = "ch_115_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.75 Safari/537.36 115Browser/7.2.5"
}
