/*
 * Checks that a language saved through SessionHelper is applied to both the default locale and the
 * app's resource configuration when the application starts again.
 */
package vts.btrack;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import vts.btrack.extra.SessionHelper;

import static org.junit.Assert.assertEquals;

public class SchoolApplicationTest extends AppRun {

    @Test
    public void theSavedLanguageIsSetAtStart() {
        new SessionHelper(app()).setAppLanguage("es");
        // Nulls the static instanseSessionHelper field before restarting, so no SessionHelper
        // object made earlier carries into onCreate.
        ReflectionHelpers.setStaticField(SessionHelper.class, "instanseSessionHelper", null);
        app().onCreate();
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", app().getResources().getConfiguration().locale.getLanguage());
    }
}
