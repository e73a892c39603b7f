/*
 * Plays a raw resource by name as a debug sound. getIdentifier returns 0 when no raw resource has
 * that name, and then nothing plays.
 */
package com.dorbefen.locationmanager.logger;

import android.content.Context;
import android.media.MediaPlayer;

public class TSMediaPlayer {
  private static final TSMediaPlayer instance = new TSMediaPlayer();

  public static TSMediaPlayer getInstance() {
    return instance;
  }

  public void debug(Context context, String soundId) {
    int id = context.getResources().getIdentifier(soundId, "raw", context.getPackageName());
    if (id != 0) {
      MediaPlayer.create(context, id).start();
    }
  }
}
