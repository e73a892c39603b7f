// Stand-in: Lottie needs React Native.
package com.airbnb.android.react.lottie;

import com.facebook.react.ReactPackage;

/**
 * Provides no view managers, unlike the real Lottie package.
 */
public class LottiePackage implements ReactPackage {
}
