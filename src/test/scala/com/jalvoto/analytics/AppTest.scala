/*
 * End-to-end tests of the analytics App and its TestHarness paths, judged by the "r" inference
 * field of the JSON lines they print or write. Runs with no arguments and harness runs are
 * captured in-process by swapping System.out. Command-line runs start a child JVM with the test's
 * own java binary and classpath. The sendPost test starts a local AnalyticsUserDataServer on a
 * free port and hands its URL to the harness through the analytics.usersDataUrl system property.
 * The test clears that property afterwards, so later tests do not see it.
 */
package com.jalvoto.analytics

import java.io.{ByteArrayOutputStream, File, PrintStream}
import java.net.ConnectException
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files

import com.jalvoto.analytics.stubs.AnalyticsUserDataServer
import org.apache.commons.io.{FileUtils, IOUtils}
import org.json4s._
import org.json4s.jackson.JsonMethods.parse
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class AppTest {
  /**
   * json4s needs an implicit Formats for every extract and extractOpt call below.
   */
  implicit val formats: Formats = DefaultFormats
  private val sample = IOUtils.toString(getClass.getResourceAsStream("/simple_data.txt"), UTF_8)
  /**
   * Each line must be a JSON object with an integer "r"; a line that does not parse throws and
   * fails the test.
   */
  private def inferences(lines: Seq[String]) = lines.map(l => (parse(l) \ "r").extract[Int])

  /**
   * The finally restores the saved stream even when body throws. Splitting on "\n" drops trailing
   * empty pieces, so a final newline adds no element.
   */
  private def stdout(body: => Unit): List[String] = {
    val out = new ByteArrayOutputStream
    val saved = System.out
    // Autoflush with UTF-8 encoding, matching the UTF_8 decoding of the collected bytes.
    System.setOut(new PrintStream(out, true, "UTF-8"))
    try body finally System.setOut(saved)
    new String(out.toByteArray, UTF_8).split("\n").toList
  }

  /** Runs the program in a child process, since Cli ends the JVM; returns its exit code and output. */
  private def program(args: String*): (Int, String) = {
    val java = new File(System.getProperty("java.home"), "bin/java").getPath
    val process = new ProcessBuilder((List(java, "-cp", System.getProperty("java.class.path"), "com.jalvoto.analytics.App") ++ args).asJava)
      .redirectErrorStream(true).start()
    val output = IOUtils.toString(process.getInputStream, UTF_8)
    (process.waitFor(), output)
  }

  private def tempFile(content: String): File = {
    val f = Files.createTempFile("security", ".txt").toFile
    FileUtils.writeStringToFile(f, content, UTF_8)
    f
  }

  @Test def appWithoutArgumentsJudgesTheBundledSample(): Unit = {
    // The bundled sample holds three requests, judged 0, 1 and 0.
    assertEquals(List(0, 1, 0), inferences(stdout(App.main(Array()))))
  }

  @Test def cliRunsTheRulesEngineOverAFileAndAppends(): Unit = {
    // The output path is a fresh temp name plus ".out", so no file exists there until the program
    // writes one.
    val (in, out) = (tempFile(sample), new File(tempFile("").getPath + ".out"))
    assertEquals(0, program("-inputFileName", in.getPath, "-outputFileName", out.getPath)._1)
    // The second run over the same file appends, so the output ends with the sample's three
    // results twice.
    assertEquals(0, program("-inputFileName", in.getPath, "-outputFileName", out.getPath)._1)
    assertEquals(List(0, 1, 0, 0, 1, 0), inferences(FileUtils.readLines(out, UTF_8).asScala))
  }

  @Test def cliParsesUserAgents(): Unit = {
    // With -parseUserAgent the output lines carry parsed user-agent fields instead of judgements.
    // The curl line gets an empty feature-matrix name and version.
    val in = tempFile(IOUtils.toString(getClass.getResourceAsStream("/uas.tsv"), UTF_8))
    val out = new File(in.getPath + ".out")
    assertEquals(0, program("-inputFileName", in.getPath, "-outputFileName", out.getPath, "-parseUserAgent", "true")._1)
    val parsed = FileUtils.readLines(out, UTF_8).asScala.map(parse(_))
    assertEquals(List("Chrome", "Firefox", "IE", "Safari", "Chrome Mobile", "Mobile Safari", "curl"), parsed.map(p => (p \ "rbt").extract[String]))
    assertEquals(List("chrome", "firefox", "ie", "mac safari", "android chrome", "ios safari", ""), parsed.map(p => (p \ "fmbt").extract[String]))
    assertEquals(List("59", "54", "11", "10.1", "59", "10.0", ""), parsed.map(p => (p \ "fmbv").extract[String]))
  }

  @Test def cliUsedWronglyPrintsHelpOrWritesNothing(): Unit = {
    // A flag without its value gives exit code 1 and the usage text.
    val (code, output) = program("-inputFileName")
    assertTrue((code, output).toString, code == 1 && output.contains("usage: Main"))
    val in = tempFile(sample)
    val out = new File(in.getPath + ".out")
    // Without -outputFileName the run still exits with 0, prints no usage text and creates no .out
    // file beside the input.
    val (quietCode, quietOutput) = program("-inputFileName", in.getPath)
    assertTrue(quietOutput, quietCode == 0 && !quietOutput.contains("usage") && !out.exists)
  }

  @Test def qlogRowsAreJudgedAndRepeatsComeFromTheCache(): Unit = {
    val harness = new TestHarness(true)
    // Only lines that begin with "{" are result JSON; the other printed lines are dropped before
    // reading inferences.
    assertEquals(List(0), inferences(stdout(harness.processQlog()).filter(_.startsWith("{"))))
    // speedTest prints its counters; after it, the engine reports five impressions and at least
    // one cache hit.
    val counters = stdout(harness.speedTest())
    assertEquals(5, harness.engine.totalImpressions)
    assertTrue(harness.engine.cacheHits >= 1)
    assertTrue(counters.contains("TotalImpressions: 5"))
  }

  @Test def hiveSampleWithChromeUserAgentAndIeNavigatorIsABot(): Unit = {
    val result = parse(stdout(new TestHarness(true).processRawDataFromHive()).last)
    assertEquals(1, (result \ "r").extract[Int])
  }

  @Test def sendPostJudgesTheRecordTheStandInServes(): Unit = {
    // Port 0 lets the OS choose a free port, which start() returns.
    val server = new AnalyticsUserDataServer(0, new File("stubs/users_data.json"))
    val url = s"http://127.0.0.1:${server.start()}/api/users/data"
    System.setProperty("analytics.usersDataUrl", url)
    try {
      val harness = new TestHarness(true)
      val printed = stdout(harness.sendPost())
      // The printed lines are read in order: a line starting with the mvn JSON, then "0", then the
      // rest joined back into one JSON result.
      assertTrue(printed.head.startsWith("{\"mvn\":"))
      assertEquals("0", printed(1))
      assertEquals(0, (parse(printed.drop(2).mkString("\n")) \ "r").extract[Int])
      server.stop()
      // fail throws an AssertionError, which this catch does not match. The test therefore fails
      // if the call returns, and passes only on ConnectException.
      try { harness.sendPost(); fail("no server, no answer") } catch { case _: ConnectException => }
    } finally {
      // The server is stopped here again so it is shut down even when an assertion above throws.
      server.stop()
      System.clearProperty("analytics.usersDataUrl")
    }
  }
}
