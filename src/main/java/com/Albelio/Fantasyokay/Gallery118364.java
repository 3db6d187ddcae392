/*
 * Shows the gallery's bundled photo assets as a grid of square thumbnails and offers each photo
 * for viewing, setting as wallpaper or sharing. onCreate sizes the thumbnails from the display and
 * wires GalleryAdapter, whose holders open the content screen on tap and build a context menu on
 * long press. onContextItemSelected turns the menu choice into a share chooser or into
 * applyWallpaper, after first obtaining the storage permission; onRequestPermissionsResult resumes
 * a deferred wallpaper request. applyWallpaper copies the asset to public Pictures, registers it
 * with MediaStore and hands it to a "set as" chooser. The wallpaperPending flag is shared with a
 * broadcast receiver that confirms a direct wallpaper change.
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

public class Gallery118364 extends AndromoActivity {
	/**
	 * Adapter position remembered while a storage permission request is outstanding, so
	 * onRequestPermissionsResult knows which photo to apply once access is granted.
	 */
	private int pendingPosition;
	/**
	 * Request code used when the rationale dialog asks for the permission; it is set to 2, the
	 * value onRequestPermissionsResult matches for the wallpaper case.
	 */
	int pendingRequestCode;
	private int thumbnailSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	GalleryAdapter adapter;
	int columnMode = -1;
	private int lastSelected = -1;
	private static AndromoActivity.ActivityHelper sharedHelper = new AndromoActivity.ActivityHelper();
	/**
	 * Read once per instance; it gates the wallpaper menu entry, its handling in
	 * onContextItemSelected and every step of applyWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperBlocked();
	private boolean shareEnabled = true;
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery118364_activity_title);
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
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	@Override
	protected boolean isParentReachable() {
		return sharedHelper.canReachParent(this, "material");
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
	public boolean onContextItemSelected( MenuItem item ) {
		boolean result = true;
		final int position = item.getItemId();
		// The menu item id carries the adapter position and the group id carries the action (1
		// wallpaper, 3 share), as set up in onCreateContextMenu.
		if ( position != -1 ) {
			switch ( item.getGroupId() ) {
			case 1: /* Wallpaper */
				if ( this.wallpaperEnabled ) {
					// Position and request code are saved before any permission prompt because the
					// grant arrives later in onRequestPermissionsResult, not here.
					this.pendingRequestCode = 2;
					this.pendingPosition = position;
					// Copying into public Pictures needs external storage write access, so the
					// wallpaper path checks for it first; when it is already granted the wallpaper
					// is applied at once.
					if ( android.support.v4.content.ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
						// When the system says a rationale is due, a dialog explains the need and
						// only its OK button triggers the actual request; Cancel leaves the
						// request unmade.
						if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
							final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
								public final void onClick( final DialogInterface dialog, final int which ) {
									switch ( which ) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions( Gallery118364.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery118364.this.pendingRequestCode );
										break;
									default:
										/* Any other button does nothing. */
										break;
									}
								}
							};
							final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder( this ).setMessage( getString( R.string.file_save_permission_request ) ).setPositiveButton( android.R.string.ok, clickListener ).setNegativeButton( android.R.string.cancel, clickListener ).create();
							dialog.show();
						} else
							ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2 );
					} else
						this.applyWallpaper( position );
				}
				break;
			case 2:
				break;
			case 3: /* Share */
				if ( this.shareEnabled ) {
					// The chooser is null when the photo's file entry is empty, in which case
					// nothing is started.
					final Intent intent = this.shareEnabled ? createShareIntent( position, "image/jpeg" ) : null;
					if ( intent != null )
						startActivity( intent );
				}
				break;
			default:
				// Any group other than 1, 2 or 3 falls through to the base activity's handling.
				result = super.onContextItemSelected( item );
			}
		} else
			result = super.onContextItemSelected( item );
		return result;
	}
	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		/* Register for wallpaper change notifications. */
		final IntentFilter intentFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
		// Paired with unregisterReceiver in onDestroy; the receiver lives for the whole activity
		// so a wallpaper change that finishes after the chooser returns is still seen.
		registerReceiver( this.wallpaperReceiver, intentFilter );
		
		// -1 marks the column mode as not yet read, so the configured value is fetched only on the
		// first create.
		if(this.columnMode == -1)
		{
			this.columnMode = ConfigHelper.getLayoutMode( this );
		}
				
		setToolbarTitle(R.string.Gallery118364_activity_title);

		recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// A third of the shorter screen edge is the starting thumbnail size. Example on a
			// 1000x1500 display: min(333, 500) gives 333, and 1000/333 gives 3 columns.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			// Integer division rounds the column count down, so one column is added when the width
			// is not an exact multiple: 3 < 1000/333.0 (about 3.003) raises it to 4. On 1080 wide
			// with 360 size, 3 equals 3.0 and stays 3.
			if (spanCount < (double) display.getWidth() / thumbnailSize) {
				spanCount++;
			}
			// The size is recomputed so the columns fill the width exactly: 1000/4 gives 250
			// pixels per square thumbnail.
			thumbnailSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// 0 = linear list, 1 = grid
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new GalleryAdapter(this);
			// Grid spacing is only added for the grid layout; a linear list gets no decoration.
			if (layoutType == 1) {
				RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this);
				recyclerView.addItemDecoration(itemDecoration);
			}
			recyclerView.setAdapter(adapter);
		}
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	@Override
	public boolean onCreateOptionsMenu( final Menu menu ) {
		return super.onCreateOptionsMenu( menu );
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must stay paired with the registration in onCreate, otherwise the activity leaks the
		// receiver.
		unregisterReceiver( this.wallpaperReceiver );
	}
	@Override
	public boolean onOptionsItemSelected( final MenuItem item ) {
		return super.onOptionsItemSelected( item );
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult( final int requestCode, final String permissions[], final int[] grantResults ) {
		switch ( requestCode ) {
		// Only a granted first permission continues the wallpaper flow; a denial or an empty
		// result (a cancelled request) silently drops it.
		case 2: /* Save Wallpaper */
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
				this.applyWallpaper( this.pendingPosition );
			break;
		default:
			super.onRequestPermissionsResult( requestCode, permissions, grantResults );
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
		this.setContentView( R.layout.photo_index_main );
	}
	private void applyWallpaper( final int position ) {
		if ( this.wallpaperEnabled ) {
			// On these devices the image goes through a "set as" chooser, which needs a MediaStore
			// content URI; otherwise the else branch writes the asset straight to the wallpaper.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser() ) {
				if ( this.wallpaperEnabled ) {
					final String assetPath = getAssetPath( position );
					if ( assetPath != "" ) {
						// Called with wallpaperEnabled, which is true here, so the copy is named
						// after "wallpaper" rather than the asset's own file name.
						final Uri uri = copyAssetToPictures( position, this.wallpaperEnabled );
						if ( uri == null ) {
							Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
							return;
						}
						File file = new File( uri.getPath() );
						final String absolutePath = file.getAbsolutePath();
						// Looks up an existing MediaStore row for the copied file by its absolute
						// path so the chooser can be given a content URI instead of a file path.
						Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
						Uri contentUri = null;
						if (cursor != null && cursor.moveToFirst()) {
							final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
							final int id = cursor.getInt( idIndex );
							contentUri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id ));
						} else if (file.exists()) {
							// With no existing row but a file on disk, a new row is inserted whose
							// data column is the file path; the insert returns the new content
							// URI.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absolutePath);
							contentUri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
						}
						if ( cursor != null ) cursor.close();
						if ( contentUri != null ) {
							// ACTION_ATTACH_DATA with an image MIME type lists apps that can use
							// the picture, such as a wallpaper setter; the extra repeats the type
							// for receivers that read it from extras.
							final Intent intent = new Intent( Intent.ACTION_ATTACH_DATA );
							intent.setDataAndType( contentUri, "image/*" );
							intent.putExtra( "mimeType", "image/*" );
							final Intent chooser = Intent.createChooser( intent, getString( R.string.set_as_chooser_title ) );
							// The chooser is launched as a new task, so the picking app runs
							// outside this activity's task.
							chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
							this.getActivityTitleForAnalytics();
							try {
								startActivity( chooser );
							} catch ( final ActivityNotFoundException anfe ) {
								// Reached only when no activity can take the chooser; then a
								// helper fallback is tried, else the asset stream is written
								// directly to the wallpaper.
								if ( WallpaperHelper.hasFallbackHandler() )
									WallpaperHelper.handleFallback( this );
								else
									try {
										// No app handles the chooser, so set the wallpaper directly
										if ( assetPath != "" )
											try {
												// Set before writing so the wallpaper-changed
												// broadcast shows the success toast; it is cleared
												// again if the asset cannot be opened or written.
												this.wallpaperPending = true;
												final InputStream stream = getResources().getAssets().open( assetPath );
												try {
													WallpaperManager.getInstance( this ).setStream( stream );
												} finally {
													stream.close();
												}
												this.getActivityTitleForAnalytics();
											} catch ( final IOException ioe ) {
												this.wallpaperPending = false;
												Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
											}
									} catch ( final NullPointerException npe ) {
									}
							}
						}
					}
				}
			} else {
				// Older devices without the chooser preference skip the copy and MediaStore steps
				// and stream the asset straight into WallpaperManager.
				final String assetPath = getAssetPath( position );
				if ( assetPath != "" )
					try {
						// Same pending-flag handshake with WallpaperChangeReceiver as the fallback
						// path: true before setStream, false on an IOException.
						this.wallpaperPending = true;
						final InputStream stream = getResources().getAssets().open( assetPath );
						try {
							WallpaperManager.getInstance( this ).setStream( stream );
						} finally {
							stream.close();
						}
						this.getActivityTitleForAnalytics();
					} catch ( final IOException ioe ) {
						this.wallpaperPending = false;
						Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
					}
			}
		}
	}
	/**
	 * Builds an ACTION_SEND chooser whose stream points into the app's asset provider, so no file
	 * is copied to storage for sharing; returns null when the photo has no file entry.
	 */
	private Intent createShareIntent(int position, String mimeType) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType);
		final String assetPath = getAssetPath( position );
		if ( assetPath != "" ) {
			// The content URI is the provider authority followed by the full asset path, so the
			// provider receives the same relative path that getAssetPath returns.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse( "content://com.Albelio.Fantasyokay.provider.FileAssetProvider/" + assetPath));
			return Intent.createChooser( intent, getString( R.string.share_using ) );
		}
		return null;
	}
	/**
	 * Maps an adapter position to a path under the gallery's asset folder, using the photo files
	 * array; an empty entry yields an empty string that callers test before using.
	 */
	private String getAssetPath( final int position ) {
		final String[] photoFiles = this.getResources().getStringArray( R.array.Gallery118364_photo_files );
		// Position is used directly as the array index, so it must be within the photo files
		// array.
		return ( !"".equals( photoFiles[position] ) ) ? "Gallery118364/gallery_704429_605259_118364/" + photoFiles[position] : "";
	}
	private Uri copyAssetToPictures( final int position, final boolean isWallpaper ) {
		File outFile = null;
		Uri outUri = null;
		final String assetPath = getAssetPath( position );
		if ( assetPath != "" ) {
			final Uri assetUri = Uri.parse( assetPath );
			if ( assetUri != null ) {
				// Pull filename and extension from asset, build full path
				String filename = assetUri.getLastPathSegment();
				// The suffix keeps the leading dot: for "sunset.jpg" lastIndexOf returns 6 and the
				// suffix is ".jpg".
				String suffix = filename.substring( filename.lastIndexOf( "." ) );
				String baseName = "";
				// A wallpaper copy always uses the base name "wallpaper", so repeated saves differ
				// only by the number that buildUniqueFilePath appends.
				if ( isWallpaper ) {
					if ( filename != null && !"".equals( filename ) ) {
						suffix = filename.substring( filename.lastIndexOf( "." ) );
						baseName = "wallpaper";
					} else {
						suffix = ".jpg";
						baseName = "wallpaper";
					}
				} else {
					if ( filename != null && !"".equals( filename ) ) {
						baseName = filename;
					} else {
						suffix = ".jpg";
						baseName = "image";
					}
				}
				/* Build the file path. */
				File outDir;
				// The public Pictures directory is used where available; earlier versions build
				// the same location by hand under the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					outDir = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Wallpaper of Our Fantasy");
				else
					outDir = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper of Our Fantasy");

				// The directory is created on demand; mkdirs also creates any missing parent
				// folders.
				if (!outDir.exists())	outDir.mkdirs();
				String outPath = outDir.getAbsolutePath();
				
				if ( outPath != null ) {
					outPath = buildUniqueFilePath( outPath, baseName, suffix );
				}
				if ( outPath != null ) {
					outUri = Uri.parse( outPath );
					if ( outUri != null ) {
						outFile = new File( outUri.getPath() );
					}
				}
				if ( outFile != null ) {
					try {
						// The asset is opened by file descriptor and copied in full to the chosen
						// output file.
						final AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd( assetPath );
						copyStream( assetFileDescriptor, outFile );
						// Notify Media Provider that content has changed
						Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri );
						sendBroadcast( intent );
					} catch ( IOException e ) {
						// A failed copy leaves no partial file and returns no URI.
						e.printStackTrace();
						outFile.delete();
						outUri = null;
					}
				}
			}
		}
		return outUri;
	}
	/**
	 * Tests to see if file exists and appends number if it does
	 */
	private static String buildUniqueFilePath( String path, String filename, String suffix ) {
		// Counting starts at the bare name and then tries 1, 2 and so on until a free name is
		// found.
		File file = new File( path, filename + suffix );
		int fileNumber = 0;
		while ( file.exists() ) {
			fileNumber++;
			file = new File( path, filename + fileNumber + suffix );
		}
		return "file://" + path + File.separator + filename + ( fileNumber > 0 ? fileNumber : "" ) + suffix;
	}
	private static void copyStream( final AssetFileDescriptor assetFd, final File dst ) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			/* Copy the asset into the destination file. */
			in = new BufferedInputStream( assetFd.createInputStream() );
			out = new BufferedOutputStream( new FileOutputStream( dst ) );
			// Copies in 8 KB chunks, writing only the len bytes each read actually filled, until
			// read returns -1 at end of stream.
			byte[] buf = new byte[8192];
			int len;
			while ( ( len = in.read( buf ) ) != -1 )
				out.write( buf, 0, len );

		} catch ( final IOException e ) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				// Both streams are closed in the finally block whether or not the copy failed;
				// closing the buffered output stream also flushes its remaining bytes to the file.
				if ( in != null ) in.close();
				if ( out != null ) out.close();
			} catch ( final IOException ioe ) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}
	/**
	 * Set just before a direct WallpaperManager write and cleared by the receiver, so only changes
	 * this activity started produce the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive( final Context context, final Intent intent ) {
			// Wallpaper changes made while no direct write is pending are ignored.
			if ( wallpaperPending ) {
				Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
				wallpaperPending = false;
			}
		}
	}
	/**
	 * Supplies one thumbnail holder per entry of the photo index files array; taps and long
	 * presses on the holders drive navigation and the context menu.
	 */
	public final class GalleryAdapter extends RecyclerView.Adapter {
		private ImageCache thumbnailCache = null;
		private final LayoutInflater inflater;
		private Context context;
		int resId = R.array.Gallery118364_photo_index_files;
		Resources res = getResources();
		/**
		 * Read when the adapter is constructed; the item count and bound asset paths come from
		 * this array, while the outer activity's actions use the photo files array at the same
		 * position.
		 */
		String[] photoFiles = res.getStringArray( resId );
		public GalleryAdapter( final Context context ) {
			this.context = context;
			this.inflater = LayoutInflater.from( context );
			thumbnailCache = ImageCache.getInstance( context );
		}
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
			if ( thumbnailHolder != null && thumbnailHolder.thumbnail != null ) {
				// The thumbnail is loaded from the same asset folder that getAssetPath uses,
				// joined with this array's entry.
				final String file = "Gallery118364/gallery_704429_605259_118364/" + photoFiles[position];
				final ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, file );
				// The view is tagged with the asset path before the cache lookup, and the tag is
				// left in place only when no cached drawable comes back at once.
				thumbnailHolder.thumbnail.setTag( file );
				BitmapDrawable cachedThumbnail = thumbnailCache.get( file, imageLoadTask );
				// On a cache hit the drawable is shown immediately and the tag is cleared.
				if ( cachedThumbnail != null ) {
					thumbnailHolder.thumbnail.setImageDrawable( cachedThumbnail );
					thumbnailHolder.thumbnail.setTag( null );
				}
			}
		}
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v);
		}
		public final class ThumbnailHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener,View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			public ThumbnailHolder( final View view ) {
				super( view );
				view.setOnClickListener( this );
				// The long-press menu is only attached when at least one of its actions is
				// enabled, so an empty menu is never built.
				if ( wallpaperEnabled || shareEnabled ) {
					view.setOnCreateContextMenuListener( this );
				}
				thumbnail = (ImageView)view.findViewById( R.id.thumbnail );
				if( thumbnail != null )
				{
					// Every thumbnail is forced to the square size computed in onCreate, which
					// runs before the adapter creates any holder.
					ViewGroup.LayoutParams params = new LinearLayout.LayoutParams( thumbnailSize, thumbnailSize );
					thumbnail.setLayoutParams( params );
				}
			}
			public final void onClick( final View view ) {
				// The adapter position is passed on as "index_position" so the content screen
				// opens at the tapped photo.
				final int position = getAdapterPosition();
				try {
					Class<?> cls = Class.forName("com.Albelio.Fantasyokay.Gallery118364_Content");
					Intent intent = new Intent(Gallery118364.this, cls);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// CLEAR_TOP makes an existing instance of the content screen in the task come
					// to the front, with the activities above it removed, rather than stacking a
					// duplicate.
					intent.putExtra("index_position", position);
					Navigation.startActivity(Gallery118364.this, intent);
				} catch (ClassNotFoundException e) {

				}
			}
			public final void onCreateContextMenu( final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo info ) {
				// The position becomes each item's id so onContextItemSelected can recover which
				// photo was long-pressed.
				final int position = getAdapterPosition();
				menu.setHeaderTitle( R.string.photo_context_menu_title );
				if ( wallpaperEnabled ) {
					// Group 1 is the wallpaper action and group 3 the share action;
					// onContextItemSelected switches on these same values.
					menu.add( 1, position, 0, R.string.photo_context_menu_wallpaper );
				}
				if ( shareEnabled ) {
					menu.add( 3, position, 0, R.string.photo_context_menu_share );
				}
			}
		}
	}
}
