/*
 * Holds parsed user-agent results keyed by string in a Guava cache, bounded by a given size or
 * 100000 by default, with single and bulk inserts. getEntry returns null for a key that is absent
 * or has been evicted.
 */
package com.jalvoto.analytics;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.rendanix.utilities.user_agent.ParsedUa;

import java.util.Map;

public class UserAgentCache {
	private static int MAX_SIZE;
	Cache<String, ParsedUa> cache;

	public UserAgentCache(int cacheSize) {
		MAX_SIZE = cacheSize;
		cache = CacheBuilder.newBuilder().maximumSize(MAX_SIZE).build();
	}

	public UserAgentCache() {
		MAX_SIZE = 100000;
		cache = CacheBuilder.newBuilder().maximumSize(MAX_SIZE).build();
	}

	public ParsedUa getEntry(String key) {
		return cache.getIfPresent(key);
	}

	/**
	 * Entries go in through the cache's map view, so the size bound still applies and existing
	 * keys are overwritten.
	 */
	public void bulkInsert(Map<String, ParsedUa> map) {
		cache.asMap().putAll(map);
	}

	public void insert(String key, ParsedUa value) {
		cache.put(key, value);
	}

}
