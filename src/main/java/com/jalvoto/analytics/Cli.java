/*
 * Parses command-line options, then streams an input file line by line through one of two external
 * processors, appending each result as one line to an output file. The constructor registers three
 * options. parse then picks a path from which options are present: user-agent parsing, the rules
 * engine, or an immediate exit with status 0. Each path ends the process itself through
 * System.exit.
 */
package com.jalvoto.analytics;

import com.rendanix.external_tools.ExternalRulesEngineContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

public class Cli {

	private static final Logger log = Logger.getLogger(Cli.class.getName());
	private String[] args = null;
	private Options options = new Options();

	/**
	 * Each string is both the short name an option is registered under and the key later passed to
	 * hasOption and getOptionValue, so renaming one changes the flag users type, such as
	 * -inputFileName.
	 */
	private String inputFileName = "inputFileName";
	private String outputFileName = "outputFileName";
	private String parseUserAgent = "parseUserAgent";

	public Cli(String[] args) {
		this.args = args;

		options.addOption(inputFileName, "Input file name", true,
				"The file that serves as input for the rules engine");
		options.addOption(outputFileName, "Output file name", true,
				"The file that serves as output for the rules engine");
		// This option is declared to take a value, but parse only checks whether it is present;
		// its value is never read.
		options.addOption(parseUserAgent, "Should parse user agent", true,
				"Flag to indicate user agent parsing");

	}

	public void parse() {
		CommandLineParser parser = new BasicParser();
		CommandLine cmd = null;
		try {
			cmd = parser.parse(options, args);

			Boolean parseUA = cmd.hasOption(this.parseUserAgent);
			Boolean useFile = (cmd.hasOption(this.inputFileName) && cmd.hasOption(this.outputFileName));

			Boolean runRulesEngineResults = !parseUA;

			// For example, -inputFileName in.txt -outputFileName out.txt selects the rules engine,
			// and adding -parseUserAgent x selects the user-agent parser. Leaving out either file
			// option exits with status 0 and writes nothing.
			if (parseUA && useFile) {
				runUAParser(cmd);
			} else if (runRulesEngineResults && useFile) {
				runRulesEngineFile(cmd);
			}

			else {
				System.exit(0);
			}

		} catch (Exception e) {
			// Any failure, including an unreadable input file, is logged, then help is printed and
			// the process exits with status 1.
			log.log(Level.SEVERE, "Failed to parse comand line properties", e);
			help();
		}
	}

	private void runUAParser(CommandLine cmd) throws IOException {

		String inputFileName = cmd.getOptionValue(this.inputFileName);
		String outputFileName = cmd.getOptionValue(this.outputFileName);

		File initialFile = new File(inputFileName);
		// A missing input file throws here, before the FileWriter is created, so no output file is
		// made in that case.
		InputStream in = new FileInputStream(initialFile);

		// Append mode, so repeated runs add to an existing output file rather than replacing it. Both
		// close, keeping the lines already written, even when a line fails.
		try (Scanner sc = new Scanner(in, "UTF-8"); FileWriter sinkFile = new FileWriter(outputFileName, true)) {
			while (sc.hasNextLine()) {
				String str = sc.nextLine();
				String metadata = ExternalRulesEngineContainer.parseUA(str);
				sinkFile.write(metadata);
				sinkFile.write("\n");
			}
		}
		// The exit comes after the try block so that the writer is flushed and closed first.
		// Exiting inside the block would skip the close and could lose buffered output.
		System.exit(0);
	}

	private void runRulesEngineFile(CommandLine cmd) throws IOException {

		String inputFileName = cmd.getOptionValue(this.inputFileName);
		String outputFileName = cmd.getOptionValue(this.outputFileName);

		File initialFile = new File(inputFileName);
		InputStream in = new FileInputStream(initialFile);

		try (Scanner sc = new Scanner(in, "UTF-8"); FileWriter sinkFile = new FileWriter(outputFileName, true)) {
			while (sc.hasNextLine()) {
				String str = sc.nextLine();
				// Each line goes to the engine returned by rulesEngine() rather than to parseUA.
				// The same four-space string is passed as TestHarness passes.
				String metadata = ExternalRulesEngineContainer.rulesEngine().runRulesWithSimpleFormat(str, "    ");
				sinkFile.write(metadata);
				sinkFile.write("\n");
			}
		}
		System.exit(0);
	}

	private void help() {
		HelpFormatter formatter = new HelpFormatter();
		// Prints usage under the command name Main, then exits with status 1.
		formatter.printHelp("Main", options);
		System.exit(1);
	}

}
