/*
 * Recognises baiduboxapp user agents on Android Chrome and reports them under a fixed browser type
 * string.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB6 extends AbstractChineseBrowser with AndroidChromeChineseBrowser {
  /**
   * Unlike the other patterns here, a space must follow the version, so the sample captures "8.4",
   * but an agent ending right after the version does not match.
   */
  override val r = ".*(?:baiduboxapp/)([a-zA-Z\\d.]+) .*".r
  override val browserType: String = "ch_baidu_app_android_chrome"
  val ua: String = "Mozilla/5.0 (Linux; Android 5.1; OPPO A59s Build/LMY47I) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/35.0.1916.138 Mobile Safari/537.36 T7/7.4 baiduboxapp/8.4 (Baidu; P1 5.1)"
}
