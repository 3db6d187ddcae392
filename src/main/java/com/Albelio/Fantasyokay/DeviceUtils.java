/*
 * Decides whether wallpaper setting is blocked by comparing the build's manufacturer string,
 * ignoring case, with one fixed value.
 */
package com.Albelio.Fantasyokay;

import android.os.Build;

public final class DeviceUtils {
  private DeviceUtils() {
  }

  /**
   * True on devices whose maker does not let apps set the wallpaper: Amazon's Fire devices.
   */
  public static boolean isWallpaperBlocked() {
    return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
