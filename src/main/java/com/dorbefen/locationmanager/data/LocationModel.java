/*
 * One locations row: its SQLite id and the stored TSLocation JSON text.
 */
package com.dorbefen.locationmanager.data;

public class LocationModel {
  public final long id;
  public final String data;

  public LocationModel(long id, String data) {
    this.id = id;
    this.data = data;
  }
}
