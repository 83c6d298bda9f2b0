/*
 * Marks user agents carrying a BaiduClient/ token as a desktop Chrome variant; the regex, label
 * and sample string are its only members, with no decorate override of its own.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB13 extends AbstractChineseBrowser with DesktopChromeChineseBrowser {

  /**
   * Captures 3.3.0.3128 from ua, where the version is the last token.
   */
  val r = ".*(?:BaiduClient/)([a-zA-Z\\d.]+).*".r
  val browserType = "ch_baidu_client_chrome"
  val ua = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.106 Safari/537.36 BaiduClient/3.3.0.3128"

}
