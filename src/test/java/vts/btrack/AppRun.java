package vts.btrack;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import vts.btrack.main.LiveTracking;
import vts.btrack.main.LoginActivity;
import vts.btrack.notification.RegistrationIntentService;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement and points the IPADDRESS setting at it; no activation key is written. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    ActivityController<LiveTracking> controller;
    LiveTracking live;
    GoogleMap map;

    @Before
    public void startServer() throws Exception {
        // one server for the whole run: the system class loader holds it, not a test sandbox
        ClassLoader.getSystemClassLoader().loadClass("tracking.TrackingServer").getMethod("start").invoke(null);
        setServer("127.0.0.1");
    }

    static void setServer(String ipAddress) {
        app().getSharedPreferences("spVTS", 0).edit().putString("IPADDRESS", ipAddress).commit();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until the condition holds, while the app's other threads work. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent nextActivity() throws InterruptedException {
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static LoginActivity typeLogin(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        return login;
    }

    /** Logs in on LoginActivity as a user does on a fresh install: the phone-state permission, the push token, then the login. */
    static Intent login(String mobile, String password) throws InterruptedException {
        LoginActivity login = typeLogin(mobile, password);
        login.findViewById(R.id.btnLogin).performClick();
        shadowOf(app()).clearNextStartedActivities(); // the permission dialog
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]); // all granted
        Intent service = shadowOf(app()).getNextStartedService();
        assertNotNull("no push registration before the login", service);
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
        return nextActivity();
    }

    /** Logs in and opens the live map, which polls the server at once. */
    void openLiveTracking(String mobile, String password) throws Exception {
        controller = Robolectric.buildActivity(LiveTracking.class, login(mobile, password)).setup();
        live = controller.get();
        ((SupportMapFragment) live.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
    }

    @After
    public void closeLiveTracking() {
        if (controller != null)
            controller.pause().stop().destroy();
    }

    Marker markerAt(double latitude) {
        for (Marker marker : map.getMarkers())
            if (marker.getPosition().latitude == latitude)
                return marker;
        throw new AssertionError("no marker at " + latitude);
    }
}
