/*
 * Mini feature-vector input for the shared ProcessedInputData flow, keyed by MiniFscDataParamName;
 * the raw string is split into one entry per character and its modules come from the wrapper's
 * tfsc field.
 */
package com.rendanix.session.input_data

import com.rendanix.data_parsing.json_parsing_containers.{Module, ModuleWrapper}
import com.rendanix.utilities.constants.Constants
import com.rendanix.session.data_parsing.ScaChallengesVersionExtractor
import com.rendanix.rules_engine.RulesEngineOptions

case class MiniFscData(scaChallenges: Map[String, String],
                       o: RulesEngineOptions,
                       scaChallengesVersionUtility: ScaChallengesVersionExtractor) extends
  ProcessedInputData(scaChallenges, o, scaChallengesVersionUtility) {

  override val paramName = Constants.MiniFscDataParamName

  override def convertInputStringToInputList(input: String): List[String] = {
    // For example, "a1b" becomes List("a", "1", "b"), and an empty string gives an empty list.
    input.toList map (_.toString)
  }

  override def moduleExtractor(moduleWrapper: ModuleWrapper): Option[Map[String, Module]] = {
    // This reads tfsc, not the fsc field that FscData uses, though both split input the same way.
    moduleWrapper.tfsc
  }
}
