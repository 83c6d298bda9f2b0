/*
 * Runs the standard browser-feature check on the minified module's data and builds its own result.
 * Metadata and suspicious metadata are collected from the datums, the version comes from the
 * session and the inference from the base class. A SHA1 hash is attached as extra data for bot
 * results and sometimes for others.
 */
package com.rendanix.rules_engine.rules.mini_anti_data_spoofing

import com.rendanix.data_parsing.ParsedFileManager
import com.rendanix.decider.Decider
import com.rendanix.rules_engine.results.non_minified.{RuleResult, RuleResultDatum}
import com.rendanix.rules_engine.rules.browser_features.BaseHasCorrectFeaturesForUserAgentType
import com.rendanix.session.Session
import com.rendanix.utilities.Utilities
import com.rendanix.utilities.constants.Constants.TruthyNumber
import com.rendanix.utilities.constants.{Constants, Inferences}

class MiniFeaturesMatchBrowserType(override val parsedFileManager: ParsedFileManager)
  extends BaseHasCorrectFeaturesForUserAgentType(parsedFileManager) {

  override val ruleShortName = Constants.MiniFeaturesMatchBrowserTypeShortName
  override val name = Constants.MiniFeaturesMatchBrowserType
  /**
   * Input is read under MiniFscDataParamName rather than the features parameter.
   */
  override val moduleParamName = Constants.MiniFscDataParamName

  override val featureMatrix = parsedFileManager.featureMatrix

  override def mkResult(resultDatums: List[RuleResultDatum], session: Session): RuleResult = {
    val metadata = resultDatums.flatMap(_.metadata)
    val version = session.getModuleVersion(this.moduleParamName)

    val inference = getRuleInferenceFromDatums(resultDatums)
    val suspiciousMetadata = resultDatums.flatMap(_.suspiciousMetadata)
    val isExperimental = this.isExperiment(session)
    // One or more suspicious entries give Some(TruthyNumber); none gives None.
    val isSuspicious = if (suspiciousMetadata.nonEmpty) Some(TruthyNumber) else None

    // A missing parsed UA hashes as an empty string.
    val ua = session.parsedUaFromRequest.map(_.fullUA).getOrElse("")
    val extraData = {
      inference match {
        case Inferences.BotInference =>
          val miniFsc = session.jsInfo.tfsc.getOrElse("")
          Some(Utilities.SHA1(ua + miniFsc))
        // Non-bot results get a UA-only hash only when both percentChance(0.1) and the
        // dummy_data_rule_22 decider return true.
        case _ if Utilities.percentChance(0.1) && Decider.decideBoolean("dummy_data_rule_22") => Some(Utilities.SHA1(ua))
        case _ => None
      }
    }

    RuleResult(this.ruleShortName, inference, Some(version),
      metadata, suspiciousMetadata, isSuspicious, None, isExperimental, ruleType = Some(this.ruleType),
      extraData = extraData)
  }
}
