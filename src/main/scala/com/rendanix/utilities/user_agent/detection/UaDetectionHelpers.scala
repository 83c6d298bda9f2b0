/*
 * Shared exact-match checks on a parsed user agent: isFamily compares the browser family and isOs
 * the OS family, and each gives false when either value is absent.
 */
package com.rendanix.utilities.user_agent.detection

import com.rendanix.utilities.user_agent._

object UaDetectionHelpers {
  def isFamily(parsedUa: Option[ParsedUa],family: String): Boolean = {
    parsedUa.flatMap(x => x.uaFamily.map(fam => fam == family)).getOrElse(false)
  }
  def isOs(parsedUa: Option[ParsedUa],family: String): Boolean = {
    parsedUa.flatMap(x => x.osFamily.map(fam => fam == family)).getOrElse(false)
  }
}
