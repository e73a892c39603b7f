/*
 * Looks up geofence identifiers in the Database's geofences table.
 */
package com.dorbefen.locationmanager.data.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.dorbefen.locationmanager.geofence.TSGeofence;

public class GeofenceDAO {
  private final Database db;

  private GeofenceDAO(Context context) {
    db = Database.getInstance(context);
  }

  public static GeofenceDAO getInstance(Context context) {
    return new GeofenceDAO(context);
  }

  public TSGeofence find(String identifier) {
    try (Cursor c = db.getReadableDatabase().rawQuery("SELECT 1 FROM geofences WHERE identifier = ?", new String[]{identifier})) {
      // Only existence is checked: a match gives a TSGeofence built from the identifier alone, and
      // no row gives null.
      return c.moveToFirst() ? new TSGeofence(identifier) : null;
    }
  }
}
