/*
 * Builds dotted version strings from the decorated parse and, in the O-suffixed values, from the
 * optional non-decorated parse. Each value is lazy, so implementers must set the abstract fields
 * before any is read. A missing major becomes NotFound, while a missing minor or patch becomes
 * empty and its dot is dropped.
 */
package com.rendanix.utilities.user_agent

import com.rendanix.utilities.constants.ErrorMessages._

trait UserAgentVersions {

  val coreParsedUserAgent: CoreParsedUserAgent
  val coreNonDecoratedParsedUA: Option[CoreParsedUserAgent]
  val isEdge : Boolean

  lazy val uaMajorVersion = coreParsedUserAgent.uaFamilyMajorVersion
  lazy val uaMinorVersion = coreParsedUserAgent.uaFamilyMinorVersion
  lazy val uaPatchVersion = coreParsedUserAgent.uaFamilyPatchVersion

  lazy val uaMajor = uaMajorVersion.getOrElse(NotFound)
  lazy val uaMinor = uaMinorVersion.getOrElse("")
  lazy val uaPatch = uaPatchVersion.getOrElse("")

  // Edge 12 reports only the first digit of its minor version
  lazy val uaMajorMinor = {
    if (uaMajor == "12" && isEdge && uaMinor != "") {
      // Keeps only the first minor digit, so minor "10136" gives "12.1".
      s"$uaMajor.${uaMinor.substring(0,1)}"
    } else {
      // Major "5" with empty minor gives "5"; with minor "3" it gives "5.3".
      uaMajor + ( if (uaMinor == "") "" else  s".$uaMinor")
    }
  }

  /**
   * The patch follows the possibly shortened Edge value, so "12.10136" with patch "5" gives
   * "12.1.5".
   */
  lazy val uaMajorMinorPatch = uaMajorMinor + ( if (uaPatch == "") "" else  s".$uaPatch")

  /**
   * With no non-decorated parse these are None, so the O strings fall back to NotFound and empty
   * strings.
   */
  lazy val uaMajorVersionO = coreNonDecoratedParsedUA.flatMap(p => p.uaFamilyMajorVersion)
  lazy val uaMinorVersionO = coreNonDecoratedParsedUA.flatMap(p => p.uaFamilyMinorVersion)
  lazy val uaPatchVersionO = coreNonDecoratedParsedUA.flatMap(p => p.uaFamilyPatchVersion)

  lazy val uaMajorO = uaMajorVersionO.getOrElse(NotFound)
  lazy val uaMinorO = uaMinorVersionO.getOrElse("")
  lazy val uaPatchO = uaPatchVersionO.getOrElse("")

  /**
   * No Edge shortening is applied here, unlike uaMajorMinor.
   */
  lazy val uaMajorMinorO = uaMajorO + ( if (uaMinorO == "") "" else  s".$uaMinorO")
  lazy val uaMajorMinorPatchO = uaMajorMinorO + ( if (uaPatchO == "") "" else  s".$uaPatchO")
}
