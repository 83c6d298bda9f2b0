/*
 * Pairs a regex capturing the token after "Daum/" with its type label and a sample string.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB40 extends AbstractChineseBrowser with SafariChineseBrowser {
  /**
   * Daum ends the sample, so trailing .* matches empty, yielding "4.1".
   */
  override val r = """.*(?:Daum/)([a-zA-Z\d.]+).*""".r
  override val browserType = "ch_daum_mac_safari"
  /**
   * Any match needs the literal "Daum/", so agents without it never match here.
   */
  val ua = "Mozilla/5.0 (Unknown; Linux x86_64) AppleWebKit/538.1 (KHTML, like Gecko) Safari/538.1 Daum/4.1"
}
