/*
 * Shows a grid of photo thumbnails read from the app's assets and lets the user open a detail
 * screen, share a photo, or set it as wallpaper from a long-press menu. onCreate works out the
 * cell size and column count from the display, and the adapter binds each cell to an asset path
 * that it loads through a shared image cache. The wallpaper action first needs storage write
 * permission. It saves the chosen item in pendingItemId so onRequestPermissionsResult can resume
 * it, and setAsWallpaper then either streams the asset to WallpaperManager or copies it into the
 * public Pictures folder and offers it through an ATTACH_DATA chooser. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast when a wallpaper change arrives
 * while wallpaperSetPending is set.
 */
package com.Albelio.Fantasyokay;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery118365 extends AndromoActivity {
    /**
     * Static, so every instance of this activity shares one helper; here it is used only by
     * isParentReachable.
     */
    private static AndromoActivity.ActivityHelper parentNavigator = new AndromoActivity.ActivityHelper();
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * An inner class, so the receiver reads and clears this activity's wallpaperSetPending.
     */
    private final BroadcastReceiver changeReceiver = new WallpaperChangedReceiver();
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before the rationale dialog is built, so the dialog's permission request uses the
     * same code that onRequestPermissionsResult handles in case 2.
     */
    int permissionRequestCode;
    /**
     * -1 means the value has not been read yet; onCreate fills it from ConfigHelper only in that
     * case.
     */
    int styleId = -1;
    private int lastPosition = -1;
    /**
     * Holds the context-menu item id across the permission request, because the permission result
     * callback gets only the request code and not the photo.
     */
    private int pendingItemId;
    /**
     * Filled in onCreate and read by each ThumbnailHolder to make its image a square of this many
     * pixels.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid with spacing decoration; any other value falls back
     * to the list.
     */
    private int layoutMode = 1;
    /**
     * Read once when the activity object is built. When false, no wallpaper menu entry is added
     * and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperBlocked();
    private boolean shareEnabled = true;
    /**
     * Set just before a wallpaper write and cleared when the write fails or when the change
     * broadcast arrives; the receiver shows its toast only while this is true.
     */
    private boolean wallpaperSetPending = false;
    private Uri copyAssetToPictures(int itemId, boolean isWallpaper) {
        String photoPath = getPhotoPath(itemId);
        if (photoPath == "") {
            return null;
        }
        Uri uri = Uri.parse(photoPath);
        if (uri == null) {
            return null;
        }
        // The last path segment is the asset's file name, so ".../sunset.jpg" gives "sunset.jpg",
        // and the extension is taken with its dot, as ".jpg".
        String fileName = uri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            extension = ".jpg";
        }
        File dir;
        // The public Pictures directory is used from FROYO on. Earlier versions build the same
        // Pictures path under external storage by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                    File.separator + "Wallpaper of Our Fantasy");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                    File.separator + "Wallpaper of Our Fantasy");
        }
        // If the folder cannot be created, opening the output stream later throws, and the catch
        // below returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String dirPath = dir.getAbsolutePath();
        // Picks a name that no existing file uses, so earlier saved copies are never overwritten.
        String uniqueFileUri = dirPath != null ? buildUniqueFileUri(dirPath, fileName, extension) : null;
        Uri outputUri = uniqueFileUri != null ? Uri.parse(uniqueFileUri) : null;
        File outputFile = outputUri != null ? new File(outputUri.getPath()) : null;
        if (outputFile != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(photoPath), outputFile);
                // Asks the media scanner to index the new file. The scan runs separately, so the
                // file may not be in MediaStore yet when setAsWallpaper queries it, and its insert
                // branch covers that case.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
            } catch (IOException e) {
                // A failed copy leaves no partial file and returns no URI.
                e.printStackTrace();
                outputFile.delete();
                outputUri = null;
            }
        }
        return outputUri;
    }
    /**
     * Maps an item index to an asset path by putting the gallery asset folder in front of that
     * index's entry in the photo_files array; an empty entry gives "". The index must be valid for
     * that array, and the context menu passes adapter positions, so this array and the adapter's
     * photo_index_files array are indexed in parallel.
     */
    private String getPhotoPath(int itemId) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery118365_photo_files);
        if (!"".equals(photoFiles[itemId])) {
            return "Gallery118365/gallery_704429_605259_118365/" + photoFiles[itemId];
        }
        return "";
    }
    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }
    /**
     * Copies the asset's bytes into outputFile in 8 KB chunks until read returns -1. Errors are
     * logged and rethrown, so the caller can delete the partial file and report failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead != -1) {
                    out.write(buffer, 0, bytesRead);
                } else {
                    // Returning from inside the try still runs the finally block, so both streams
                    // are closed on success as well.
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes. An error here is
            // rethrown, so the caller treats a truncated file as a failed copy.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * Sets photo itemId as the wallpaper when wallpaperEnabled is true. Failures show a failure
     * toast here, and the success toast comes later from WallpaperChangedReceiver.
     */
    private void setAsWallpaper(int itemId) {
        Uri photoUri = null;
        if (wallpaperEnabled) {
            // Below GINGERBREAD, the asset is streamed straight into WallpaperManager unless
            // WallpaperHelper asks for the chooser. Otherwise the photo is copied to Pictures and
            // handed to another app.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String photoPath = getPhotoPath(itemId);
                if (photoPath != "") {
                    try {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast that
                        // follows the write brings the success toast; it is cleared again if
                        // opening or writing the asset throws.
                        this.wallpaperSetPending = true;
                        InputStream bitmapInputStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(bitmapInputStream);
                        } finally {
                            bitmapInputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String photoPath = getPhotoPath(itemId);
                if (photoPath != "") {
                    // wallpaperEnabled is true on this branch, so the copy is saved under the name
                    // "wallpaper" with the asset's extension.
                    Uri pictureUri = copyAssetToPictures(itemId, wallpaperEnabled);
                    if (pictureUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File pictureFile = new File(pictureUri.getPath());
                    String fullPath = pictureFile.getAbsolutePath();
                    ContentResolver contentResolver = getContentResolver();
                    // Looks for a MediaStore row whose DATA path equals the copy's absolute path.
                    // If one is found, a content URI is built from its _ID, so id 42 becomes the
                    // images media URI ending in "/42".
                    Cursor cursor = contentResolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.MediaColumns._ID},
                            MediaStore.MediaColumns.DATA + "=? ",
                            new String[]{fullPath},
                            null
                    );
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (pictureFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, fullPath);
                        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (photoUri != null) {
                        // ATTACH_DATA with an image type opens a "set as" chooser, so the user
                        // picks the app that applies the image.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(photoUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // No app handles ATTACH_DATA, so set the wallpaper directly
                            if (WallpaperHelper.hasFallbackHandler()) {
                                WallpaperHelper.handleFallback(this);
                            } else {
                                // Same direct stream write as the older-system branch, with the
                                // same handling of the pending flag.
                                try {
                                    if (photoPath != "") {
                                        try {
                                            this.wallpaperSetPending = true;
                                            InputStream bitmapInputStream = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(bitmapInputStream);
                                            } finally {
                                                bitmapInputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ignored) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery118365_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
                return false;
    }
    @Override
    public String[] getParentClassNamesArray() {
                return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isDetailActivity() {
                return false;
    }
    @Override
    protected boolean isParentReachable() {
        // Up navigation is offered only when the shared helper reports that a parent can be
        // reached for this activity.
        return parentNavigator.canReachParent(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are stored before any permission prompt, because the answer
                        // arrives later in onRequestPermissionsResult.
                        this.permissionRequestCode = 2;
                        this.pendingItemId = itemId;
                        // Until the permission is granted storage is not writable, and the
                        // wallpaper is set only once it is.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is needed, the dialog explains the request and its
                            // OK button asks for the permission. The break leaves the switch
                            // without also asking directly, so only one prompt appears.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // The same listener serves both dialog buttons. Only the
                                        // positive one goes on to request the permission.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery118365.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            }
                            // No rationale is needed, so the permission is requested at once with
                            // code 2; the wallpaper is set only in the grant callback.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                            break;
                        }
                        // The permission is already held, so the wallpaper is set right away.
                        setAsWallpaper(this.pendingItemId);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser;
                        if (shareEnabled) {
                            // The stream URI joins a fixed provider authority with the asset path,
                            // so the receiving app reads the asset without a copy being made. An
                            // item with an empty path gives no chooser.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.Albelio.Fantasyokay.provider.FileAssetProvider/"
                                                + photoPath));
                                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareChooser = null;
                            }
                        } else {
                            shareChooser = null;
                        }
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so change broadcasts still arrive while
        // the activity is paused or stopped.
        registerReceiver(changeReceiver, intentFilter);
        if (styleId == -1) {
            styleId = ConfigHelper.getLayoutMode(this);
        }
        setToolbarTitle(R.string.Gallery118365_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A cell starts at a third of the smaller screen side. On 1920x1080 that is
            // min(640,360)=360, and 1920/360=5 with a remainder, so the check below raises it to 6
            // columns and the cell becomes 1920/6=320 pixels. On 1080x1920 the cell is 360 and the
            // columns stay 3, with no remainder.
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            columnCount = defaultDisplay.getWidth() / thumbnailSize;
            if (columnCount < (double) defaultDisplay.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Recomputed from the final column count so the cells fill the width exactly.
            thumbnailSize = defaultDisplay.getWidth() / columnCount;
            // The item count comes from a fixed resource array, so it never changes while the list
            // is shown.
            this.recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this);
            // Spacing is added only in grid mode; the list layout goes without it.
            if (layoutMode == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            this.recyclerView.setAdapter(adapter);
        }
        // The ad loader is given the layout's ad container.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(changeReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void setContentView() {
        // Supplies the layout that holds the recycler and the ad container that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }
    /**
     * Shows the success toast once per write: the first WALLPAPER_CHANGED broadcast after the flag
     * is set clears it.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
    public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
    /**
     * Supplies one thumbnail per entry of photo_index_files. Its positions match the photo_files
     * entries that getPhotoPath uses for sharing and wallpaper.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        /**
         * Fetched from ImageCache.getInstance with the adapter's context.
         */
        private ImageCache imageLoader = null;
        int photoArrayId = R.array.Gallery118365_photo_index_files;
        Resources resources = Gallery118365.this.getResources();
        String[] photoFiles = resources.getStringArray(photoArrayId);
        public GalleryAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // The tag records which asset path the view is waiting for. When the cache already
                // holds the bitmap, the image is shown at once and the tag is cleared; otherwise
                // the view keeps the tag and the load task.
                String path = "Gallery118365/gallery_704429_605259_118365/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
                holder.thumbnail.setTag(path);
                BitmapDrawable bitmap = imageLoader.get(path, task);
                if (bitmap != null) {
                    holder.thumbnail.setImageDrawable(bitmap);
                    holder.thumbnail.setTag(null);
                }
            }
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with the parent for its layout params but not attached, since RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view);
        }
        /**
         * Each holder opens the detail screen on a tap. It adds a context menu only when wallpaper
         * or sharing is enabled, and it sizes its image to the computed square cell.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            @Override
            public final void onClick(View view) {
                // The tapped position is passed to the detail screen as "index_position".
                int position = getAdapterPosition();
                try {
                    // The detail screen is looked up by name and opened at the tapped position.
                    // If the class is absent, the tap does nothing.
                    Class<?> detailClass = Class.forName("com.Albelio.Fantasyokay.Gallery118365_Content");
                    Intent intent = new Intent(Gallery118365.this, detailClass);
                    // CLEAR_TOP brings back an instance of the detail screen already in the task
                    // instead of stacking a second one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    Navigation.startActivity(Gallery118365.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each menu item's id, and the group ids 1 and 3 choose the
                // action in onContextItemSelected.
                int index = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
