/*
 * Exercises LoginActivity against the replacement server. It covers the full fresh-install login,
 * the field checks and input filtering, and the permission request. It also covers wrong
 * credentials, an unreachable server, the double back press, a licence notice shown before the map
 * and an automatic login from a saved session.
 */
package vts.btrack;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vts.btrack.extra.SessionHelper;
import vts.btrack.extra.Utility;
import vts.btrack.main.LiveTracking;
import vts.btrack.main.LoginActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppRun {

    @Test
    public void aGoodAccountGetsAPushTokenAndOpensLiveTracking() throws Exception {
        // The helper grants the permissions and runs the push service before the login answer
        // arrives.
        Intent next = login("9800000001", "school1");
        assertEquals(LiveTracking.class.getName(), next.getComponent().getClassName());
        SessionHelper session = new SessionHelper(app());
        assertTrue(session.isLogin());
        assertEquals("101", session.getParentId());
        // A real token has replaced the NULL_GCM_ID placeholder, and the login answer has set the
        // privacy policy address.
        assertNotEquals("NULL_GCM_ID", session.getGCMregID());
        assertEquals("https://example.com/privacy-policy", Utility.PRIVACYPOLICYCONSTANT);
    }

    @Test
    public void fieldsAreCheckedAndWrongAnswersAreShown() throws Exception {
        LoginActivity login = typeLogin("", "");
        EditText mobile = login.findViewById(R.id.et_mobile_number);
        EditText password = login.findViewById(R.id.ed_password);
        // The field keeps only the digits of what is typed one character at a time, so the mix
        // becomes 9801.
        for (char c : "98#&\\\"'01".toCharArray())
            mobile.append(String.valueOf(c));
        assertEquals("9801", mobile.getText().toString());
        mobile.setText("");
        // An empty mobile number is caught before the password is checked.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.enter_mobile_number), mobile.getError().toString());
        mobile.setText("9800000001");
        // With a number but no password, the error moves to the password field.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.enter_password), password.getError().toString());

        password.setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // Filled fields without permissions lead to a request for all three permissions instead of
        // a login.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(login).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity, and clearing it keeps
        // the later null checks meaningful.
        shadowOf(app()).clearNextStartedActivities();

        // Granting phone state and saving a token beforehand lets the click send the login
        // directly, with no push service run.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new SessionHelper(app()).inserGCMID("token-1");
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password gives the incorrect-credentials toast and starts nothing.
        assertEquals(login.getString(R.string.incorrect_username_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // An unreachable server gives a different toast from a wrong password.
        setServer("127.0.0.2"); // no server there
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> login.getString(R.string.oops_something_wrong_server).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void backTwiceExits() {
        LoginActivity login = typeLogin("", "");
        // The first back press only warns; the second finishes the activity.
        login.onBackPressed();
        assertEquals(login.getString(R.string.back_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void anExpiringLicenceIsShownFirstAndTheLanguageIsSaved() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new SessionHelper(app()).inserGCMID("token-1");
        typeLogin("9800000004", "school4").findViewById(R.id.btnLogin).performClick();
        // This account's answer carries a licence notice, which is shown as an AlertDialog before
        // the map opens.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your licence expires on 31-12-2026",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The answer's language code is already saved while the dialog waits, and no screen has
        // been started yet.
        assertEquals("hi", new SessionHelper(app()).getAppLanguage());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Only the positive button goes on to LiveTracking.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LiveTracking.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedSessionLogsInByItself() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SessionHelper session = new SessionHelper(app());
        session.inserGCMID("token-1");
        session.createLoginSession("102", "9800000002", "school2");
        // With the permission granted, a token stored and a saved session, onCreate logs in
        // without any click.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(LiveTracking.class.getName(), nextActivity().getComponent().getClassName());
    }
}
