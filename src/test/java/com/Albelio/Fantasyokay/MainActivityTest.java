/*
 * Checks navigation into and out of galleries. The launcher activity named in the manifest must
 * list four galleries and open the one tapped. Up in a gallery must restart the main screen and
 * finish the gallery.
 */
package com.Albelio.Fantasyokay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** Starts the app from the launcher activity that the manifest declares. */
  @Test
  public void theLauncherListsTheGalleriesAndATapOpensOne() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    @SuppressWarnings("unchecked")
    Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
    // Built from the launch intent, so the test follows whichever class the manifest names.
    Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

    // setContentView(View) makes the list the only child of the android.R.id.content frame.
    ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(4, list.getCount());
    assertEquals(main.getString(R.string.Gallery118364_activity_title), list.getItemAtPosition(2));
    // Row 2 is the third gallery, Gallery118364.
    list.performItemClick(list.getChildAt(2), 2, 2);

    assertEquals(Gallery118364.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void upInAGalleryOpensTheMainScreenAndClosesTheGallery() {
    Activity gallery = TestSupport.startGallery(Gallery118365.class);
    MenuItem up = new RoboMenuItem(android.R.id.home);
    assertTrue(gallery.onOptionsItemSelected(up));

    Intent parent = shadowOf(gallery).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), parent.getComponent().getClassName());
    // The flag checked matches what AndromoActivity.onOptionsItemSelected adds for Up.
    assertTrue((parent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    assertTrue(gallery.isFinishing());
  }
}
