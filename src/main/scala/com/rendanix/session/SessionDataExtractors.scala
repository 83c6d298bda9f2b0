/*
 * Mixin that answers browser, OS, host and per-module input questions for a session, built on
 * abstract members that a concrete class supplies. User-agent getters return Options drawn from
 * the request-parsed UA, while the throwing getters require the UA to be present. Module queries
 * route a parameter name through getInput, and getModuleVersion supplies the version used for
 * key-position lookups. isBrowserFoundInMatrix checks the request UA against the feature matrix
 * reached through c.
 */
package com.rendanix.session

import com.rendanix.session.data_parsing.ScaChallengesVersionExtractor
import com.rendanix.session.input_data._
import com.rendanix.utilities.constants.{Constants, ErrorMessages}
import com.rendanix.utilities.user_agent.ParsedUa

trait SessionDataExtractors {

  def parsedUaFromRequest: Option[ParsedUa]

  def parsedUaFromBrowser: Option[ParsedUa]

  def fscData: FscData

  def screenData: ScreenData

  def antiSpoofingData: AntiSpoofingData

  def navigatorObjectData: NavigatorObjectData

  def miniFscData: MiniFscData

  def versionUtility: ScaChallengesVersionExtractor

  def c: SessionInputDataContainer

  def getParserBrowserType: Option[String] = parsedUaFromRequest map {
    _.uaName
  }

  def getBrowserType: Option[String] = parsedUaFromRequest map {
    _.browserNameForFeatures
  }

  def getBrowserVersion: Option[String] = parsedUaFromRequest map {
    _.uaMajor
  }

  def getOsVersion: Option[String] = parsedUaFromRequest flatMap {
    _.osFamilyMajorVersion
  }

  def getOsType: Option[String] = parsedUaFromRequest flatMap {
    _.osFamily
  }

  def getHostName: Option[String] = c.host

  /**
   * The list always has three entries, so the result is always Some of fscData's release version,
   * and the other two entries are never read.
   */
  def getJavascriptReleaseVersion: Option[String] = List[ProcessedInputData](
    fscData,
    navigatorObjectData,
    screenData
  ).map(_.releaseVersion).headOption

  def getParsedUaFromRequest(): ParsedUa = {
    parsedUaFromRequest match {
      case Some(ua) => ua
      case _ => throw new Exception(ErrorMessages.ParsedUaNotDefinedError)
    }
  }

  def getParsedUaFromBrowser: ParsedUa = {
    parsedUaFromBrowser match {
      case Some(ua) => ua
      case _ => throw new Exception(ErrorMessages.ParsedUaFromBrowserNotDefinedError)
    }
  }

  /**
   * Matches on the Constants names, and any other name throws.
   */
  def getInput(moduleParamName: String): ProcessedInputData = {
    moduleParamName match {
      case Constants.FeaturesParamName => fscData
      case Constants.ScreenDataParamName => screenData
      case Constants.NavigatorObjectParamName => navigatorObjectData
      case Constants.AntiDataSpoofingParamName => antiSpoofingData
      case Constants.MiniFscDataParamName => miniFscData
      case _ => throw new Exception(ErrorMessages.mkModuleDataNotFoundError(moduleParamName))
    }
  }

  def getSchema(moduleParamName: String, version: String): List[String] = {
    getInput(moduleParamName).getSchema(version)
  }

  /**
   * The anti-spoofing and mini FSC modules default to "1" when versionUtility has no entry, and
   * any other module without an entry throws.
   */
  def getModuleVersion(moduleParamName: String): String = {
    versionUtility.inputDataVersions.get(moduleParamName) match {
      case Some(version) => version
      case None if moduleParamName == Constants.AntiDataSpoofingParamName =>
        "1"
      case None if moduleParamName == Constants.MiniFscDataParamName =>
        "1"
      case None => throw new Exception(ErrorMessages.mkModuleVersionNotFoundInParamError(moduleParamName))
    }
  }

  /**
   * The version is resolved first, so a module with no version throws before getInput runs.
   */
  def getKeyListPosition(moduleParamName: String, key: String): Int = {
    val version = getModuleVersion(moduleParamName)
    val inputData = getInput(moduleParamName)
    inputData.getKeyListPosition(version, key)
  }

  /**
   * uaFamily becomes "" when absent.
   */
  case class MissingBrowserInMatrixData(ua: ParsedUa) {
    val browserNameForFeatures: String = ua.browserNameForFeatures
    val uaMajorMinorPatch: String = ua.uaMajorMinorPatch
    val uaMajorMinor: String = ua.uaMajorMinor
    val uaMajor: String = ua.uaMajor
    val fullUA: String = ua.fullUA
    val uaFamily: String = ua.uaFamily.getOrElse("")
  }

  /**
   * Returns true when there is no request UA. Returns false when browserNameForFeatures is empty.
   * Otherwise returns true only if the matrix lists that browser with its major.minor.patch,
   * major.minor or major version; for example, UA 1.2.3 with the set {"1"} matches on "1".
   */
  def isBrowserFoundInMatrix: Boolean = {
    val missingBrowser = parsedUaFromRequest map { ua =>
      val result = MissingBrowserInMatrixData(ua)
      val versionsToTry = List(ua.uaMajorMinorPatch, ua.uaMajorMinor, ua.uaMajor)
      if (ua.browserNameForFeatures == "") {
        Some(result)
      } else {
        for {
          versionSet <- c.o.parsedFileManager.browsersInFeatureMatrix.get(ua.browserNameForFeatures)
          if versionsToTry.map(version => versionSet.contains(version)).contains(true)
        } yield true
      } match {
        case Some(_) => None
        case _ => Some(result)
      }
    }
    // Some(Some(result)) marks a missing browser; None or Some(None) count as found.
    missingBrowser.flatten match {
      case Some(_) => false
      case _ => true
    }
  }
}
