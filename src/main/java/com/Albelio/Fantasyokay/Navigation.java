/*
 * Routes activity launches through one static call, which passes the intent straight to
 * Activity.startActivity.
 */
package com.Albelio.Fantasyokay;

import android.app.Activity;
import android.content.Intent;

public final class Navigation {
  private Navigation() {
  }

  public static void startActivity(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
