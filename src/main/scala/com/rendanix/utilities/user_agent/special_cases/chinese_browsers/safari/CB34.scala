/*
 * Identifies iOS Safari user agents carrying a MiuiBrowser token, labelled by browserType.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB34 extends AbstractChineseBrowser with MobileSafariChineseBrowser {
  /**
   * Nothing is required before the marker, so XiaoMi/MiuiBrowser/8.6.5 in the sample still
   * matches, capturing 8.6.5.
   */
  override val r = ".*(?:MiuiBrowser/)([a-zA-Z\\d.]+).*".r

  override val browserType = "ch_xaio_mi_ios_safari"

  val ua = "Mozilla/5.0 (iPad; U; CPU OS 6_0_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10A523 Safari/8536.25 XiaoMi/MiuiBrowser/8.6.5"
}
