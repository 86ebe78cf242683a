/*
 * Each test starts on the live map with two buses, opens the screen behind one menu item and
 * checks what it shows from the replacement server's answers. The screens are driver details with
 * calling, the alert list's icons and row colours, and the privacy page address.
 */
package vts.btrack;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import vts.btrack.main.DriverInfoActivity;
import vts.btrack.main.PrivacyPolicyActivity;
import vts.btrack.notification.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver, alerts and privacy screens, each opened from the live map's menu. */
public class MenuScreensTest extends AppRun {
    /**
     * Waiting for both markers ensures the first answer has arrived before any marker is clicked.
     */
    @Before
    public void openMap() throws Exception {
        openLiveTracking("9800000001", "school1");
        await(() -> map.getMarkers().size() == 2);
    }

    /**
     * Selects the bus at that latitude so the driver item applies to it, then builds the started
     * screen and waits for the driver name, which arrives in the background.
     */
    DriverInfoActivity openDriver(double latitude) throws Exception {
        map.click(markerAt(latitude));
        shadowOf(live).clickMenuItem(R.id.driver);
        DriverInfoActivity driver = Robolectric.buildActivity(DriverInfoActivity.class, nextActivity()).setup().get();
        await(() -> !text(driver, R.id.txtDriverName).isEmpty());
        return driver;
    }

    @Test
    public void driverDetailsAndTheirPhoneNumber() throws Exception {
        DriverInfoActivity driver = openDriver(12.9716);
        assertEquals("Ramesh Kumar", text(driver, R.id.txtDriverName));
        assertEquals("KA0120190001234", text(driver, R.id.txtLicenceNo));
        assertEquals("31-03-2030", text(driver, R.id.txtLicenceExpire));
        assertEquals("8 Year", text(driver, R.id.txtExp));
        assertEquals("12 Park Street, Bengaluru", text(driver, R.id.txtDriverAddress));
        assertEquals("9811100011", text(driver, R.id.txtMobno));
        // The photo view holds the driver_image drawable.
        assertEquals(R.drawable.driver_image,
                shadowOf(((ImageView) driver.findViewById(R.id.imgDriver)).getDrawable()).getCreatedFromResId());
        // Without CALL_PHONE nothing starts; once the permission is granted, the same click starts
        // ACTION_CALL with the number as a tel: address.
        driver.findViewById(R.id.imgMobno).performClick();
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        driver.findViewById(R.id.imgMobno).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811100011", call.getDataString());
        // The up button finishes the screen.
        shadowOf(driver).clickMenuItem(android.R.id.home);
        assertTrue(driver.isFinishing());

        DriverInfoActivity noNumber = openDriver(12.9352);
        // The second bus's driver has no mobile number, so the call icon shows a toast, and the
        // experience reads 0 Year.
        assertEquals("0 Year", text(noNumber, R.id.txtExp));
        noNumber.findViewById(R.id.imgMobno).performClick();
        assertEquals(noNumber.getString(R.string.mobile_number_is_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertsAreListedWithIconsByType() throws Exception {
        shadowOf(live).clickMenuItem(R.id.alert);
        Intent intent = nextActivity();
        assertEquals(Notification.class.getName(), intent.getComponent().getClassName());
        Notification alerts = Robolectric.buildActivity(Notification.class, intent).setup().get();
        ListView list = alerts.findViewById(R.id.lvNotification);
        await(() -> list.getAdapter().getCount() == 3);
        // Each row's icon follows its alert type; rows 0 and 2 share a background colour while row
        // 1 has the other.
        int[] icons = {R.drawable.speed, R.drawable.ignition, R.drawable.tour_start};
        int[] colours = {R.color.notification1, R.color.notification2, R.color.notification1};
        for (int i = 0; i < 3; i++) {
            // getView is called with no recycled view, so each row is built fresh for the check.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imgNotify)).getDrawable()).getCreatedFromResId());
            assertEquals(alerts.getColor(colours[i]), ((ColorDrawable) row.getBackground()).getColor());
        }
        assertEquals("01-Speeding: KA01 F 1234 ran at 62 km/h near MG Road",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtNotification)).getText().toString());
    }

    @Test
    public void privacyPolicyShowsTheAddressFromTheLogin() throws Exception {
        shadowOf(live).clickMenuItem(R.id.privacy_policy);
        // The web view must have loaded the address that the login answer set.
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, nextActivity()).setup().get();
        assertEquals("https://example.com/privacy-policy",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webPrivacyPolicy)).getLastLoadedUrl());
    }
}
