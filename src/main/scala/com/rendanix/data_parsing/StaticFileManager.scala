/*
 * Parses JSON input streams with json4s into the data a ParsedFileManager needs, and reads cached
 * user-agent records stored one per line. mkFileManager parses four streams in full and builds the
 * manager from them. getParsedUserAgents reads every line of a stream and keeps only the lines
 * that extract as RawParsedUserAgentFromCache.
 */
package com.rendanix.data_parsing

import org.json4s._
import org.json4s.jackson.JsonMethods._

import scala.util.control.NonFatal
import com.rendanix.utilities.constants.ErrorMessages._
import com.rendanix.utilities.constants.Constants._
import java.io.{InputStream, InputStreamReader}

import com.rendanix.data_parsing.json_parsing_containers._
import java.io.BufferedReader

import com.rendanix.utilities.user_agent.cache.RawParsedUserAgentFromCache

import scala.util.Try

object StaticFileManager {

    /**
     * Must be in implicit scope for every extract call below.
     */
    implicit val formats = org.json4s.DefaultFormats

    /**
     * Any non-fatal parse or extraction failure is replaced by an exception that carries only the
     * file-specific message, so the original cause is dropped.
     */
    def getFeatureMatrix(in : InputStream): Map[String, Map[String,  Map[String, String]]] = try {
      parse(in).extract[Map[String, Map[String, Map[String, String]]]]
  }
  catch {
    case NonFatal(e) => throw new Exception(couldNotParse(FeatureMatrixFile))
  }

  def getExperimentalFeatureMatrix(in : InputStream): Map[String, Map[String,  Map[String, String]]] = try {
    parse(in).extract[Map[String, Map[String, Map[String, String]]]]
  }
  catch {
    case NonFatal(e) => throw new Exception(couldNotParse(FeatureMatrixFile))
  }

  /**
   * This method has no try block, so parse or extraction errors propagate unchanged.
   */
  def getAspectRatios(in : InputStream) : Map[String, List[String]] = {

    parse(in).extract[Map[String, List[String]]]

  }

  def getModuleSchema(in : InputStream) : ModuleWrapper = {

    try {
      parse(in).extract[ModuleWrapper]
    }
    catch {
      case NonFatal(e) => throw new Exception(couldNotParse(BrowserDataSchemaFile))

    }

  }

  def getParsedUserAgents(in : InputStream) : List[RawParsedUserAgentFromCache] = {
    val strs = readUserAgentDataFromFile(in)
    hydrateUserAgentData(strs)
  }

  // lines that fail to parse are skipped
  def hydrateUserAgentData(strs : List[String]) : List[RawParsedUserAgentFromCache] = {
    strs.flatMap {
      agentStr =>
        Try(parse(agentStr).extract[RawParsedUserAgentFromCache]).toOption
    }
  }

  def readUserAgentDataFromFile(in : InputStream) : List[String] = {
    val reader = new BufferedReader(new InputStreamReader(in));

    // readLine returns null at the end of the stream, which stops takeWhile, and toList forces
    // every line to be read into memory.
    val strs = Stream.continually(reader.readLine()).takeWhile(_ != null).toList

    strs
  }

  def mkFileManager(featureMatrixIn : InputStream, experimentalFeatureMatrixIn : InputStream, schemaIn : InputStream, aspectRatiosIn : InputStream) : ParsedFileManager = {
    // Each stream is read to its end here, so each argument must be a separate stream that has not
    // yet been read.
    val experimentalFeatureMatrix = getExperimentalFeatureMatrix(experimentalFeatureMatrixIn)
    val featureMatrix = getFeatureMatrix(featureMatrixIn)

    val moduleWrapper = getModuleSchema(schemaIn)

    ParsedFileManager(featureMatrix, experimentalFeatureMatrix, moduleWrapper, getAspectRatios(aspectRatiosIn))
  }

}
