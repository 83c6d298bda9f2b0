/*
 * Turns raw input into a Session with parsed challenge data and user agents. The companion's apply
 * parses each raw part through ScaDataParser with one shared accumulator, keeps only the challenge
 * strings that are present, and wraps everything in a SessionInputDataContainer. The case class
 * then preprocesses the challenges and builds the per-challenge data objects and parsed user
 * agents eagerly, while it is being constructed.
 */
package com.rendanix.session

import com.rendanix.data_parsing.{InputDataContainer}
import com.rendanix.data_parsing.input_data.{JsInfo, UnloadCall}
import com.rendanix.data_parsing.input_data.dt_composite.DtMinifiedWrapper
import com.rendanix.rules_engine.RulesEngineOptions
import com.rendanix.session.data_parsing.{ScaChallengesVersionExtractor, ScaDataParser, ScaDataPreprocessors}
import com.rendanix.session.input_data._
import com.rendanix.utilities.constants.Constants._
import com.rendanix.utilities.error_handling.Acc
import com.rendanix.utilities.user_agent.{ParsedUa, UserAgentParsing}

object Session {
  // Adds the mini FSC challenge from the JS info when present
  def decorateScaChallenges(scaChallenges: Map[String, String], jsInfo: JsInfo): Map[String, String] = {
    // Map + replaces any existing entry under that key; when tfsc is None the input map comes back
    // unchanged.
    jsInfo.tfsc.map(r => scaChallenges + (MiniFscDataParamName -> r)).getOrElse(scaChallenges)
  }

  def apply(rawData: InputDataContainer, o: RulesEngineOptions)(implicit a: Acc): Session = {
    val jsInfo = ScaDataParser.parseJsInfo(a, rawData.jsInfo)
    val dtComposite = ScaDataParser.parseDtMinimizerData(a, rawData.dtMinimizer)
    val unloadCall = ScaDataParser.parseUnloadCall(a, rawData.unloadCall)
    val scaChallenges = ScaDataParser.parseScaChallenges(a, rawData.scaChallenges)
    // Only challenges that parsed to Some get an entry, so if only fsc and sd are present the map
    // has two keys.
    val scaChallengesMap: Map[String, String] = List(
      scaChallenges.fsc.map(FeaturesParamName -> _),
      scaChallenges.sd.map(ScreenDataParamName -> _),
      scaChallenges.no.map(NavigatorObjectParamName -> _),
      scaChallenges.mvn.map(ModuleVersionParamName -> _),
      scaChallenges.asp.map(AntiDataSpoofingParamName -> _)
    ).flatten.toMap

    // A missing user agent is stored as an empty string, not None.
    val container = new SessionInputDataContainer(
      o,
      jsInfo,
      unloadCall,
      decorateScaChallenges(scaChallengesMap, jsInfo),
      dtComposite,
      rawData.ua.getOrElse(""),
      rawData.host,
      rawData.platform
    )

    // The same accumulator used for parsing above is kept on the session, so anything recorded
    // during parsing stays with it.
    new Session(container, a)
  }
}

case class Session(c: SessionInputDataContainer, a: Acc = new Acc())
  extends SessionDataExtractors with ScaDataPreprocessors {
  val o: RulesEngineOptions = c.o
  val jsInfo: JsInfo = c.jsInfo
  val unloadCall: UnloadCall = c.unloadCall
  val dtComposite: DtMinifiedWrapper = c.dtComposite

  /**
   * Everything below receives this preprocessed map, not the raw one from the container.
   */
  val scaChallenges: Map[String, String] = preProcessScaChallenges(c.scaChallenges)
  val versionUtility: ScaChallengesVersionExtractor = new ScaChallengesVersionExtractor(scaChallenges)

  val fscData: FscData = new FscData(scaChallenges, o, versionUtility)
  val miniFscData: MiniFscData = new MiniFscData(scaChallenges, o, versionUtility)
  val screenData: ScreenData = new ScreenData(scaChallenges, o, versionUtility)
  val navigatorObjectData: NavigatorObjectData =
    new NavigatorObjectData(scaChallenges, o, versionUtility)
  val antiSpoofingData: AntiSpoofingData = new AntiSpoofingData(scaChallenges, o, versionUtility)

  def parseUa(ua: String): Option[ParsedUa] = {
    UserAgentParsing.getParsedUa(
      o.uaParser,
      ua,
      Some(o.cache),
      jsInfo,
      navigatorObjectData.getData(IeVersion)
    )
  }

  /**
   * Vals initialize in declaration order, and parseUa reads o, jsInfo and navigatorObjectData, so
   * these two must stay after them.
   */
  val parsedUaFromRequest: Option[ParsedUa] = parseUa(c.ua)

  val parsedUaFromBrowser: Option[ParsedUa] = navigatorObjectData.getUaFromBrowser match {
    case Some(ua) => parseUa(ua)
    case _        => None
  }
}
