// STAND-IN: a small replacement for the analytics server's user-data endpoint, which
// TestHarness.sendPost calls and which cannot be had here. It answers POST /api/users/data on
// 127.0.0.1 from the records in stubs/users_data.json (uuid -> ua and integralData).
package com.jalvoto.analytics.stubs

import java.io.File
import java.net.{InetSocketAddress, URLDecoder}
import java.nio.charset.StandardCharsets.UTF_8

import com.sun.net.httpserver.{HttpExchange, HttpServer}
import org.apache.commons.io.{FileUtils, IOUtils}
import org.json4s.JsonAST.JObject
import org.json4s.jackson.JsonMethods.{compact, parse}

class AnalyticsUserDataServer(port: Int, records: File) {
  private val users = parse(FileUtils.readFileToString(records, UTF_8)).asInstanceOf[JObject].obj.toMap
  private val server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0)
  server.createContext("/api/users/data", (exchange: HttpExchange) => answer(exchange))

  def start(): Int = { server.start(); server.getAddress.getPort }

  def stop(): Unit = server.stop(0)

  private def answer(exchange: HttpExchange): Unit = {
    val form = IOUtils.toString(exchange.getRequestBody, UTF_8).split("&").toList.map(_.split("=", 2)).collect {
      case Array(k, v) => URLDecoder.decode(k, "UTF-8") -> URLDecoder.decode(v, "UTF-8")
    }.toMap
    val (status, body) = (exchange.getRequestMethod, form.get("uuid").flatMap(users.get)) match {
      case ("POST", Some(record)) => (200, compact(record))
      case ("POST", None) => (404, """{"error":"unknown uuid"}""")
      case _ => (405, """{"error":"POST only"}""")
    }
    val bytes = body.getBytes(UTF_8)
    exchange.getResponseHeaders.set("Content-Type", "application/json")
    exchange.sendResponseHeaders(status, bytes.length)
    exchange.getResponseBody.write(bytes)
    exchange.close()
  }
}

object AnalyticsUserDataServer {
  // Arguments: [port, default 8089] [records file, default stubs/users_data.json]
  def main(args: Array[String]): Unit = {
    val port = args.headOption.map(_.toInt).getOrElse(8089)
    val records = new File(args.lift(1).getOrElse("stubs/users_data.json"))
    val bound = new AnalyticsUserDataServer(port, records).start()
    println(s"Stand-in analytics server on http://127.0.0.1:$bound/api/users/data")
  }
}
