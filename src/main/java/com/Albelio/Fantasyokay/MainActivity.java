package com.Albelio.Fantasyokay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the four galleries by their titles; a tap opens that gallery.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {
  private static final Class<?>[] GALLERIES = {
    Gallery118358.class, Gallery118363.class, Gallery118364.class, Gallery118365.class
  };
  private static final int[] GALLERY_TITLES = {
    R.string.Gallery118358_activity_title, R.string.Gallery118363_activity_title,
    R.string.Gallery118364_activity_title, R.string.Gallery118365_activity_title
  };

  private ListView galleryList;

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.app_name);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Main";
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
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void setContentView() {
    galleryList = new ListView(this);
    setContentView(galleryList);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String[] titles = new String[GALLERY_TITLES.length];
    for (int i = 0; i < titles.length; i++) {
      titles[i] = getString(GALLERY_TITLES[i]);
    }
    galleryList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    galleryList.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Navigation.startActivity(this, new Intent(this, GALLERIES[position]));
  }
}
