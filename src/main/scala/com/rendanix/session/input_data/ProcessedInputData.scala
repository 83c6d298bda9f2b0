package com.rendanix.session.input_data

import com.rendanix.data_parsing.json_parsing_containers._
import com.rendanix.modules.ModuleVersionUtility
import com.rendanix.rules_engine.RulesEngineOptions
import com.rendanix.session.data_parsing.{ScaChallengesVersionExtractor, ScaDataParser}
import com.rendanix.utilities.Utilities
import com.rendanix.utilities.constants.Constants.ParsedInput
import com.rendanix.utilities.constants.{Constants, ErrorMessages}

import scala.util.control.NonFatal

/**
  * Takes in the raw sca_challenge data and converts it into keys and associated values
  * @param scaChallenges (Map[String , String]) The <paramName, value> mapping
  * @param o (RulesEngineOptions) The options used by the rules engine
  * @param scaChallengesVersionUtility (ScaChallengesVersionExtractor) The struct which stores the versions fetched
  *                                    from submitted sca_challenge string
  */
abstract class ProcessedInputData(
  scaChallenges: Map[String , String],
  o: RulesEngineOptions,
  scaChallengesVersionUtility: ScaChallengesVersionExtractor
) {

  /**
   * Null when the variable is unset, which the match in getSchema treats as non-dev.
   */
  val swarmEnv: String = System.getenv("SWARM_ENV")

  // This member is going to be used to extract the raw input from the scaChallenges object
  val paramName: String

  // The processed input data together with the release version; errors are turned into an error result
  lazy val (processedInputData, releaseVersion): (ParsedInput , String) = {

    try {
      val rawInput = ProcessedInputData.getRawInput(paramName, scaChallenges)
      val moduleVersion: String = scaChallengesVersionUtility.inputDataVersions.get(paramName) match {
        case Some(v) => v
        case None =>
          // Here we handle the special case of anti spoofing and minifsc
          paramName match {
            case Constants.AntiDataSpoofingParamName=>
              // There is only one version currently supported for anti data spoofing
              "1"
            case Constants.MiniFscDataParamName=>
              // There is only one version currently supported for minifsc
              "1"
            case _ =>
              // This is a generic error case which should never happen
              throw new Exception(ErrorMessages.mkModuleVersionNotFoundInParamError(paramName))
          }
      }

      // Now check for the special case of anti spoofing
      if (paramName == Constants.AntiDataSpoofingParamName){
        // Anti-spoofing input is mapped whole, with no versioned split, and gets an empty release
        // version.
        val processedInput = preProcessInputData(rawInput, moduleVersion)
        ((None , Some(processedInput)), "")
      }
      // Otherwise proceed to process the versioned input data
      else{
        // Extract fingerPrint data and antispoofing metadata from the input data
        val (releaseVersion , input, antiSpoofingData) = ScaDataParser.splitVersionedData(rawInput)

        // Process the input data
        val processedInput = preProcessInputData(input, moduleVersion) ++ mkAntiSpoofingMap(antiSpoofingData)

        // Finally return the processed input data
        ((None, Some(processedInput)), releaseVersion)

      }
    }
    catch{
      // Any non-fatal failure, including unknown or expired versions, becomes an error message
      // with release version "Error".
      case NonFatal(e) =>
        ((Some(e.toString), None ) , "Error")
    }

  }

  def mkAntiSpoofingMap(data: Option[String]): Map[String,String] = {
    // No anti-spoofing data adds no entry.
    data.map(r => Map(Constants.AntiSpoofingDataKey -> r)).getOrElse(Map())
  }

  // Get the module specific schema
  def getSchema(version: String): List[String] = {

    val module: Option[Module] = modulesByVersion.get(version)
    module match {
      case Some(m) => {
        swarmEnv match {
          // In dev every known version is served with no expiry check.
          case Constants.DEV => m.keyList
          case _ =>
            // Only return latest schema directly if the version is the latest version
            version match {
              // Backticks compare with the field's value; without them this would bind a new name
              // and match every version.
              case `latestSchemaVersion` => m.keyList
              case _ =>
                handleNonLatestVersion(m , version)
            }
        }
      }
      case None =>  throw new Exception(
        ErrorMessages.mkModuleVersionError(
          ErrorMessages.ModuleVersionNotSupported,
          version,
          module.flatMap(_.moduleName).getOrElse(ErrorMessages.NotFound)
        )
      )
    }

  }

  def handleNonLatestVersion(module: Module, version: String): List[String] = {
    // For versions other than the latest, check if the version is still supported or not
    for {
      // The expiry check runs only when both name and timestamp are present; if either is missing,
      // the keys are returned unchecked.
      name <- module.moduleName
      t <-module.buildTimestamp
    }{
      if (Utilities.checkIfTimestampExpired(t)) throw new Exception(
        ErrorMessages.mkModuleVersionError(
          ErrorMessages.ModuleVersionIsExpired,
          version,
          name
        )
      )
    }
    module.keyList
  }

  // This method transforms the input feature string into a map of <featureName, featureValue>
  def preProcessInputData(input: String, version: String): Map[String , String] = {

    // Fetch the schema or keyList corresponding to the version
    val schema: List[String] = getSchema(version)

    // Convert the input string into a list
    val inputList: List[String] = convertInputStringToInputList(input)

    // Associate the input features in the input list with their corresponding schema keys
    val map: Map[String , String] = convertInputListToInputMap(inputList, schema)

    // Return the final mapping of feature keys and values
    map

  }

  // The implementation of this function would be different for fingerprint and antispoofing data
  def moduleExtractor(moduleWrapper: ModuleWrapper): Option[Map[String, Module]]

  // The implementation of this function would be different for fingerprint and antispoofing data
  def convertInputStringToInputList(input: String): List[String]

  def convertInputListToInputMap(input: List[String], schema: List[String]): Map[String , String] = {
    // zip stops at the shorter list, so extra values or extra schema keys are dropped without
    // error.
    schema.zip(input).toMap
  }

  // Useful constants and mappings below

  // Get a mapping between schema version to schema (represented by the SpecificModuleType object)
  val modulesByVersion: Constants.SpecificModuleTypeByVersion = ModuleVersionUtility.specificModuleTypeByVersion(
    moduleExtractor , o.parsedFileManager.moduleWrapper
  )

  // This value stores the latest supported schema version
  val latestSchemaVersion: String = {
    // Keys are compared as numbers, so "10" beats "9". A non-numeric key throws during
    // construction. With no modules, the fallback text matches no version. This must stay below
    // modulesByVersion, or it reads null.
    modulesByVersion
      .keys
      .map(x => x.toInt)
      .toList
      .sorted
      .reverse
      .headOption
      .map(x => x.toString)
      .getOrElse(ErrorMessages.NoSchemasFound)
  }

  // This is a simple version keyList mapping
  val moduleDataByVersion: Map[String , List[String]] = ModuleVersionUtility.mkVersionedKeyLists(modulesByVersion)

  // This contains, per version, a mapping between key name and key position <fpB , 10>
  val keyListPositionLookup: Constants.KeyListPosition = getKeyListPositionLookup(moduleDataByVersion)

  def getKeyListPositionLookup(data: Map[String , List[String]]): Map[String , Map[String , Int]] = {

    data.map{
      case (version , keyList) =>
        (
          version,
          keyList.zipWithIndex.collect{
            // Positions are zero-based; a repeated feature name keeps its last position.
            case(featureName, index) =>
              (featureName , index)
          }.toMap
        )
    }

  }

  def getKeyListPosition(version: String, key: String): Int = {

    val versionedPositionLookup: Map[String , Int]  = keyListPositionLookup.get(version).getOrElse(Map())
    // -1 signals an unknown version or key.
    val pos: Int = versionedPositionLookup.getOrElse(key, -1)
    pos

  }

}

object ProcessedInputData{
  def getRawInput(paramName: String, scaChallenges: Map[String , String]): String = {

    scaChallenges.get(paramName) match {
      case Some(v) => v
      case None =>
        paramName match {
          // A missing minifsc parameter falls back to a fixed default instead of failing.
          case Constants.MiniFscDataParamName => "1v2"
          case _ => throw new Exception(ErrorMessages.mkModuleDataIsEmptyError(paramName))
        }
    }

  }
}
