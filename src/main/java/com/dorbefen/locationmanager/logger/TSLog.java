/*
 * A shared SLF4J logger plus string helpers that frame log entries: header("Enter") gives a
 * newline, "== Enter" and a newline, and boxRow adds a "| id" line.
 */
package com.dorbefen.locationmanager.logger;

import org.slf4j.*;

public class TSLog {
  public static final Logger logger = LoggerFactory.getLogger("TSLocationManager");

  public static String header(String title) {
    return "\n== " + title + "\n";
  }

  public static String boxRow(String text) {
    return "| " + text + "\n";
  }

  public static String warn(String text) {
    return "! " + text;
  }

  public static String error(String text) {
    return "!! " + text;
  }
}
