/*
 * Handles Safari-based Chinese browsers whose user agent mentions Android or Mobile by relabelling
 * the parsed family as browserType; isMatch is inherited from SafariChineseBrowser.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB42 extends AbstractChineseBrowser with SafariChineseBrowser {
  /**
   * The leading and trailing .* let a whole-string match succeed when either word appears
   * anywhere, as in ua, which contains both.
   */
  override val r = """.*(Android|Mobile).*""".r
  override val browserType = "ch_android_mobile_mac_safari"
  val ua = "HUAWEI Y511-T00_TD/V1 Linux/3.4.5 Android/4.2.2 Release/05.02.2013 Browser/AppleWebKit534.30 Mobile Safari/534.30;"

  /**
   * Only the core's uaFamily changes, to browserType; other ParsedUa fields take defaults.
   */
  override def decorate(parsedUa: ParsedUa) : ParsedUa = new ParsedUa(
    coreParsedUserAgent = parsedUa.coreParsedUserAgent.copy(uaFamily = Some(browserType))
  )
}
