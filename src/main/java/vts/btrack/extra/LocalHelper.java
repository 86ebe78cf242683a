/*
 * Switches the app's locale to a language code unless the default language already equals it,
 * updating both the default Locale and the context's resource configuration.
 */
package vts.btrack.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Locale;

public class LocalHelper {

    public void setLocal(Context mContext, String language) {
        String lang = Locale.getDefault().getLanguage();
        // Compares only the language part, e.g. a default of "en" against "en" skips the change; a
        // failure is printed and shown as a toast instead of being thrown.
        if (!lang.equals(language)) {
            try {
                Configuration config = mContext.getResources().getConfiguration();
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                config.locale = locale;
                mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
                Utility.makeToast(mContext, "Error in Language Change.");
            }
        } else {
            Log.e("LANGUAGE", "Language is already set");
        }
    }
}
