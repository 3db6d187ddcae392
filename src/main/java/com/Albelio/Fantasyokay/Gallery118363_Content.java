/*
 * Points the full-photo screen at this gallery's asset folder, photo file array and title string.
 */
package com.Albelio.Fantasyokay;

public class Gallery118363_Content extends GalleryContentActivity {
  public Gallery118363_Content() {
    super("Gallery118363/gallery_704429_605259_118363/", R.array.Gallery118363_photo_files,
        R.string.Gallery118363_activity_title);
  }
}
