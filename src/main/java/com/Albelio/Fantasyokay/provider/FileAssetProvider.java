/*
 * Serves the APK's assets read-only. The URI path minus its leading slash is the asset path. Files
 * are opened with openFd, and the MIME type is guessed from the file name. query, insert, delete
 * and update do nothing and return null or 0.
 */
package com.Albelio.Fantasyokay.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves content://com.Albelio.Fantasyokay.provider.FileAssetProvider/<asset path> as that
 * asset, so that an app receiving a shared photo can read it.
 */
public class FileAssetProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    return true;
  }

  private static String getAssetPath(Uri uri) {
    // The path /Gallery118364/gallery_704429_605259_118364/photo3.jpg becomes
    // Gallery118364/gallery_704429_605259_118364/photo3.jpg.
    return uri.getPath().substring(1);
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    try {
      return getContext().getAssets().openFd(getAssetPath(uri));
    } catch (IOException e) {
      // openAssetFile may only throw FileNotFoundException, so the IOException for a missing asset
      // is rewrapped; the mode is ignored.
      throw new FileNotFoundException(uri + ": " + e.getMessage());
    }
  }

  @Override
  public String getType(Uri uri) {
    // A .jpg name gives image/jpeg, and an unrecognised extension gives null.
    return URLConnection.guessContentTypeFromName(getAssetPath(uri));
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
