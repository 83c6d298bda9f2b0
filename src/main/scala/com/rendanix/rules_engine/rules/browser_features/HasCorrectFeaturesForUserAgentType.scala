/*
 * Configures the shared browser-feature rule from BaseHasCorrectFeaturesForUserAgentType with its
 * own identifiers, the features module parameter and the standard feature matrix.
 */
package com.rendanix.rules_engine.rules.browser_features

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.utilities.constants.Constants

class HasCorrectFeaturesForUserAgentType(override val parsedFileManager: ParsedFileManager)
  extends BaseHasCorrectFeaturesForUserAgentType(parsedFileManager) {

  override val ruleShortName = Constants.HasCorrectFeaturesForUserAgentTypeShortName
  override val name = Constants.HasCorrectFeaturesForUserAgentType
  override val moduleParamName = Constants.FeaturesParamName

  /**
   * The experimental variants read experimentalFeatureMatrix here instead.
   */
  override val featureMatrix = parsedFileManager.featureMatrix
}
