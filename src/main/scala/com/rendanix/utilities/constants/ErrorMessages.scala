package com.rendanix.utilities.constants

import com.rendanix.utilities.constants.Constants._

object ErrorMessages {

  val NotFound : String = "Not Found"
  //lookup table for Module error messages
  val InputDataMalformedError : String = "1"
  val ModuleVersionNotSupported : String = "2"
  val ModuleVersionIsExpired : String = "3"
  val NullJsInfoError : String = "4"
  val UaNotRecognizedError : String = "5"
  val CouldNotGetVersionErrorMsg : String = "6"
  val ModuleVersionsParamNotFoundError : String = "7"

  //lookup tables for job and module comment messages
  val NotIpadOrIphone : String = "8"
  val FeatureMatrixNullMsg : String = "9"
  val CacheNullMsg : String = "10"
  val RegexesNullMsg : String = "11"
  val EnumeratedFeaturesNullMsg : String = "12"
  val ParsedUaNotDefinedError : String = "13"
  val ParsedUaFromBrowserNotDefinedError : String =  "14"
  val CouldNotParseAspectRatio : String = "15"
  val MissingAspectRatiosMessage : String = "16"
  val MissingHeightAndWidthMessage : String = "17"
  val MissingScreenOrientationMessage : String = "18"
  val ColorDepthDataMissingMessage : String = "19"
  val PixelDepthDataMissingMessage : String = "20"
  val RetinaDataMissingMessage : String = "21"
  val MissingDataMsg : String = "22"
  val ErrorParsingScaChallenges : String = "23"
  val ErrorParsingUserAgent : String = "24"
  val ErrorParsingDtMinData : String = "25"
  val ErrorParsingJsInfo : String = "26"
  val UaFamilyNotRecognized : String = "27"
  val ErrorParsingUnloadCall : String = "28"
  val DeciderNullMsg : String = "29"
  // lookup table for conditional block names
  val IsAmbiguousOperaUa : String = "1"
  val IsOperaLinuxUA : String = "2"
  val IsOperaMini : String = "3"
  val IsOperaVersionAtOrBelow12PointOne : String = "4"
  val CompatibilityMode : String = "5"
  val IsAndroidBrowser : String = "6"
  val IsWindowsPhone : String = "7"
  val IsFirefox : String = "8"
  val IsFirefoxVariant : String = "9"
  val IsWebkitVariant : String = "10"
  val IsYandex : String = "11"
  val IsSpotify : String = "12"
  val IsMobileSafariWebView : String = "13"
  val IsNotIOS : String = "14"
  val IsPaltalk : String = "15"
  val IsSquareMonitor : String = "16"
  val IsFacebookAndroid : String = "17"
  val IsCyberFox : String = "18"
  val DeciderCheck : String = "19"
  val IsIos : String = "20"
  val NavObjectErrorMsg : String = "21"
  val AntiSpoofingErrorMsg : String = "22"
  val UnknownErrorInDataParsing : String = "23"
  val IsAndroid : String = "24"
  val IsChineseBrowser : String = "25"
  val NoScaData : String = "26"
  val isVivaldiBrowser : String = "27"

  val GenericMissingData: String = "na"
  val NoSchemasFound: String = "NO SCHEMAS FOUND"

  /**
   * Builds the error message string for a missing or malformed file.
    *
    * @param fileName: The name of the file that cannot be parsed.
    * @return: A string that gives information about the file that cannot be parsed.
   */
  def couldNotParse(fileName : String) : String = {
    s"Could not parse ${fileName}!"
  }

  /**
    * Generates the error message string for a string that could not be parsed/null
    *
   */
  def couldNotParseString(strName : String, strValue : String) : String = {
    // A null value is shown as the text "null".
    val strValueSafe : String = Option(strValue).getOrElse("null")
    s"Could not parse ${strName}: ${strValueSafe}!"
  }

  def cannotBeNull(name : String) : String = s"$name cannot be null!"

  //telemetry error messages
  def mkError(str : String) : String = s"java.lang.Exception: $str"

  def mkModuleDataIsEmptyError(name : String) : String = s"Module data for $name is empty."

  def mkModuleVersionNotFoundInParamError(name : String) : String =  s"Module version for $name not found in mvn param."

  def mkModuleDataNotFoundError(name : String) : String = s"Module param data not found: $name"

  /**
   * For example, ("2", "1.0", "x") gives "2, v: 1.0 of x".
   */
  def mkModuleVersionError(errorMsg : String, version : String, moduleName : String) : String = {
    s"${errorMsg}, v: ${version} of ${moduleName}"
  }

  /**
   * Clips an error message that is longer than ErrorMessageCharacterLimit.
    *
    * @param str : the error message
   */
  def errorWrapper(str : String) : String = {
    val strClipped = {
      // Messages at or under the limit pass through unchanged. Longer ones become their first 250
      // characters plus "...", so a 300-character message comes back as 253 characters.
      if (str.length > ErrorMessageCharacterLimit)
        // Clip the message if its length is larger than ErrorMessageCharacterLimit
        str.take(ErrorMessageCharacterLimit) + "..."
      else
        str
    }
    strClipped
  }

  /**
   * Removes the prefix added by mkError if it exists
    *
    * @param str : the error message to process.
   */
  def removeRedundantChars(str : String) : String = {
    // Removes every occurrence of the prefix, not only a leading one. The text must stay identical
    // to the prefix built in mkError.
    str.replace("java.lang.Exception: ", "")
  }

  /**
   * Several keys share one message, so the original field cannot be recovered from the message.
   * Looking up an absent key with apply throws NoSuchElementException, so use get where a key may
   * be missing.
   */
  val screenErrorMessage : Map[String, String] = Map(
    RatiosOne -> MissingAspectRatiosMessage,
    RatiosTwo -> MissingAspectRatiosMessage,
    Retina -> RetinaDataMissingMessage,
    OrientationType -> MissingScreenOrientationMessage,
    ColorDepth -> ColorDepthDataMissingMessage,
    PixelDepth -> PixelDepthDataMissingMessage,
    Height -> MissingHeightAndWidthMessage,
    Width -> MissingHeightAndWidthMessage,
    Color -> GenericMissingData,
    Color4 -> GenericMissingData,
    Monochrome -> GenericMissingData
  )
}
