/*
 * Starts the command-line tool when any argument is given; with none, it runs the bundled
 * sample-data harness instead.
 */
package com.jalvoto.analytics;

import java.io.IOException;
import java.text.ParseException;

public class App {

	public static void main(String[] args) throws IOException, ParseException {
		if (args.length > 0) {
			new Cli(args).parse();
		} else {
			new TestHarness(true);
		}

	}
}
