/*
 * Stand-in for the ad network that filled the galleries' ad area. The ad service is not rebuilt
 * here: this class loads no ad and leaves the area empty.
 */
package com.Albelio.Fantasyokay;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
  private AdLoader() {
  }

  public static void loadAd(Activity activity, LinearLayout adLayout) {
  }
}
