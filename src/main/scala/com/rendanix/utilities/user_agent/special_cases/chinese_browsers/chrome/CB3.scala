/*
 * Recognises QQLiveBrowser user agents on Android Chrome and tags them with a fixed browser type
 * string.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB3 extends AbstractChineseBrowser with AndroidChromeChineseBrowser {
  /**
   * The sample ua also holds "MQQBrowser/6.2", but only the token after "QQLiveBrowser/" is
   * captured, here "5.5.1.11883".
   */
  override val r = ".*(?:QQLiveBrowser/)([a-zA-Z\\d.]+).*".r
  override val browserType: String = "ch_qqlive_android_chrome"
  val ua: String = "Mozilla/5.0 (Linux; Android 6.0.1; OPPO R9s Build/MMB29M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/53.0.2785.49 Mobile MQQBrowser/6.2 TBS/043124 Safari/537.36 QQLiveBrowser/5.5.1.11883"
}
