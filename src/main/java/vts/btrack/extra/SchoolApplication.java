/*
 * Applies the saved app language at startup and again after each configuration change, so the
 * chosen locale is reapplied whenever the system replaces the configuration.
 */
package vts.btrack.extra;

import android.app.Application;
import android.content.res.Configuration;

public class SchoolApplication extends Application {

    private String language = "en";

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads the stored language, "en" if none was saved; onConfigurationChanged reuses this
        // field rather than reading preferences again.
        language = SessionHelper.getInstance(getApplicationContext()).getAppLanguage();
        setLanguage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLanguage();
    }

    public void setLanguage() {
        try {
            if (Utility.isLanguageAvailableInMobile(language))
                new LocalHelper().setLocal(getApplicationContext(), language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
