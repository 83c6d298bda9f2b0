/*
 * A second experimental variant of the browser-feature rule with its own short name and name; its
 * module parameter and matrix match the first experimental variant.
 */
package com.rendanix.rules_engine.rules.browser_features

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.utilities.constants.Constants

class HasCorrectFeaturesForUserAgentTypeExperimental2(override val parsedFileManager: ParsedFileManager)
  extends BaseHasCorrectFeaturesForUserAgentType(parsedFileManager) {

  /**
   * In the shown class bodies, only these two identifiers differ from the Experimental rule.
   */
  override val ruleShortName = Constants.HasCorrectFeaturesForUserAgentTypeExperimental2ShortName
  override val name = Constants.HasCorrectFeaturesForUserAgentTypeExperimental2
  override val moduleParamName = Constants.FeaturesParamName

  override val featureMatrix = parsedFileManager.experimentalFeatureMatrix
}
