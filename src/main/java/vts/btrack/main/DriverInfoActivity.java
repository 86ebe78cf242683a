/*
 * Fetches one driver's details from a server and shows them on screen. onCreate binds the views
 * and reads the "token" intent extra. When a network is available, it starts DriverInfoTask, which
 * sends the token through SocketConnection off the main thread. onPostExecute parses the JSON
 * reply into the string fields, then setDriverTooltip copies those fields into the views. The same
 * fields back onClick, which dials the fetched mobile number. The progress dialog is shared:
 * onPreExecute shows it and onPostExecute dismisses it.
 */
package vts.btrack.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import vts.btrack.R;
import vts.btrack.extra.InternetHelper;
import vts.btrack.extra.SocketConnection;

/**
 * Show Driver information
 */

public class DriverInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate before the task starts, because onPreExecute shows it and onPostExecute
     * dismisses it.
     */
    ProgressDialog pd;
    String token = "";
    private SocketConnection connection;
    private TextView driverName, txtLicenceNo, txtLicenceExpire, txtExp, txtMobno, txtDriverAddress;
    private ImageView driverPic;
    private String iStatus;
    /**
     * Defaults shown until a reply arrives. Each field is overwritten only when the JSON holds its
     * key, so a missing key keeps the default; EXPERIENCE "0" is shown as "0" followed by the year
     * string.
     */
    private String DRIVERNAME = "", LICENSENO = "", LICENSEEXPIREDATE = "", IMAGEPATH = "", ADDRESS = "",
            EXPERIENCE = "0", MOBILENO = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.driver_info));
        setSupportActionBar(toolbar);
        // Must exist before DriverInfoTask runs, since doInBackground calls it.
        connection = new SocketConnection(DriverInfoActivity.this);
        overridePendingTransition(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        driverName = (TextView) findViewById(R.id.txtDriverName);
        txtLicenceNo = (TextView) findViewById(R.id.txtLicenceNo);
        txtLicenceExpire = (TextView) findViewById(R.id.txtLicenceExpire);
        txtExp = (TextView) findViewById(R.id.txtExp);
        txtMobno = (TextView) findViewById(R.id.txtMobno);
        ImageView imgMobno = (ImageView) findViewById(R.id.imgMobno);
        // Taps on the phone icon go to this activity's onClick.
        imgMobno.setOnClickListener(this);
        txtDriverAddress = (TextView) findViewById(R.id.txtDriverAddress);
        driverPic = (ImageView) findViewById(R.id.imgDriver);

        // need to send token to server
        token = getIntent().getStringExtra("token");
        pd = new ProgressDialog(this);
        // check internet connection is available or not
        if (InternetHelper.isNetworkAvailable(DriverInfoActivity.this)) {
            // The token reaches doInBackground as params[0].
            new DriverInfoTask().execute(token);

        } else
            // open dialog interface which will represent internet settings
            InternetHelper.openInternetDialog(DriverInfoActivity.this);

    }

    @Override
    public void onClick(View v) {
        // "NA" counts as no number and shows a toast instead. Otherwise a tel: URI is built from
        // MOBILENO, and the call starts only if CALL_PHONE is already granted. When it is not
        // granted, the tap does nothing, since no permission request is made here.
        if (!MOBILENO.equals("NA") && MOBILENO != null) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + MOBILENO));
            int permissionCheck = ActivityCompat.checkSelfPermission(DriverInfoActivity.this,
                    Manifest.permission.CALL_PHONE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                startActivity(callIntent);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.mobile_number_is_not_available), Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Picks the driver image first. A path containing "/0.png" gets the bundled driver_image
     * placeholder. Any other non-empty path is loaded by Picasso into driverPic. An empty path
     * leaves the view as the layout set it.
     */
    private void setDriverTooltip() {
        try {
            if (!IMAGEPATH.contains("/0.png")) {
                if (!IMAGEPATH.isEmpty()) {
                    Picasso.with(DriverInfoActivity.this).load(IMAGEPATH).into(driverPic);
                }
            } else {
                driverPic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.driver_image, null));
            }

            Log.e("pathnew", IMAGEPATH + "");
            driverName.setText(DRIVERNAME);
            txtLicenceNo.setText(LICENSENO);
            txtLicenceExpire.setText(LICENSEEXPIREDATE);
            // For example, an EXPERIENCE of "5" shows as "5 " plus the localized year string.
            txtExp.setText(EXPERIENCE + " " + getString(R.string.year));
            txtDriverAddress.setText(ADDRESS);
            txtMobno.setText(MOBILENO);

        } catch (Resources.NotFoundException e) {
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including Up, closes the screen with the same slide animation used on
        // entry.
        overridePendingTransition(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs the server request on a background thread and applies the reply on the main thread.
     */
    public class DriverInfoTask extends AsyncTask<String, Integer, String> {

        private String response;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception leaves response null, so onPostExecute skips both parsing and the
                // view update.
                response = connection.EstablishConnection(params[0]);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("jsonDriver", String.valueOf(result));
            // Dismissed before the null check so the dialog closes even when the request produced
            // nothing.
            pd.dismiss();
            if (result != null) {
                JSONObject dataObject;
                try {
                    dataObject = new JSONObject(result);
                    // Each key is checked with has() so an absent key keeps the earlier value.
                    // Note that the MOBILENUMBER key fills MOBILENO.
                    if (dataObject.has("DRIVERNAME")) {
                        DRIVERNAME = dataObject.getString("DRIVERNAME");
                    }
                    if (dataObject.has("LICENSENO")) {
                        LICENSENO = dataObject.getString("LICENSENO");
                    }
                    if (dataObject.has("LICENSEEXPIREDATE")) {
                        LICENSEEXPIREDATE = dataObject.getString("LICENSEEXPIREDATE");
                    }
                    if (dataObject.has("IMAGEPATH")) {
                        IMAGEPATH = dataObject.getString("IMAGEPATH");
                    }
                    if (dataObject.has("EXPERIENCE")) {
                        EXPERIENCE = dataObject.getString("EXPERIENCE");
                    }
                    if (dataObject.has("ADDRESS")) {
                        ADDRESS = dataObject.getString("ADDRESS");
                    }
                    if (dataObject.has("MOBILENUMBER")) {
                        MOBILENO = dataObject.getString("MOBILENUMBER");
                    }
                    Log.e("IMAGEPATH", IMAGEPATH);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a JSONException, so fields parsed before the failing key are
                // still shown and the rest keep their defaults.
                setDriverTooltip();

            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage(getString(R.string.please_wait));
            pd.show();
        }

    }


}
