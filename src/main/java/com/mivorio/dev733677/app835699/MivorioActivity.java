/*
 * Base for the app's screens. onCreate fixes the order as theme, then window, then content.
 * Subclasses supply the content view, mode, title, type and the classes they list, while the theme
 * and ad hooks have defaults that screens may override.
 */
package com.mivorio.dev733677.app835699;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the app's screens: it sets the screen's theme, then its content view, and names
 * the hooks each screen fills in.
 */
public abstract class MivorioActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme must be set before super.onCreate inflates the window decor.
    setTheme(getThemeStyle());
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so a subclass can call setContentView here and find its views.
    setupContentView();
  }

  /** True when the screen shows no ads. */
  protected abstract boolean isDefaultMode();

  public abstract String[] getActivityClasses();

  protected abstract String getActivityTitle();

  protected abstract void setupContentView();

  protected abstract String getActivityType();

  /** Screens with an ad area load their ads again here. */
  public void refreshAds() {
  }

  protected boolean isHomeActivity() {
    return false;
  }

  protected boolean isContentActivity() {
    return false;
  }

  /**
   * Default theme; a screen that returns another style here gets it applied before its window
   * exists.
   */
  protected int getThemeStyle() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  protected void setTitleFromResource(int titleRes) {
    setTitle(titleRes);
  }

  public static class ModeHelper {
    /** True when the app's ad network, R.string.ad_network, is the given setting. */
    public boolean matches(Context context, String setting) {
      // Compares starting from setting, so a null setting throws.
      return setting.equals(context.getString(R.string.ad_network));
    }
  }
}
