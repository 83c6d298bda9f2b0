package com.rendanix.utilities.user_agent.cache

import java.io.InputStream

import com.jalvoto.analytics.UserAgentCache
import com.rendanix.data_parsing.StaticFileManager
import com.rendanix.utilities.user_agent.ParsedUa

import scala.collection.JavaConverters._

object CacheLoader {

  /**
    * Load a UserAgentCache with the parsed user agents read from the given stream
    * @param cache - cache to fill
    * @param in - stream with the parsed user agents
    * @return the filled cache
    */
  def loadCache( cache : UserAgentCache, in: InputStream): UserAgentCache = {
    // Fills the given cache in place and returns that same instance.
    val hydratedUserAgents = getHydratedParsedUserAgents(in)
    cache.bulkInsert(hydratedUserAgents)
    cache
  }

  def getHydratedParsedUserAgents( stream : InputStream ) : java.util.Map[String, ParsedUa] = {
    val parsedUserAgents = StaticFileManager.getParsedUserAgents(stream)
    val uaList = parsedUserAgents.map { agent =>
      val full = new ParsedUa(agent.mkRawParsedUserAgent())
      (full.fullUA, full)
    }

    // Entries are keyed by fullUA; when two parsed agents share a key, toMap keeps the later one.
    uaList.toMap.asJava
  }

}
