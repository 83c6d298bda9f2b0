package com.rendanix

import com.rendanix.decider.Decider
import com.rendanix.external_tools.IntegralUtilities
import com.rendanix.rules_engine.IntegralRulesEngine
import com.rendanix.rules_engine.results.non_minified.RuleResult
import com.rendanix.utilities.Utilities.{convertAsciiToBase64, md5}
import org.json4s._
import org.json4s.jackson.JsonMethods.{compact, parse, render}

/**
 * Requests for the tests: sca challenges whose anti-spoofing values agree with their data, as
 * the browser script sends them, and the rule results the engine gives for them.
 */
object TestSessions {
  implicit val formats: Formats = DefaultFormats
  lazy val engine: IntegralRulesEngine = IntegralRulesEngine(true)

  val Chrome = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36"
  val Firefox = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:54.0) Gecko/20100101 Firefox/54.0"
  val Android = "Mozilla/5.0 (Linux; Android 7.0; SM-G930F Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36"
  val Iphone = "Mozilla/5.0 (iPhone; CPU iPhone OS 10_3 like Mac OS X) AppleWebKit/603.1.30 (KHTML, like Gecko) Version/10.0 Mobile/14E277 Safari/602.1"

  val Screen = Map("width" -> "1920", "height" -> "1080", "availWidth" -> "1920", "availHeight" -> "1040",
    "pixelDepth" -> "24", "colorDepth" -> "24", "orientationType" -> "landscape-primary", "ratios1" -> "16/9",
    "ratios2" -> "16/9", "retina" -> "0", "color" -> "1", "color4" -> "1", "monochrome" -> "1", "mqPortrait" -> "0",
    "mqLandscape" -> "1")
  val ScreenKeys = List("width", "height", "availWidth", "availHeight", "pixelDepth", "colorDepth", "orientationType",
    "ratios1", "ratios2", "retina", "color", "color4", "monochrome", "mqPortrait", "mqLandscape")
  val NavigatorKeys = List("ua", "ua5x", "uaEx", "platform", "msMaxTouchPoints", "maxTouchPoints", "product",
    "productSub", "vendor", "hardwareConcurrency", "appName", "appCodeName", "vendorSub", "ieversion", "documentMode")
  def navigator(ua: String) = Map("ua" -> ua, "ua5x" -> "1", "uaEx" -> "1", "platform" -> "Win32",
    "msMaxTouchPoints" -> "n", "maxTouchPoints" -> "0", "product" -> "Gecko", "productSub" -> "20030107",
    "vendor" -> "Google Inc.", "hardwareConcurrency" -> "8", "appName" -> "Netscape", "appCodeName" -> "Mozilla",
    "vendorSub" -> "", "ieversion" -> "n", "documentMode" -> "n")

  /** The anti-spoofing fields of one module; `tamper` breaks the user time hash. */
  def antiSpoofing(fsc: String, navUa: String, requestTs: Long, tamper: Boolean): List[String] = {
    val (js, uaHash, rid, gid, build) = (md5("js"), md5(navUa), md5("r" + requestTs), md5("g"), 1487543467L)
    List(requestTs.toString, js, uaHash, rid, gid, if (tamper) md5("x") else md5(s"$js|$uaHash"),
      md5(s"$js|$fsc"), md5(List(rid, gid, requestTs, js).mkString("|")), build.toString)
  }

  /** The sca challenges JSON of a request whose navigator object reports `navUa`. */
  def sca(navUa: String = Chrome, screen: Map[String, String] = Map(), nav: Map[String, String] = Map(),
          fsc: String = "2222222222222", mvn: Option[String] = Some("fsc=2,sd=2,no=5"),
          requestTs: Long = 1765000000000L, tamper: Boolean = false): String = {
    val fscData = "17.2.2v" + fsc
    val asp = (k: Int) => antiSpoofing(fscData, navUa, requestTs + k, tamper).mkString("||")
    def module(keys: List[String], values: Map[String, String], k: Int) =
      convertAsciiToBase64("17.2.2v" + keys.map(values).mkString("||")) + "******" + asp(k)
    val fields = List("fsc" -> (fscData + "******" + asp(0)), "sd" -> module(ScreenKeys, Screen ++ screen, 1),
      "no" -> module(NavigatorKeys, navigator(navUa) ++ nav, 2), "asp" -> asp(3)) ++
      mvn.map(m => "mvn" -> convertAsciiToBase64(m)).toList
    compact(render(JObject(fields.map { case (k, v) => JField(k, JString(v)) })))
  }

  /** The inference and metadata of a request, with the result cache off and `switches` set. */
  def run(ua: String, scaChallenges: String, jsInfo: String = null,
          switches: Seq[(String, List[String])] = Nil): (Int, JValue) =
    withDecider(("result_cache" -> List("false")) +: switches: _*) {
      val result = engine.runRules(ua, jsInfo, null, scaChallenges)
      (result.inference, parse(result.metadata))
    }

  /** The result of rule `n` on a request, run by the engine's own runner. */
  def ruleResult(n: Int, ua: String, scaChallenges: String, jsInfo: String = null): RuleResult =
    engine.runner.rules(n).run(engine.getSession(ua, jsInfo, null, scaChallenges, null, null))

  /**
   * Runs `body` with decider keys switched, then reloads decider.json. Every engine reloads the
   * decider when it is built, so the engines the code builds on first use are built first.
   */
  def withDecider[T](keys: (String, List[String])*)(body: => T): T = {
    (engine, IntegralUtilities.integralRulesEngine)
    try { keys.foreach { case (k, v) => Decider.updateBooleanKeyForTestingOnly(k, v) }; body }
    finally Decider.updateDeciderFile("/decider.json")
  }
}
