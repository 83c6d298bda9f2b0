/*
 * Builds a lookup map from the module-versions entry of the input data, which is parsed as soon as
 * the case class is constructed.
 */
package com.rendanix.session.data_parsing

import com.rendanix.utilities.constants.{Constants, ErrorMessages}
import com.rendanix.utilities.constants.Constants._

case class ScaChallengesVersionExtractor(data: Map[String, String]){
  val inputDataVersions : InputParamToModuleVersion = data get ModuleVersionParamName match {
    case Some(v) => processModuleVersions(v)
    // With the flag on, a missing entry falls back to a fixed string; otherwise construction
    // throws.
    case None if Constants.UseFakeMvnParam => processModuleVersions(FakeMvnParamStr)
    case _ => throw new Exception(ErrorMessages.ModuleVersionsParamNotFoundError)
  }

  def processModuleVersions(versionsStr: String): InputParamToModuleVersion =
    (for {
      r <- versionsStr.split(ModuleVersionParamDelimiter).toList
      // An entry without the inner delimiter maps to itself, because its head and last are the
      // same string; with duplicate keys, toMap keeps the last one.
      versionAndName = r.split(ModuleNameVersionParamDelimiter)
    } yield (versionAndName.head, versionAndName.last)).toMap

}
