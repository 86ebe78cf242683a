/*
 * Builds the splash screen and checks which resources its logo and background come from. It then
 * advances the main looper's clock to check that Activation opens and the splash finishes at two
 * seconds, and not before.
 */
package vts.btrack;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


import vts.btrack.main.Activation;
import vts.btrack.main.SplashScreen;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppRun {

    @Test
    public void showsTheLogoThenOpensActivationAfterTwoSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ImageView logo = splash.findViewById(R.id.splashlogo);
        assertEquals(R.drawable.btarck_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.login_bg,
                shadowOf(splash.findViewById(R.id.rel_splash_bg).getBackground()).getCreatedFromResId());

        // At 1900 ms nothing has started yet. The remaining 100 ms brings the clock to exactly
        // 2000 ms, when the next activity must have started.
        ShadowLooper.idleMainLooper(1900, MILLISECONDS);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(Activation.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
