package com.rendanix.session.input_data

import com.rendanix.data_parsing.json_parsing_containers.{Module, ModuleWrapper}
import com.rendanix.utilities.constants.Constants
import com.rendanix.session.data_parsing.ScaChallengesVersionExtractor
import com.rendanix.rules_engine.RulesEngineOptions

/**
 * Processes feature vector data
 * @param scaChallenges SCA challenge versions
 * @param o rules engine configuration
 * @param scaChallengesVersionUtility SCA version extractor
 */
case class FscData(scaChallenges: Map[String, String],
                   o: RulesEngineOptions,
                   scaChallengesVersionUtility: ScaChallengesVersionExtractor) extends
  ProcessedInputData(scaChallenges, o, scaChallengesVersionUtility) {

  override val paramName = Constants.FeaturesParamName

  /**
   * For fsc data, we split the string into single-character strings
   * @param input raw input string
   * @return
   */
  override def convertInputStringToInputList(input: String): List[String] = {
    // Each character becomes its own entry, so an empty string gives an empty list. A character
    // stored as a surrogate pair yields two entries, shifting the position of every later one.
    input.toList map (_.toString)
  }

  override def moduleExtractor(moduleWrapper: ModuleWrapper): Option[Map[String, Module]] = {
    moduleWrapper.fsc
  }
}
