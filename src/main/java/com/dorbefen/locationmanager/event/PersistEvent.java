/*
 * Posted instead of local storage when a subscriber exists; it keeps none of its arguments.
 */
package com.dorbefen.locationmanager.event;

import android.content.Context;

import com.dorbefen.locationmanager.location.TSLocation;

public class PersistEvent {
  public PersistEvent(Context context, TSLocation location, String params) {
  }
}
