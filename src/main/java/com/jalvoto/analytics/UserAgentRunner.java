package com.jalvoto.analytics;

/**
 * Declares a class whose only member is an empty no-argument constructor.
 */
public class UserAgentRunner
{

	public UserAgentRunner() {

	}
}
