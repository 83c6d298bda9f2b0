/*
 * Declares the pattern, browserType label and sample ua for one desktop Chrome case, matched
 * through DesktopChromeChineseBrowser.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB18 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * The marker ends in a space rather than a slash, so on ua group 1 captures 6.
   */
  val r = ".*(?:TheWorld )([a-zA-Z\\d.]+).*".r
  val browserType = "ch_the_world_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.63 Safari/537.36 TheWorld 6"

}
