/*
 * Drives the activation form against the replacement server: an empty key, a key the server
 * refuses, and a click with no network.
 */
package vts.btrack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vts.btrack.extra.SessionHelper;
import vts.btrack.main.Activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivationTest extends AppRun {

    @Test
    public void anEmptyKeyErrsAndTheServerRefusesAKey() throws Exception {
        // AppRun writes no activation key, so onCreate shows the form instead of forwarding.
        Activation activation = Robolectric.buildActivity(Activation.class).setup().get();
        EditText key = activation.findViewById(R.id.ed_activation_key);
        View activate = activation.findViewById(R.id.btnActivate);
        activate.performClick();
        assertEquals(activation.getString(R.string.enter_activation_key), key.getError().toString());

        key.setText("KEY-2026");
        activate.performClick();
        // The request runs in the background; await pumps the main looper until its toast appears.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid activation key", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the screen open, starts nothing and stores no activation.
        assertFalse(activation.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(new SessionHelper(activation).isActivated());

        // A null active network makes isNetworkAvailable false, so the click opens the settings
        // dialog instead of sending a request.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activate.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
