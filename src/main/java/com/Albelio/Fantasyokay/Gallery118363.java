/*
 * Shows bundled asset photos as square thumbnails in a grid, opens a detail screen on tap, and
 * offers a long-press menu to set a photo as wallpaper or share it. The adapter reads thumbnail
 * names from one string array. Share and wallpaper read full-size names from a second array at the
 * same position. Each context menu item carries the adapter position as its id and the action as
 * its group id, which onContextItemSelected maps back through getPhotoAssetPath. Wallpaper needs
 * storage write permission first, so the position waits in pendingItemId until
 * onRequestPermissionsResult calls applyWallpaper. A receiver registered in onCreate and
 * unregistered in onDestroy shows a toast when a direct wallpaper set completes.
 */
package com.Albelio.Fantasyokay;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery118363 extends AndromoActivity {
  /**
   * Static helper shared by every instance; here it is used only to decide whether the parent
   * screen is reachable.
   */
  private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

  /**
   * -1 means not yet resolved; onCreate replaces it with the configured layout mode on first
   * creation.
   */
  int galleryMode = -1;

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  PhotoAdapter photoAdapter;

  /**
   * Request code handed to requestPermissions; the value 2 set below must match the case handled
   * in onRequestPermissionsResult.
   */
  int pendingPermissionCode;

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString (R.string.Gallery118363_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor () {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray () {
    return getResources ().getStringArray (R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return activityHelper.canReachParent (this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected (MenuItem item) {
    boolean handled;
    int id = item.getItemId ();

    // The item id is the adapter position set in onCreateContextMenu; -1
    // (RecyclerView.NO_POSITION) has no photo behind it, so the item goes to the superclass
    // instead.
    handled = (id != -1);
    if (handled) {
      // Group ids match those added in onCreateContextMenu: Menu.FIRST means wallpaper, Menu.FIRST
      // + 2 means share, and Menu.FIRST + 1 is never added.
      switch (item.getGroupId ()) {
        case Menu.FIRST:
          if (wallpaperEnabled) {
            pendingPermissionCode = 2;
            // Kept in a field because the permission result arrives later in a separate callback
            // that has no menu item to read the position from.
            pendingItemId = id;

            if (ContextCompat.checkSelfPermission (Gallery118363.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

              // True after an earlier denial; a dialog explains the need first, OK repeats the
              // request and Cancel drops it, leaving pendingItemId unused.
              if (ActivityCompat.shouldShowRequestPermissionRationale (Gallery118363.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener ols = new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery118363.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionCode);
                        break;

                      case DialogInterface.BUTTON_NEGATIVE:
                        // Do nothing
                        break;
                    }

                  }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(Gallery118363.this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, ols)
                  .setNegativeButton(android.R.string.cancel, ols);
                    builder.create().show();
              } else {
                // Open permission dialog
                ActivityCompat.requestPermissions(Gallery118363.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionCode);
              }
            } else {
              // Permission already held, so the wallpaper is applied at once without the request
              // round trip.
              applyWallpaper (pendingItemId);
            }
          }
        break;

        case Menu.FIRST + 1:
          // Not used
          break;

        case Menu.FIRST + 2:
          if (shareEnabled) {
            Intent shareIntent = null;

            if (shareEnabled) {
              shareIntent = new Intent (Intent.ACTION_SEND);
              shareIntent.setType ("image/jpeg");
              // An empty string comes back when the array entry for this position is empty; in
              // that case no chooser is started.
              String photoFileName = getPhotoAssetPath (id);

              if (photoFileName != "") {
                // The asset path is appended to the app's asset provider authority, so the
                // receiving app reads the bundled file through that provider with nothing copied
                // to storage.
                Uri docUri = Uri.parse ("content://com.Albelio.Fantasyokay.provider.FileAssetProvider/" + photoFileName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, docUri);

                shareIntent = Intent.createChooser (shareIntent, getString (R.string.share_using));
              }
              else {
                shareIntent = null;
              }
            }

            if (shareIntent != null) {
              startActivity (shareIntent);
            }
          }
         break;

        default:
          // Any group not handled above is left to the superclass.
          handled = super.onContextItemSelected (item);
        break;
      }
    }
    else {
      handled = super.onContextItemSelected (item);
    }

    return handled;
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {

    super.onCreate (savedInstanceState);

    // Must stay paired with unregisterReceiver in onDestroy, or the receiver outlives the
    // activity.
    IntentFilter intentFilter = new IntentFilter (Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver (wallpaperChangedReceiver, intentFilter);

    if (galleryMode == -1) {
      galleryMode = ConfigHelper.getLayoutMode (this);
    }

    setToolbarTitle (R.string.Gallery118363_activity_title);
    recyclerView = (RecyclerView)findViewById (R.id.recycler);

    if (recyclerView != null) {
      Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

      // Three thumbnails across the shorter side, rounded up to whole columns. On a 1080x1920
      // display the size is min(360, 640) = 360, giving 3 columns and 1080 / 3 = 360 px. On
      // 1000x1800 the size is 333 and 1000 / 333 = 3, but 1000 / 333.0 = 3.003, so the columns
      // become 4 and the size 250.
      thumbnailSize = Math.min (display.getWidth () / 3,
        display.getHeight () / 3);
      columnCount = display.getWidth () / thumbnailSize;

      // Integer division drops the remainder, so this comparison adds one column when the
      // thumbnails would otherwise leave a gap at the right edge.
      if (columnCount < ((double) display.getWidth () / thumbnailSize))
        columnCount ++;

      // Recomputed so the chosen column count fills the display width exactly.
      thumbnailSize = display.getWidth () / columnCount;

      recyclerView.setHasFixedSize (true);

      // layoutStyle is fixed at 1 in this class, so the grid branch is the one taken.
      switch (layoutStyle) {
        case 0:
        default:
          layoutManager = new LinearLayoutManager(this);
          break;

        case 1:
          layoutManager = new GridLayoutManager (this, columnCount);
          break;
      }

      recyclerView.setLayoutManager (layoutManager);

      // specify an adapter
      photoAdapter = new PhotoAdapter (this);

      if (layoutStyle == 1) {
        // Spacing decoration applies only to the grid layout.
        recyclerView.addItemDecoration (new GridSpacingDecoration(this));
      }

      recyclerView.setAdapter(photoAdapter);
    }

    AdLoader.loadAd (this, (LinearLayout) findViewById (R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu (Menu menu) {
    return super.onCreateOptionsMenu (menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registration in onCreate.
    unregisterReceiver (wallpaperChangedReceiver);
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item) {
    return super.onOptionsItemSelected (item);
  }

  @Override
  protected void onPause () {
    super.onPause ();
  }

  @Override
  public void onRequestPermissionsResult (int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      // Only the wallpaper request uses code 2; other codes go to the superclass.
      case 2: {
        // If request is cancelled, the int array lists are empty
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
          // pendingItemId still holds the position chosen before the permission prompt.
          applyWallpaper (pendingItemId);
        }
        break;
      }

      default: {
        super.onRequestPermissionsResult (requestCode, permissions, grantResults);
      }
    }
  }

  @Override
  protected void onResume () {
    super.onResume ();
  }

  @Override
  protected void onStart () {
    super.onStart ();
  }

  @Override
  protected void onStop () {
    super.onStop ();
  }

  @Override
  protected void setContentView () {
    setContentView (R.layout.photo_index_main);
  }

  /**
   * Listens for wallpaper-change broadcasts but only toasts when this activity set the wallpaper
   * directly, then clears the flag so each attempt yields at most one toast. The chooser path
   * never sets the flag.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  // Persisted value - used for passing the position to the activity
  private int lastPosition = -1;

  // Toggle features on/off
  private boolean wallpaperEnabled = !DeviceUtils.isWallpaperBlocked();
  /**
   * Share is always on; wallpaper is on unless the device check reports it blocked.
   */
  private boolean shareEnabled = true;

  // Flag set if we're attempting to set the wallpaper
  private boolean wallpaperPending = false;

  // Notifier to allow us know when the wallpaper has changed
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver ();
  /**
   * Adapter position of the photo awaiting wallpaper, set before any permission request.
   */
  private int pendingItemId;

  /**
   * Both sizes are computed in onCreate before the adapter exists; holders read thumbnailSize when
   * they are created.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;

  /**
   * 0 selects a vertical list, 1 a grid with columnCount columns.
   */
  private int layoutStyle = 1;

  /**
   * Provides thumbnail views to the RecyclerView.
    */
  public final class PhotoAdapter extends RecyclerView.Adapter {
    Resources resources;
    String [] fileNames;
    private ImageCache imageLoader = null;
    /**
     * Thumbnail names; full-size names for share and wallpaper come from a different array indexed
     * by the same position.
     */
    int arrayResId = R.array.Gallery118363_photo_index_files;
    private Context context = null;
    private final LayoutInflater inflater;

    // Constructor to receive context.
    public PhotoAdapter(Context context) {
      resources = getResources ();
      fileNames = resources.getStringArray (arrayResId);
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      // Shared cache instance; thumbnails are looked up in it on every bind.
      this.imageLoader = ImageCache.getInstance(context);
    }

    // Method to return array size.
    @Override
    public final int getItemCount() {
      return fileNames.length;
    }

    @Override
    public final void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

      if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
          // Same asset folder prefix that getPhotoAssetPath uses for the full-size files.
          String fileName = "Gallery118363/gallery_704429_605259_118363/" + fileNames[position];
          ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, fileName);
          // The tag is set before the lookup and cleared only when the cache already holds the
          // bitmap. A tag still present afterwards marks a view whose image was left to loadTask.
          thumbnailHolder.thumbnail.setTag(fileName);
          // Returns the cached drawable, or null when the image is not cached yet.
          BitmapDrawable bmd = imageLoader.get(fileName, loadTask);

          if (bmd != null) {
              thumbnailHolder.thumbnail.setImageDrawable (bmd);
              thumbnailHolder.thumbnail.setTag(null);
          }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
      // Create a new view.
      View v = LayoutInflater.from (parent.getContext())
            .inflate(R.layout.index_grid_entry, parent, false);

      return new ThumbnailHolder(v);
    }

    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      public ThumbnailHolder (View v) {
        super (v);
        v.setOnClickListener(this);

        // Long-press menus are attached only when at least one menu action exists.
        if (wallpaperEnabled || shareEnabled) {
          v.setOnCreateContextMenuListener(this);
        }

        thumbnail = (ImageView) v.findViewById(R.id.thumbnail);

        if (thumbnail != null) {
          // Square cell sized by the onCreate calculation, e.g. 250x250 px on a 1000 px wide
          // display.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View v) {
        // The position is passed as index_position so the detail screen opens at the same photo.
        int id = getAdapterPosition();

        try {
          // Looked up by name at run time; if the class is absent, the exception is swallowed and
          // the tap does nothing.
          Class<?> detailClass = Class.forName ("com.Albelio.Fantasyokay.Gallery118363_Content");
          Intent newActivity = new Intent (Gallery118363.this, detailClass);
          newActivity.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
          newActivity.putExtra ("index_position", id);
          Navigation.startActivity (Gallery118363.this, newActivity);
        }
        catch (ClassNotFoundException cnfe) {
        }
      }

      @Override
      public final void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The position becomes the item id and the group id encodes the action;
        // onContextItemSelected decodes both.
        int popupId = getAdapterPosition();

        menu.setHeaderTitle (R.string.photo_context_menu_title);

        if (wallpaperEnabled)
          menu.add (Menu.FIRST, popupId, Menu.NONE, R.string.photo_context_menu_wallpaper);

        if (shareEnabled){
          menu.add (Menu.FIRST + 2, popupId, Menu.NONE, R.string.photo_context_menu_share);
        }
      }
    }
  }

  private Uri resolvePhotoUri(int id, boolean forWallpaper) {
    String photoFile = getPhotoAssetPath (id);
    Uri photoUri = null;

    // Create file path for Uri
    if (photoFile != "") {

      photoUri = Uri.parse (photoFile);

      if (photoUri != null) {
        String filename = photoUri.getLastPathSegment();
        // The suffix keeps the dot, e.g. "sunset.png" gives ".png".
        String fileSuffix = filename.substring( filename.lastIndexOf( "." ) );
        String fileNameNoSuffix;

        // For wallpaper the stored name is "wallpaper" plus the original suffix, e.g.
        // wallpaper.png, with a number added by uniqueFileUri if taken.
        if (forWallpaper) {
          if ((filename == null) || ("".equals (filename))) {
            fileNameNoSuffix = "wallpaper";
            fileSuffix = ".jpg";
          }
          else
          {
            fileSuffix = filename.substring( filename.lastIndexOf( "." ) );
            fileNameNoSuffix = "wallpaper";
          }
        }
        else {
          if ((filename == null) || ("".equals (filename))) {
            fileNameNoSuffix = "image";
            fileSuffix = ".jpg";
          }
          else
            fileNameNoSuffix = filename;
        }

        // From FROYO on the public Pictures directory comes from the platform API; older releases
        // build the same path under external storage by hand.
        File fileFolder =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
              new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper of Our Fantasy"):
              new File (Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper of Our Fantasy");

        if(!fileFolder.exists()){
          fileFolder.mkdirs();
        }

        String absolutePath = fileFolder.getAbsolutePath();

        if (absolutePath != null) {
          absolutePath = uniqueFileUri(absolutePath, fileNameNoSuffix, fileSuffix);
        }

        if (absolutePath != null) {
          photoUri = Uri.parse(absolutePath);
        }
        else {
          photoUri = null;
        }

        if (photoUri != null) {
          File tempFile = new File (photoUri.getPath());

          if (tempFile != null) {
            try {
              // If the copy throws, the error is printed, the partial file removed and null
              // returned.
              copyAssetToFile (getResources().getAssets().openFd(photoFile), tempFile);
              // Scanning makes the copy appear in the media store, where applyWallpaper later
              // looks it up by path.
              sendBroadcast (
                new Intent (
                  Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                  photoUri
                )
              );
            }
            catch (IOException ioex) {
              ioex.printStackTrace();
              tempFile.delete();
              // Callers treat null as failure and show the wallpaper error toast.
              photoUri = null;
            }
          }
        }
      }
    }

    return photoUri;
  }

  /**
    * Get the asset path for the indexed photo
    */
  private String getPhotoAssetPath (int id) {
    // An empty entry in the array leaves the empty string as the "no photo" result; id must be a
    // valid index.
    String photoFile = "";
    String[] photoFiles = getResources().getStringArray (R.array.Gallery118363_photo_files);

    if (!"".equals(photoFiles[id])) {
      photoFile = "Gallery118363/gallery_704429_605259_118363/" + photoFiles[id];
    }

    return photoFile;
  }

  private static String uniqueFileUri(String absolutePath,
                                  String filenameWithoutExtension,
                                  String suffix) {
    String filename =  filenameWithoutExtension + suffix;
    File file = new File(absolutePath, filename);
    int attempt = 0;

    while (file.exists()) {
      attempt++;
      filename = filenameWithoutExtension + attempt + suffix;
      file = new File(absolutePath, filename);
    }

    return "file://" + absolutePath + File.separator + filename;
  }

  /**
   * Copies in 8 KB chunks until read returns -1. Errors are printed and rethrown so
   * resolvePhotoUri can delete the partial file.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFd, File outFile) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    byte[] buffer = new byte[8192];

    try{
      inputStream = new BufferedInputStream(assetFd.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
      int bytesRead;

      while( (bytesRead = inputStream.read(buffer)) != -1 ){
        outputStream.write(buffer, 0, bytesRead);
      }

      inputStream.close();
      // Each stream is nulled after its explicit close so the finally block does not close it a
      // second time.
      inputStream = null;
      outputStream.close();
      outputStream = null;
    }
    catch (IOException ioe){
      ioe.printStackTrace();
      throw ioe;
    }
    finally {
      // Runs after a failure to close whichever streams are still open; a close error here is
      // rethrown as well.
      try {
        if (inputStream != null)
          inputStream.close();

        if (outputStream != null)
          outputStream.close();
      } catch (IOException ioex) {
        ioex.printStackTrace();
        throw ioex;
      }
    }
  }

  /**
   * Sets the wallpaper by one of two routes. Before GINGERBREAD, unless the helper prefers a
   * chooser, it streams the asset straight to WallpaperManager. Otherwise it copies the photo to
   * storage, finds or creates its media store entry and launches a "set as" chooser.
   */
  private void applyWallpaper (int id) {
    if (wallpaperEnabled) {
      if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
        && !WallpaperHelper.prefersChooser()) {
        String photoFile = getPhotoAssetPath (id);

        if (photoFile != "") {
          try {
            // Raised before setStream so the wallpaper-changed broadcast triggers the success
            // toast; reset on failure.
            wallpaperPending = true;

            InputStream is = getResources().getAssets().open(photoFile);
            try {
              WallpaperManager.getInstance(this).setStream(is);
            } finally {
              is.close();
            }

            getActivityTitleForAnalytics();
          } catch (IOException ioe) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        if (wallpaperEnabled) {
          String photoFile = getPhotoAssetPath (id);

          if (photoFile != "") {
            // wallpaperEnabled is true on this branch, so the copy is named as a wallpaper file.
            Uri photoUri = resolvePhotoUri (id, wallpaperEnabled);
            if (photoUri == null) {
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              return;
            }
            File photoFilePathFile = new File (photoUri.getPath());

            Uri selectedImageUri = null;
            String mediaPath = photoFilePathFile.getAbsolutePath ();
            String mediaType = "image/*";

            String[] projection = {MediaStore.Images.ImageColumns._ID};
            // Match on the file path
            String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
            String[] selectionArgs = {mediaPath};
            // Looks for a media store row whose DATA column equals the copied file's absolute
            // path.
            Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              projection, selection, selectionArgs, null);

            if (imageCursor != null && imageCursor.moveToFirst ()) {
              // We found the ID
              int mediaId = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
              selectedImageUri = Uri.withAppendedPath (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
            } else if (photoFilePathFile.exists()) {
              // That file exists on disk, but not in the media store
              // Add it to the media store
              ContentValues values = new ContentValues();
              values.put(MediaStore.Images.ImageColumns.DATA, mediaPath);
              // The scanner may not have indexed the new file yet, so the path is inserted
              // directly to get a content URI.
              selectedImageUri = getContentResolver().insert (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // Closed in both branches once the row id has been read.
            if (imageCursor != null) {
              imageCursor.close();
            }

            if (selectedImageUri != null) {
              // ATTACH_DATA with an image type lets the user pick any app that accepts "set as"
              // for images.
              Intent attachIntent = new Intent (Intent.ACTION_ATTACH_DATA);
              attachIntent.setDataAndType(selectedImageUri, mediaType);
              attachIntent.putExtra("mimeType", mediaType);
              attachIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
              // Needed to start the chooser as a new task.
              attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              getActivityTitleForAnalytics();

              try {
                startActivity (attachIntent);
              } catch (ActivityNotFoundException anfe) {
                // No handler accepts the intent: the helper's fallback runs if one exists,
                // otherwise the asset is streamed directly as on old releases.
                if (WallpaperHelper.hasFallbackHandler())
                  WallpaperHelper.handleFallback(this);
                else {
                  try {
                    if (photoFile != "") {
                      InputStream is = null;

                      try {
                        // Same pending flag as the direct route, so the change broadcast can
                        // confirm success.
                        wallpaperPending = true;

                        is = getResources().getAssets().open(photoFile);
                        try {
                          WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                          is.close();
                        }

                        getActivityTitleForAnalytics();
                      } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  } catch (NullPointerException npe) {
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
