/*
 * Holds decoded drawables in one memory cache for the whole process, reached through a lazily
 * created singleton. ImageLoadTask fills it, and callers read it through get.
 */
package com.Albelio.Fantasyokay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One cache per app of the decoded photos, keyed by asset path and bounded by their byte size.
 */
public final class ImageCache {
  private static ImageCache instance;

  private final LruCache<String, BitmapDrawable> drawables;

  private ImageCache() {
    // The limit is an eighth of the heap ceiling in bytes, the same unit sizeOf counts; a 256 MB
    // ceiling allows 32 MB of bitmaps.
    drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
      @Override
      protected int sizeOf(String assetPath, BitmapDrawable drawable) {
        return drawable.getBitmap().getByteCount();
      }
    };
  }

  /**
   * The context is never used; synchronized so two threads cannot each create an instance.
   */
  public static synchronized ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache();
    }
    return instance;
  }

  /**
   * Returns the cached drawable of the asset, or null after starting the task that loads it.
   */
  public BitmapDrawable get(String assetPath, ImageLoadTask task) {
    BitmapDrawable drawable = drawables.get(assetPath);
    if (drawable == null) {
      task.execute();
    }
    return drawable;
  }

  void put(String assetPath, BitmapDrawable drawable) {
    drawables.put(assetPath, drawable);
  }
}
