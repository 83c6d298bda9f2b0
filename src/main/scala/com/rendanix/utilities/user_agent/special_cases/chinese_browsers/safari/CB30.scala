/*
 * Matches user agents that carry a BaiduHD version token and tags them with one fixed browser
 * type.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB30 extends AbstractChineseBrowser with MobileSafariChineseBrowser{
  /**
   * Captures the version after BaiduHD/ up to the first space or other disallowed character, so
   * the example below yields 5.2.0.6.
   */
  override val r = ".*(?:BaiduHD/)([a-zA-Z\\d.]+).*".r

  override val browserType = "ch_baidu_app_ios_safari"

  // Example
  val ua = "Mozilla/5.0 (iPad; CPU OS 9_3_5 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) BaiduHD/5.2.0.6 Mobile/10A406 Safari/8536.25"
}
