package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB24 extends AbstractChineseBrowser with IEChineseBrowser {
  /**
   * The group captures the literal name, since the sample has no version after it.
   */
  val r              = """.*(LBBROWSER).*""".r
  val browserType    = "ch_lb_trident"

  val ua             = """Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko LBBROWSER"""

  //browser type is changed in decorate for some user agents.
  override def decorate(parsedUa: ParsedUa ): ParsedUa =
    ParsedUa(parsedUa.coreParsedUserAgent.copy(uaFamily = Some(browserType)))

}
