/*
 * Runs on a worker thread. It fetches an InstanceID token for this package and stores it through
 * SessionHelper. Then, if a LoginActivity is registered, it starts that activity's login task on
 * the activity's main thread.
 */
package vts.btrack.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import vts.btrack.extra.SessionHelper;
import vts.btrack.main.LoginActivity;

/**
 * Gets the push token, stores it and hands the login on to the LoginActivity that waits for it.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
            new SessionHelper(this).inserGCMID(token);
        } catch (IOException e) {
            // A failed token fetch is only logged, and the login is still handed on without a new
            // token.
            Log.e("RegistrationService", "" + e.getMessage());
        }
        final LoginActivity loginActivity = LoginActivity.getInstance();
        if (loginActivity != null) {
            // An AsyncTask has to be started on the main thread, so execute is posted there.
            loginActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginActivity.new LoginTask().execute();
                }
            });
        }
    }
}
