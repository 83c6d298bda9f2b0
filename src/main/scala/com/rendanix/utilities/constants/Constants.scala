/*
 * Holds the shared string keys, delimiters, rule numbers, file names and type aliases that parsing
 * and rule code look up by name. UseFakeMvnParam is the only var, so a change to it is seen by
 * every caller that reads it. FakeMvnParamStr splits on ModuleVersionParamDelimiter and then
 * ModuleNameVersionParamDelimiter into pairs of module name and version. minifiedToFullRuleNames
 * maps rule numbers 1 to 17, 21 and 22 to full names. Calling apply with a number that has no
 * entry, such as 19, throws NoSuchElementException, while get returns None.
 */
package com.rendanix.utilities.constants
import org.json4s.DefaultFormats
import com.rendanix.data_parsing.json_parsing_containers.Module

object Constants {
    /**
     * No type is declared, so the inferred type is the DefaultFormats object itself. json4s write
     * and extract need an implicit Formats, which callers bring into scope by importing this
     * member.
     */
    implicit val formats = DefaultFormats //allows us to use write()

    // *****************************************************************
    // ------------------------- MAIN SETTINGS -------------------------
    // *****************************************************************
    var UseFakeMvnParam = true

    // ---------------------------------------------------------------------------------------------
    // ------------------------- CONSTANTS THAT RARELY NEED TO CHANGE -------------------------
    // ---------------------------------------------------------------------------------------------
    val FakeMvnParamStr = "fsc=2,sd=1,no=1"
    /**
     * Entries are literal user-agent tokens, and each MSIE version from 6.0 to 10.0 is a separate
     * string, so a check against this list matches only the versions written here.
     */
    val checkUABrowserNames = List("CriOS", "MSIE 10.0", "MSIE 9.0", "MSIE 8.0", "MSIE 7.0", "MSIE 6.0")
    val AntiSpoofingDataKey = "anti_spoofing_data"
    /**
     * This is the same key spelled with hyphens instead of underscores, kept as a separate
     * constant so both spellings can be looked up.
     */
    val AntiSpoofingDataKey2 = "anti-spoofing-data"
    /**
     * The sentinel is the string "-1", not an Int, so it must be compared as a string.
     */
    val NoModuleVersionNeeded = "-1"
    val EmptyJsonStr = "{}"
    val EmptyJsonArrayStr = "[]"
    val RuleField = "rules"
    /**
     * The error and experimental field keys are one-letter strings, unlike the spelled-out "rules"
     * above.
     */
    val ErrorField = "e"
    val ExperimentalRuleField = "x"
    val UnrecognizedUaFamily = "Other"
    /**
     * Environment names are upper case, and string equality is case sensitive, so "dev" does not
     * equal DEV.
     */
    val DEV = "DEV"
    val PROD = "PROD"
    val TEST = "TEST"
    /**
     * SchemaVersion below has the same value "v", so the two constants are equal strings and only
     * the name tells which use is meant.
     */
    val InputDataDivider = "v"
    /**
     * These are Int flags, while TruthyNumber and FalseyNumber further down are the strings "1"
     * and "0".
     */
    val ShouldSupport = 1
    val ShouldNotSupport = 0
    /**
     * These are the one-letter keys for a rule's name, result, metadata and suspicious metadata.
     */
    val RuleNameKey = "n"
    val RuleResultKey = "r"
    val RuleMetadataKey = "i"
    val RuleSuspiciousMetadataKey = "s"
    val SchemaVersion = "v"

    // delimiters used in our fake 'mvn' parameter
    val ModuleVersionParamDelimiter = ","
    /**
     * FakeMvnParamStr splits on "," into "fsc=2", "sd=1" and "no=1", and each piece splits on "="
     * into a name and a version, giving fsc 2, sd 1 and no 1. Neither character is a regex
     * metacharacter, so both work unescaped with String.split.
     */
    val ModuleNameVersionParamDelimiter  = "="

    // limit for error messages
    val ErrorMessageCharacterLimit = 250

    /**
     * KeyListPosition is a two-level map from a string key to an inner map of names to Int
     * positions.
     */
    type KeyListPosition = Map[String, Map[String, Int]]
    type InputMap = Map[String, String]
    type InputParamToModuleVersion = Map[String, String]
    /**
     * Parsed Module values are keyed by their version string.
     */
    type SpecificModuleTypeByVersion = Map[String, Module]
    /**
     * FeatureMatrix is a three-level string map, so a lookup needs three keys in turn.
     */
    type FeatureMatrix = Map[String, Map[String, Map[String, String]]]
    /**
     * The first part is an optional raw string and the second an optional parsed map, and either
     * can be None.
     */
    type ParsedInput = (Option[String], Option[Map[String, String]])
    type AspectRatios = Map[String, List[String]]

    // ------------------------------------------------------------------
    // ------------------------- RULE SHORT NAMES -------------------------
    // ------------------------------------------------------------------
    val HasCorrectFeaturesForUserAgentTypeShortName = 1
    /**
     * Rule numbers are the short form of the full names below, and no constant uses 18.
     */
    val HasMinimumColorDepthShortName = 2
    val HasMinimumPixelDepthShortName = 3
    val PixelDepthMatchesColorDepthShortName = 4
    val IsRetinaDisplayShortName = 5
    val HasOneAspectRatioShortName = 6
    val HasCorrectIOSAspectRatioShortName = 7
    val HasCommonAspectRatioShortName = 8
    val OrientationTypeMatchesAspectRatioShortName = 9
    val UserAgentExistsShortName = 10
    val SameUserAgentInHeaderAndJsContextShortName = 11
    val UserAgentIsImmutableShortName = 12
    val PlatformMatchesOperatingSystemShortName = 13
    val FscDataNotSpoofedShortName = 14
    val SdDataNotSpoofedShortName = 15
    val NavObjDataNotSpoofedShortName = 16
    val SuspiciousFieldsAbsentShortName = 17
    /**
     * This rule is numbered 21, after the experimental 19 and 20, so the numbers do not follow
     * group order.
     */
    val DataNotSpoofedShortName = 21

    // experimental rules
    val HasCorrectFeaturesForUserAgentTypeExperimentalShortName = 19
    /**
     * Experimental rules 19 and 20 have full names below but no entry in minifiedToFullRuleNames,
     * unlike 22.
     */
    val HasCorrectFeaturesForUserAgentTypeExperimental2ShortName = 20
    val MiniFeaturesMatchBrowserTypeShortName = 22

    // ------------------------------------------------------------------
    // ------------------------- RULE FULL NAMES -------------------------
    // ------------------------------------------------------------------
    val HasCorrectFeaturesForUserAgentType = "correct_features_for_user_agent_type"
    val HasMinimumColorDepth = "minimum_screen_color_depth"
    val PixelDepthMatchesColorDepth = "pixel_depth_matches_color_depth"
    val HasMinimumPixelDepth = "minimum_screen_pixel_depth"
    val IsRetinaDisplay = "is_retina_display"
    val HasOneAspectRatio = "has_one_aspect_ratio"
    val HasCorrectIOSAspectRatio = "has_correct_ios_aspect_ratio"
    val HasCommonAspectRatio = "has_common_aspect_ratio"
    val OrientationTypeMatchesAspectRatio = "orientation_type_matches_aspect_ratio"
    val UserAgentExists = "is_ua_present"
    val SameUserAgentInHeaderAndJsContext = "same_ua_from_request_and_js_context"
    val UserAgentIsImmutable = "is_ua_immmutable"
    val PlatformMatchesOperatingSystem = "platform_matches_operating_system"
    val SuspiciousFieldsAbsent = "suspicious_fields_absent"
    val NavObjDataNotSpoofed = "nav_obj_data_not_spoofed"
    val FscDataNotSpoofed = "fsc_data_not_spoofed"
    val SdDataNotSpoofed = "sd_data_not_spoofed"
    val DataNotSpoofed = "data_not_spoofed"

    // experimental rules
    val MiniFeaturesMatchBrowserType = "mini_features_match_browser_type"
    val HasCorrectFeaturesForUserAgentTypeExperimental = "correct_features_for_user_agent_type_experimental"
    val HasCorrectFeaturesForUserAgentTypeExperimental2 = "correct_features_for_user_agent_type_experimental_2"

    // different rule types
    val BotRuleType = 0
    /**
     * Rule types are the Ints 0 and 1, distinct from the string ad states "0" and "1" further
     * down.
     */
    val HiddenAdsRuleType = 1

    // map from minified name of a rule to it's full name
    val minifiedToFullRuleNames = Map(HasCorrectFeaturesForUserAgentTypeShortName -> HasCorrectFeaturesForUserAgentType,
        HasMinimumColorDepthShortName -> HasMinimumColorDepth,
        HasMinimumPixelDepthShortName -> HasMinimumPixelDepth,
        PixelDepthMatchesColorDepthShortName -> PixelDepthMatchesColorDepth,
        IsRetinaDisplayShortName -> IsRetinaDisplay,
        HasOneAspectRatioShortName -> HasOneAspectRatio,
        HasCorrectIOSAspectRatioShortName -> HasCorrectIOSAspectRatio,
        HasCommonAspectRatioShortName -> HasCommonAspectRatio,
        OrientationTypeMatchesAspectRatioShortName -> OrientationTypeMatchesAspectRatio,
        UserAgentExistsShortName -> UserAgentExists,
        SameUserAgentInHeaderAndJsContextShortName -> SameUserAgentInHeaderAndJsContext,
        UserAgentIsImmutableShortName -> UserAgentIsImmutable,
        PlatformMatchesOperatingSystemShortName -> PlatformMatchesOperatingSystem,
        FscDataNotSpoofedShortName -> FscDataNotSpoofed,
        SdDataNotSpoofedShortName -> SdDataNotSpoofed,
        NavObjDataNotSpoofedShortName -> NavObjDataNotSpoofed,
        SuspiciousFieldsAbsentShortName -> SuspiciousFieldsAbsent,
        DataNotSpoofedShortName -> DataNotSpoofed,

        // experimental rules below
        MiniFeaturesMatchBrowserTypeShortName -> MiniFeaturesMatchBrowserType)

    /**
     * In Scala, "1" == 1 is false, so TruthyNumber and TruthyDigit cannot stand in for each other
     * in comparisons.
     */
    val TruthyNumber = "1"
    val FalseyNumber = "0"
    val TruthyDigit = 1

    // ----------------------------------------------------------------------------------
    // ------------------------- INPUT PARAMETER COMPONENT NAMES -------------------------
    // ----------------------------------------------------------------------------------
    val FeaturesParamName = "fsc"
    /**
     * The names fsc, sd and no are the same keys that appear in FakeMvnParamStr.
     */
    val ScreenDataParamName = "sd"
    val NavigatorObjectParamName = "no"
    val ModuleVersionParamName = "mvn"
    val AntiDataSpoofingParamName = "asp"
    val MiniFscDataParamName = "tfsc"

    // module names needed to find most recent version
    val FeaturesModuleName = "features"
    /**
     * Module names differ from parameter names: "screen-data" is not "sd", and "features" is not
     * "fsc".
     */
    val ScreenDataModuleName = "screen-data"

    // ------------------- FEATURE PROBABILITY SCORES -------------------
    val FeatureNumericalFalse = "0"
    /**
     * Each score pairs a numeric code with a text form, with codes running "0" to "4" for false,
     * indeterminate, true, maybe and probably, all as strings.
     */
    val FeatureTextFalse = "false"
    val FeatureNumericalIndeterminate = "1"
    val FeatureTextIndeterminate = "indeterminate"
    val FeatureNumericalTrue = "2"
    val FeatureTextTrue = "true"
    val FeatureNumericalMaybe = "3"
    val FeatureTextMaybe = "maybe"
    val FeatureNumericalProbably = "4"
    val FeatureTextProbably = "probably"

    // --------------------------------------------------------------------------
    // ------------------------- BESPOKE FIELD/FILE NAMES -------------------------
    // --------------------------------------------------------------------------
    val BrowserDataSchemaFile = "module_schema.json"
    /**
     * These are bare file names with no directory part.
     */
    val RegexesFile = "regexes.yaml"
    val FeatureMatrixFile = "feature_matrix.json"
    val AspectRatiosFile = "aspect_ratios.json"
    /**
     * These labels contain spaces and end in " String", unlike the camelCase data keys below.
     */
    val JsInfoName = "jsInfo String"
    val DtCompositeName = "dtComposite String"
    val UnloadCallName = "unloadCall String"
    val ScaChallengesName = "scaChallenges String"
    val UserAgentName = "User Agent String"
    val CacheFile = "user_agent_cache.json"

    // how to split key and value pairs
    val ColonDelimiter = ":"

    // delimiters used to separate values
    val CommaDelimiter = ","
    /**
     * If passed to String.split, an unescaped "|" is a regex alternation of two empty patterns and
     * splits between every character.
     */
    val PipeDelimiter = "|"

    // module version expiration time
    val ModuleVersionExpirationTime = 630720000L

    // minimum expected pixel depth
    val PixelDepthThreshold = 8

    // ----- constants used when parsing BrowserData module -----
    val Width = "width"
    /**
     * Keys match JavaScript screen and navigator property names and are case sensitive, so
     * "availwidth" would not match AvailableWidth.
     */
    val Height = "height"
    val AvailableWidth = "availWidth"
    val AvailableHeight = "availHeight"
    val PixelDepth = "pixelDepth"
    val ColorDepth = "colorDepth"
    val OrientationType = "orientationType"
    val RatiosOne = "ratios1"
    val RatiosTwo = "ratios2"
    val Retina = "retina"
    val Color = "color"
    val Color4 = "color4"
    val Monochrome = "monochrome"
    val MqPortrait = "mqPortrait"
    val MqLandscape = "mqLandscape"
    val Ua = "ua"
    val Ua5x = "ua5x"
    val UaEx = "uaEx"
    val Platform = "platform"
    val MsMaxTouchPoints = "msMaxTouchPoints"
    val MaxTouchPoints = "maxTouchPoints"
    val Product = "product"
    val ProductSub = "productSub"
    val Vendor = "vendor"
    val HardwareConcurrency = "hardwareConcurrency"
    val AppName = "appName"
    val AppCodeName = "appCodeName"
    val VendorSub = "vendorSub"
    /**
     * This key is all lower case, unlike its camelCase neighbours.
     */
    val IeVersion = "ieversion"
    val DocumentMode = "documentMode"

    // delimiter used to separate components of input params
    val SpoofingDelimiter = "\\|\\|"

    // -------------------------------------------------------------------------------------------
    // ------------------------- OLD INPUT PARAM COMPONENT NAMES -------------------------
    // -------------------------------------------------------------------------------------------
    val RequestTimestamp = "request_timestamp"
    val JsLoadTimestampHash = "js_load_timestamp"
    val UserAgentHash = "user_agent_hash"
    val RequestRandIdHash = "request_rand_id_hash"
    val GlobalRandIdHash = "global_rand_id_hash"
    val UserTimeHash = "user_time_hash"
    val FeatureTimeHash = "feature_time_hash"
    val RandValueTimeHash = "rand_value_time_hash"
    val BuildTimestamp = "build_timestamp"
    /**
     * From here each old name is repeated in camelCase with a "2" suffix, beside the snake_case
     * spelling above.
     */
    val RequestTimestamp2 = "requestTimestamp"
    val JsLoadTimestampHash2 = "jsLoadTimestampHash"
    val UserAgentHash2 = "userAgentHash"
    val RequestRandIdHash2 = "requestRandIdHash"
    val GlobalRandIdHash2 = "globalRandIdHash"
    val UserTimeHash2 = "userTimeHash"
    val FeatureTimeHash2 = "featureTimeHash"
    val RandValueTimeHash2 = "randValueTimeHash"
    val BuildTimestamp2 = "buildTimestamp"
    val RequestTimestampGreaterThanBuildTimestamp = "request_timestamp_greater_than_build_timestamp"
    val FeatureTimeHashCheck = "feature_time_hash_check"

    /**
     * The short name is a string, unlike the Int rule short names.
     */
    val ActualIEVersionShortName = "abv"

    // all aspect ratios, as strings for simple matching
    val AllRatios = List("3/2", "71/40", "667/357", "16/9", "4/3", "17/10", "5/3", "16/9", "256/135", "185/100", "239/100",
        "8/5", "237/100", "177/100", "178/100", "1/1", "5/4", "143/100", "141/100", "11/8", "6/5", "1618/1000",
        "276/100", "2414/1000", "235/100", "11/5", "2/1", "14/9", "137/100", "19/16", "7/4", "255/100", "259/100",
        "171/100", "177/100", "667/357", "40/27", "267/160")

    /**
     * In AllRatios above, "185/100" and "1618/1000" are unreduced, so a ratio matches only when
     * written exactly in the same form. Repeated entries such as "16/9" do not change a membership
     * test.
     */
    val Landscape = "landscape"
    val Portrait = "portrait"

    // ----------------------------------------------------------------------------
    // ------------------------- DATA PARSING CONSTANTS -------------------------
    // ----------------------------------------------------------------------------

    val ScreenDataNullValue = "n"
    /**
     * All three null markers are the single letter "n", so they are equal strings.
     */
    val NavObjectDataNullValue = "n"
    val AntiDataSpoofingNullValue = "n"

    // delimiter used in this component to separate components
    val DoublePipeDelimiter = "||"

    // delimiters used in this component to separate components
    val ScreenDataDelimiter = DoublePipeDelimiter
    /**
     * These three are aliases of DoublePipeDelimiter, so changing it changes all of them. Used as
     * a regex, "||" needs escaping, which is what SpoofingDelimiter holds.
     */
    val NavObjectDataDelimiter = DoublePipeDelimiter
    val AntiSpoofingDataMinorDelimiter = DoublePipeDelimiter
    val RatiosDelimiter = "%%"

    // delimiter used to separate components of input params
    val SpoofingDataDelimiter = "\\*\\*\\*\\*\\*\\*"
    /**
     * The escaped form above is for regex APIs such as String.split, and this literal form is for
     * plain text operations. NotRunRuleReasonDelimiter "***" is a prefix of "******", so text
     * split on "***" would also break at each six-star run.
     */
    val SpoofingDataDelimiterUnEscaped = "******"

    // ------------------------- RULE AVOIDANCE REASONS -------------------------
    val NotRunRuleReasonDelimiter = "***"

    // ------------------------- NORMAL/HIDDEN ADS -------------------------
    val NormalAdState = "0"
    /**
     * Ad states are strings, with "na" for a state that is not available.
     */
    val HiddenAdState = "1"
    val NonAvailableAdState = "na"
    /**
     * Each field has one value for hidden ads and one for visible ads. Note that fr uses the
     * strings "true" and "false", and mapp has only a visible value.
     */
    val PlatformForHidden = "oth"
    val PlatformForVisible = "mob"
    val FrForHidden = "true"
    val FrForVisible = "false"
    val MappForVisible = "1"
    val DfForHidden = "2"
    val DfForVisible = "4"

    // customer name used to hide ads
    val PaltalkHostName = "http://advertising.acmechat.example"
    /**
     * The host constant above includes the http scheme, so it equals only a value with that exact
     * prefix, while this constant is the bare lower-case name.
     */
    val Paltalk = "acmechat"
}
