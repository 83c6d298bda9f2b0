/*
 * Recognises VivoBrowser user agents on Android Chrome and reports them under a fixed browser type
 * string.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB2 extends AbstractChineseBrowser with AndroidChromeChineseBrowser {
  /**
   * Captures the letters, digits and dots after "VivoBrowser/"; the sample ua below yields
   * "5.1.2".
   */
  override val r = ".*(?:VivoBrowser/)([a-zA-Z\\d.]+).*".r
  override val browserType: String = "ch_vivo_android_chrome"
  val ua: String = "Mozilla/5.0 (Linux; Android 5.1.1; vivo X6S A Build/LMY47V) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/38.0.0.0 Mobile Safari/537.36 VivoBrowser/5.1.2"
}
