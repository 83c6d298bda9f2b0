/*
 * Declares the pattern, browserType label and sample ua for one desktop Chrome case, matched
 * through DesktopChromeChineseBrowser.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB15 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * Group 1 captures the letters, digits and dots after the marker, so on ua it yields 2.0.
   */
  val r = ".*(?:QianYing/)([a-zA-Z\\d.]+).*".r
  val browserType = "ch_qian_ying_chrome"
  val ua = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.104 Safari/537.36 QianYing/2.0"

}
