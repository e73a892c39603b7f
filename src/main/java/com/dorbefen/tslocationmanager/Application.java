/*
 * Supplies the fhn helper that the geolocation code wraps around its string literals.
 */
package com.dorbefen.tslocationmanager;

// The string decoder: it decodes nothing and hands back what it is given.
public class Application {
  public static String fhn(String s) {
    return s;
  }
}
