/*
 * Registers a variant of the browser-feature rule under experimental identifiers; it reads the
 * same features module parameter but checks against the experimental feature matrix.
 */
package com.rendanix.rules_engine.rules.browser_features

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.utilities.constants.Constants

class HasCorrectFeaturesForUserAgentTypeExperimental(override val parsedFileManager: ParsedFileManager)
  extends BaseHasCorrectFeaturesForUserAgentType(parsedFileManager) {

  override val ruleShortName = Constants.HasCorrectFeaturesForUserAgentTypeExperimentalShortName
  override val name = Constants.HasCorrectFeaturesForUserAgentTypeExperimental
  override val moduleParamName = Constants.FeaturesParamName

  /**
   * Experimental2 uses this same matrix.
   */
  override val featureMatrix = parsedFileManager.experimentalFeatureMatrix
}
