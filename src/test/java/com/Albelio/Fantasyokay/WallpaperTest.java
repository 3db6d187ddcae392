package com.Albelio.Fantasyokay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private final Application application = RuntimeEnvironment.getApplication();

  private static void chooseWallpaper(AppCompatActivity gallery, int position) {
    gallery.onContextItemSelected(TestSupport.longPressItem(gallery, position, R.string.photo_context_menu_wallpaper));
  }

  /** The file registered in MediaStore by the last insert, checked against the asset it copies. */
  private File lastRegisteredCopy(AppCompatActivity gallery, String assetPath) throws Exception {
    List<ShadowContentResolver.InsertStatement> inserts = shadowOf(gallery.getContentResolver()).getInsertStatements();
    ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
    File copy = new File(insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
    try (InputStream asset = gallery.getAssets().open(assetPath)) {
      assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
    }
    return copy;
  }

  @Test
  public void wallpaperEntryCopiesThePhotoAndOffersItInAnAttachDataChooser() throws Exception {
    shadowOf(application).grantPermissions(STORAGE);
    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper of Our Fantasy");

    for (Class<?> galleryClass : TestSupport.GALLERIES) {
      AppCompatActivity gallery = TestSupport.startGallery(galleryClass);
      new File(folder, "wallpaper.jpg").delete();
      chooseWallpaper(gallery, 1);

      String name = galleryClass.getSimpleName();
      File copy = lastRegisteredCopy(gallery, name + "/gallery_704429_605259_" + name.substring(7) + "/photo2.jpg");
      assertEquals(new File(folder, "wallpaper.jpg"), copy);

      Intent chooser = shadowOf(gallery).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
      assertEquals("image/*", attach.getType());
      assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }
  }

  @Test
  public void copyTakesANumberedNameWhenWallpaperJpgExists() throws Exception {
    shadowOf(application).grantPermissions(STORAGE);
    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper of Our Fantasy");
    folder.mkdirs();
    Files.write(new File(folder, "wallpaper.jpg").toPath(), new byte[] {1});

    AppCompatActivity gallery = TestSupport.startGallery(Gallery118364.class);
    chooseWallpaper(gallery, 0);

    File copy = lastRegisteredCopy(gallery, "Gallery118364/gallery_704429_605259_118364/photo1.jpg");
    assertEquals("wallpaper1.jpg", copy.getName());
  }

  @Test
  public void withoutPermissionTheRequestIsMadeWithCode2OrAfterTheRationaleDialog() {
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118358.class);
    chooseWallpaper(gallery, 0);
    ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
    assertNull(ShadowDialog.getLatestDialog());
    assertTrue(shadowOf(gallery.getContentResolver()).getInsertStatements().isEmpty());

    AppCompatActivity other = TestSupport.startGallery(Gallery118365.class);
    shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
    chooseWallpaper(other, 0);
    assertNull(shadowOf(other).getLastRequestedPermission());

    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(gallery.getString(R.string.file_save_permission_request),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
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
    shadowOf(gallery).clearNextStartedActivities();

    gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
    gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
    assertNull(shadowOf(gallery).getNextStartedActivity());
    assertTrue(shadowOf(gallery.getContentResolver()).getInsertStatements().isEmpty());

    shadowOf(application).grantPermissions(STORAGE);
    gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
    lastRegisteredCopy(gallery, "Gallery118363/gallery_704429_605259_118363/photo3.jpg");
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
  }

  @Test
  public void withNoChooserTheAssetIsSetDirectlyAndTheToastWaitsForTheBroadcast() {
    shadowOf(application).grantPermissions(STORAGE);
    shadowOf(application).checkActivities(true);
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118358.class);

    chooseWallpaper(gallery, 0);
    assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, ShadowToast.shownToastCount());

    application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

    // A later change that this gallery did not start shows nothing.
    application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void aBlockedDeviceOffersNoWallpaperEntry() {
    ShadowBuild.setManufacturer("Amazon");
    AppCompatActivity gallery = TestSupport.startGallery(Gallery118365.class);

    assertNull(TestSupport.longPressItem(gallery, 0, R.string.photo_context_menu_wallpaper));
    assertNotNull(TestSupport.longPressItem(gallery, 0, R.string.photo_context_menu_share));
  }
}
