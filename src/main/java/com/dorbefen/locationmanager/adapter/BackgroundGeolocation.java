/*
 * Uploads every stored location in one HTTP POST and deletes the uploaded rows only after a 200
 * reply. sync reads the URL and extra params from TSConfig and the rows from Database on a new
 * thread, and reports to the TSSyncCallback on that same thread.
 */
package com.dorbefen.locationmanager.adapter;

import android.content.Context;

import com.dorbefen.locationmanager.adapter.callback.TSSyncCallback;
import com.dorbefen.locationmanager.data.LocationModel;
import com.dorbefen.locationmanager.data.sqlite.Database;

import java.net.*;
import java.util.List;

import org.json.*;

public class BackgroundGeolocation {
  private final Context context;

  private BackgroundGeolocation(Context context) {
    this.context = context;
  }

  public static BackgroundGeolocation getInstance(Context context) {
    return new BackgroundGeolocation(context);
  }

  // Off the main thread.
  public void sync(TSSyncCallback callback) {
    new Thread(() -> {
      TSConfig config = TSConfig.getInstance(context);
      Database store = Database.getInstance(context);
      // The list is a snapshot, so rows inserted after this read are neither sent nor removed and
      // wait for the next sync.
      List<LocationModel> records = store.all();
      try {
        JSONArray locations = new JSONArray();
        for (LocationModel record : records) {
          locations.put(new JSONObject(record.data));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(new JSONObject(config.getParams()).put("location", locations).toString().getBytes());
        // Any status other than exactly 200 counts as failure, so every row is kept.
        if (connection.getResponseCode() != 200) {
          throw new Exception("HTTP " + connection.getResponseCode());
        }
      } catch (Exception e) {
        callback.onFailure(e.getMessage());
        return;
      }
      store.remove(records);
      callback.onSuccess(records);
    }).start();
  }
}
