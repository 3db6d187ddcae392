/*
 * Decodes an asset in two passes as an AsyncTask. The first pass reads only the image bounds. A
 * power-of-two sample size is then chosen from those bounds and the view's layout size, and the
 * second pass decodes the image. onPostExecute runs on the main thread, caches any result in
 * ImageCache, and sets it on the view only while the view's tag still matches.
 */
package com.Albelio.Fantasyokay;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, scaled down to about the size of its view, and stores it
 * in the ImageCache. The view shows it only while its tag still names this asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
  private final ImageView view;
  private final String assetPath;
  private final int targetSize;

  public ImageLoadTask(ImageView view, String assetPath) {
    this.view = view;
    this.assetPath = assetPath;
    ViewGroup.LayoutParams params = view.getLayoutParams();
    // A view that fills its parent (a negative size) gets the photo at full size.
    this.targetSize = params == null ? 0 : Math.max(params.width, params.height);
  }

  @Override
  protected BitmapDrawable doInBackground(Void... unused) {
    AssetManager assets = view.getContext().getAssets();
    BitmapFactory.Options options = new BitmapFactory.Options();

    try {
      options.inJustDecodeBounds = true;
      decode(assets, options);

      options.inSampleSize = 1;
      // Doubles while both halved sides stay at least the target: a 2000x1500 image for a 300px
      // view tries 2 (1000x750) and 4 (500x375), then stops before 8 because 250 is too small, so
      // it decodes at 500x375.
      while (targetSize > 0
          && options.outWidth / (options.inSampleSize * 2) >= targetSize
          && options.outHeight / (options.inSampleSize * 2) >= targetSize) {
        options.inSampleSize *= 2;
      }
      options.inJustDecodeBounds = false;

      Bitmap bitmap = decode(assets, options);
      return bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap);
    } catch (IOException e) {
      return null;
    }
  }

  private Bitmap decode(AssetManager assets, BitmapFactory.Options options) throws IOException {
    // Each pass opens a fresh stream, because the bounds pass has already consumed the first one.
    InputStream stream = assets.open(assetPath);
    try {
      return BitmapFactory.decodeStream(stream, null, options);
    } finally {
      stream.close();
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    if (drawable == null) {
      return;
    }
    ImageCache.getInstance(view.getContext()).put(assetPath, drawable);

    // A recycled view may have been bound to another asset meanwhile.
    if (assetPath.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      // With the tag cleared, a later task for the same path no longer matches this view.
      view.setTag(null);
    }
  }
}
