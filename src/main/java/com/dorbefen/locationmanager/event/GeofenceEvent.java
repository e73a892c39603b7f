/*
 * A bus event posted for each known triggering geofence. It keeps only the TSLocation and drops
 * the GeofencingEvent and TSGeofence passed in, so getLocation is all that subscribers can read.
 */
package com.dorbefen.locationmanager.event;

import com.google.android.gms.location.GeofencingEvent;
import com.dorbefen.locationmanager.geofence.TSGeofence;
import com.dorbefen.locationmanager.location.TSLocation;

public class GeofenceEvent {
  private final TSLocation location;

  public GeofenceEvent(GeofencingEvent event, TSGeofence geofence, TSLocation location) {
    this.location = location;
  }

  public TSLocation getLocation() {
    return location;
  }
}
