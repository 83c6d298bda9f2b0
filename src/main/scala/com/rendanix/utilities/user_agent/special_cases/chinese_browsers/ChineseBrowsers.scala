/*
 * Applies at most one entry of an ordered list of browser matchers to a parsed user agent. The
 * first entry whose isMatch accepts the agent supplies decorate. When no entry accepts it, or the
 * input is None, the input comes back unchanged.
 */
package com.rendanix.utilities.user_agent.special_cases.chinese_browsers

import com.rendanix.utilities.user_agent.ParsedUa
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.chrome._
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.firefox._
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.ie._
import com.rendanix.utilities.user_agent.special_cases.chinese_browsers.safari._

/**
  * An object for storing, scanning, and modifying Chinese Browsers
  */
object ChineseBrowsers {

  val chineseBrowsers = {
    // List order sets priority: an earlier entry shadows any later one that matches the same
    // agent.
    List(
      CB1,
      CB2,
      CB3,
      CB4,
      CB5,
      CB6,
      CB7,
      CB8,
      CB9,
      CB10,
      CB11,
      CB12,
      CB13,
      CB14,
      CB15,
      CB16,
      CB17,
      CB18,
      CB19,
      CB20,
      CB21,
      CB22,
      CB23,
      CB24,
      CB25,
      CB26,
      CB27,
      CB28,
      CB29,
      CB30,
      CB31,
      CB32,
      CB33,
      CB34,
      CB35,
      CB36,
      CB37,
      CB38,
      CB39,
      CB40,
      CB41,
      CB42
    )
  }

  def possiblyDecorateParsedUaForChineseBrowsers(parsedUa: Option[ParsedUa]): Option[ParsedUa] = {

    // This is None both for None input and when no entry matches, and the orElse below returns
    // parsedUa in both cases.
    val decoratedUa: Option[ParsedUa] = parsedUa match {
      case Some(parsed) =>
        // find checks isMatch left to right and stops at the first true.
        val browserOption = chineseBrowsers.find(_.isMatch(parsed))
        val decorated     = browserOption.map(_.decorate(parsed))
        decorated
      case None => None
    }

    // use the decorated option, if not defined use the parsedUA
    decoratedUa.orElse(parsedUa)
  }
}
