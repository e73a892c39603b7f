// Stand-in: SoLoader fails under Robolectric.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

  /**
   * Does nothing, unlike the real init, which sets up native library loading.
   */
  public static void init(Context context, boolean nativeExopackage) {
  }
}
