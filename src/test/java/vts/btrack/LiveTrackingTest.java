/*
 * Checks the live map after a real login against the replacement server. It covers markers and the
 * camera for two buses or one, and the tooltip, toolbar and route buttons for a selected bus. It
 * also covers the trail drawn when a later poll moves that bus, the map type spinner, a refusal
 * status and logout.
 */
package vts.btrack;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import vts.btrack.extra.SessionHelper;
import vts.btrack.main.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTrackingTest extends AppRun {

    /**
     * A fresh menu is inflated on each call, so the driver item's visibility reflects the bus
     * selection the activity holds at that moment.
     */
    boolean driverItemShown() {
        Menu menu = new RoboMenu(live);
        live.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.driver).isVisible();
    }

    @Test
    public void busesTooltipTrailButtonsAndMapType() throws Exception {
        openLiveTracking("9800000001", "school1");
        await(() -> map.getMarkers().size() == 2);
        // With two buses the camera centres between them: (12.9716 + 12.9352) / 2 = 12.9534,
        // compared with a small tolerance for floating-point rounding.
        assertEquals((12.9716 + 12.9352) / 2, map.getCameraPosition().target.latitude, 1e-9);
        // No bus is selected yet, so the driver item stays hidden.
        assertFalse(driverItemShown());

        map.click(markerAt(12.9716));
        assertEquals(View.VISIBLE, live.findViewById(R.id.layToolTip).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.panel_map_toolbar).getVisibility());
        assertEquals("KA01 F 1234", text(live, R.id.tv_bus_no));
        assertEquals("Asha", text(live, R.id.txtStudentName));
        assertEquals("MG Road", text(live, R.id.txtLoacation));
        assertTrue(driverItemShown());
        // Both buttons start ACTION_VIEW map intents built from the selected bus's coordinates:
        // the first shows the point, the second asks for a route to it.
        live.findViewById(R.id.btn_google_map).performClick();
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://maps.google.com/maps?q=loc:12.9716,77.5946", view.getDataString());
        live.findViewById(R.id.btn_google_map_route).performClick();
        assertEquals("http://maps.google.com/maps?daddr=12.9716,77.5946", shadowOf(app()).getNextStartedActivity().getDataString());

        setServer("127.0.0.2"); // no server there: this poll gets no answer, and the next is still sent
        // Stopping and restarting the activity makes it poll again as it resumes.
        controller.pause().stop().start().resume();
        // The test waits for a second ASYNK_CALL log entry, because the refused poll brings no
        // answer to wait for.
        await(() -> ShadowLog.getLogsForTag("ASYNK_CALL").size() == 2);
        setServer("127.0.0.1");
        controller.pause().stop().start().resume(); // back on the screen: the next poll
        // The next answer moves the selected bus, so a blue trail runs from its old latitude
        // 12.9716 to the new 12.9740, and the tooltip shows the new place.
        await(() -> map.getPolylines().size() == 1);
        Polyline trail = map.getPolylines().get(0);
        assertEquals(Color.BLUE, trail.getColor());
        assertEquals(12.9716, trail.getPoints().get(0).latitude, 0);
        assertEquals(12.9740, trail.getPoints().get(1).latitude, 0);
        assertEquals("Church Street", text(live, R.id.txtLoacation));

        // A click away from any marker clears the selection: the tooltip and toolbar hide, the
        // trail goes and the driver item disappears.
        map.click(new LatLng(12.95, 77.60));
        assertEquals(View.INVISIBLE, live.findViewById(R.id.layToolTip).getVisibility());
        assertEquals(View.INVISIBLE, live.findViewById(R.id.panel_map_toolbar).getVisibility());
        assertTrue(map.getPolylines().isEmpty());
        assertFalse(driverItemShown());

        Spinner mapType = live.findViewById(R.id.sp_map_type);
        assertEquals(4, mapType.getCount());
        // Position 2 of the four entries selects the satellite type.
        mapType.setSelection(2);
        await(() -> map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE);
    }

    @Test
    public void oneBusIsZoomedOn() throws Exception {
        openLiveTracking("9800000002", "school2");
        // With one bus the camera centres on it at zoom 15.3, and the driver item is shown without
        // any marker click.
        await(() -> map.getMarkers().size() == 1);
        assertEquals(13.0358, map.getCameraPosition().target.latitude, 0);
        assertEquals(15.3f, map.getCameraPosition().zoom, 0);
        assertTrue(driverItemShown());
    }

    @Test
    public void aStatusOtherThanValidIsShown() throws Exception {
        openLiveTracking("9800000003", "school3");
        // A status other than valid reaches the user as a toast carrying the server's own text,
        // and no marker is drawn.
        await(() -> "No bus is assigned to you".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void logoutKeepsTheServerAndTokenAndOpensLogin() throws Exception {
        openLiveTracking("9800000001", "school1");
        SessionHelper session = new SessionHelper(app());
        String token = session.getGCMregID();
        shadowOf(live).clickMenuItem(R.id.log_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog; the second logout below is confirmed with OK.
        dialog.findViewById(R.id.btnCancle).performClick();
        assertFalse(dialog.isShowing());

        shadowOf(live).clickMenuItem(R.id.log_out);
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(live.isFinishing());
        // Logout clears the login flag and no longer holds parent 101, but it keeps the push token
        // and the server address.
        assertFalse(session.isLogin());
        assertEquals(token, session.getGCMregID());
        assertEquals("127.0.0.1", session.getIpAddress());
        assertNotEquals("101", session.getParentId());
    }
}
