// Stand-in: React Native runs natively.
package com.facebook.react;

import java.util.*;

public class PackageList {

  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public List<ReactPackage> getPackages() {
    // Always empty, unlike the generated list, which holds MainReactPackage and the autolinked
    // packages.
    return new ArrayList<>();
  }
}
