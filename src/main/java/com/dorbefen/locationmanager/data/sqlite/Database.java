/*
 * Owns the locationmanager.db SQLite file, with a locations table of JSON text rows and a
 * geofences table keyed by identifier. persist inserts a TSLocation's JSON, all reads every row
 * back as LocationModel, and remove deletes rows by id after a sync. Each getInstance builds a new
 * helper over the same file.
 */
package com.dorbefen.locationmanager.data.sqlite;

import android.content.*;
import android.database.Cursor;
import android.database.sqlite.*;

import com.dorbefen.locationmanager.data.LocationModel;
import com.dorbefen.locationmanager.location.TSLocation;

import java.util.*;

public class Database extends SQLiteOpenHelper {

  private Database(Context context) {
    super(context, "locationmanager.db", null, 1);
  }

  public static Database getInstance(Context context) {
    return new Database(context);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE locations (id INTEGER PRIMARY KEY, data TEXT)");
    db.execSQL("CREATE TABLE geofences (identifier TEXT PRIMARY KEY)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public boolean persist(TSLocation location) {
    ContentValues values = new ContentValues();
    values.put("data", location.toString());
    // insert returns -1 on error, so false means nothing was stored.
    return getWritableDatabase().insert("locations", null, values) != -1;
  }

  public List<LocationModel> all() {
    List<LocationModel> records = new ArrayList<>();
    try (Cursor c = getReadableDatabase().rawQuery("SELECT id, data FROM locations", null)) {
      while (c.moveToNext()) {
        records.add(new LocationModel(c.getLong(0), c.getString(1)));
      }
    }
    return records;
  }

  public void remove(List<LocationModel> records) {
    for (LocationModel record : records) {
      // Each record gets its own delete, matched by its id as a string, and an id that is no
      // longer present deletes nothing.
      getWritableDatabase().delete("locations", "id = ?", new String[]{"" + record.id});
    }
  }
}
