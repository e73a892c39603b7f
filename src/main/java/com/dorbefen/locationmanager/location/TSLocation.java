/*
 * Flattens an Android Location, its extras, an activity type and a provider name into a map.
 * toString turns the map into the JSON text that Database stores and sync parses again.
 */
package com.dorbefen.locationmanager.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.DetectedActivity;

import java.util.*;

import org.json.JSONObject;

public class TSLocation {
  private final Map<String, Object> json = new HashMap<>();

  public TSLocation(Context context, Location location, DetectedActivity activity, String provider) {
    Bundle extras = location.getExtras();
    if (extras != null) {
      for (String key : extras.keySet()) {
        json.put(key, extras.get(key));
      }
    }
    // The fixed keys are put after the extras, so an extra with the same name, such as latitude,
    // is overwritten.
    json.put("timestamp", location.getTime());
    json.put("latitude", location.getLatitude());
    json.put("longitude", location.getLongitude());
    json.put("accuracy", location.getAccuracy());
    json.put("activity", activity.getType());
    json.put("provider", provider);
  }

  public TSLocation(Context context, Location location, DetectedActivity activity) {
    this(context, location, activity, null);
  }

  @Override
  public String toString() {
    return new JSONObject(json).toString();
  }
}
