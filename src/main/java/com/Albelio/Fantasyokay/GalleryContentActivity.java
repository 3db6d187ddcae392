/*
 * Shows one full-size photo. It reads its gallery's photo file list, picks the entry at the launch
 * position and has ImageLoadTask decode it in the background into the photo view.
 */
package com.Albelio.Fantasyokay;

import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one full photo of a gallery, at the "index_position" extra. The GalleryN_Content
 * subclasses give their gallery's asset folder, photo array and title.
 */
public abstract class GalleryContentActivity extends AndromoActivity {
  private final String assetFolder;
  private final int photoFilesId;
  private final int titleId;

  protected GalleryContentActivity(String assetFolder, int photoFilesId, int titleId) {
    this.assetFolder = assetFolder;
    this.photoFilesId = photoFilesId;
    this.titleId = titleId;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(titleId);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return new String[0];
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    // Up is never offered: the arrow stays hidden and a Home press falls through to the superclass
    // handler.
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_content);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(titleId);

    String[] photoFiles = getResources().getStringArray(photoFilesId);
    // -1 is also the default, so a launch without the extra closes the screen too; with five
    // photos, 0 to 4 open and 5 finishes.
    int position = getIntent().getIntExtra("index_position", -1);
    // The galleries pass -1 for a tap on a holder that is no longer bound.
    if (position < 0 || position >= photoFiles.length) {
      finish();
      return;
    }

    ImageView photo = (ImageView) findViewById(R.id.photo);
    String assetPath = assetFolder + photoFiles[position];
    // The tag must equal the path before the task starts, because ImageLoadTask shows its result
    // only while the tag still names it.
    photo.setTag(assetPath);
    // The task is started directly rather than through ImageCache.get, so the photo is decoded on
    // every open, though the result is still cached.
    new ImageLoadTask(photo, assetPath).execute();
  }
}
