/*
 * Keeps one partial wake lock per background task, keyed by an id counted up from 1.
 * startBackgroundTask creates and acquires a lock and returns its id. stopBackgroundTask releases
 * the lock and forgets the id, and does nothing for an id it no longer holds, so a repeated stop
 * has no effect.
 */
package com.dorbefen.locationmanager.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.SparseArray;

public class BackgroundTaskManager {
  private static final BackgroundTaskManager instance = new BackgroundTaskManager();
  private final SparseArray<PowerManager.WakeLock> tasks = new SparseArray<>();
  private int lastId;

  public static BackgroundTaskManager getInstance() {
    return instance;
  }

  public int startBackgroundTask(Context context) {
    tasks.put(++lastId, context.getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TSLocationManager"));
    tasks.get(lastId).acquire();
    return lastId;
  }

  public void stopBackgroundTask(Context context, int id) {
    if (tasks.get(id) != null) {
      tasks.get(id).release();
      tasks.remove(id);
    }
  }
}
