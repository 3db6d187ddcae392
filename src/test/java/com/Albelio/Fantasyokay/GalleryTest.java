/*
 * Checks the gallery grids. Each gallery's toolbar title and thumbnail count come from resources
 * found by its simple class name. Thumbnails already in ImageCache must appear at once with their
 * tag cleared. A load whose view has moved on to another asset must leave that view alone.
 */
package com.Albelio.Fantasyokay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

  @Test
  public void eachGalleryShowsItsTitleAndOneDecodedThumbnailPerIndexEntry() throws Exception {
    for (Class<?> gallery : TestSupport.GALLERIES) {
      AppCompatActivity activity = TestSupport.startGallery(gallery);
      TestSupport.finishImageLoads();

      String name = gallery.getSimpleName();
      // Names are built from the class, e.g. Gallery118358_activity_title and
      // Gallery118358_photo_index_files; getIdentifier returns 0 when a name is missing.
      int titleId = activity.getResources().getIdentifier(name + "_activity_title", "string", activity.getPackageName());
      int indexId = activity.getResources().getIdentifier(name + "_photo_index_files", "array", activity.getPackageName());
      assertEquals(activity.getString(titleId), activity.getSupportActionBar().getTitle().toString());

      RecyclerView grid = activity.findViewById(R.id.recycler);
      // Expects every index entry to be bound as a child at the same time, so all cells must fit
      // on the test screen.
      assertEquals(activity.getResources().getStringArray(indexId).length, grid.getChildCount());
      for (int i = 0; i < grid.getChildCount(); i++) {
        ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
        // The cast fails if a thumbnail holds anything other than a BitmapDrawable.
        assertNotNull(name + " cell " + i, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
      }
    }
  }

  @Test
  public void aCachedThumbnailIsShownAtOnceWithItsTagCleared() throws Exception {
    TestSupport.startGallery(Gallery118358.class);
    // This first opening fills the shared ImageCache that the second opening reads.
    TestSupport.finishImageLoads();

    // Opened again, the gallery finds every thumbnail in the cache before any load finishes.
    RecyclerView grid = TestSupport.startGallery(Gallery118358.class).findViewById(R.id.recycler);
    for (int i = 0; i < grid.getChildCount(); i++) {
      ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
      assertNotNull(thumbnail.getDrawable());
      assertNull(thumbnail.getTag());
    }
  }

  @Test
  public void aLoadThatEndsAfterTheViewWasReboundIsNotShownOnIt() throws Exception {
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118365.class);
    ImageView view = new ImageView(gallery);
    String first = "Gallery118365/gallery_704429_605259_118365/photo1.jpg";
    String second = "Gallery118365/gallery_704429_605259_118365/photo2.jpg";
    view.setTag(first);
    ImageLoadTask stale = new ImageLoadTask(view, first);
    view.setTag(second);
    // The tag now names second, so the finished load for first is cached but never shown on this
    // view.
    stale.execute();
    TestSupport.finishImageLoads();

    assertNull(view.getDrawable());
    assertEquals(second, view.getTag());
  }
}
