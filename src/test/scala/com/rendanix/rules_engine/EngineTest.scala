/*
 * Tests IntegralRulesEngine and its helpers end to end, using the requests built by TestSessions.
 * runRules is used in its several arities and checked through the metadata JSON it returns. Other
 * tests cover getSession parsing, user-agent parsing, the ExternalRulesEngineContainer entry
 * points, IntegralResult summaries and SmartIntegralObjectTranslator. Most cases switch
 * result_cache off through withDecider or run, so repeated identical requests are judged afresh.
 * The last test turns to the cache itself.
 */
package com.rendanix.rules_engine

import com.jalvoto.analytics.external_tools.SmartIntegralObjectTranslator
import com.rendanix.TestSessions._
import com.rendanix.external_tools.{ExternalRulesEngineContainer, IntegralResult, IntegralUtilities}
import com.rendanix.utilities.constants.Inferences.HumanInference
import org.apache.commons.io.IOUtils
import org.json4s._
import org.json4s.jackson.JsonMethods.parse
import org.junit.Assert._
import org.junit.Test

class EngineTest {
  /**
   * Gives None when the key is absent from the metadata.
   */
  private def str(json: JValue, key: String) = (json \ key).extractOpt[String]
  /**
   * The line holds a user agent and its challenges in the unquoted form, separated by four spaces.
   */
  private lazy val sampleLine = IOUtils.toString(getClass.getResourceAsStream("/simple_data.txt"), "UTF-8").split("\n").head

  @Test def runRulesOnRawFields(): Unit = withDecider("result_cache" -> List("false")) {
    val result = engine.runRules(Chrome, """{"abv":"59"}""", """{"c":"1"}""", sca(), """[{"self":1}]""", "www.example.com", "oth")
    val meta = parse(result.metadata)
    assertEquals(0, result.inference)
    assertEquals(Some(0), (meta \ "r").extractOpt[Int])
    assertEquals(List(Some("chrome"), Some("59"), Some("Windows"), Some("www.example.com")),
      List("bt", "bv", "ost", "h").map(str(meta, _)))
    assertTrue((meta \ "m").extract[List[String]].contains("2v1"))
    // a js info that does not parse is recorded in the session's errors
    assertEquals(Some("26"), str(parse(engine.runRules(Chrome, "{abv", null, sca(), null, null).metadata), "es"))
    // no sca challenges at all
    val none = engine.runRules(Chrome, null, null, null)
    // The inference is 2, and the code "26" is recorded under "e", not under "es" as in the bad js
    // info case above.
    assertEquals((2, Some("26")), (none.inference, str(parse(none.metadata), "e")))
  }

  @Test def requestsTheEngineCannotJudge(): Unit = {
    // An unknown user agent is reported with error code "5" in the metadata.
    assertEquals(Some("5"), str(run("xyzzy", sca())._2, "e"))
    // Building an engine from nulls throws an exception whose message is "9". The empty string,
    // returned when nothing is thrown, fails the assertion.
    val thrown = try { new IntegralRulesEngine(null, null, null, null, null, null); "" } catch { case e: Exception => e.getMessage }
    assertEquals("9", thrown)
  }

  @Test def overallInference(): Unit = {
    assertEquals(0, run(Chrome, sca())._1)
    // The request claims Chrome but the navigator object reports Firefox, which gives inference 1.
    assertEquals(1, run(Chrome, sca(Firefox))._1)
    // experimental rules never sway it: only 19 and 20 catch a missing fetch
    assertEquals(0, run(Chrome, sca(fsc = "2222222222220"))._1)
    val allOff = (1 to 21).map(n => s"run_rule_$n" -> List("false"))
    // With rules 1 to 21 switched off, no rule gives a verdict and the inference is 2.
    assertEquals(2, run(Chrome, sca(), switches = allOff)._1)
  }

  @Test def moduleVersions(): Unit = {
    // A module version the engine has no schema for makes the rule fail with an exception naming
    // the version and the module.
    assertEquals(Some("java.lang.Exception: 2, v: 9 of Not Found"),
      ruleResult(2, Chrome, sca(mvn = Some("fsc=2,sd=9,no=5"))).errorMessage)
    assertEquals(Some("java.lang.Exception: 3, v: 4 of navigator-object"),
      ruleResult(10, Chrome, sca(mvn = Some("fsc=2,sd=2,no=4"))).errorMessage)
    // without mvn the fake versions fsc=2, sd=1, no=1 are read, and sd 1 is not the latest
    val fake = ruleResult(2, Chrome, sca(mvn = None))
    // The fake sd version 1 is still judged, as human, and reported as the schema version "1".
    assertEquals((HumanInference, Some("1")), (fake.inference, fake.schemaVersion))
  }

  @Test def getSessionParsesModulesAndUserAgents(): Unit = {
    // The request claims Chrome while the challenges report Firefox. The two user agents are
    // parsed and kept apart.
    val session = engine.getSession(Chrome, null, null, sca(Firefox), null, "www.example.com")
    assertEquals(Some("Chrome"), session.parsedUaFromRequest.flatMap(_.uaFamily))
    assertEquals(Some("Firefox"), session.parsedUaFromBrowser.flatMap(_.uaFamily))
    // The versions come from the mvn field "fsc=2,sd=2,no=5".
    assertEquals(Map("fsc" -> "2", "sd" -> "2", "no" -> "5"), session.versionUtility.inputDataVersions)
    assertEquals(Some("1920"), session.screenData.processedInputData._2.flatMap(_.get("width")))
    assertEquals(Some("Win32"), session.navigatorObjectData.getData("platform"))
    // The fsc data is "17.2.2v" followed by thirteen 2s, so webp reads "2".
    assertEquals(Some("2"), session.fscData.processedInputData._2.flatMap(_.get("webp")))
    assertEquals(Some("www.example.com"), session.getHostName)
  }

  @Test def userAgentParsing(): Unit = {
    val json = parse(engine.parseUa(Chrome))
    assertEquals(List(Some("false"), Some("windows"), Some("Chrome")),
      List("is_ie", "os_name_for_features", "uaFamily").map(str(json, _)))
    // The delimited form is the user agent, the family and the major version, joined by tabs, with
    // a trailing newline.
    assertEquals(Chrome + "\tChrome\t59\n", engine.parseUAWithDelimitedResults(Chrome))
    assertEquals("chrome", engine.parseUserAgent(Chrome).browserNameForFeatures)
    val parsed = parse(ExternalRulesEngineContainer.parseUA(Firefox))
    assertEquals(List(Some("Firefox"), Some("firefox"), Some("54")), List("rbt", "fmbt", "fmbv").map(str(parsed, _)))
    assertEquals(2, ExternalRulesEngineContainer.parseUAList(Seq(Chrome, Firefox)).size)
    val safari = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/603.2.4 (KHTML, like Gecko) Version/10.1.1 Safari/603.2.4"
    // The feature-matrix version keeps the major and minor parts of 10.1.1.
    assertEquals(Some("10.1"), ExternalRulesEngineContainer.getFeatureMatrixVersion(Some(ExternalRulesEngineContainer.parseUserAgent(safari))))
    // the feature matrix knows the browser and version of an iPhone request
    assertEquals(Some(1), (run(Iphone, sca(Iphone))._2 \ "fm").extractOpt[Int])
  }

  @Test def externalContainerRunsTheUnquotedForm(): Unit = {
    // The Array pattern throws MatchError unless the split gives exactly two parts.
    val Array(ua, challenges) = sampleLine.split("    ")
    assertEquals(Some(0), (parse(ExternalRulesEngineContainer.runEngine(challenges, ua, "h", "oth")) \ "r").extractOpt[Int])
    // This string also makes the translator return null (see translatorQuotesTheUnquotedForm), and
    // the engine reports it as "26".
    assertEquals(Some("26"), str(parse(ExternalRulesEngineContainer.runEngine("{a:[1]x}", ua, "h", "oth")), "e"))
    // a user agent the feature matrix has no name for is judged with an empty name and no match
    val curl = parse(ExternalRulesEngineContainer.runEngine(challenges, "curl/7.58.0", "h", "oth"))
    assertEquals((Some(1), Some(""), Some(0)), ((curl \ "r").extractOpt[Int], str(curl, "bt"), (curl \ "fm").extractOpt[Int]))
  }

  @Test def resultSummaries(): Unit = {
    // Position 7 of the fsc string is 0, so Chrome 59 is reported as lacking webp.
    val bot = IntegralResult(engine.runRules(Chrome, null, null, sca(fsc = "2222222022222")), "")
    assertEquals((true, "true"), (bot.isBotBool, bot.isBot))
    assertEquals(Some("correct_features_for_user_agent_type"), bot.mkFailedRules)
    assertEquals(Some("webp"), bot.mkFailedFeatures)
    // The rule metadata "7:1:0" matches the detailed result below: webp expected yes, actual no.
    assertTrue(bot.regularRules.contains("\"metadata\":[\"7:1:0\"]"))
    assertEquals(List(Map("key" -> "webp", "expectedResult" -> "yes", "actualResult" -> "no")),
      IntegralUtilities.getDetailedFeatureResults(bot.parsedResult))
    val human = IntegralResult(engine.runRules(Chrome, null, null, sca()), "")
    assertEquals((false, None, None), (human.isBotBool, human.mkFailedRules, human.mkFailedFeatures))
    assertTrue(human.compactRules.contains("""{"name":"correct_features_for_user_agent_type","module_version":"2"}"""))
    // The decoded fsc input maps a 2 to "true" and the 0 at the webp position to "false".
    val input = IntegralUtilities.getDetailedFeatureInput("17.2.2v2222222022222")
    assertEquals((Some("true"), Some("false")), (input.get("audio"), input.get("webp")))
  }

  @Test def translatorQuotesTheUnquotedForm(): Unit = {
    // Keys and values get single quotes, "=" is read like ":", and an empty value becomes ''.
    assertEquals("{'a':'1','b':['x'],'c':{'d':''}}", SmartIntegralObjectTranslator.translate("{a=1,b:[x],c:{d:}}"))
    // In the double-quoted form an array value becomes one quoted string.
    assertEquals("{\"a\":\"1\",\"as\":\"[1,2]\"}", SmartIntegralObjectTranslator.translateWithDoubleQuotes("{a:1,as:[1,2]}"))
    // Unbalanced brackets, text after a closing bracket and input without an opening brace all
    // give null.
    assertNull(SmartIntegralObjectTranslator.translate("{a:1,]"))
    assertNull(SmartIntegralObjectTranslator.translate("{a:[1]x}"))
    assertNull(SmartIntegralObjectTranslator.translate(",a:1"))
  }

  @Test def secondIdenticalRequestIsAnsweredFromTheCache(): Unit = {
    val fresh = IntegralRulesEngine(true)
    // production starts from user_agent_cache.json, not from the test cache's entry (keyed "Chrome")
    assertEquals((null, true), (fresh.cache.getEntry("Chrome"), IntegralRulesEngine(false).cache.getEntry("Chrome") != null))
    val first = fresh.runRules(Chrome, null, null, sca())
    val second = fresh.runRules(Chrome, null, null, sca())
    // The first call is computed and the identical second call comes from the cache.
    assertEquals((None, Some(1)), (first.fromCache, second.fromCache))
    assertEquals(first.metadata, second.metadata)
    // With result_cache off, the same engine computes again even though the entry is cached.
    assertEquals(None, withDecider("result_cache" -> List("false"))(fresh.runRules(Chrome, null, null, sca()).fromCache))
  }
}
