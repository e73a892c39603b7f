// Stand-in: React Native runs natively.
package com.facebook.react;

import java.util.List;

/**
 * Only holds packages, unlike the real manager, which runs JavaScript.
 */
public class ReactInstanceManager {
  private final List<ReactPackage> packages;

  ReactInstanceManager(List<ReactPackage> packages) {
    this.packages = packages;
  }

  public List<ReactPackage> getPackages() {
    return packages;
  }
}
