/*
 * Runs under Robolectric to check that the manifest starts a QnetApplication, that its static
 * context is the application context, and that its settings are the private "wetest_setting"
 * preferences.
 */
package com.tencent.qnet.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QnetApplicationTest {

  @Test
  public void androidStartsTheAppFromItsManifestAndItOpensItsSettings() {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof QnetApplication);
    assertSame(app.getApplicationContext(), QnetApplication.getContext());

    ((QnetApplication) app).getmSetting().edit().putString("mode", "release").commit();
    assertEquals("release", app.getSharedPreferences("wetest_setting", Context.MODE_PRIVATE)
        .getString("mode", null));
  }
}
