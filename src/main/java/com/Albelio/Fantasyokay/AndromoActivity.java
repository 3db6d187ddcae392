/*
 * Gives the app's screens one shared lifecycle. Subclasses answer abstract questions: their
 * content, whether the toolbar is on, whether a parent is reachable, and which parent class names
 * to try. onCreate and onOptionsItemSelected act on those answers. onCreate runs the subclass's
 * setContentView() before it reads the action bar. Up resolves the parent through ActivityHelper,
 * starts it through Navigation and finishes this screen.
 */
package com.Albelio.Fantasyokay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's activities: sets the content view, the toolbar title and the Up arrow, which
 * opens the parent named by getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity {

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract boolean getHandleCustomWindowColor();

  /**
   * Candidate parent class names in order of preference; the first one that loads is used, and an
   * empty array means no parent is found.
   */
  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isDetailActivity();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  protected abstract void setContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView();

    ActionBar actionBar = getSupportActionBar();
    // A theme without an action bar gives null here, so the arrow is skipped; otherwise it shows
    // only when a parent is reachable.
    if (actionBar != null && isToolbarEnabled()) {
      actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }
  }

  protected void setToolbarTitle(int titleId) {
    setTitle(titleId);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home && isParentReachable()) {
      // CLEAR_TOP with SINGLE_TOP brings a running parent back to the top instead of stacking a
      // second one.
      Intent parentIntent = new Intent(this, ActivityHelper.findParentClass(this));
      parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      Navigation.startActivity(this, parentIntent);
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public static class ActivityHelper {
    /**
     * True when a class named by the activity's getParentClassNamesArray() is present in the app.
     * The style does not change the answer.
     */
    public boolean canReachParent(AndromoActivity activity, String style) {
      return findParentClass(activity) != null;
    }

    static Class<?> findParentClass(AndromoActivity activity) {
      for (String className : activity.getParentClassNamesArray()) {
        try {
          // A name that fails to load falls through to the next one; if none loads the loop ends
          // and null is returned.
          return Class.forName(className);
        } catch (ClassNotFoundException e) {
          // Try the next name.
        }
      }
      return null;
    }
  }
}
