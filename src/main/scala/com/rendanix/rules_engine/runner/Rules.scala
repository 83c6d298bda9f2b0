/*
 * Builds one shared registry of rule instances, looked up by integer short name, from options
 * supplied by whatever mixes in the trait. Each rule gets the same parsed file manager from those
 * options. All instances are created once, when the trait is initialised, rather than on each
 * lookup.
 */
package com.rendanix.rules_engine.runner

import com.rendanix.rules_engine.RulesEngineOptions
import com.rendanix.rules_engine.rules.AbstractRule
import com.rendanix.rules_engine.rules.browser_features.{HasCorrectFeaturesForUserAgentType, HasCorrectFeaturesForUserAgentTypeExperimental, HasCorrectFeaturesForUserAgentTypeExperimental2}
import com.rendanix.rules_engine.rules.mini_anti_data_spoofing.MiniFeaturesMatchBrowserType
import com.rendanix.rules_engine.rules.navigator_object._
import com.rendanix.rules_engine.rules.screen_data._
import com.rendanix.utilities.constants.Constants

/**
 * Mixin that supplies the rules map; the implementing type has to provide only o.
 */
trait Rules {

  /**
   * This is read while the trait initialises, so it must already be usable then. A constructor
   * parameter or a def works, whereas a plain val in the implementing class body would still be
   * null, and the first o.parsedFileManager call would throw.
   */
  def o: RulesEngineOptions

  /**
   * Keys are the rules' short-name constants, matching what PixelDepthMatchesColorDepth reports as
   * its own ruleShortName. If two constants ever held the same number, Map would keep only the
   * later entry and drop the earlier rule without any error.
   */
  val rules: Map[Int, AbstractRule] = Map(
    Constants.HasCorrectFeaturesForUserAgentTypeShortName        -> new HasCorrectFeaturesForUserAgentType(o.parsedFileManager),
    Constants.HasMinimumColorDepthShortName                      -> new HasMinimumColorDepth(o.parsedFileManager),
    Constants.HasMinimumPixelDepthShortName                      -> new HasMinimumPixelDepth(o.parsedFileManager),
    Constants.PixelDepthMatchesColorDepthShortName               -> new PixelDepthMatchesColorDepth(o.parsedFileManager),
    Constants.IsRetinaDisplayShortName                           -> new IsRetinaDisplay(o.parsedFileManager),
    Constants.HasOneAspectRatioShortName                         -> new HasOneAspectRatio(o.parsedFileManager),
    Constants.HasCorrectIOSAspectRatioShortName                  -> new HasCorrectIOSAspectRatio(o.parsedFileManager),
    Constants.HasCommonAspectRatioShortName                      -> new HasCommonAspectRatio(o.parsedFileManager),
    Constants.OrientationTypeMatchesAspectRatioShortName         -> new OrientationTypeMatchesAspectRatio(o.parsedFileManager),
    Constants.PlatformMatchesOperatingSystemShortName            -> new PlatformMatchesOperatingSystem(o.parsedFileManager),
    Constants.UserAgentIsImmutableShortName                      -> new UserAgentIsImmutable(o.parsedFileManager),
    Constants.UserAgentExistsShortName                           -> new UserAgentExists(o.parsedFileManager),
    Constants.SameUserAgentInHeaderAndJsContextShortName         -> new SameUserAgentInHeadersAndJsContext(o.parsedFileManager),
    Constants.NavObjDataNotSpoofedShortName                      -> new NavObjDataNotSpoofed(o.parsedFileManager),
    Constants.SdDataNotSpoofedShortName                          -> new SdDataNotSpoofed(o.parsedFileManager),
    Constants.FscDataNotSpoofedShortName                         -> new FscDataNotSpoofed(o.parsedFileManager),
    Constants.SuspiciousFieldsAbsentShortName                    -> new AreSuspiciousFieldsAbsent(o.parsedFileManager),
    Constants.HasCorrectFeaturesForUserAgentTypeExperimentalShortName    -> new HasCorrectFeaturesForUserAgentTypeExperimental(o.parsedFileManager),
    Constants.HasCorrectFeaturesForUserAgentTypeExperimental2ShortName   -> new HasCorrectFeaturesForUserAgentTypeExperimental2(o.parsedFileManager),
    Constants.DataNotSpoofedShortName               -> new DataNotSpoofed(o.parsedFileManager),
    Constants.MiniFeaturesMatchBrowserTypeShortName -> new MiniFeaturesMatchBrowserType(o.parsedFileManager)
  )

}
