/*
 * Identifies iOS Safari user agents that include a FingerBrowser token, labelled by browserType.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB31 extends AbstractChineseBrowser with MobileSafariChineseBrowser {

  override val r = ".*(?:FingerBrowser/)([a-zA-Z\\d.]+).*".r

  override val browserType = "ch_finger_ios_safari"

  /**
   * Sample agent that matches r; the version it yields is 1.8.
   */
  val ua = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_0 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1 FingerBrowser/1.8"

}
