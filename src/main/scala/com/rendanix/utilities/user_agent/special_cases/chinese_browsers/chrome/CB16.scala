/*
 * Desktop Chrome case keyed on a version token that follows a slash-ended marker.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB16 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * A space must follow the version, so a version at the very end of the string does not match; on
   * ua group 1 is 9.1.29.692.
   */
  val r = ".*(?:Thunder/)([a-zA-Z\\d.]+) .*".r
  val browserType = "ch_thunder_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.2; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.76 Safari/537.36 Thunder/9.1.29.692 ThunderComponent/1.0.0.13"

}
