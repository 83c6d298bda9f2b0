/*
 * Declares the pattern, browserType label and sample ua for one desktop Chrome case, matched
 * through DesktopChromeChineseBrowser.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB19 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * The version follows the letter v after a space, so on ua group 1 captures 3.0.0.9739.
   */
  val r = ".*(?:2345chrome v)([a-zA-Z\\d.]+).*".r
  val browserType = "ch_2345_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.99 Safari/537.36 2345chrome v3.0.0.9739"

}
