/*
 * Declares the pattern, browserType label and sample ua for one desktop Chrome case, matched
 * through DesktopChromeChineseBrowser.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB7 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * Group 1 takes the dotted token after the marker, so on ua it yields 8.4.1.14855.
   */
  val r = ".*(?:2345Explorer/)([a-zA-Z\\d.]+).*".r
  /**
   * This is the same browserType string as CB19, so both patterns produce one label.
   */
  val browserType = "ch_2345_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.108 Safari/537.36 2345Explorer/8.4.1.14855"
}
