package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB27 extends AbstractChineseBrowser with IEChineseBrowser {
  /**
   * The group captures the literal name "360SE", wherever it sits in the agent.
   */
  val r              = """.*(360SE).*""".r
  val browserType    = "ch_360_trident"

  val ua             = """Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; 360SE)"""

  override def decorate(parsedUa: ParsedUa ): ParsedUa =
    // Keeps all other core fields, replacing only uaFamily with browserType.
    ParsedUa(parsedUa.coreParsedUserAgent.copy(uaFamily = Some(browserType)))
}
