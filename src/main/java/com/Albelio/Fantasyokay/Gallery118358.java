/*
 * Shows the gallery's bundled asset images as a grid of square thumbnails; tapping one opens a
 * detail screen, and a long press offers set-as-wallpaper and share. The adapter builds each asset
 * path from one string array and loads thumbnails through ImageCache. The context menu passes the
 * adapter position as the item id and the action as the group id, and getPhotoPath then uses that
 * position to index a second string array. Setting a wallpaper first needs storage permission;
 * pendingPosition and pendingRequestCode carry the request over to onRequestPermissionsResult.
 * When a wallpaper is written straight from the asset stream, wallpaperSetPending links that call
 * to the receiver registered in onCreate, which shows the success toast.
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

/**
 * Extends the base activity through hooks that return fixed analytics and toolbar values, and
 * through the no-argument setContentView() override that supplies the layout.
 */
public class Gallery118358 extends AndromoActivity {

    /**
     * Static, so every instance shares it; the shown code uses it only in isParentReachable.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    /**
     * Created in onCreate only when the layout contains the recycler view; otherwise it stays
     * null.
     */
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before the permission rationale dialog opens; the dialog's OK button passes it to
     * requestPermissions, and onRequestPermissionsResult matches that same 2.
     */
    int pendingRequestCode;

    /**
     * Store position of the long-clicked photo.
     * Used for context menu callbacks.
     */
    private int pendingPosition;

    /**
     * Layout mode of this index
     */
    int displayMode = -1;

    private int selectedIndex = -1;

    /**
     * True if wallpaper functionality is enabled in the gallery
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperBlocked();

    /**
     * True if sharing is enabled in the gallery
     */
    private boolean shareEnabled = true;


    /**
     * Will be set to true while a wallpaper is being set directly from the asset stream.
     * This variable is used to display a toast message while receiving a wallpaper
     * changed broadcast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Receives broadcasts indicating system Wallpaper changes
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangedReceiver();

    /**
     * Computed in onCreate before the adapter exists, and read by each PhotoViewHolder constructor
     * to size its thumbnail; it is 0 until then.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Chooses the layout manager in onCreate: 0 gives a linear list, 1 gives a grid with spacing
     * decoration, and any other value gives a linear list.
     */
    private int layoutType = 1;


	/**
	 * Create a unique URI for the given position and copy the image there
	 *
	 * @param position Position of the image in the gallery
	 * @param forWallpaper True if method is called for wallpaper URI. False otherwise.
	 */
	private Uri prepareImageUri(int position, boolean forWallpaper) {
		Uri source;
		Uri uri = null;
		File file = null;
		String rawResource = null;

		// Returns the asset-relative path, or the same "" literal that is compared against below
		// when the array entry is blank.
		rawResource = getPhotoPath(position);

		if (rawResource != "") {
			source = Uri.parse(rawResource);
			if (source != null) { // Source file name and extension
				String filename = source.getLastPathSegment();
				// The extension keeps its leading dot, so "sunset.jpg" gives ".jpg".
				String fileExtension = filename.substring(filename.lastIndexOf("."));
		
				// For a wallpaper only the name is replaced and the extension is kept, so
				// "sunset.png" becomes "wallpaper" plus ".png", and uniqueFileName then picks
				// wallpaper.png, wallpaper1.png and so on.
				if (forWallpaper) {
					if (filename != null && !"".equals(filename)) {
						fileExtension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					// A shared image keeps its original asset file name.
					if (filename == null || "".equals(filename)) {
						filename = "image";
						fileExtension = ".jpg";
					}
				}

				// Create directories
				File parentDirectory;
				// The deprecated method is only used on pre-FROYO systems.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					// Files go into a fixed subfolder of the public Pictures directory, so they
					// stay visible to other apps and to MediaStore.
					parentDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Wallpaper of Our Fantasy");
				} else {
					parentDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper of Our Fantasy");
				}
				if (!parentDirectory.exists()) {
					// The result of mkdirs() is not checked; if the folder cannot be made, the
					// FileOutputStream in copyAssetToFile throws and the catch below handles it.
					parentDirectory.mkdirs();
				}

				String finalPath = parentDirectory.getAbsolutePath();

				if (finalPath != null) {
					finalPath = uniqueFileName(finalPath, filename, fileExtension);
				}

				if (finalPath != null) {
					uri = Uri.parse(finalPath);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				}

				if (file != null) {
					AssetFileDescriptor descriptor;

					try {
						// AssetManager.openFd works only on assets stored uncompressed in the
						// package; otherwise it throws, and that exception reaches the catch
						// below.
						descriptor = getResources().getAssets().openFd(rawResource);
						copyAssetToFile(descriptor, file);

						// precaution: notify media scanner to know the new file
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						// setAsWallpaper later queries MediaStore by this file's path, and the
						// scan is what can make that query find a row.
						sendBroadcast(intent);
					} catch (IOException e) {
						// A failed copy leaves no partial file and returns no URI.
						e.printStackTrace();
						file.delete();
						uri = null;
					}
				}
			}
		} else {
			// null is returned for an entry with no file name, as for a failed copy.
			return null;
		}

        return uri;
    }


	/**
	 * Maps a gallery position to a path under the gallery's asset folder, or to "" for a blank
	 * entry; a position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int position) {
		String rawResource = null;
		String[] photoNames = null;

		// The array is read from resources again on every call.
		photoNames = getResources().getStringArray(R.array.Gallery118358_photo_files);

		if (!"".equals(photoNames[position])) {
			rawResource = "Gallery118358/gallery_704429_605259_118358/" + photoNames[position];
		} else {
			rawResource = "";
		}

		return rawResource;
	}


    /**
     * Creates an unique file name
     *
     * @param directory Parent directory to search for duplicates
     * @param prefix File name prefix to be add to file name
     * @param extension File extension to be added to file name
     *
     * @return Unique file name in Uri string format
     */
    private static String uniqueFileName(String directory, String prefix, String extension) {
        int i = 0;
        String name = prefix + extension;
        File file = new File(directory, name);

        while (file.exists()) {
            name = prefix + String.valueOf(++i) + extension;
            file = new File(directory, name);
        }

        return "file://" + directory + File.separator + name;
    }


    /**
     * Streams the asset into the target file, then logs and rethrows any IOException so that
     * prepareImageUri can delete the partial file and return null.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File target) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            // Copies in 8 KB chunks, so a large image is never held in memory all at once.
            byte[] buf = new byte[8192];
            int len;

            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            // read() returns -1 at the end of the stream, and only len bytes are written because
            // the last read may fill the buffer only part way.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();

            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output stream flushes its remaining bytes; if it were
                    // not closed, the end of the file could be lost.
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();

                throw ex;
            }
        }
    }


    /**
     * Tries to set an image from the gallery as the home screen wallpaper,
     * either through the system's chooser or directly from the asset stream.
     *
     * @param position Gallery position of the image, to be set as wallpaper
     */
    private void setAsWallpaper(int position) {
        Uri wallpaperUri = null;
        Intent wallpaperIntent;
        InputStream inputStream;
        String rawResource = null;

        // Returns early when wallpapers are blocked, so the code below always runs with
        // wallpaperEnabled true.
        if (!wallpaperEnabled) {
            return;
        }

        // Set the wallpaper directly from the asset stream on API level < 9
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
        	rawResource = getPhotoPath(position);
        	
        	if (rawResource != "") {
	            try {
	                wallpaperSetPending = true;
	                inputStream = getResources().getAssets().open(rawResource);
	                try {
	                    WallpaperManager.getInstance(this).setStream(inputStream);
	                } finally {
	                    inputStream.close();
	                }
	                getActivityTitleForAnalytics();
	            } catch (IOException e) {
	                // In case of an exception show an error message
	                wallpaperSetPending = false;
	                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            }
        	}
        } else {
            // Using the system's dialog to set wallpapers
            if (wallpaperEnabled) {
                String mimeType = "image/*";
            	
            	rawResource = getPhotoPath(position);
            	if (rawResource != "") {
            		// wallpaperEnabled is always true here, so the copy is named wallpaper plus an
            		// optional counter and keeps the source extension; a null result means the
            		// entry was blank or the copy failed.
            		wallpaperUri = prepareImageUri(position, wallpaperEnabled);
            		if (wallpaperUri == null) {
            			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            			return;
            		}
                    File wallpaper = new File(wallpaperUri.getPath());
                    String absoluteFilePath = wallpaper.getAbsolutePath();

                    // Looks for a MediaStore row whose DATA column equals the copied file's path;
                    // a match with id 42 gives the content URI EXTERNAL_CONTENT_URI/42.
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ",
                            new String[] { absoluteFilePath }, null);

                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        // If no row exists yet, for instance because the scan has not finished, a
                        // row holding just the path is inserted to get a content URI; if the file
                        // is missing, wallpaperUri stays the file URI from prepareImageUri.
                        if (wallpaper.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, absoluteFilePath);
                            wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    // The cursor is closed whether or not a row matched.
                    if (c != null) {
                        c.close();
                    }

                    if (wallpaperUri != null) {
                        // ATTACH_DATA with an image MIME type lets the user choose an app, such as
                        // a wallpaper setter, to use the image; the type is also put in as a
                        // "mimeType" extra.
                        wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(wallpaperUri, mimeType);
                        wallpaperIntent.putExtra("mimeType", mimeType);

                        Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in a task of its own.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            // No activity handled the chooser. Either show WallpaperHelper's
                            // fallback or, when hasFallbackHandler() is false, write the
                            // asset straight to WallpaperManager.
                            if (WallpaperHelper.hasFallbackHandler()) {
                                WallpaperHelper.handleFallback(this);
                            } else {
                                // Otherwise set the wallpaper directly from the asset stream
                                try {
                                	// Same direct asset-stream write as the pre-API 9 branch,
                                	// including the pending flag for the broadcast receiver.
                                	if (rawResource != "") {
                	                    try {
                	                        wallpaperSetPending = true;
                	                        inputStream = getResources().getAssets().open(rawResource);
                	                        try {
                	                            WallpaperManager.getInstance(this).setStream(inputStream);
                	                        } finally {
                	                            inputStream.close();
                	                        }
                	                        getActivityTitleForAnalytics();
                	                    } catch (IOException e) {
                	                        // In case of an exception show an error message
                	                        wallpaperSetPending = false;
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
        return getString(R.string.Gallery118358_activity_title);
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
        return activityHelper.canReachParent(this, "material");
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
        boolean handled;

        handled = true;
        int position = item.getItemId();
        // Items with id -1 are ignored.
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                        if (wallpaperEnabled) {
                                pendingRequestCode = 2;
                                pendingPosition = position;

                                // With permission already granted, the wallpaper is set at once.
                                // Otherwise either a rationale dialog or a direct request follows,
                                // and both lead to onRequestPermissionsResult with code 2, which
                                // reads pendingPosition.
                                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != (PackageManager.PERMISSION_GRANTED)) {
                                        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                String message = getString(R.string.file_save_permission_request);
                                                DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
                                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                                        switch (i) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                android.support.v4.app.ActivityCompat.requestPermissions(Gallery118358.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                                                break;
                                                        }
                                                    }
                                                };
                                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                                // Both buttons share one callback, but it acts only
                                                // on BUTTON_POSITIVE, so Cancel just closes the
                                                // dialog and no wallpaper is set.
                                                builder.setMessage(message).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, callback).create().show();
                                        } else {
                                                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                                        }
                                } else {
                                        setAsWallpaper(pendingPosition);
                                }
                        }
                        break;
				}

                case 2: {
                        break;
				}

                case 3: {
                        if (shareEnabled) {
                        	Intent shareIntent = null;
                        	
                        	if (shareEnabled) {
	                            shareIntent = new Intent(Intent.ACTION_SEND);
	                            shareIntent.setType("image/jpeg");
	                            
	                            String rawResource = getPhotoPath(position);
	                            
	                            if (rawResource != "") {
		                            // The shared URI names this package's asset provider followed
		                            // by the asset path, so nothing is copied to storage for
		                            // sharing, unlike the wallpaper path; the type is always
		                            // image/jpeg whatever the extension.
		                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Albelio.Fantasyokay.provider.FileAssetProvider/" + rawResource));
		
		                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));	                            	
	                            } else {
	                                shareIntent = null;
	                            }
                        	}
                        	
                        	// shareIntent is null for a blank entry, and then nothing is started.
                        	if (shareIntent != null) {
                        		startActivity(shareIntent);
                        	}
                        }

                        break;
                    }

                default: {
                        handled = super.onContextItemSelected(item);
                    }
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity and unregistered in onDestroy; the
        // receiver reads wallpaperSetPending.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangedFilter);

        if (displayMode == -1) {
            // The layout mode is read from ConfigHelper only if it has not been set yet.
            displayMode = ConfigHelper.getLayoutMode(this);
        }

        setToolbarTitle(R.string.Gallery118358_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Get a reasonable default thumbnail size based on the current display's size
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Get the number of columns we can fit in with that size
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }
            // Recalculate the thumbnail size as a fraction of the available display width,
            // for better results.
            thumbnailSize = display.getWidth() / columnCount;

            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
            // relayout on item changes.
            recyclerView.setHasFixedSize(true);

            // For the grid, use a GridLayoutManager with the computed column count. For a compact list, a linear layout. In any other case, default to the linear layout.
            switch (layoutType) {
                case 0: { layoutManager = new LinearLayoutManager(this);
                                              break;
                }
                case 1: {
                        layoutManager = new GridLayoutManager(this, columnCount);

                        break;
                    }
                default: { layoutManager = new LinearLayoutManager(this);
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The ad is loaded whether or not the recycler view was found.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in onCreate, so the receiver, which reads this
        // activity's state, does not outlive it.
        unregisterReceiver(wallpaperChangeReceiver);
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
                case 2: {
                        // Both request paths use code 2; an empty grantResults array, as from an
                        // interrupted request, is handled like a denial and nothing happens.
                        if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                                setAsWallpaper(pendingPosition);
                            }

                        break;
                    }

                default: {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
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
        setContentView(R.layout.photo_index_main);
    }


    /**
     * Gallery photo entry and adapter.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * The thumbnail file names are read once in the constructor; the item count is the length
         * of that array, not of the array getPhotoPath reads.
         */
        private Context context;
        private final LayoutInflater inflater;

        int photoFilesRes;
        Resources resources;

        private ImageCache imageCache = null;
        String[] photoFiles;


        public PhotoAdapter(Context context) {
            this.context = context;
            this.photoFilesRes = R.array.Gallery118358_photo_index_files;
            this.resources = getResources();
            this.photoFiles = resources.getStringArray(photoFilesRes);
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);            
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // ImageView wrapper class
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            // Sanity check
            if (photoHolder == null || photoHolder.thumbnail == null) { return; }

        	// Uses the same asset folder as getPhotoPath, but takes the file name from the
        	// thumbnail array.
        	String rawResource = "Gallery118358/gallery_704429_605259_118358/" + photoFiles[position];

            ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, rawResource);

            // Tag the ImageView with the resource it should display
            photoHolder.thumbnail.setTag(rawResource);

            BitmapDrawable drawable = imageCache.get(rawResource, task);
            if (drawable != null) {
                photoHolder.thumbnail.setImageDrawable(drawable);
                photoHolder.thumbnail.setTag(null);
            }
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }


        /**
         * Wrapper class for entry views
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * Builds a square thumbnail from thumbnailSize. The context menu listener is attached
             * only when wallpaper or share is enabled, so otherwise a long press shows no menu.
             */
            public PhotoViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Resize the thumbnail according to the calculation done in
                    // the onCreate() method
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize,
                            thumbnailSize));
                }
            }

            /**
             * Click listener for index entries
             *
             * @param view View instance that is clicked
             */
            @Override
            public final void onClick(View view) {
                // Adapter position of the clicked view
                int adapterPosition = getAdapterPosition();

                // Opens the detail activity, looked up by class name, with the tapped position as
                // "index_position"; CLEAR_TOP reuses an instance already in the back stack, and if
                // the class is missing the tap does nothing.
                Class<?> cls;
                try {
                    cls = Class.forName("com.Albelio.Fantasyokay.Gallery118358_Content");
                    Intent intent = new Intent(Gallery118358.this, cls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    Navigation.startActivity(Gallery118358.this, intent);
                } catch (ClassNotFoundException ignored) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Adapter position of the clicked view
                int adapterPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group ids 1 and 3 must match the cases in onContextItemSelected; the adapter
                    // position is carried as the item id.
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }

        }

    }




    /**
     * Receives the ACTION_WALLPAPER_CHANGED broadcast message.
     * Used to show a message once a wallpaper set directly by this activity was applied.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {

        /**
         * Default constructor
         */
        private WallpaperChangedReceiver() { }

        /**
         * Shows a success message if a wallpaper set by this activity is pending.
         *
         * @param context Context used to show the toast
         * @param intent Intent Data of the incoming broadcast
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every wallpaper change broadcast arrives while the receiver is registered, but the
            // toast appears only after a direct write from this activity, and clearing the flag
            // limits it to one toast per write.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Disable the flag once the message was shown
                wallpaperSetPending = false;
            }
        }

    }

}
