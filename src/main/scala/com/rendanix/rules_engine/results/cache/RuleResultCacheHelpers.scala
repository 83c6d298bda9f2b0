/*
 * Keys the results cache on an MD5 of a request's four SCA challenge fields, each stripped of
 * anti-spoofing data, followed by its user agent, and stores each result as its inference followed
 * by its metadata.
 */
package com.rendanix.rules_engine.results.cache

import com.jalvoto.analytics.ResultsCache
import com.rendanix.data_parsing.InputDataContainer
import com.rendanix.rules_engine.results.external.Result
import com.rendanix.session.data_parsing.ScaDataParser
import com.rendanix.utilities.Utilities
import com.rendanix.utilities.error_handling.Acc

trait RuleResultCacheHelpers {
  val resultsCache: ResultsCache

  def assembleResultsCacheKey(data:InputDataContainer):String = {
    // A missing user agent adds nothing, so such keys depend on the challenges alone.
    val ua = data.ua.getOrElse("")
    val scaChallenges = concatScaChallenges(data.scaChallenges)
    val hash = Utilities.md5(scaChallenges + ua)
    hash
  }

  def removeEntropyData(str:Option[String]):String = {
    val (data, _) = ScaDataParser.splitAntiSpoofing(str.getOrElse(""))
    data
  }

  def concatScaChallenges(str:Option[String]):String = {
    val scaChallenges = ScaDataParser.parseScaChallenges(Acc(), str)
    val mvn = removeEntropyData(scaChallenges.mvn)
    val sd = removeEntropyData(scaChallenges.sd)
    val no = removeEntropyData(scaChallenges.no)
    val fsc = removeEntropyData(scaChallenges.fsc)
    mvn + sd + no + fsc
  }

  // The cached value is the inference digit followed by the metadata
  def hydrateResultFromCache(r:String):Result = {
    // Only the first character is read as the inference, so "2abc" yields inference 2 and metadata
    // "abc".
    val inference = (r.head + "").toInt
    val metadata = r.tail

    Result(inference = inference, metadata = metadata, fromCache = Some(1))
  }

  def addResultToCache(key:String, result:Result): Unit = {
    val value = result.inference + result.metadata
    resultsCache.insert(key, value)
  }

}
