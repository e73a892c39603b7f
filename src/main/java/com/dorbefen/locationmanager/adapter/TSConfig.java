/*
 * Reads settings from the private SharedPreferences file named TSConfig, with a fixed default for
 * each missing key. Each getter reads the file again, so a write made elsewhere, like the test's
 * edit().commit(), takes effect on the next call.
 */
package com.dorbefen.locationmanager.adapter;

import android.content.*;

import com.dorbefen.locationmanager.location.TSLocation;

public class TSConfig {
  private final SharedPreferences prefs;

  private TSConfig(Context context) {
    prefs = context.getSharedPreferences("TSConfig", 0);
  }

  public static TSConfig getInstance(Context context) {
    return new TSConfig(context);
  }

  public float getOdometer() {
    return prefs.getFloat("odometer", 0);
  }

  public boolean getIsMoving() {
    return prefs.getBoolean("isMoving", false);
  }

  public int getMaxRecordsToPersist() {
    return prefs.getInt("maxRecordsToPersist", -1);
  }

  public int getMaxDaysToPersist() {
    return prefs.getInt("maxDaysToPersist", -1);
  }

  public boolean getPersist() {
    return prefs.getBoolean("persist", true);
  }

  public boolean getAutoSync() {
    return prefs.getBoolean("autoSync", false);
  }

  public String getUrl() {
    return prefs.getString("url", "");
  }

  public String getParams() {
    return prefs.getString("params", "{}");
  }

  /**
   * The location is ignored, so the result is just the persist flag, which defaults to true.
   */
  public boolean shouldPersist(TSLocation location) {
    return getPersist();
  }
}
