// Stand-in: React Native runs natively.
package com.facebook.react;

/**
 * Declares no methods, unlike the real createNativeModules and createViewManagers.
 */
public interface ReactPackage {
}
