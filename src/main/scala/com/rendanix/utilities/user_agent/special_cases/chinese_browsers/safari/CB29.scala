/*
 * Identifies iOS Safari user agents carrying the JiSuLiuLanQiHD token and labels them with
 * browserType.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB29 extends AbstractChineseBrowser with MobileSafariChineseBrowser {
  /**
   * Captures the letters, digits and dots after the slash, e.g. 1.3 from the sample ua.
   */
  override val r = ".*(?:JiSuLiuLanQiHD/)([a-zA-Z\\d.]+).*".r

  override val browserType = "ch_jisu_liulan_qi_app_ios_safari"

  val ua = "Mozilla/5.0 (iPad; CPU OS 8_1_2 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Version/8.0 Mobile/12B440 Safari/600.1.4 JiSuLiuLanQiHD/1.3"
}
