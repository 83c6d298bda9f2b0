/*
 * Returns the parsed UA's chinese flag, or false when no UA is present.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent.ParsedUa

object ChineseBrowserCases {
  def isChineseBrowser(parsedUa: Option[ParsedUa]): Boolean = parsedUa.exists(_.chinese)
}
