/*
 * Sets up crash reporting, the React Native host and Smooch messaging when the app process starts.
 * onCreate runs these in a fixed order: Bugsnag first, then the TurboModules flag, SoLoader, the
 * React instance manager and Smooch last. The host object decides where the JavaScript bundle
 * comes from and which native packages React Native registers.
 */
package digital.pier;

import android.app.Application;
import android.content.Context;

import com.airbnb.android.react.lottie.LottiePackage;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.config.ReactFeatureFlags;
import com.facebook.soloader.SoLoader;
import com.getkeepsafe.relinker.ReLinker;
import com.microsoft.codepush.react.CodePush;

import digital.pier.newarchitecture.NewArchitectureInitializer;

import io.smooch.core.InitializationStatus;
import io.smooch.core.Settings;
import io.smooch.core.Smooch;
import io.smooch.core.SmoochCallback;

import java.util.HashSet;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  public MainApplication() {
    new NewArchitectureInitializer(this);
  }

  private void initSmooch() {
    Settings settings = new Settings("");
    Smooch.init(this, settings, (SmoochCallback<InitializationStatus>) response -> {
      // The initialization result is not used.
    });
  }

  private void initBugsnag() {
    Configuration config = Configuration.load(this);
    // Bugsnag only sends reports when the configured release stage is in this set, so builds in
    // any other stage report nothing.
    config.setEnabledReleaseStages(new HashSet<String>() {{
      add("production");
    }});
    // make sure bugsnag's ndk library is loaded
    ReLinker.loadLibrary(this, "bugsnag-ndk");
    // load the bugsnag-plugin-android-anr library
    ReLinker.loadLibrary(this, "bugsnag-plugin-android-anr");
    // Bugsnag starts only after both native libraries are loaded, so its native and ANR plugins
    // can find them.
    Bugsnag.start(this, config);
  }

  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          // With developer support off, React Native does not use a development server and loads
          // the bundle from getJSBundleFile.
          return false;
        }

        @Override
        protected String getJSBundleFile() {
          // CodePush gives the path of the latest installed update, or the bundle shipped in the
          // app when there is none.
          return CodePush.getJSBundleFile();
        }

        @Override
        protected List<ReactPackage> getPackages() {
          List<ReactPackage> packages = new PackageList(this).getPackages();
          // LottiePackage is appended to the package list built by PackageList.
          packages.add(new LottiePackage());
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Bugsnag starts before the other setup steps, so a crash in any of them can be reported.
    initBugsnag();

    // The flag is set before any React code starts, so the instance manager is built with
    // TurboModules turned off.
    ReactFeatureFlags.useTurboModules = false;

    // SoLoader must be set up before React Native loads its native libraries.
    SoLoader.init(this, false);
    // getReactInstanceManager creates the manager on its first call, so the manager is built here
    // at startup even though initReactNative does nothing with it.
    initReactNative(this, getReactNativeHost().getReactInstanceManager());
    initSmooch();
  }

  // No-op.
  private static void initReactNative(Context context, ReactInstanceManager reactInstanceManager) {
  }

}
