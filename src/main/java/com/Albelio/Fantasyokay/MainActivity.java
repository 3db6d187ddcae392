/*
 * Builds its screen in code. The title strings are resolved into an ArrayAdapter on a plain
 * ListView, and the position of a tap picks the gallery class to start through Navigation.
 */
package com.Albelio.Fantasyokay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the four galleries by their titles; a tap opens that gallery.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
  /**
   * Parallel to GALLERY_TITLES: each index must name a gallery and its title, or a tap opens the
   * wrong screen; if this array is shorter, the last rows throw on tap.
   */
  private static final Class<?>[] GALLERIES = {
    Gallery118358.class, Gallery118363.class, Gallery118364.class, Gallery118365.class
  };
  private static final int[] GALLERY_TITLES = {
    R.string.Gallery118358_activity_title, R.string.Gallery118363_activity_title,
    R.string.Gallery118364_activity_title, R.string.Gallery118365_activity_title
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String[] titles = new String[GALLERY_TITLES.length];
    for (int i = 0; i < titles.length; i++) {
      titles[i] = getString(GALLERY_TITLES[i]);
    }
    ListView galleryList = new ListView(this);
    galleryList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    galleryList.setOnItemClickListener(this);
    setContentView(galleryList);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 2 starts Gallery118364; the row id is ignored.
    Navigation.startActivity(this, new Intent(this, GALLERIES[position]));
  }
}
