/*
 * Static helpers and two app-wide values: a long toast, a check for whether any installed locale
 * has a given language, and a package-name comparison.
 */
package vts.btrack.extra;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

public class Utility {
    public static String USER_WE_LANGUAGE_CODE = "en";
    public static String PRIVACYPOLICYCONSTANT = "";

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isLanguageAvailableInMobile(String languageCode) {
        for (Locale locale : Locale.getAvailableLocales()) {
            // Only the language part is compared, so en also matches locales such as en_US.
            if (locale.getLanguage().equals(languageCode))
                return true;
        }
        return false;
    }

    public static boolean isTrackMyBusApp(String packageName) {
        return packageName.equals("vts.trackmybus");
    }
}
