/*
 * Identifies iOS Safari user agents carrying a QihooBrowser token, labelled by browserType.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB33 extends AbstractChineseBrowser with MobileSafariChineseBrowser {

  /**
   * Only the QihooBrowser token counts; in the sample QHBrowser/263 is passed over and 3.0.4 is
   * captured.
   */
  override val r = ".*(?:QihooBrowser/)([a-zA-Z\\d.]+).*".r

  override val browserType = "ch_qihoo_ios_safari"

  val ua = "Mozilla/5.0 (iPhone; CPU iPhone OS 10.2.1 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3 QHBrowser/263 QihooBrowser/3.0.4"

}
