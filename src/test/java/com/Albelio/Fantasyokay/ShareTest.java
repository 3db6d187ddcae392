/*
 * Checks sharing through FileAssetProvider. The share entry of a thumbnail's long-press menu must
 * start a chooser wrapping ACTION_SEND. Its stream URI must read back the asset's exact bytes. A
 * URI naming no asset must fail to open, and an empty photo entry in any gallery must start
 * nothing.
 */
package com.Albelio.Fantasyokay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

  @Test
  public void theSharedUriYieldsThePhotoBytesThroughFileAssetProvider() throws Exception {
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118364.class);
    // Position 2 is the third thumbnail, so the shared stream must be photo3.jpg.
    gallery.onContextItemSelected(TestSupport.longPressItem(gallery, 2, R.string.photo_context_menu_share));

    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);

    // As the receiving app would read it.
    ContentResolver resolver = gallery.getContentResolver();
    String assetPath = "Gallery118364/gallery_704429_605259_118364/photo3.jpg";
    // The type comes from FileAssetProvider.getType, guessed from the .jpg name.
    assertEquals("image/jpeg", resolver.getType(stream));
    try (InputStream shared = resolver.openInputStream(stream); InputStream asset = gallery.getAssets().open(assetPath)) {
      // The whole streams are compared, so any truncation or substitution fails here.
      assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
    }
  }

  @Test
  public void aUriThatNamesNoAssetCannotBeOpened() throws Exception {
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118358.class);
    try {
      gallery.getContentResolver().openInputStream(
          Uri.parse("content://com.Albelio.Fantasyokay.provider.FileAssetProvider/Gallery118358/missing.jpg"));
      fail("opened a missing asset");
    } catch (FileNotFoundException expected) {
    }
  }

  @Test
  public void anEmptyPhotoEntrySharesNothing() {
    for (Class<?> galleryClass : TestSupport.GALLERIES) {
      AppCompatActivity gallery = TestSupport.startGallery(galleryClass);
      Resources real = gallery.getResources();
      // The gallery's resources as they read with an empty first entry in its photo files array.
      ReflectionHelpers.setField(gallery, "mResources",
          new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
              String[] entries = super.getStringArray(id);
              // Only arrays whose entry name ends in _photo_files are altered; other arrays, such
              // as the index arrays, pass through unchanged.
              if (getResourceEntryName(id).endsWith("_photo_files")) {
                entries[0] = new String(""); // a string read from resources, not the literal
              }
              return entries;
            }
          });
      gallery.onContextItemSelected(TestSupport.longPressItem(gallery, 0, R.string.photo_context_menu_share));
      // No chooser or other activity may start for the blank entry.
      assertNull(galleryClass.getSimpleName(), shadowOf(gallery).getNextStartedActivity());
    }
  }
}
