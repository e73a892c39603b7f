// Stand-in: the chat SDK is not served.
package io.smooch.core;

import android.app.*;
import android.content.Context;

import java.util.Map;

public class FcmService {

  public static void triggerSmoochNotification(Map<String, String> data, Context context) {
    if (data.get("message") != null) {
      NotificationManager manager = context.getSystemService(NotificationManager.class);
      manager.createNotificationChannel(new NotificationChannel("smooch", "Messages", NotificationManager.IMPORTANCE_HIGH));
      manager.notify(1, new Notification.Builder(context, "smooch")
          .setSmallIcon(android.R.drawable.sym_action_chat).setContentText(data.get("message")).build());
    }
  }
}
