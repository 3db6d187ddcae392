/*
 * Holds helpers shared by the Robolectric tests: the four gallery classes, starting a fully set-up
 * gallery, finding a thumbnail's long-press menu entry, and letting pending image loads finish.
 */
package com.Albelio.Fantasyokay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

final class TestSupport {
  static final Class<?>[] GALLERIES = {
    Gallery118358.class, Gallery118363.class, Gallery118364.class, Gallery118365.class
  };

  private TestSupport() {
  }

  @SuppressWarnings("unchecked")
  static AppCompatActivity startGallery(Class<?> gallery) {
    // setup() drives the activity through create, start and resume, so its views are laid out
    // before the tests read them.
    return (AppCompatActivity) Robolectric.buildActivity((Class<Activity>) gallery).setup().get();
  }

  /** The long-press menu of the thumbnail at position: its entry titled titleId, or null. */
  static MenuItem longPressItem(AppCompatActivity gallery, int position, int titleId) {
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
    // Asks the cell to fill the menu as a long press would, including the items its listeners add.
    grid.getChildAt(position).createContextMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getTitle().toString().equals(gallery.getString(titleId))) {
        return menu.getItem(i);
      }
    }
    return null;
  }

  /** Waits for the image loads started so far, then delivers their results on the main thread. */
  static void finishImageLoads() throws Exception {
    FutureTask<Void> marker = new FutureTask<>(() -> null);
    // AsyncTask.execute runs tasks one at a time on SERIAL_EXECUTOR, so this marker finishes only
    // after every load queued before it; idling the looper then runs their onPostExecute.
    AsyncTask.SERIAL_EXECUTOR.execute(marker);
    marker.get(10, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
