/*
 * Marks a geofence row as found; the identifier passed in is not kept.
 */
package com.dorbefen.locationmanager.geofence;

public class TSGeofence {
  public TSGeofence(String identifier) {
  }
}
