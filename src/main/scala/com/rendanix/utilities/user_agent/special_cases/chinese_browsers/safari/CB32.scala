/*
 * Identifies iOS Safari user agents carrying a GSA token, labelled by browserType.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB32 extends AbstractChineseBrowser with MobileSafariChineseBrowser {
  /**
   * The capture keeps every dotted part, so the sample yields 23.0.147401934.
   */
  override val r = ".*(?:GSA/)([a-zA-Z\\d.]+).*".r

  override val browserType = "ch_google_search_ios_safari"

  val ua = "Mozilla/5.0 (iPhone; CPU iPhone OS 10_2_1 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) GSA/23.0.147401934 Mobile/14D27 Safari/600.1.4"

}
