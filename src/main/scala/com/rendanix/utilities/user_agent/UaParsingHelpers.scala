/*
 * Wraps UserAgentParsing.parseUa, using the mixing-in class's uaParser and an empty JsInfo, and
 * reshapes its optional result as JSON, a tab-separated line or a nullable object.
 */
package com.rendanix.utilities.user_agent

import com.rendanix.data_parsing.input_data.JsInfo
import org.json4s.DefaultFormats
import org.json4s.jackson.Serialization.write
import ua_parser.Parser
import org.json4s.jackson.JsonMethods._

trait UaParsingHelpers {
  val uaParser:Parser

  def parseUa(uaStr: String): String = {
    implicit val formats = DefaultFormats

    val parsedUa = UserAgentParsing.parseUa(uaParser, uaStr, JsInfo(), None)
    val rawUa = parsedUa.map(_.coreParsedUserAgent).getOrElse(CoreParsedUserAgent())
    // Round-trips the core fields through JSON into a string map; the five derived keys below are
    // added only when parsing produced a result.
    val rawUaMap = parse(write(rawUa)).extract[Map[String, String]]
    val data = (rawUaMap ++
      parsedUa.map(parsedUa => ("is_ie", parsedUa.isIE.toString)) ++
      parsedUa.map(parsedUa => ("is_edge", parsedUa.isEdge.toString)) ++
      parsedUa.map(parsedUa => ("browser_name_for_features", parsedUa.browserNameForFeatures)) ++
      parsedUa.map(parsedUa => ("is_facebook_android", parsedUa.isFacebookAndroid.toString)) ++
      parsedUa.map(parsedUa => ("os_name_for_features", parsedUa.osNameForFeatures)))
    write(data)
  }
  def parseUAWithDelimitedResults(uaStr: String): String = {
    val parsedUa = UserAgentParsing.parseUa(uaParser, uaStr, JsInfo(), None)
    val result =
      // Builds one newline-ended line of input, family and major, separated by tabs, with empty
      // columns when parsing yields nothing.
      uaStr + "\t" +
        parsedUa.flatMap(_.uaFamily).getOrElse("") + "\t"+
        parsedUa.map(_.uaMajor).getOrElse("") + "\n"
    result
  }

  def parseUserAgent(uaStr: String): ParsedUa = {
    val parsedUa = UserAgentParsing.parseUa(uaParser, uaStr, JsInfo(), None)
    // Returns null, not an exception, when parsing yields nothing.
    parsedUa.orNull
  }
}
