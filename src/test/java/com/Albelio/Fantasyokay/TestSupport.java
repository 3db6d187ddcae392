package com.Albelio.Fantasyokay;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

final class TestSupport {
  static final Class<?>[] GALLERIES = {
    Gallery118358.class, Gallery118363.class, Gallery118364.class, Gallery118365.class
  };

  private TestSupport() {
  }

  /** Waits for the image loads started so far, then delivers their results on the main thread. */
  static void finishImageLoads() throws Exception {
    FutureTask<Void> marker = new FutureTask<>(() -> null);
    AsyncTask.SERIAL_EXECUTOR.execute(marker);
    marker.get(10, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
