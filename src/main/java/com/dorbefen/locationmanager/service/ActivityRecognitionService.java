/*
 * Supplies the activity stamped on each TSLocation. The private field is never reassigned in this
 * class, so the activity is always UNKNOWN with confidence 100.
 */
package com.dorbefen.locationmanager.service;

import com.google.android.gms.location.DetectedActivity;

public class ActivityRecognitionService {
  private static DetectedActivity mostProbableActivity = new DetectedActivity(DetectedActivity.UNKNOWN, 100);

  public static DetectedActivity getMostProbableActivity() {
    return mostProbableActivity;
  }
}
