/*
 * Wraps a Guava cache of string values keyed by string, bounded by a size given at construction or
 * 100000 by default. getEntry returns null for a key that is absent or has been evicted.
 */
package com.jalvoto.analytics;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

public class ResultsCache {
	/**
	 * The field is static, so each new instance overwrites it, but every cache keeps the bound it
	 * was built with.
	 */
	private static int MAX_SIZE;
	Cache<String, String> cache;

	public ResultsCache(int cacheSize) {
		MAX_SIZE = cacheSize;
		cache = CacheBuilder.newBuilder().maximumSize(MAX_SIZE).build();
	}

	public ResultsCache() {
		MAX_SIZE = 100000;
		cache = CacheBuilder.newBuilder().maximumSize(MAX_SIZE).build();
	}

	public String getEntry(String key) {
		return cache.getIfPresent(key);
	}

	public void insert(String key, String value) {
		cache.put(key, value);
	}

	public void clear() {
		cache.invalidateAll();
	}
}
