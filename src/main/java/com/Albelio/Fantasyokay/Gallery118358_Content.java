/*
 * Binds the full-photo screen to this gallery's asset folder, photo file array and title string.
 */
package com.Albelio.Fantasyokay;

public class Gallery118358_Content extends GalleryContentActivity {
  public Gallery118358_Content() {
    super("Gallery118358/gallery_704429_605259_118358/", R.array.Gallery118358_photo_files,
        R.string.Gallery118358_activity_title);
  }
}
