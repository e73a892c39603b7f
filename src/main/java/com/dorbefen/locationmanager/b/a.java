package com.dorbefen.locationmanager.b;

import android.content.Context;

// The licence check: no licence is held here, so it always refuses.
public class a {
  private static final a a_1 = new a();

  public static a a() {
    return a_1;
  }

  public boolean a(Context context) {
    return false;
  }
}
