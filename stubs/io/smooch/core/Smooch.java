// Stand-in: the chat SDK is not served.
package io.smooch.core;

import android.app.Application;

public class Smooch {
  private static Application application;

  public static void init(Application app, Settings s, SmoochCallback<InitializationStatus> callback) {
    application = app;
    // Only an empty id gives INVALID_ID in this stub, unlike the SDK, which checks the id with its
    // server.
    callback.run(s.integrationId.isEmpty() ? InitializationStatus.INVALID_ID : InitializationStatus.SUCCESS);
  }

  public static void setFirebaseCloudMessagingToken(String token) {
    application.getSharedPreferences("smooch", 0).edit().putString("fcmToken", token).apply();
  }
}
