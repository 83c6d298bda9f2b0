package com.jalvoto.analytics;

/**
 * Declares a public class with no fields, methods or state.
 */
public class UAParserHelper {
}
