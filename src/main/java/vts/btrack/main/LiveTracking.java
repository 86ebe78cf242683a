/*
 * Shows the live positions of a parent's school vehicles on a Google map and refreshes them from a
 * server every 15 seconds while the screen is visible. It also re-checks the stored login every 30
 * minutes. onResume starts a timer that sends a live-tracking request, and LiveTrackingCallBack
 * redraws every marker from the reply, recording each marker in htLiveData so a tap can find its
 * vehicle. Tapping a marker, or a reply holding a single vehicle, selects that vehicle: its
 * details fill the tooltip panel, the driver menu item appears, and each later refresh adds a blue
 * segment from lastLatLng to the new position. Tapping empty map clears the selection unless only
 * one vehicle is shown, and LogoutTask clears the session and returns to LoginActivity.
 */
package vts.btrack.main;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import vts.btrack.R;
import vts.btrack.adapter.MapTypeAdapter;
import vts.btrack.extra.ImageHelper;
import vts.btrack.extra.InternetHelper;
import vts.btrack.extra.LocalHelper;
import vts.btrack.extra.ServerHelper;
import vts.btrack.extra.SessionHelper;
import vts.btrack.extra.SocketConnection;
import vts.btrack.extra.Utility;
import vts.btrack.intarface.AsynkTaskCallBack;
import vts.btrack.model.LiveTrackingItem;
import vts.btrack.notification.Notification;
import vts.btrack.widget.MyProgressDialog;

/**
 * The activity is its own listener for map taps, marker taps, the two map-app buttons and the
 * map-type spinner, and it receives the map itself through onMapReady.
 */
public class LiveTracking extends AppCompatActivity implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        OnMapReadyCallback {

    private Context mContext;
    private GoogleMap googleMap;
    private TextView txtBusName, txtStudentname, txtLocation, tvBusNo;
    /**
     * Time of the last back press in milliseconds; it is 0 until the first press, so the first
     * press never exits.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private static final int TIME_INTERVAL = 3000;
    /**
     * Maps each marker now on the map to the item it shows, so a tap can be traced back to its
     * vehicle; it is rebuilt from scratch on every refresh.
     */
    private Hashtable<Marker, LiveTrackingItem> htLiveData;
    /**
     * True while a vehicle is selected; a refresh then redraws that vehicle as selected and
     * extends its trail.
     */
    private boolean isMarkerClick;
    /**
     * Vehicle id to latest position, filled during each refresh and cleared before the next one.
     */
    private Hashtable<Integer, LatLng> htLatLng;
    /**
     * Trail segments drawn for the selected vehicle, kept so they can be removed when the
     * selection changes or is cleared.
     */
    private ArrayList<Polyline> alPolyLine;
    private ViewGroup panelMapToolBar, busNoPanel;
    private LinearLayout.LayoutParams params;
    private RelativeLayout tooltipPanel;
    /**
     * Drives the 15-second live-tracking polls; it is cancelled in onStop and replaced in
     * onResume.
     */
    private Timer timerLiveTrack = null;
    private TimerTask doAsynchronousTask = null;
    /**
     * Runs the session check, first after INTERVALTIME and then every EXPIRE_TIME.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Id of the selected vehicle; 0 is treated as no selection when trails are drawn.
     */
    private int iVehicleId;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the delay before the first session check.
     */
    private static final long INTERVALTIME = 30 * 60 * 1000;
    private Handler handler;
    private SessionHelper helper;
    private Dialog diloglogout;
    private SocketConnection connection;
    private MyProgressDialog progressDialog;
    /**
     * Last known position of the selected vehicle. It is the start of the next trail segment and,
     * once the first zoom is done, the camera target; it is null when nothing is selected.
     */
    private LatLng lastLatLng;
    /**
     * Collects every vehicle position of one refresh so the camera can fit them all; it is
     * replaced at the start of each valid reply.
     */
    private LatLngBounds.Builder builder;
    /**
     * Becomes true once the first camera animation finishes; after that the camera only follows a
     * selected vehicle.
     */
    private boolean isZoom;
    /**
     * Read by onCreateOptionsMenu to decide whether the driver item is made visible.
     */
    private boolean isDriver;
    /**
     * Blocking spinner shown from onCreate until the first live-tracking reply arrives.
     */
    private ProgressDialog pd;
    private float Angle = 0f;
    private int iZoom = 0;
    /**
     * Map-app links for the selected marker, built in performMarkerClick and opened by the two
     * toolbar buttons.
     */
    private String sMap, sDirection;
    /**
     * Period of the session check, also 1,800,000 ms.
     */
    private int EXPIRE_TIME = 30 * 60 * 1000;
    /**
     * True when no live-tracking request is outstanding. A timer tick only sends a request while
     * it is true, so slow replies do not pile up.
     */
    private boolean isVehicleSetOnMap=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tracking);

        mContext = this;
        handler = new Handler();
        helper = new SessionHelper(this);
        connection = new SocketConnection(this);
        progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        builder = new LatLngBounds.Builder();

        // The map arrives later through onMapReady, so googleMap stays null for a while after this
        // call.
        initializeMap();
        // The session check is scheduled once for the whole life of the screen, while live polling
        // restarts on every onResume.
        startTimer();

        findViewById(R.id.btn_google_map).setOnClickListener(this);
        findViewById(R.id.btn_google_map_route).setOnClickListener(this);
        panelMapToolBar = (ViewGroup) findViewById(R.id.panel_map_toolbar);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final Spinner spMapTye = (Spinner) findViewById(R.id.sp_map_type);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.liveToolbar);
        mToolbar.setTitle(getString(R.string.live_tracking));
        setSupportActionBar(mToolbar);

        tooltipPanel = (RelativeLayout) findViewById(R.id.layToolTip);

        busNoPanel = (ViewGroup) findViewById(R.id.ttPanel1);

        // instantiating dialog box for logout
        diloglogout = new Dialog(this);
        diloglogout.requestWindowFeature(Window.FEATURE_NO_TITLE);

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.please_wait));
        pd.setCancelable(false);
        // This dialog is not cancelable and only LiveTrackingCallBack dismisses it, so the screen
        // stays blocked until the first reply.
        pd.show();

        spMapTye.setAdapter(new MapTypeAdapter(this));
        spMapTye.setOnItemSelectedListener(this);

        // The tables are created here, before onResume starts polling, because the reply callback
        // clears and fills them.
        htLiveData = new Hashtable<>();
        htLatLng = new Hashtable<>();
        alPolyLine = new ArrayList<>();

        txtBusName = (TextView) findViewById(R.id.txtBusName);
        txtStudentname = (TextView) findViewById(R.id.txtStudentName);
        txtLocation = (TextView) findViewById(R.id.txtLoacation);
        tvBusNo = (TextView) findViewById(R.id.tv_bus_no);

    }

    /**
     * Requests the map asynchronously; the null check skips the request once a map has been
     * delivered, and any failure, such as a missing fragment, is only logged.
     */
    private void initializeMap() {
        try {
            if (googleMap == null) {
                SupportMapFragment supportMapFragment = (SupportMapFragment)
                        getSupportFragmentManager().findFragmentById(R.id.map);
                supportMapFragment.getMapAsync(this);
            }
        } catch (Exception e) {
            Log.e("mapApp", e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_live_tracking, menu);

        // The driver item is made visible here only while a vehicle is selected; displayDriverMenu
        // rebuilds the menu so this runs again.
        MenuItem item = menu.findItem(R.id.driver);
        if (isDriver)
            item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.driver:
                // The driver screen receives a pipe-delimited token carrying the selected vehicle
                // id, for example SchoolDriverInfo|42| for vehicle 42.
                startActivity(
                        new Intent(mContext, DriverInfoActivity.class)
                                .putExtra("token", "SchoolDriverInfo|" + iVehicleId + "|")
                );
                break;
            case R.id.alert:
                this.startActivity(new Intent(this, Notification.class));
                break;
            case R.id.privacy_policy:
                if (InternetHelper.isNetworkAvailable(mContext))
                    this.startActivity(new Intent(this, PrivacyPolicyActivity.class));
                else
                    InternetHelper.openInternetDialog(mContext);
                break;
            case R.id.log_out:

                // The dialog content and its button listeners are set again on every Log out tap,
                // replacing those of the previous tap.
                diloglogout.setContentView(R.layout.dialog_logout);
                Button btnOk = (Button) diloglogout.findViewById(R.id.btnOk);
                Button btnCancle = (Button) diloglogout.findViewById(R.id.btnCancle);

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logout needs the network; without it the internet dialog opens and the
                        // logout dialog stays on screen.
                        if (InternetHelper.isNetworkAvailable(mContext))
                            new LogoutTask().execute();
                        else
                            InternetHelper.openInternetDialog(mContext);
                    }
                });
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diloglogout.dismiss();
                    }
                });
                diloglogout.show();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        performMarkerClick(marker);
        // Returning false keeps the map's default marker behaviour, which moves the camera to the
        // marker and shows any info window.
        return false;
    }

    /**
     * Selects the vehicle behind a marker; only markers recorded in htLiveData are handled, so a
     * tap on any other marker does nothing.
     */
    private void performMarkerClick(Marker marker) {
        if (htLiveData.containsKey(marker)) {

            LiveTrackingItem data = htLiveData.get(marker);
            Log.e("MARKER_SNIPPED", data.getVehicleNumber());
            try {

                // Both links carry the marker's coordinates: sDirection asks for a route to that
                // point, and sMap shows the point.
                sDirection = "http://maps.google.com/maps?daddr=" +
                        marker.getPosition().latitude + "," + marker.getPosition().longitude;

                sMap = "http://maps.google.com/maps?q=loc:" +
                        marker.getPosition().latitude + "," + marker.getPosition().longitude;

                panelMapToolBar.setVisibility(View.VISIBLE);

                isMarkerClick = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Switching to a different vehicle removes the old vehicle's trail; tapping the same
            // vehicle again keeps it.
            if (iVehicleId != data.getVehicleId()) {
                removeOldPolyLine();
            }
            iVehicleId = data.getVehicleId();
            // The trail restarts from the vehicle's current position.
            lastLatLng = data.getPosition();
            tvBusNo.setText(data.getVehicleNumber());
            txtStudentname.setText(data.getStudentName());
            txtLocation.setText(data.getLocation());
            txtBusName.setText(data.getVehicleName());

            displayToolTip(true);
            displayDriverMenu(true);

            // The labelled marker is swapped for an unlabelled, rotated one, and the table entry
            // moves to the new marker so later taps and the next refresh still find the item.
            marker.remove();
            htLiveData.remove(marker);

            htLiveData.put(placeMarkerWithoutLabel(data), data);

            // Posting defers the padding to a later pass of the message queue, after the tooltip
            // panel made visible above has had a chance to lay out and report its height.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // pad the map at the bottom by the height of the visible tooltip panel
                    googleMap.setPadding(0, 0, 0, tooltipPanel.getHeight());
                }
            });
        }
    }

    /**
     * Shows or hides the tooltip panel; hiding also hides the map-app toolbar and removes the map
     * padding added when a marker was tapped.
     */
    private void displayToolTip(boolean isDisplay) {
        if (isDisplay) {
            if (tooltipPanel.getVisibility() == View.INVISIBLE)
                tooltipPanel.setVisibility(View.VISIBLE);
        } else {
            panelMapToolBar.setVisibility(View.INVISIBLE);
            try {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // remove the bottom padding again
                        googleMap.setPadding(0, 0, 0, 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tooltipPanel.getVisibility() == View.VISIBLE)
                tooltipPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the flag read by onCreateOptionsMenu and asks for the menu to be rebuilt.
     */
    private void displayDriverMenu(boolean isDisplay) {
        isDriver = isDisplay;
        invalidateOptionsMenu();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        displayToolTip(false);
        displayDriverMenu(false);

        // With a single vehicle the selection is kept, so its trail and camera follow go on after
        // the tap; with more vehicles, or none, the selection and the trail start are cleared.
        if (htLiveData.size() == 1) {
            isMarkerClick = true;
        } else {
            isMarkerClick = false;
            lastLatLng = null;
        }

        // Trail segments are removed only when more than one vehicle is shown; with one vehicle
        // the trail stays.
        if (htLiveData.size() > 1)
            removeOldPolyLine();
    }

    /**
     * Removes every trail segment from the map and empties the list.
     */
    private void removeOldPolyLine() {
        if (alPolyLine.size() > 0) {
            for (Polyline line : alPolyLine) {
                line.remove();
            }
            alPolyLine.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // Each button opens the link built for the last tapped marker in whatever app handles it.
        switch (v.getId()) {
            case R.id.btn_google_map_route:

                Intent intentDirection = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(sDirection));
                startActivity(intentDirection);
                break;
            case R.id.btn_google_map:
                Intent intentMap = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(sMap));
                startActivity(intentMap);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A cancelled Timer cannot take new tasks, so a fresh one is created each time the screen
        // returns.
        if (timerLiveTrack != null)
            timerLiveTrack.cancel();
        timerLiveTrack = new Timer();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // The tick runs on the timer's own thread, and the request is started from the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (InternetHelper.isNetworkAvailable(mContext) && isVehicleSetOnMap) {
                            new ServerHelper(mContext,
                                    "ParentSchoolLiveTracking|" + helper.getParentId() + "|",
                                    new LiveTrackingCallBack()).execute();
                            // The flag is cleared as soon as a request is sent and set again in
                            // LiveTrackingCallBack, so at most one request is in flight.
                            isVehicleSetOnMap = false;
                        }
                    }
                });
            }
        };
        // A delay of 0 sends the first request at once, then one every 15,000 ms.
        timerLiveTrack.scheduleAtFixedRate(doAsynchronousTask, 0, 15000);
    }

    @Override
    public void onBackPressed() {

        // Example: a press at 10,000 ms stores that time. A second press at 12,500 ms exits
        // because 10,000 + 3,000 = 13,000 is later, while a press at 14,000 ms only shows the
        // toast again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Utility.makeToast(mContext, getString(R.string.back_again_exit));

            mBackPressed = System.currentTimeMillis();
        }
    }

    /**
     * With INTERVALTIME and EXPIRE_TIME both 1,800,000 ms, the first check runs 30 minutes after
     * onCreate and then every 30 minutes.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer
        timer.schedule(timerTask, INTERVALTIME, EXPIRE_TIME);
    }

    /**
     * Builds the session-check task; handler was created on the UI thread in onCreate, so posting
     * to it starts SessionExpireTask from that thread.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new SessionExpireTask().execute("checkLicense");
                    }
                });
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session timer is stopped only here; the live timer was normally already cancelled in
        // onStop, and cancelling a Timer again has no effect.
        if (timer != null)
            timer.cancel();

        // The try block catches a null timerLiveTrack or doAsynchronousTask and prints the trace.
        try {
            timerLiveTrack.purge();
            timerLiveTrack.cancel();
            doAsynchronousTask.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Polling stops while the screen is not visible; onResume starts it again.
        try {
            timerLiveTrack.purge();
            timerLiveTrack.cancel();
            doAsynchronousTask.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles each live-tracking reply: it clears the old markers, draws the vehicles from the
     * reply, extends the selected vehicle's trail and moves the camera.
     */
    private class LiveTrackingCallBack implements AsynkTaskCallBack {

        @Override
        public void onResult(String result) {
            Log.e("ASYNK_CALL", result + "");

            try {
                // The first reply, whatever it holds, releases the blocking spinner.
                if (pd.isShowing())
                    pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Allows the next timer tick to send a request, even when this reply is null or fails
            // to parse.
            isVehicleSetOnMap = true;
            if (result != null) {

                // Every marker is removed and rebuilt on each reply, while the trail polylines in
                // alPolyLine survive the refresh.
                if (htLiveData.size() > 0) {

                    ArrayList<Marker> alMarker = new ArrayList<>(htLiveData.keySet());
                    for (int i = 0; i < alMarker.size(); i++) {
                        Marker m = alMarker.get(i);
                        m.remove();
                    }
                    htLatLng.clear();
                    htLiveData.clear();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than valid is shown as a toast.
                    String validate = jsonObject.getString("status");
                    LatLng position = null;

                    if (validate.equals("valid")) {

                        builder = new LatLngBounds.Builder();
                        String data = jsonObject.getString("data");

                        JSONArray jsonArray = new JSONArray(data);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            int vehicleId = object.getInt("VEHICLE_ID");
                            position = new LatLng(object.getDouble("LAT"), object.getDouble("LON"));
                            String vehicleStatus = object.getString("VEHICLESTATUS");
                            String vehicleNumber = object.getString("VEHICLENO");
                            String vehicleName = object.getString("VEHICLENAME");
                            String location = object.getString("LOCATION");
                            String studentName = object.getString("STUDENTNAME");
                            String dataReceiveTime = object.getString("DATA_RECEIVED_TIME");
                            // ANGLE arrives as a string and is parsed to a float; a non-numeric
                            // value throws, and the catch below abandons the rest of the reply.
                            float angle = Float.parseFloat(object.getString("ANGLE"));

                            // A reply with exactly one vehicle selects it automatically, so its
                            // details and trail show without a tap.
                            if (jsonArray.length() == 1) {
                                iVehicleId = vehicleId;
                                isMarkerClick = true;
                                displayDriverMenu(true);
                            }

                            LiveTrackingItem item = new LiveTrackingItem(vehicleId,
                                    position, vehicleNumber, vehicleStatus, vehicleName,
                                    location, studentName, dataReceiveTime, angle);

                            htLatLng.put(vehicleId, position);
                            builder.include(position);

                            // Extends the selected vehicle's trail: with lastLatLng at A and a new
                            // position B, a blue 5-pixel segment from A to B is drawn and B
                            // becomes the start of the next one. When lastLatLng is null, only the
                            // start point is stored.
                            if (isMarkerClick) {
                                if (iVehicleId != 0 && iVehicleId == vehicleId) {
                                    if (lastLatLng != null) {
                                        Log.e("Data", "lastLatLng : " + lastLatLng + "New >>>" + position);
                                        Polyline polyline = googleMap.addPolyline(new PolylineOptions().
                                                add(lastLatLng, position).width(5).color(Color.BLUE));
                                        alPolyLine.add(polyline);
                                    }
                                    lastLatLng = position;
                                }
                            }

                            // The selected vehicle is placed unlabelled and passed through
                            // performMarkerClick, which refreshes the tooltip and replaces that
                            // marker again; every other vehicle gets a labelled marker.
                            if (isMarkerClick && iVehicleId == vehicleId) {
                                Marker marker = placeMarkerWithoutLabel(item);
                                htLiveData.put(marker, item);
                                performMarkerClick(marker);
                            } else
                                htLiveData.put(placeMarker(item), item);
                        }

                        // build() throws when no position was included, so an empty data array
                        // ends in the catch with all markers already removed.
                        LatLngBounds latLngBounds = builder.build();
                        // Until a first animation finishes, the camera fits the vehicles: one
                        // vehicle is shown at zoom 15.3, and several are fitted into their bounds
                        // with 50 pixels of padding. An interrupted animation leaves isZoom false,
                        // so the next reply tries again.
                        if (!isZoom) {
                            if (jsonArray.length() == 1) {
                                googleMap.animateCamera(
                                        CameraUpdateFactory.newLatLngZoom(position, 15.3f),
                                        new GoogleMap.CancelableCallback() {
                                            @Override
                                            public void onFinish() {
                                                isZoom = true;
                                            }

                                            @Override
                                            public void onCancel() {
                                                isZoom = false;
                                            }
                                        }
                                );
                            } else {
                                googleMap.animateCamera(
                                        CameraUpdateFactory.newLatLngBounds(latLngBounds, 50),
                                        new GoogleMap.CancelableCallback() {
                                            @Override
                                            public void onFinish() {
                                                isZoom = true;
                                            }

                                            @Override
                                            public void onCancel() {
                                                isZoom = false;
                                            }
                                        }
                                );
                            }
                        } else {
                            // After the first fit, the camera follows only the selected vehicle
                            // and keeps the user's current zoom.
                            if (isMarkerClick)
                                googleMap.animateCamera(CameraUpdateFactory.
                                        newLatLngZoom(lastLatLng, googleMap.getCameraPosition().zoom));
                        }
                    } else {

                        // The userlanguagestatus text replaces the plain status only when Utility
                        // reports that language and the reply carries that field.
                        if (Utility.isLanguageAvailableInMobile(Utility.USER_WE_LANGUAGE_CODE)
                                && jsonObject.has("userlanguagestatus"))
                            validate = jsonObject.getString("userlanguagestatus");
                        Utility.makeToast(mContext, validate);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Spinner positions 0 to 3 pick normal, hybrid, satellite and terrain, and any other
        // position falls back to normal; a selection made before the map is ready is ignored.
        if (googleMap != null) {
            switch (position) {
                case 0:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case 1:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case 2:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case 3:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
                default:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        googleMap.setOnMapClickListener(this);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setTrafficEnabled(true);
        googleMap.setBuildingsEnabled(true);

        // My-location is turned on only when either location permission is already granted, since
        // the map throws a SecurityException without one; no permission is requested here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Labelled marker for an unselected vehicle; the icon is drawn from status, number and angle
     * and is centred on the position by the 0.5, 0.5 anchor.
     */
    private Marker placeMarker(LiveTrackingItem data) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(data.getPosition());
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.
                getMarkerIconWithLabel(mContext, data.getVehicleStatus(), data.getVehicleNumber(), data.getAngle())));
        markerOptions.anchor(.5f, .5f);
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Unlabelled marker for the selected vehicle; the plain status image is turned by the marker's
     * own rotation and keeps the default anchor.
     */
    private Marker placeMarkerWithoutLabel(LiveTrackingItem data) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(data.getPosition());
        markerOptions.icon(BitmapDescriptorFactory.fromResource(
                ImageHelper.getMapVehicleImage(data.getVehicleStatus())));
        markerOptions.rotation(data.getAngle());
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Sends a logout request off the UI thread, then leaves the screen whatever the reply.
     */
    private class LogoutTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            String token = "SchoolLogout|SenderId|" + helper.getIMEI() + "|";
            return connection.EstablishConnection(token);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The result is not inspected: the language is reset, stored user details are cleared
            // and LoginActivity opens even if the request failed.
            setDefaultLanguage();

            helper.cleareUserDetail();

            progressDialog.dismiss();

            Intent iHome = new Intent(mContext, LoginActivity.class);
            startActivity(iHome);

            finish();
        }
    }

    //set default language
    private void setDefaultLanguage() {

        try {

            // Resources.getSystem() reads the device configuration rather than this app's, so the
            // app is switched back to the phone's own language.
            Locale current = Resources.getSystem().getConfiguration().locale;
            String userMobileLang = current.getLanguage();
            new LocalHelper().setLocal(mContext, userMobileLang);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the login with the stored credentials to check that the session is still accepted,
     * and logs the user out on an unknown reply.
     */
    private class SessionExpireTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            // Pipe-delimited login token built from the values SessionHelper holds, the platform
            // name and this app's package name.
            String token = "ParentSchoolLogin|"
                    + helper.getUserName() + "|"
                    + helper.getUerPassword() + "|"
                    + helper.getGCMregID() + "|"
                    + helper.getIMEI() + "|"
                    + "android|"
                    + mContext.getPackageName() + "|";

            return connection.EstablishConnection(token);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Shows the shared progress dialog unless it is already showing, and ignores any
                // error from showing it.
                if (!progressDialog.isShowing())
                    progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(String Result) {
            super.onPostExecute(Result);

            progressDialog.dismiss();
            Log.e("json_login", "" + Result);

            try {
                if (Result != null) {

                    JSONObject jsonObject = new JSONObject(Result);
                    // A reply without a result field throws and is only logged, leaving the user
                    // signed in.
                    String validate = jsonObject.getString("result");
                    int iLoginResult = -1;

                    // Maps the four known results to codes 0 to 3; any other text keeps -1.
                    switch (validate) {
                        case "valid":
                            iLoginResult = 0;
                            break;
                        case "Invalid":
                            iLoginResult = 1;
                            break;
                        case "licenseExpired":
                            iLoginResult = 2;
                            break;
                        case "inActive":
                            iLoginResult = 3;
                            break;
                    }

                    // Codes 0 to 3 need no action; only -1 runs the logout path, which toasts the
                    // raw result, starts LogoutTask, clears the session and opens LoginActivity.
                    switch (iLoginResult) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                        default:
                            setDefaultLanguage();
                            Toast.makeText(mContext, validate,
                                    Toast.LENGTH_LONG).show();
                            new LogoutTask().execute();
                            helper.cleareUserDetail();
                            startActivity(new Intent(LiveTracking.this, LoginActivity.class));
                            finish();
                            break;
                    }
                } else {
                    // A null reply only shows an error toast, and the timer runs the next check 30
                    // minutes later.
                    Toast.makeText(mContext, getString(R.string.oops_something_wrong_server_internet), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e("ExceptionLogin :", "" + e.getMessage());
            }
        }
    }
}
