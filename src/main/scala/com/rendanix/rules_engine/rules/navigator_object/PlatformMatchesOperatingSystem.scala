package com.rendanix.rules_engine.rules.navigator_object

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.rules_engine.results.non_minified.RuleResultDatum
import com.rendanix.rules_engine.rule_helpers.{RuleHelpers, NavigatorObjectDataHelpers}
import com.rendanix.rules_engine.rules.{AbstractRule, BotRule}
import com.rendanix.session.Session
import com.rendanix.utilities.constants.{Constants, Inferences}
import Inferences.Inference
import com.rendanix.utilities.user_agent.ParsedUaObj

/**
 * Does the navigator's platform match the reported OS in the User Agent
 *
 * The classic example: Windows platform in the Navigator Object, but a Mac/iphone useragent
 */
class PlatformMatchesOperatingSystem (override val parsedFileManager: ParsedFileManager) extends AbstractRule (parsedFileManager) with BotRule with RuleHelpers with NavigatorObjectDataHelpers {

  override val ruleShortName: Int = Constants.PlatformMatchesOperatingSystemShortName
  override val name: String  = Constants.PlatformMatchesOperatingSystem

  override def getReasonForNotRunningRule(implicit session: Session, processedInput: Map[String, String]): Option[String] = {

    return checkNavObjectFeature(Constants.Platform)
  }

  override def runRule(implicit session: Session, processedInput: Map[String, String]): List[RuleResultDatum] = {

    infer(getNavObjectFeature(Constants.Platform))
  }

  /**
   * Infer whether or not this looks like a bot.
   * @param platform - platform, as reported by the JS Navigator
   * @param session - implicit session object, containing all the current request info
   * @return a single result datum holding the inference and the platform as metadata
   */
  def infer(platform:String )(implicit session: Session): List[RuleResultDatum] = {

    // Interpolation turns a null platform into the text "null" rather than failing.
    lazy val metadata = Some(s"$platform")
    val basicResult: RuleResultDatum = RuleResultDatum(key = Some( Constants.UaEx ))
    val parsedUa = session.getParsedUaFromRequest
    val osStr = parsedUa.osNameForFeatures

    val inference : Inference = checkPlatform(platform, osStr)
    return List(mkSingleResultDatum(
      inference,
      basicResult,
      metadata
    ))


  }
  /**
   * Matching is case-sensitive substring search, so "Linux armv8l" against a Windows UA counts as
   * Linux and gives a bot inference. Only Windows, OSX and IOS UAs are checked; any other OS
   * string always yields human. A null platform throws here when the OS is one of those three.
   */
  def checkPlatform(platform: String, osStr:String): Inference = {
    if(ParsedUaObj.Windows == osStr && windowsbadPlatforms.exists(platform.contains(_))){
      return Inferences.BotInference
    }
    else if(ParsedUaObj.OSX == osStr && osxBadPlatforms.exists(platform.contains(_))){
      return Inferences.BotInference
    }
    else if(ParsedUaObj.IOS == osStr && iosBadPlatforms.exists(platform.contains(_))){
      return Inferences.BotInference
    }else{
      return Inferences.HumanInference
    }
  }
  val windowsbadPlatforms = List("MacIntel", "Linux")
  val osxBadPlatforms = List("Win32", "Linux", "Win64")
  /**
   * An iOS UA conflicts with every desktop platform listed for the other two OSes.
   */
  val iosBadPlatforms = List("MacIntel", "Linux", "Win32", "Win64")

}
