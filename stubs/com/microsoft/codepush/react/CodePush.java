// Stand-in: CodePush needs React Native.
package com.microsoft.codepush.react;

public class CodePush {

  public static String getJSBundleFile() {
    // Always the bundled asset, whereas the real call prefers a downloaded update's bundle.
    return "assets://index.android.bundle";
  }
}
