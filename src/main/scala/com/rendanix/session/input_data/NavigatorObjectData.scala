/*
 * Splits a double-pipe-delimited navigator string, pairs the values with schema field names and
 * drops null-marker entries, then answers key lookups from the processed result this class
 * inherits.
 */
package com.rendanix.session.input_data

import com.rendanix.data_parsing.json_parsing_containers.{Module, ModuleWrapper}
import com.rendanix.rules_engine.RulesEngineOptions
import com.rendanix.session.data_parsing.{ScaChallengesVersionExtractor, ScaDataParser}
import com.rendanix.utilities.constants.Constants.{NavObjectDataNullValue, NavigatorObjectParamName, Ua}

case class NavigatorObjectData(scaChallenges: Map[String, String],
                               o: RulesEngineOptions,
                               scaChallengesVersionUtility: ScaChallengesVersionExtractor) extends
  ProcessedInputData(scaChallenges, o, scaChallengesVersionUtility) {

  override val paramName: String = NavigatorObjectParamName

  override def convertInputListToInputMap(input: List[String], schema: List[String]): Map[String, String] = {
    // zip stops at the shorter list, so extra values or names are ignored; a repeated schema name
    // keeps its last value.
    val data : Map[String, String] = schema.zip(input).toMap
    data.filter(_._2 != NavObjectDataNullValue)
  }

  /**
   * Lazy, so the lookup runs once, on first access.
   */
  lazy val getUaFromBrowser : Option[String] = {
    processedInputData match {
      case (_, Some(x)) => x.get(Ua)
      case (_, _) => None
    }
  }

  override def convertInputStringToInputList(input: String): List[String] = {
    ScaDataParser.splitDoublePipeData(input)
  }
  def getData(key:String): Option[String] = {
    // Yields None when the processed result holds no map.
    processedInputData match {
      case (_, Some(x)) => x.get(key)
      case (_, _) => None
    }
  }
  /**
   * Takes the wrapper's no modules for this input.
   */
  override def moduleExtractor(moduleWrapper: ModuleWrapper): Option[Map[String, Module]] = moduleWrapper.no
}
