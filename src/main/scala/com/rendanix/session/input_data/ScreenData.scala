/*
 * Specializes ProcessedInputData for the screen-data parameter: it names the parameter, splits raw
 * input on double pipes, pairs the pieces with schema keys while dropping null-marked values, and
 * takes the sd modules from a ModuleWrapper.
 */
package com.rendanix.session.input_data

import com.rendanix.data_parsing.json_parsing_containers.{Module, ModuleWrapper}
import com.rendanix.session.data_parsing.{ScaChallengesVersionExtractor, ScaDataParser}
import com.rendanix.utilities.constants.Constants
import com.rendanix.rules_engine.RulesEngineOptions

case class ScreenData(scaChallenges: Map[String, String],
                      o: RulesEngineOptions,
                      scaChallengesVersionUtility: ScaChallengesVersionExtractor)
  extends ProcessedInputData(scaChallenges, o, scaChallengesVersionUtility) {

  override val paramName: String = Constants.ScreenDataParamName

  override def convertInputStringToInputList(input: String): List[String] = {
    ScaDataParser.splitDoublePipeData(input)
  }

  // Pairs schema keys with values and drops entries holding the screen-data null marker
  override def convertInputListToInputMap(input: List[String], schema: List[String]): Map[String, String] = {
    // zip stops at the shorter list, so three schema keys with two values yield two entries; a
    // repeated key keeps its last value.
    val data = (schema zip input).toMap
    data filter { case (k, v) => v != Constants.ScreenDataNullValue }
  }

  override def moduleExtractor(moduleWrapper: ModuleWrapper): Option[Map[String, Module]] = moduleWrapper.sd

}
