/*
 * Marks user agents with a Falcon/ token as a desktop Chrome variant.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB17 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * The character class excludes whitespace, so on ua the group captures 5.0.7.1.
   */
  val r = ".*(?:Falcon/)([a-zA-Z\\d.]+).*".r
  val browserType = "ch_falcon_chrome"
  val ua = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.85 Safari/537.36 Falcon/5.0.7.1"

}
