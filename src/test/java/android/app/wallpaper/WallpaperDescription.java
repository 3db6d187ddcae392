package android.app.wallpaper;

/**
 * Host fix: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which the SDK 35 jar
 * lacks; without it WallpaperManager.getInstance throws NoClassDefFoundError.
 */
public class WallpaperDescription {
}
