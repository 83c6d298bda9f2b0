package com.rendanix.session.input_data

import com.rendanix.data_parsing.json_parsing_containers.{Module, ModuleWrapper}
import com.rendanix.utilities.constants.Constants
import com.rendanix.session.data_parsing.{ScaChallengesVersionExtractor, ScaDataParser}
import com.rendanix.rules_engine.RulesEngineOptions

/**
 * Processes anti-data spoofing data
 * @param scaChallenges SCA challenge versions
 * @param o rules engine configuration
 * @param scaChallengesVersionUtility SCA version extractor
 */
case class AntiSpoofingData(scaChallenges: Map[String, String],
                            o: RulesEngineOptions,
                            scaChallengesVersionUtility: ScaChallengesVersionExtractor) extends
  ProcessedInputData(scaChallenges, o, scaChallengesVersionUtility) {

  override val paramName = Constants.AntiDataSpoofingParamName

  /**
   * For anti-data spoofing data, the input is split on double pipes
   * @param input raw input string
   * @return
   */
  override def convertInputStringToInputList(input: String): List[String] = {
    ScaDataParser.splitDoublePipeData(input)
  }

  override def moduleExtractor(moduleWrapper: ModuleWrapper): Option[Map[String, Module]] = {
    moduleWrapper.asp
  }

  override def convertInputListToInputMap(input: List[String], schema: List[String]): Map[String, String] = {
    // Zipping stops at the shorter list, so extra input fields or extra schema names are silently
    // dropped. A name repeated in the schema keeps its last value, and fields equal to the null
    // marker are left out of the map.
    schema.zip(input)
      .toMap
      .filter { case (_, v) => v != Constants.AntiDataSpoofingNullValue}
  }
}
