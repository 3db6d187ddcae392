/*
 * Fixes the wallpaper policy: both queries always answer false, and the fallback starts the
 * system's set-wallpaper action.
 */
package com.Albelio.Fantasyokay;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
  private WallpaperHelper() {
  }

  /**
   * Read only below API 9, where no chooser can take the photo: the asset is then set directly.
   */
  public static boolean prefersChooser() {
    return false;
  }

  /**
   * The app bundles no other wallpaper handler, so a photo that no app takes is set directly.
   */
  public static boolean hasFallbackHandler() {
    return false;
  }

  /**
   * Opens the system's own wallpaper picker.
   */
  public static void handleFallback(Activity activity) {
    // No data or extras are attached, so the picker does not receive the chosen photo.
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
