/*
 * Checks the full-photo screen end to end. A thumbnail tap must start the matching _Content
 * activity with its position. That activity must show the asset without down-sampling, and a
 * position outside the list must close it.
 */
package com.Albelio.Fantasyokay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

  @Test
  public void aTapOnTheSecondThumbnailShowsThatPhoto() throws Exception {
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118363.class);
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    // Child 1 is the second thumbnail, so the extra must be 1 and the photo shown must be
    // photo2.jpg.
    grid.getChildAt(1).performClick();

    Intent open = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Gallery118363_Content.class.getName(), open.getComponent().getClassName());
    assertEquals(1, open.getIntExtra("index_position", -1));

    AppCompatActivity content = Robolectric.buildActivity(Gallery118363_Content.class, open).setup().get();
    // Lets the background decode finish and delivers onPostExecute before the drawable is read.
    TestSupport.finishImageLoads();

    Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
    Bitmap asset;
    try (InputStream stream = content.getAssets().open("Gallery118363/gallery_704429_605259_118363/photo2.jpg")) {
      asset = BitmapFactory.decodeStream(stream);
    }
    // Equal dimensions mean the sample size stayed 1, and the pixel at (150, 100) must match as
    // well.
    assertEquals(asset.getWidth(), shown.getWidth());
    assertEquals(asset.getHeight(), shown.getHeight());
    assertEquals(asset.getPixel(150, 100), shown.getPixel(150, 100));
  }

  @Test
  public void aPositionOutsideThePhotosClosesTheScreen() {
    Intent open = new Intent().putExtra("index_position", -1);
    AppCompatActivity content = Robolectric.buildActivity(Gallery118358_Content.class, open).setup().get();
    assertTrue(content.isFinishing());
  }
}
