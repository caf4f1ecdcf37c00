/*
 * Checks under Robolectric that packaged resources, manifest entries and the launch activity
 * resolve as expected. The ids helper walks the nested R classes of the app and the maplibre
 * library by reflection, checks each id against its field, and hands the ids to loaders for
 * colors, drawables, raw files and fonts. Other assertions pin fixed values, the splash theme's
 * colors, the application label, icon and theme, and the switch from splash theme to AppTheme at
 * launch.
 */
package com.teldavia.passenger;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();
  private final PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();

  /** A type's ids in both R classes, each checked to name its field's resource. */
  private List<Integer> ids(String type) throws Exception {
    List<Integer> ids = new ArrayList<>();
    for (Class<?> r : new Class<?>[] {R.class, org.maplibre.reactnative.R.class}) {
      for (Class<?> group : r.getClasses()) {
        if (!group.getSimpleName().equals(type)) continue;
        for (Field field : group.getFields()) {
          // R fields are static ints, so no instance is needed to read them.
          int id = field.getInt(null);
          // Entry names with dots appear with underscores in R fields, so the style entry
          // Theme.App.SplashScreen must read back as style/Theme_App_SplashScreen.
          assertEquals(type + "/" + field.getName(),
              res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
          ids.add(id);
        }
      }
    }
    return ids;
  }

  @Test
  public void valuesResolveById() throws Exception {
    ids("string");
    ids("integer");
    ids("style");
    // Colors are also loaded, so one that has an id but no value fails through the thrown
    // exception.
    for (int id : ids("color")) res.getColor(id, null);
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    Resources.Theme splash = res.newTheme();
    splash.applyStyle(R.style.Theme_App_SplashScreen, true);
    // Index 0 and 1 below follow this array order; an absent attribute yields the default 0.
    TypedArray a = splash.obtainStyledAttributes(
        new int[] {android.R.attr.colorPrimary, android.R.attr.windowSplashScreenBackground});
    assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(0, 0));
    assertEquals(res.getColor(R.color.splashscreen_background, null), a.getColor(1, 0));
    ApplicationInfo app = packages.getApplicationInfo("com.teldavia.passenger", 0);
    assertEquals("passenger", packages.getApplicationLabel(app).toString());
    assertEquals(R.mipmap.ic_launcher, app.icon);
    assertEquals(R.style.AppTheme, app.theme);
  }

  @Test
  public void drawablesLoad() throws Exception {
    for (int id : ids("drawable")) assertNotNull(res.getDrawable(id, null));
    for (int id : ids("mipmap")) assertNotNull(res.getDrawable(id, null));
  }

  @Test
  public void rawResourcesOpenAndFontsLoad() throws Exception {
    for (int id : ids("raw")) {
      // read returns -1 only at end of stream, so this asserts each raw file has at least one
      // byte.
      assertTrue(res.openRawResource(id).read() >= 0);
      // Every raw resource except keep is expected to load as a font.
      if (id != R.raw.keep) assertNotNull(res.getFont(id));
    }
  }

  @Test
  public void launcherStartsMainActivity() throws Exception {
    Intent launch = packages.getLaunchIntentForPackage("com.teldavia.passenger");
    // The manifest gives the launch activity the splash theme; onCreate is expected to replace it.
    assertEquals(R.style.Theme_App_SplashScreen, packages.getActivityInfo(launch.getComponent(), 0).theme);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    assertTrue(activity.isResumed());
    assertEquals(R.style.AppTheme, activity.getThemeResId());
  }
}
