/*
 * Recognises MiuiBrowser user agents on Android Chrome and labels them with a fixed browser type
 * string.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB5 extends AbstractChineseBrowser with AndroidChromeChineseBrowser {
  /**
   * Captures the letters, digits and dots after "MiuiBrowser/"; a user agent without that exact
   * token fails the whole pattern.
   */
  override val r = ".*(?:MiuiBrowser/)([a-zA-Z\\d.]+).*".r
  override val browserType: String = "ch_xaiomi_miu_android_chrome"
  val ua: String = "Mozilla/5.0 (Linux; U; Android 6.0;zh_cn; Le X620 Build/HEXCNFN5902012151S) AppleWebKit/537.36 (KHTML, like Gecko)Version/4.0 Chrome/49.0.0.0 Mobile Safari/537.36 EUI Browser/5.9.020S"
}
