/*
 * Pairs a regex capturing the token after "OPR/" with its type label and a sample string.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB39 extends AbstractChineseBrowser with SafariChineseBrowser {
  /**
   * Greedy leading .* takes the last "OPR/"; the sample yields "10.2.6.90627".
   */
  override val r = """.*(?:OPR/)([a-zA-Z\d.]+).*""".r
  override val browserType = "ch_opera_bot_mac_safari"
  /**
   * Capture ends at the space before "Safari", which lies outside the character class.
   */
  val ua = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 OPR/10.2.6.90627 Safari/534.30"
}
