/*
 * Checks the long-press wallpaper entry of every gallery against Robolectric shadows. With storage
 * permission granted, the chosen asset is copied into a public pictures folder and registered in
 * MediaStore, or found there already. It is then offered through a chooser wrapping
 * ACTION_ATTACH_DATA. Without permission the gallery asks with request code 2, after a rationale
 * dialog when one is due. If no chooser can start, or the release predates it, the asset is set
 * directly through WallpaperManager, and a toast waits for the wallpaper-changed broadcast. Write
 * failures, blocked devices and stream closing are covered too.
 */
package com.Albelio.Fantasyokay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  /**
   * The only permission the wallpaper path asks for; the tests grant it through the application
   * shadow.
   */
  private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /**
   * The Robolectric application, used to grant permissions, send broadcasts and reach
   * WallpaperManager.
   */
  private final Application application = RuntimeEnvironment.getApplication();

  private static void chooseWallpaper(AppCompatActivity gallery, int position) {
    // Picks the wallpaper entry from the long-press menu of the thumbnail at position and hands it
    // to the gallery as a chosen item.
    gallery.onContextItemSelected(TestSupport.longPressItem(gallery, position, R.string.photo_context_menu_wallpaper));
  }

  /** The public folder that the galleries copy a wallpaper into. */
  private static File copyFolder() {
    // Environment's public Pictures directory plus a fixed subfolder name; the tests delete, fill
    // or block paths here to steer the copy.
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper of Our Fantasy");
  }

  /** The file registered in MediaStore by the last insert, checked against the asset it copies. */
  private File lastRegisteredCopy(AppCompatActivity gallery, String assetPath) throws Exception {
    List<ShadowContentResolver.InsertStatement> inserts = shadowOf(gallery.getContentResolver()).getInsertStatements();
    // The last insert is the one made by the most recent wallpaper choice.
    ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
    // The DATA column holds the copy's file path, which is then compared byte for byte with the
    // asset.
    File copy = new File(insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
    try (InputStream asset = gallery.getAssets().open(assetPath)) {
      assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
    }
    return copy;
  }

  @Test
  public void wallpaperEntryCopiesThePhotoAndOffersItInAnAttachDataChooser() throws Exception {
    shadowOf(application).grantPermissions(STORAGE);
    File folder = copyFolder();

    for (Class<?> galleryClass : TestSupport.GALLERIES) {
      AppCompatActivity gallery = TestSupport.startGallery(galleryClass);
      // Removes the previous gallery's copy so that each gallery finds the plain name free.
      new File(folder, "wallpaper.jpg").delete();
      chooseWallpaper(gallery, 1);

      String name = galleryClass.getSimpleName();
      // substring(7) drops the leading Gallery, so Gallery118358 gives
      // Gallery118358/gallery_704429_605259_118358/photo2.jpg for position 1.
      File copy = lastRegisteredCopy(gallery, name + "/gallery_704429_605259_" + name.substring(7) + "/photo2.jpg");
      assertEquals(new File(folder, "wallpaper.jpg"), copy);

      Intent chooser = shadowOf(gallery).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
      assertEquals("image/*", attach.getType());
      // The chooser's target receives a MediaStore row URI under EXTERNAL_CONTENT_URI rather than
      // the file path.
      assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }
  }

  @Test
  public void copyTakesANumberedNameWhenWallpaperJpgExists() throws Exception {
    shadowOf(application).grantPermissions(STORAGE);
    File folder = copyFolder();
    folder.mkdirs();
    // A one-byte file takes wallpaper.jpg, so the copy must pick wallpaper1.jpg instead.
    Files.write(new File(folder, "wallpaper.jpg").toPath(), new byte[] {1});

    AppCompatActivity gallery = TestSupport.startGallery(Gallery118364.class);
    chooseWallpaper(gallery, 0);

    File copy = lastRegisteredCopy(gallery, "Gallery118364/gallery_704429_605259_118364/photo1.jpg");
    // Only the name is checked here; lastRegisteredCopy has already compared the bytes with
    // photo1.jpg.
    assertEquals("wallpaper1.jpg", copy.getName());
  }

  @Test
  public void withoutPermissionTheRequestIsMadeWithCode2OrAfterTheRationaleDialog() {
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118358.class);
    chooseWallpaper(gallery, 0);
    // No permission is granted and no rationale is due yet, so the request goes straight out.
    ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
    assertNull(ShadowDialog.getLatestDialog());
    // Nothing is copied until the permission arrives.
    assertTrue(shadowOf(gallery.getContentResolver()).getInsertStatements().isEmpty());

    AppCompatActivity other = TestSupport.startGallery(Gallery118365.class);
    // From here on a rationale is due, so the second gallery must explain first instead of
    // requesting.
    shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
    chooseWallpaper(other, 0);
    assertNull(shadowOf(other).getLastRequestedPermission());

    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(gallery.getString(R.string.file_save_permission_request),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // Declining the dialog must not lead to a request, even after queued work has run.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(other).getLastRequestedPermission());

    chooseWallpaper(other, 0);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(other).getLastRequestedPermission().requestCode);
  }

  @Test
  public void aGrantSetsTheWallpaperWhileADenialOrAnEmptyResultDoesNothing() throws Exception {
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118363.class);
    chooseWallpaper(gallery, 2);
    // Drops anything the choice itself started, so the later null check sees only what the results
    // start.
    shadowOf(gallery).clearNextStartedActivities();

    gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
    // An empty result, as an interrupted request delivers, must be ignored just like a denial.
    gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
    assertNull(shadowOf(gallery).getNextStartedActivity());
    assertTrue(shadowOf(gallery.getContentResolver()).getInsertStatements().isEmpty());

    shadowOf(application).grantPermissions(STORAGE);
    gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
    // The grant resumes the earlier choice at position 2, so the copy must match photo3.jpg.
    lastRegisteredCopy(gallery, "Gallery118363/gallery_704429_605259_118363/photo3.jpg");
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
  }

  @Test
  public void withNoChooserTheAssetIsSetDirectlyAndTheToastWaitsForTheBroadcast() {
    shadowOf(application).grantPermissions(STORAGE);
    // With activity checking on, an intent that no activity resolves fails to start, so the
    // chooser cannot open and the gallery must set the asset itself.
    shadowOf(application).checkActivities(true);
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118358.class);

    chooseWallpaper(gallery, 0);
    assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    shadowOf(Looper.getMainLooper()).idle();
    // Setting the bitmap alone shows no toast; success is reported only once the change is
    // broadcast.
    assertEquals(0, ShadowToast.shownToastCount());

    application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

    // A later change that this gallery did not start shows nothing.
    application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // Still one toast in total: the second broadcast added none.
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void aBlockedDeviceOffersNoWallpaperEntry() {
    // The manufacturer value that DeviceUtils.isWallpaperBlocked matches.
    ShadowBuild.setManufacturer("Amazon");
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118365.class);

    assertNull(TestSupport.longPressItem(gallery, 0, R.string.photo_context_menu_wallpaper));
    // Share must remain, so only the wallpaper entry is withheld.
    assertNotNull(TestSupport.longPressItem(gallery, 0, R.string.photo_context_menu_share));
  }

  @Test
  public void aCopyThatCannotBeWrittenShowsTheErrorAndOffersNothing() throws Exception {
    shadowOf(application).grantPermissions(STORAGE);
    // A plain file stands where the copies' folder goes, so no copy can be written.
    File folder = copyFolder();
    folder.getParentFile().mkdirs();
    // The parent is made first so that this write creates a plain file at the folder's own path.
    Files.write(folder.toPath(), new byte[] {1});

    int toasts = 0;
    for (Class<?> galleryClass : TestSupport.GALLERIES) {
      AppCompatActivity gallery = TestSupport.startGallery(galleryClass);
      chooseWallpaper(gallery, 0);
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(galleryClass.getSimpleName(), shadowOf(gallery).getNextStartedActivity());
      // The running count proves that each gallery shows exactly one toast, and that it is the
      // failure message.
      assertEquals(galleryClass.getSimpleName(), ++toasts, ShadowToast.shownToastCount());
      assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }
  }

  /** A MediaStore lookup that finds row 7 for any path and records whether it was closed. */
  private static final class FoundRow extends BaseCursor {
    /**
     * Set by close(); the test reads it after the choice.
     */
    boolean closed;

    @Override
    public boolean moveToFirst() {
      return true;
    }

    @Override
    public int getColumnIndex(String column) {
      return 0;
    }

    @Override
    public int getInt(int column) {
      return 7;
    }

    @Override
    public void close() {
      closed = true;
    }
  }

  @Test
  public void aCopyAlreadyInMediaStoreIsOfferedByItsRowAndTheLookupIsClosed() {
    shadowOf(application).grantPermissions(STORAGE);
    for (Class<?> galleryClass : TestSupport.GALLERIES) {
      AppCompatActivity gallery = TestSupport.startGallery(galleryClass);
      FoundRow row = new FoundRow();
      // Any query on EXTERNAL_CONTENT_URI now returns this stub, so the gallery's lookup finds row
      // 7.
      shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
      chooseWallpaper(gallery, 0);

      Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
      // The offered URI is the found row id appended to EXTERNAL_CONTENT_URI, so row 7 gives
      // EXTERNAL_CONTENT_URI/7.
      assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), attach.getData());
      assertTrue(galleryClass.getSimpleName(), row.closed);
    }
  }

  /** Keeps each stream that a gallery hands to WallpaperManager. */
  @Implements(WallpaperManager.class)
  public static class StreamKeepingWallpaperManager extends ShadowWallpaperManager {
    /**
     * Static, so it gathers streams from every gallery in the test and must be cleared first.
     */
    static final List<InputStream> streams = new ArrayList<>();

    @Implementation
    @Override
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
      streams.add(data);
      // Delegates after recording, so the shadow still stores the wallpaper.
      return super.setStream(data, visibleCropHint, allowBackup, which);
    }
  }

  @Test
  @Config(shadows = StreamKeepingWallpaperManager.class)
  public void theAssetStreamSetDirectlyIsClosed() {
    StreamKeepingWallpaperManager.streams.clear();
    shadowOf(application).grantPermissions(STORAGE);
    // No activity can take the chooser, so each gallery's first choice sets the asset directly.
    shadowOf(application).checkActivities(true);
    for (Class<?> galleryClass : TestSupport.GALLERIES) {
      // With no chooser app, then on a release before the chooser.
      AppCompatActivity gallery = TestSupport.startGallery(galleryClass);
      chooseWallpaper(gallery, 0);
      int sdk = Build.VERSION.SDK_INT;
      // FROYO is API level 8, which sends the second choice down the direct path; the finally
      // restores the real level for the next gallery and later tests.
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.FROYO);
      try {
        chooseWallpaper(gallery, 0);
      } finally {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
      }
    }
    // Four galleries with two choices each.
    assertEquals(8, StreamKeepingWallpaperManager.streams.size());
    for (InputStream stream : StreamKeepingWallpaperManager.streams) {
      // The test takes IllegalStateException from available() as proof that the stream was closed.
      assertThrows(IllegalStateException.class, stream::available);
    }
  }
}
