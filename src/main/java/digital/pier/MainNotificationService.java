/*
 * Passes Firebase Cloud Messaging messages and token changes to the Smooch SDK.
 */
package digital.pier;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.smooch.core.FcmService;
import io.smooch.core.Smooch;

public class MainNotificationService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // The message's whole data map goes to Smooch, which builds the notification from it.
    FcmService.triggerSmoochNotification(remoteMessage.getData(), this);
  }

  @Override
  public void onNewToken(String token) {
    // Smooch gets each new token, so its pushes reach this device.
    Smooch.setFirebaseCloudMessagingToken(token);
    super.onNewToken(token);
  }
}
