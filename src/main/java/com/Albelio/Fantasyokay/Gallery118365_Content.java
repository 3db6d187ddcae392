/*
 * Binds the full-photo screen to this gallery's asset folder, photo file array and title string.
 */
package com.Albelio.Fantasyokay;

public class Gallery118365_Content extends GalleryContentActivity {
  public Gallery118365_Content() {
    super("Gallery118365/gallery_704429_605259_118365/", R.array.Gallery118365_photo_files,
        R.string.Gallery118365_activity_title);
  }
}
