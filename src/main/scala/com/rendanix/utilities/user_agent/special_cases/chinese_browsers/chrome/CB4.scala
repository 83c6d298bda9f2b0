/*
 * Recognises OppoBrowser user agents on Android Chrome and reports them under a fixed browser type
 * string.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB4 extends AbstractChineseBrowser with AndroidChromeChineseBrowser {
  /**
   * Captures the version after "OppoBrowser/", which for the sample ua is "4.2.8"; the match is
   * case-sensitive.
   */
  override val r = ".*(?:OppoBrowser/)([a-zA-Z\\d.]+).*".r
  override val browserType: String = "ch_oppo_android_chrome"
  val ua: String = "Mozilla/5.0 (Linux; U; Android 5.1; zh-cn; OPPO A37m Build/LMY47I) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/38.0.0.0 Mobile Safari/537.36 OppoBrowser/4.2.8"
}
