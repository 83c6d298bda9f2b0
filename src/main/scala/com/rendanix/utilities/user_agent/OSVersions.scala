package com.rendanix.utilities.user_agent

/**
  * Shared OS version helpers built on top of a CoreParsedUserAgent.
  */
trait OSVersions {
  // TODO: a bit hacky - standardize this for all CoreParsedUserAgent's that we have
  val coreParsedUserAgent: CoreParsedUserAgent
  /**
   * If None, every O-suffixed version below is the empty string.
   */
  val coreNonDecoratedParsedUA: Option[CoreParsedUserAgent]
  val uaOS: String

  /**
    * Gives the OS major version for the given OS type, possibly corrected for Windows.
    */
  def possiblyFixWindowsOSVersion(osType: Option[String], osVersion: Option[String]) : Option[String]

  /**
    * OS data from the non-decorated parse result.
    */

  lazy val originalOSMajorVersion = coreNonDecoratedParsedUA.flatMap(_.osFamilyMajorVersion)
  /**
   * Lazy so the abstract members are read on first use, after the implementing class has set them.
   */
  lazy val originalOSMinorVersion = coreNonDecoratedParsedUA.flatMap(_.osFamilyMinorVersion)
  lazy val originalOSPatchVersion = coreNonDecoratedParsedUA.flatMap(_.osFamilyPatchVersion)
  /**
    * Current version of OS; the major version goes through possiblyFixWindowsOSVersion.
    */
  lazy val osFamilyMajorVersion = possiblyFixWindowsOSVersion(coreParsedUserAgent.osFamily, coreParsedUserAgent.osFamilyMajorVersion)
  /**
   * Only the major version goes through the Windows fix; minor and patch are used as parsed.
   */
  lazy val osFamilyMinorVersion = coreParsedUserAgent.osFamilyMinorVersion
  lazy val osFamilyPatchVersion = coreParsedUserAgent.osFamilyPatchVersion

  /**
   * Matched as a substring of uaOS in the XP and Vista fallback.
   */
  val WindowsFromParser: String
  // TODO: Do this for all OS's eventually

  /** Versions from the non-decorated parse, empty when missing */
  lazy val osMajorO = originalOSMajorVersion.getOrElse("")
  lazy val osMinorO = originalOSMinorVersion.getOrElse("")
  lazy val osPatchO = originalOSPatchVersion.getOrElse("")

  /** Versions from the decorated parse, empty when missing */
  lazy val osMajor = osFamilyMajorVersion.getOrElse("")
  lazy val osMinor = osFamilyMinorVersion.getOrElse("")
  lazy val osPatch = osFamilyPatchVersion.getOrElse("")

  // Falls back to a version guessed from the OS name when no major version was parsed
  lazy val osMajorForFeatures: String = osFamilyMajorVersion.getOrElse (
    if(uaOS.contains(WindowsFromParser) && uaOS.contains("XP"))      "xp"
    else if(uaOS.contains(WindowsFromParser) && uaOS.contains("Vista")) "vista"
    // Exact name matches only
    else if(uaOS == "Windows 7") "7"
    else if(uaOS == "Windows 8") "8"
    else ""
  )

  // Versions joined with ".", leaving out empty parts
  lazy val osMajorMinor = osMajorForFeatures + { if(osMinor == "")  "" else "."+osMinor }

  /**
   * Uses the raw major version with no name fallback, e.g. "10" and "15" give "10.15".
   */
  lazy val osMajorMinorO = osMajorO + { if (osMinorO == "") "" else "." + osMinorO }

  lazy val osMajorMinorPatch = osMajorMinor + { if(osPatch == "") "" else "." +osPatch }

  /**
   * Built only from the non-decorated parse, so the Windows fix never applies here.
   */
  lazy val osMajorMinorPatchO = osMajorMinorO + { if(osPatchO == "") "" else "." + osPatchO }
}
