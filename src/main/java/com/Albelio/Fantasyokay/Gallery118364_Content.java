/*
 * Supplies the full-photo screen with this gallery's asset folder, photo file array and title
 * string.
 */
package com.Albelio.Fantasyokay;

public class Gallery118364_Content extends GalleryContentActivity {
  public Gallery118364_Content() {
    super("Gallery118364/gallery_704429_605259_118364/", R.array.Gallery118364_photo_files,
        R.string.Gallery118364_activity_title);
  }
}
