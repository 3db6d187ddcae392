/*
 * Reads the index layout mode integer from resources through a static accessor; the class is never
 * instantiated.
 */
package com.Albelio.Fantasyokay;

import android.content.Context;

public final class ConfigHelper {
  private ConfigHelper() {
  }

  /**
   * Layout mode of the photo indexes, from R.integer.index_layout_mode: 1 is the grid.
   */
  public static int getLayoutMode(Context context) {
    return context.getResources().getInteger(R.integer.index_layout_mode);
  }
}
