// Stand-in for the localization library's application delegate (not served by any registry this
// project reaches). It applies the app's locale to the contexts the Application hands it; nothing
// in the app chooses a language, so the app's locale is the device's.
package d.b.a.c;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class c_2 {
    /** Built with the Application whose contexts it is handed. */
    public c_2(Application application) {
    }

    private Locale appLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** Returns the context to attach: {@code base}, or a copy of it in the app's locale. */
    public Context a(Context base) {
        Locale locale = appLocale();
        Configuration config = new Configuration(base.getResources().getConfiguration());
        if (locale.equals(config.getLocales().get(0))) {
            return base;
        }
        Locale.setDefault(locale);
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /** Returns the application context in the app's locale. */
    public Context b(Context applicationContext) {
        return a(applicationContext);
    }

    /** Applies the app's locale again after a configuration change. */
    public void c(Context context) {
        Locale locale = appLocale();
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        if (!locale.equals(config.getLocales().get(0))) {
            Locale.setDefault(locale);
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
