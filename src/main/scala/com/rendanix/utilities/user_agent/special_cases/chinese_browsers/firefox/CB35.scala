/*
 * Describes Waterfox user agents under type ch_waterfox_firefox; the regex captures the token
 * after "Waterfox/", so the sample ua yields 45.0.1.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.firefox

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB35 extends AbstractChineseBrowser with FirefoxChineseBrowser {
  override val r = """.*(?:Waterfox/)([a-zA-Z\d.]+).*""".r
  override val browserType = "ch_waterfox_firefox"
  val ua = "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:45.0) Gecko/20100101 Firefox/45.0.1 Waterfox/45.0.1"
}
