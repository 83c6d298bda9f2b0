/*
 * Defines the JuziBrowser case for IE-based agents: r spots the token, and decorate relabels the
 * parsed family as browserType.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.AbstractChineseBrowser

case object CB23 extends AbstractChineseBrowser with IEChineseBrowser {
  /**
   * The group holds the literal name, since the sample ua carries no version after it.
   */
  val r = """.*(JuziBrowser).*""".r
  val browserType = "ch_pc_juzi_trident"

  val ua = """Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0; JuziBrowser) like Gecko"""

  override def decorate(parsedUa: ParsedUa): ParsedUa =
    // Only uaFamily is replaced, by browserType; all other core fields are kept.
    ParsedUa(parsedUa.coreParsedUserAgent.copy(uaFamily = Some(browserType)))
}
