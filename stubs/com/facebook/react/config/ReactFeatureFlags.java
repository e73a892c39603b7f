// Stand-in: React Native runs natively.
package com.facebook.react.config;

public class ReactFeatureFlags {
  public static boolean useTurboModules = false;
}
