/*
 * Runs the rules engine against bundled sample resources and prints the results; App uses it when
 * no arguments are given. Six resource streams are opened as fields and handed to one
 * IntegralRulesEngine, which every method here uses. Constructing the object runs only
 * processSimpleData. The qlog, raw Hive data, user-agent file, timing and remote-fetch methods run
 * only when called explicitly.
 */
package com.jalvoto.analytics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendanix.external_tools.IntegralUtilities;
import com.rendanix.external_tools.qlog.QlogDataContainer;
import com.rendanix.rules_engine.IntegralRulesEngine;
import com.rendanix.rules_engine.results.external.Result;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Scanner;

import org.apache.commons.io.IOUtils;

public class TestHarness {

	/**
	 * Field initializers run in declaration order before the constructor body, so these streams
	 * must stay declared above engine. getResourceAsStream yields null for any resource missing
	 * from the classpath.
	 */
	InputStream featureMatrix = getClass().getResourceAsStream("/feature_matrix.json");
	InputStream eFeatureMatrix = getClass().getResourceAsStream("/experimental_feature_matrix.json");

	InputStream regexFile = getClass().getResourceAsStream("/regexes.yaml");
	InputStream enumeratedFeatures = getClass().getResourceAsStream("/module_schema.json");
	InputStream cache = getClass().getResourceAsStream("/test_cache.json");
	InputStream decider = getClass().getResourceAsStream("/decider.json");

	IntegralRulesEngine engine = new IntegralRulesEngine(featureMatrix, eFeatureMatrix, regexFile, enumeratedFeatures,
			cache, decider, 100000);

	public TestHarness(Boolean getData) throws IOException, ParseException {
		// An exception from processing stops the printing and is reported on standard error.
		try {
			processSimpleData();
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
	}

	/**
	 * Reads the whole sample qlog file into one string and runs the rules once on all of it, not
	 * line by line.
	 */
	public void processQlog() throws IOException {
		InputStream f = getClass().getResourceAsStream("/sample_qlog.txt");
		String str = IOUtils.toString(f, "UTF-8");
		String metadata = engine.runRulesWithQlog(str);
		System.out.println(metadata);

	}

	/**
	 * Each line of the sample file is a separate record. The engine is called once per line and
	 * its metadata printed on its own line.
	 */
	public void processSimpleData() throws IOException {
		InputStream in = getClass().getResourceAsStream("/simple_data.txt");
		Scanner sc = new Scanner(in, "UTF-8");
		while (sc.hasNextLine()) {
			String str = sc.nextLine();
			String metadata = engine.runRulesWithSimpleFormat(str, "    ");
			System.out.println(metadata);

		}

	}

	/**
	 * Uses a fixed user-agent string and a fixed challenge string, builds a QlogDataContainer
	 * through prepRawHiveData, and runs the rules through IntegralUtilities rather than through
	 * the engine directly.
	 */
	public void processRawDataFromHive() throws IOException {
		String ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " + "(KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36";
		String scaChallenges = "{c:adBQCS,pingTime:-10,time:473,type:s,mvn:ZnNjPTIsc2Q9Mixubz01,fsc:17.2.2v222222202222200000200020020200000022220000022000000000000000000000222000000200000200000000000000000000000222022020000000000002000000000000000000000000200000000000000000000000022200222000202022222000024440000000042300044000000000000200220000000000000000000000200020020000200000000000000200002200000002200000002020222220000******1492558841116||56502943339eca294f0ef717006621f7||234273d5214508528c2ee04f53b15d3a||f00c1070ba565bb0b6b4f9e16763b6ac||e8994cc3d05a3bce1e836c2195e2f6f9||e2cf2f972137e8e4e989fd365f28b45a||0cb39b786678e6ec3be79e37c5cbdb05||de10af783c619adf4b043a7acf2e2baf||1487543467,sd:MTcuMi4ydjEzNjZ8fDc2OHx8MTM2Nnx8NzM4fHwyNHx8MjR8fG58fHx8fHwwfHwxfHwxfHwwfHwxfHww******1492558841119||56502943339eca294f0ef717006621f7||234273d5214508528c2ee04f53b15d3a||158f78951c025f55ec826a9cf490097c||e8994cc3d05a3bce1e836c2195e2f6f9||e2cf2f972137e8e4e989fd365f28b45a||0cb39b786678e6ec3be79e37c5cbdb05||242ae49942285b972476adf4e936a002||1487543467,no:MTcuMi4ydk1vemlsbGEvNS4wIChXaW5kb3dzIE5UIDYuMTsgVHJpZGVudC83LjA7IFNMQ0MyOyAuTkVUIENMUiAyLjAuNTA3Mjc7IC5ORVQgQ0xSIDMuNS4zMDcyOTsgLk5FVCBDTFIgMy4wLjMwNzI5OyBNZWRpYSBDZW50ZXIgUEMgNi4wOyAuTkVUNC4wQzsgcnY6MTEuMCkgbGlrZSBHZWNrb3x8MXx8MXx8V2luMzJ8fDB8fDB8fEdlY2tvfHxufHxufHxufHxOZXRzY2FwZXx8TW96aWxsYXx8bnx8MTF8fDEx******1492558841120||56502943339eca294f0ef717006621f7||234273d5214508528c2ee04f53b15d3a||40b55e6d2b9fec71045f6c06beba995e||e8994cc3d05a3bce1e836c2195e2f6f9||e2cf2f972137e8e4e989fd365f28b45a||0cb39b786678e6ec3be79e37c5cbdb05||094730fe0424e328541620efd3e7243e||1487543467}";
		// The third argument is the four-letter string "null", not a null reference.
		QlogDataContainer qlogData = engine.prepRawHiveData(ua, scaChallenges, "null");
		Result result = IntegralUtilities.runRulesFromQlogData(qlogData);
		System.out.println(result.metadata());

	}

	public void parseUA() throws IOException {
		String sourceFile = "/uas.tsv";

		InputStream in = getClass().getResourceAsStream(sourceFile);

		// Append mode, so rerunning adds the same rows again; no separator is written, so any
		// line break must come from the parser's result. Both close even when a row fails.
		try (Scanner sc = new Scanner(in, "UTF-8");
				FileWriter sinkFile = new FileWriter(
						"/Users/devuser/swarm_enterprises/swarm-rules-engine/analytics/src/main/resources/parsed_uas_2017_04_16.tsv",
						true)) {

			while (sc.hasNextLine()) {
				String uaStr = sc.nextLine();
				// Each row of the resource is parsed on its own, and the delimited result is
				// written straight to the sink.
				String result = engine.parseUAWithDelimitedResults(uaStr);

				sinkFile.write(result);
			}
		} catch (IOException ioe) {
			// Only IOExceptions are caught here, so a failure to open or write the sink is
			// reported and the method returns normally.
			System.err.println("IOException: " + ioe.getMessage());
		}

	}

	public void speedTest() throws IOException {
		int counter = 0;
		Long startTime = System.currentTimeMillis();
		InputStream in = getClass().getResourceAsStream("/output_20000_qlogs.txt");
		Scanner sc = new Scanner(in, "UTF-8");
		while (sc.hasNextLine()) {
			String line = sc.nextLine();

			if (++counter > 19999)
				break;

			engine.runRulesWithQlog(line);

		}
		// The printed duration is in milliseconds and also counts opening and scanning the
		// resource, not just the rules runs.
		Long endTime = System.currentTimeMillis();
		Long duration = endTime - startTime;
		System.out.println(duration);
		System.out.println("");
		System.out.println("Cache Hits: " + engine.cacheHits());
		System.out.println("TotalImpressions: " + engine.totalImpressions());
	}

	/**
	 * Posts a form-encoded request with a fixed uuid to a URL taken from the
	 * analytics.usersDataUrl system property, or its default. It reads a JSON response, runs the
	 * rules on its ua and integralData fields, and prints the inference and the pretty-printed
	 * metadata.
	 */
	public void sendPost() throws Exception {

		String uuid = "hu_f4303c6b158009802c4b8";

		String urlStr = System.getProperty("analytics.usersDataUrl", "https://analytics.example/api/users/data");

		URL url = new URL(urlStr);

		URLConnection conn = url.openConnection();
		// Must be set before getOutputStream is called. For an HTTP URL this also makes the
		// request a POST.
		conn.setDoOutput(true);

		OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());

		writer.write("collection=integral&token=YOUR_TOKEN&secret=YOUR_SECRET&uuid=" + uuid);

		// OutputStreamWriter buffers its output, so without this flush the body may never reach
		// the connection before the response is read.
		writer.flush();

		// Get the response
		InputStream in = conn.getInputStream();
		String jsonResponse = IOUtils.toString(in, "UTF-8");

		JsonObject jsonObject = new JsonParser().parse(jsonResponse).getAsJsonObject();
		// integralData keeps its JSON encoding; the ua is read as a plain string, without quotes.
		String data = jsonObject.get("integralData").toString();
		String ua = jsonObject.get("ua").getAsString();

		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		JsonParser jp = new JsonParser();

		System.out.println(jsonObject.get("integralData").toString());

		// The middle two engine inputs are passed as null; only the user agent and the
		// JSON-encoded data are supplied.
		Result result = engine.runRules(ua, null, null, data);
		int inference = result.inference();
		String metadata = result.metadata();

		// The metadata is re-parsed as JSON only so it can be pretty-printed. A metadata string
		// that is not valid JSON throws here.
		JsonElement je = jp.parse(metadata);
		String prettyJsonString = gson.toJson(je);
		System.out.println(inference);
		System.out.println(prettyJsonString);

	}
}
