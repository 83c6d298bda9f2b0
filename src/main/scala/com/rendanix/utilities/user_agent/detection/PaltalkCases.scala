/*
 * Recognises Paltalk traffic: isPaltalk requires both a Chrome user agent (desktop, Android or
 * iOS) whose major version is 31 and a session host name containing Constants.Paltalk. isChrome
 * feeds isChrome31, and isPaltalkHost checks the host.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.session.Session
import com.rendanix.utilities.constants.Constants
import com.rendanix.utilities.user_agent.ParsedUaObj._
import com.rendanix.utilities.user_agent.{BrowserType, ParsedUa, ParsedUaObj}

object PaltalkCases {
  def isChrome(parsedUa: Option[ParsedUa]) = {
    ParsedUaObj.checkBrowser(BrowserType(Chrome), parsedUa) ||
    ParsedUaObj.checkBrowser(BrowserType(AndroidChrome), parsedUa) ||
    ParsedUaObj.checkBrowser(BrowserType(IosChrome), parsedUa)
  }

  def isPaltalkHost(session: Session) = {
    session.getHostName.exists(_.contains(Constants.Paltalk))
  }

  /**
   * For example, a uaMajorMinor of "31.0" splits to "31" and matches, while "310.1" or an empty
   * value does not.
   */
  def isChrome31(parsedUa: Option[ParsedUa]) = {
    isChrome(parsedUa) &&
    parsedUa.map(_.uaMajorMinor).exists(
      uaMajorminor =>
        // major version is the part before the first dot
        uaMajorminor.split("\\.").headOption.getOrElse("") == "31"
    )
  }

  def isPaltalk(session: Session) = {
    isChrome31(session.parsedUaFromRequest) &&
    isPaltalkHost(session)
  }
}
