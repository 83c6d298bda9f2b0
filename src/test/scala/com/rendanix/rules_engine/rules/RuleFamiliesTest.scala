/*
 * Checks each rule family on its own through TestSessions.ruleResult. Each call runs one rule from
 * the engine's runner on a session built from one request. The default request is a consistent
 * Chrome 59 on Windows with an all-2 fsc string. Most cases change one value from that default and
 * expect a bot verdict. A rule that does not apply is checked through its error code. The last
 * test changes decider keys, which withDecider restores afterwards.
 */
package com.rendanix.rules_engine.rules

import com.rendanix.TestSessions._
import com.rendanix.utilities.Utilities.SHA1
import com.rendanix.utilities.constants.Inferences.{BotInference, HumanInference, IndeterminateInference}
import org.junit.Assert._
import org.junit.Test

class RuleFamiliesTest {
  private def inference(n: Int, scaChallenges: String = sca(), ua: String = Chrome) =
    // Returns only the verdict of rule n; the other tests read errorMessage, metadata or extraData
    // from the full RuleResult.
    ruleResult(n, ua, scaChallenges).inference

  @Test def browserFeaturesCatchAFeatureTheMatrixSaysTheBrowserHas(): Unit = {
    assertEquals(HumanInference, inference(1))
    // position 7 is webp, which the matrix gives Chrome 59; the request reports it missing
    val caught = ruleResult(1, Chrome, sca(fsc = "2222222022222"))
    assertEquals(BotInference, caught.inference)
    // The metadata names the feature position together with the expected and actual values.
    assertEquals(List("7:1:0"), caught.metadata)
    // Opera on Linux is not judged
    assertEquals(Some("2"), ruleResult(1, "Opera/9.80 (X11; Linux x86_64) Presto/2.12.388 Version/12.16", sca()).errorMessage)
  }

  @Test def experimentalFeatureRulesReadTheExperimentalMatrix(): Unit = {
    // position 12 is fetch, which only the experimental matrix holds
    val fetchMissing = sca(fsc = "2222222222220")
    // Rule 1 reads only the main matrix, which holds no fetch entry, so the missing fetch passes.
    assertEquals(HumanInference, inference(1, fetchMissing))
    assertEquals(BotInference, inference(19, fetchMissing))
    assertEquals(BotInference, inference(20, fetchMissing))
  }

  @Test def screenDataRulesPassAConsistentScreen(): Unit = {
    // The default Screen passes every screen rule except rule 7, which runs only for iOS requests.
    for (n <- List(2, 3, 4, 5, 6, 8, 9, 17)) assertEquals(s"rule $n", HumanInference, inference(n))
  }

  @Test def screenDataRulesCatchWhatNoRealScreenReports(): Unit = {
    // Each line below changes one or two screen values from the default and names the rule that
    // catches them.
    assertEquals(BotInference, inference(2, sca(screen = Map("colorDepth" -> "4", "pixelDepth" -> "4"))))
    assertEquals(BotInference, inference(3, sca(screen = Map("colorDepth" -> "4", "pixelDepth" -> "4"))))
    assertEquals(BotInference, inference(4, sca(screen = Map("pixelDepth" -> "16"))))
    assertEquals(BotInference, inference(8, sca(screen = Map("ratios1" -> "", "ratios2" -> ""))))
    assertEquals(BotInference, inference(9, sca(screen = Map("orientationType" -> "portrait-primary"))))
    assertEquals(BotInference, inference(17, sca(screen = Map("monochrome" -> "0"))))
  }

  @Test def oneAspectRatioCountsEqualFractionsAsOne(): Unit = {
    // Ratios are separated by "%%"; 32/18 reduces to 16/9, so one distinct ratio is seen. 16/9
    // with 4/3 gives two.
    assertEquals(HumanInference, inference(6, sca(screen = Map("ratios1" -> "16/9%%32/18"))))
    assertEquals(BotInference, inference(6, sca(screen = Map("ratios1" -> "16/9%%4/3"))))
    // an empty first list gives way to the second
    assertEquals(HumanInference, inference(6, sca(screen = Map("ratios1" -> "", "ratios2" -> "16/9"))))
  }

  @Test def iphoneScreensMustBeRetinaWithAnIosRatio(): Unit = {
    // Curried: first the screen overrides, then the rule number.
    val iphone = (screen: Map[String, String]) => ruleResult(_: Int, Iphone, sca(Iphone, screen)).inference
    // The default screen has retina "0", which rule 5 rejects for an iPhone on iOS 10.3.
    assertEquals(BotInference, iphone(Map())(5))
    assertEquals(HumanInference, iphone(Map("retina" -> "1"))(5))
    // the retina check goes by the iOS version, not the browser's: Chrome 59 on iOS 7 is exempt
    val ios7 = "Mozilla/5.0 (iPhone; CPU iPhone OS 7_1_2 like Mac OS X) AppleWebKit/537.51.2 (KHTML, like Gecko) CriOS/59.0.3071.102 Mobile/11D257 Safari/9537.53"
    assertEquals(HumanInference, ruleResult(5, ios7, sca(ios7)).inference)
    assertEquals(HumanInference, iphone(Map())(7))
    // The default 1920x1080 at 16/9 passes rule 7, while a 5/4 screen at 1000x800 is caught.
    assertEquals(BotInference, iphone(Map("ratios1" -> "5/4", "width" -> "1000", "height" -> "800"))(7))
    // not an iOS device, so the iOS ratio rule does not run
    assertEquals(Some("14"), ruleResult(7, Chrome, sca()).errorMessage)
  }

  @Test def pixelDepthIsNotJudgedForOperaUpTo12Point1(): Unit = {
    val opera = (v: String) => s"Opera/9.80 (Windows NT 6.1; WOW64) Presto/2.12.388 Version/$v"
    val lowDepth = (v: String) => ruleResult(3, opera(v), sca(opera(v), Map("pixelDepth" -> "4")))
    // Opera 12.10 and 12.02 both stop with code "4", while 12.16 is judged and caught.
    assertEquals((Some("4"), Some("4")), (lowDepth("12.10").errorMessage, lowDepth("12.02").errorMessage))
    assertEquals(BotInference, lowDepth("12.16").inference)
  }

  @Test def missingScreenDataStopsTheRuleWithItsReason(): Unit = {
    // "n" stands for an absent value, as in the navigator defaults. The rule gives Indeterminate
    // with code "20".
    val missing = ruleResult(3, Chrome, sca(screen = Map("pixelDepth" -> "n")))
    assertEquals((IndeterminateInference, Some("20")), (missing.inference, missing.errorMessage))
  }

  @Test def navigatorObjectRules(): Unit = {
    for (n <- List(10, 11, 12, 13)) assertEquals(s"rule $n", HumanInference, inference(n))
    // Rule 11 compares the navigator user agent with the request's, and rule 13 a Mac platform
    // with a Windows user agent. A platform of "n" stops rule 13 with code "21".
    assertEquals(BotInference, inference(10, sca(nav = Map("uaEx" -> "0"))))
    assertEquals(BotInference, inference(11, sca(Firefox)))
    assertEquals(BotInference, inference(12, sca(nav = Map("ua5x" -> "0"))))
    assertEquals(BotInference, inference(13, sca(nav = Map("platform" -> "MacIntel"))))
    assertEquals(Some("21"), ruleResult(13, Chrome, sca(nav = Map("platform" -> "n"))).errorMessage)
  }

  @Test def antiSpoofingRules(): Unit = {
    // tamper replaces only the user time hash. The early request carries timestamp 1000 in every
    // module.
    val spoofed = sca(tamper = true)
    val early = sca(requestTs = 1000L)
    for (n <- List(14, 15, 16, 21)) {
      assertEquals(s"rule $n", HumanInference, inference(n))
      assertEquals(s"rule $n", BotInference, inference(n, spoofed))
      assertEquals(s"rule $n", BotInference, inference(n, early))
      // Each of the four rules stops Android requests with code "24".
      assertEquals(s"rule $n", Some("24"), ruleResult(n, Android, sca(Android)).errorMessage)
    }
    // The metadata ends with the name of the field that failed.
    assertTrue(ruleResult(14, Chrome, spoofed).metadata.head.endsWith(":user_time_hash"))
  }

  @Test def miniFeaturesComeFromTheJsInfo(): Unit = {
    assertEquals(HumanInference, ruleResult(22, Chrome, sca(), """{"tfsc":"1v2"}""").inference)
    // canvas, which Chrome 59 has, reported missing; the result carries a hash of ua and tfsc
    val caught = ruleResult(22, Chrome, sca(), """{"tfsc":"1v0"}""")
    // extraData is the SHA1 of the user agent joined with the tfsc value "1v0".
    assertEquals((BotInference, Some(SHA1(Chrome + "1v0"))), (caught.inference, caught.extraData))
  }

  @Test def deciderSwitchesTurnRulesAndFeaturesOff(): Unit = {
    // Code "19" marks a rule switched off. A browsers list stops rule 2 when it names chrome with
    // any version, chrome with major 59, or "Win64". Firefox, or the partial version "5", leaves
    // it running.
    assertEquals(Some("19"), withDecider("run_rule_2" -> List("false"))(ruleResult(2, Chrome, sca()).errorMessage))
    assertEquals(Some("19"), withDecider("browsers_run_rule_2" -> List("chrome,*"))(ruleResult(2, Chrome, sca()).errorMessage))
    assertEquals(Some("19"), withDecider("browsers_run_rule_2" -> List("chrome,59"))(ruleResult(2, Chrome, sca()).errorMessage))
    assertEquals(Some("19"), withDecider("browsers_run_rule_2" -> List("Win64"))(ruleResult(2, Chrome, sca()).errorMessage))
    assertEquals(None, withDecider("browsers_run_rule_2" -> List("firefox,*"))(ruleResult(2, Chrome, sca()).errorMessage))
    assertEquals(None, withDecider("browsers_run_rule_2" -> List("chrome,5"))(ruleResult(2, Chrome, sca()).errorMessage))
    val webpMissing = sca(fsc = "2222222022222")
    // A features switch naming chrome lets the missing webp pass rule 1; one naming only firefox
    // leaves it caught.
    assertEquals(HumanInference, withDecider("features_run_rule_1_webp" -> List("chrome,*"))(inference(1, webpMissing)))
    assertEquals(BotInference, withDecider("features_run_rule_1_webp" -> List("firefox,*"))(inference(1, webpMissing)))
  }
}
