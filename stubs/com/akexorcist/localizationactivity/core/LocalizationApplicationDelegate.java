// Stand-in for the localization library's application delegate (not served by any registry this
// project reaches). It applies the app's locale to the contexts the Application hands it; nothing
// in the app chooses a language, so the app's locale is the device's.
package com.akexorcist.localizationactivity.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocalizationApplicationDelegate {
    /** Built with the Application whose contexts it is handed. */
    public LocalizationApplicationDelegate(Application application) {
    }

    /** A copy of current in the app's locale, or null when current already is in it. */
    private static Configuration inAppLocale(Configuration current) {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        if (locale.equals(current.getLocales().get(0))) {
            return null;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(current);
        config.setLocale(locale);
        return config;
    }

    /** Returns the context to attach: {@code base}, or a copy of it in the app's locale. */
    public Context attachBaseContext(Context base) {
        Configuration config = inAppLocale(base.getResources().getConfiguration());
        return config == null ? base : base.createConfigurationContext(config);
    }

    /** Returns the application context in the app's locale. */
    public Context getApplicationContext(Context applicationContext) {
        return attachBaseContext(applicationContext);
    }

    /** Applies the app's locale again after a configuration change. */
    public void onConfigurationChanged(Context context) {
        Resources resources = context.getResources();
        Configuration config = inAppLocale(resources.getConfiguration());
        if (config != null) {
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
