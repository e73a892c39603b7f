/*
 * Names the best enabled location provider, which becomes the provider field of the TSLocation
 * posted for each geofence broadcast.
 */
package com.dorbefen.locationmanager.location;

import android.content.Context;
import android.location.*;

public class TSLocationManager {
  private final LocationManager locationManager;

  private TSLocationManager(Context context) {
    locationManager = context.getSystemService(LocationManager.class);
  }

  public static TSLocationManager getInstance(Context context) {
    return new TSLocationManager(context);
  }

  public String getCurrentLocationProvider() {
    // An empty Criteria sets no requirements, and true leaves out disabled providers.
    return locationManager.getBestProvider(new Criteria(), true);
  }
}
