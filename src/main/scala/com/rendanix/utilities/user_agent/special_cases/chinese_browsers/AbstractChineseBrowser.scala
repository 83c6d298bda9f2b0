package com.rendanix.utilities.user_agent.special_cases.chinese_browsers

import com.rendanix.utilities.user_agent.ParsedUa

/**
  * A base class for decorating Chinese Browsers
  */
abstract class AbstractChineseBrowser {
  /**
   * Only a ParsedUa accepted here is passed to decorate.
   */
  def isMatch(parsedUa: ParsedUa): Boolean

  def decorate(parsedUA: ParsedUa): ParsedUa
}
