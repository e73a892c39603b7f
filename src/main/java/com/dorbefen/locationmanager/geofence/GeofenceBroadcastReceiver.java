/*
 * Receives Play services geofence broadcasts, takes a wake lock through BackgroundTaskManager, and
 * hands the parsed event and the task id to GeofencingEventHandler, which releases the lock when
 * it is done.
 */
package com.dorbefen.locationmanager.geofence;

import android.content.*;

import com.google.android.gms.location.GeofencingEvent;
import com.dorbefen.locationmanager.e.GeofencingEventHandler;
import com.dorbefen.locationmanager.util.BackgroundTaskManager;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    new GeofencingEventHandler(context, GeofencingEvent.fromIntent(intent), BackgroundTaskManager.getInstance().startBackgroundTask(context));
  }
}
