/*
 * Shows the login screen and logs the user in over a socket. onCreate restores a saved session
 * and, when the network is up, starts LoginTask straight away. btnLogin validates the fields and
 * checks connectivity and the phone-state permission, then either starts RegistrationIntentService
 * or runs LoginTask. LoginTask sends a pipe-separated request on a background thread and parses
 * the JSON reply on the UI thread. A language code in the reply may switch the app locale. "valid"
 * saves the session and opens LiveTracking, after an expiry dialog if one is sent, and other
 * results become toasts.
 */
package vts.btrack.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONObject;

import vts.btrack.R;
import vts.btrack.extra.ChangeUI;
import vts.btrack.extra.InternetHelper;
import vts.btrack.extra.LocalHelper;
import vts.btrack.extra.SessionHelper;
import vts.btrack.extra.SocketConnection;
import vts.btrack.extra.Utility;
import vts.btrack.notification.RegistrationIntentService;
import vts.btrack.widget.MyProgressDialog;

public class LoginActivity extends AppCompatActivity {
    /**
     * Set in onCreate and null before it; getInstance, the toasts and the permission calls all use
     * this last-created instance.
     */
    private static LoginActivity mLoginActivity;
    public static LoginActivity getInstance() { return mLoginActivity; }
    private SessionHelper helper;
    private SocketConnection connection;
    private EditText edUserName, edPassword;
    private String UserName, Password, packagename;
    /**
     * In onBackPressed, a first press at 10000 ms stores 10000, so a second press at 12500 exits
     * because 13000 > 12500, while one at 13500 only shows the toast again.
     */
    private static final int TIME_INTERVAL = 3000; // # milliseconds, desired time passed between two back presses.
    private long mBackPressed;
    private ProgressDialog progressDialog;
    private static final int REQUEST_PERMISSION = 1;
    /**
     * Shares the value 1 with REQUEST_PERMISSION, so results requested under either code land in
     * the same branch of onRequestPermissionsResult.
     */
    private static final int REQUEST_IMEI = 1;
    /**
     * All three are requested together, but only index 0 of the result, READ_PHONE_STATE, decides
     * whether login continues.
     */
    final private static String[] PERMISSIONS_LIST = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] permissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Setting the language
    private String sUserLanguageCode = "en"; //default language code is en


    // blocks typing of the characters # & \ " '
    private final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String blockCharacterSet = "#&\\\"'";
            // Returning "" drops the whole inserted chunk, not just the blocked character: pasting
            // ab#c inserts nothing, while returning null keeps the input as typed.
            for (int i = start; source != null && i < end; i++)
                if (blockCharacterSet.indexOf(source.charAt(i)) >= 0) return "";
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoginActivity = LoginActivity.this;
        helper = new SessionHelper(this);
        progressDialog = new MyProgressDialog(LoginActivity.this, getString(R.string.please_wait));
        connection = new SocketConnection(this);
        // Relies on mLoginActivity having been assigned above, so the assignment must stay first.
        packagename = mLoginActivity.getPackageName();
        ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
        ViewGroup bg_background = (ViewGroup)findViewById(R.id.bg_background);
        // A failure while restyling the logo is only logged; the screen stays usable with the
        // layout defaults.
        try{
            ChangeUI.changeLogo(getPackageName(), imgLogo, this, bg_background);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        edUserName = (EditText) findViewById(R.id.et_mobile_number);
        // setFilters replaces any filters declared in the layout, such as a maximum length.
        edUserName.setFilters(new InputFilter[]{filter});
        edPassword = (EditText) findViewById(R.id.ed_password);
        edPassword.setTransformationMethod(new PasswordTransformationMethod());

        if (Utility.isTrackMyBusApp(getPackageName())) {
            findViewById(R.id.img_bottom_logo).setVisibility(View.VISIBLE);
            edUserName.setBackgroundResource(R.drawable.editext_trackmybuslogin );
            edPassword.setBackgroundResource(R.drawable.editext_trackmybuslogin);
            edUserName.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.black, null));
            edPassword.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.black, null));
        }

        // Automatic login runs LoginTask directly, skipping the permission and push-registration
        // checks that btnLogin performs.
        if (helper.isLogin()) {
            UserName = helper.getUserName();
            Password = helper.getUerPassword();
            edUserName.setText(UserName);
            edPassword.setText(Password);
            if (InternetHelper.isNetworkAvailable(this)) {
                new LoginTask().execute();
            } else
                InternetHelper.openInternetDialog(this);
        }
    }



    /**
     * The view is never read, which lets onRequestPermissionsResult call this with null. Trimmed
     * empty fields only get an error mark, and nothing is sent.
     */
    public void btnLogin(View view) {
        UserName = edUserName.getText().toString().trim();
        Password = edPassword.getText().toString().trim();
        if (UserName.equals(""))
            edUserName.setError(getString(R.string.enter_mobile_number));
        else if (Password.equals(""))
            edPassword.setError(getString(R.string.enter_password));
        else {
            if (InternetHelper.isNetworkAvailable(this)) {
                // When the permission is missing, login stops here. After a grant,
                // onRequestPermissionsResult calls this method again to retry.
                if (isImeiPermissionMissing()) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mLoginActivity, Manifest.permission.READ_PHONE_STATE)) {
                        openAllPermissions();
                        Utility.makeToast(mLoginActivity, getString(R.string.permission_application));
                    } else
                        ActivityCompat.requestPermissions(mLoginActivity, PERMISSIONS_LIST, REQUEST_IMEI);
                } else {
                    // The dialog is shown before either branch; on the registration path no
                    // LoginTask is started from this method, so the dialog stays open.
                    progressDialog.show();
                    if (!helper.isGcmRegister()) {
                        Intent i = new Intent(this, RegistrationIntentService.class);
                        startService(i);//start calling RegistrationIntentService
                    } else {
                        new LoginTask().execute();
                    }
                }
            } else
                InternetHelper.openInternetDialog(this);
        }
    }



    @Override
    public void onBackPressed() {
        // mBackPressed starts at 0, so the first press always shows the toast and arms the timer.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.back_again_exit), Toast.LENGTH_LONG).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

    /**
     * Checks only READ_PHONE_STATE, even though the location and storage permissions are requested
     * alongside it.
     */
    public boolean isImeiPermissionMissing() { return ActivityCompat.checkSelfPermission(mLoginActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED; }

    /**
     * Opens this app's system settings page in a new task, kept out of history and recents, so the
     * user can grant permissions by hand.
     */
    public void openAllPermissions() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_IMEI) {
            // An empty result array, such as from an interrupted request, counts as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                btnLogin(null);//log in as the button does, push registration first
            } else {
                // A false rationale right after a denial means "never ask again" was chosen, so
                // only the settings page can grant it now.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mLoginActivity, Manifest.permission.READ_PHONE_STATE))
                    Utility.makeToast(mLoginActivity, getString(R.string.permission_application));
                else {
                    Utility.makeToast(mLoginActivity, getString(R.string.permission_application));
                    openAllPermissions();//open all permissions in case of never ask
                }
            }
        }
    }

    /**
     * Executed without arguments; it reads the UserName and Password fields when doInBackground
     * runs, not when execute is called.
     */
    public class LoginTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // For user 9876 and password pw, the request is ParentSchoolLogin|9876|pw|<reg
            // id>|<imei>|android|<package>|, with a trailing separator.
            String data = "ParentSchoolLogin|" + UserName + "|" + Password + "|" + helper.getGCMregID() + "|" + helper.getIMEI() + "|android|" + packagename + "|";
            // Runs off the UI thread; a null reply reaches onPostExecute and is reported as a
            // server error.
            return connection.EstablishConnection(data);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // btnLogin may already have shown the dialog, so it is shown only if hidden, and any
            // exception while showing is ignored so the request still runs.
            try {
                if(!progressDialog.isShowing())
                    progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(String Result) {
            super.onPostExecute(Result);
            // Dismissed before parsing so that every outcome, including exceptions, hides it.
            progressDialog.dismiss();
            Log.e("json_login", "" + Result);

            try {
                if (Result != null) {
                    JSONObject object = new JSONObject(Result);
                    // A reply without "result" throws here and ends in the generic error toast
                    // from the outer catch.
                    String validate = object.getString("result");
                    try {
                        // Handled before the switch and in its own try, so a language failure
                        // never stops the result handling.
                        if (object.has("languagecode")) {
                            sUserLanguageCode = object.getString("languagecode").toLowerCase();
                            Utility.USER_WE_LANGUAGE_CODE = sUserLanguageCode;
                            setUserMobileLanguage();
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                    // The string switch is case-sensitive: "valid" is lowercase and "Invalid"
                    // capitalised; any other value is shown to the user as the message.
                    switch (validate) {
                        case "valid":
                            // A valid reply without parent_id throws, so no session is saved and
                            // the generic error toast appears.
                            String sparentId = object.getString("parent_id");
                            if(object.has("privacypolicyurl")){
                                Utility.PRIVACYPOLICYCONSTANT = object.getString("privacypolicyurl");
                            }
                            // Saved before any navigation, so the session exists even while the
                            // expiry dialog waits for OK.
                            helper.createLoginSession(sparentId, UserName, Password);

                            // With an expiry message, opening LiveTracking waits for the dialog's
                            // OK button.
                            if (object.has("expiremessage")) showExpiryDialog(object);
                            else {
                                startActivity(new Intent(LoginActivity.this, LiveTracking.class));
                                finish();
                            }
                            break;
                        case "Invalid":
                            makeLongToast(getString(R.string.incorrect_username_password));
                            break;
                        default:
                            // For a reply code of "fr", setUserMobileLanguage has already reset
                            // the code to "en", so the English result is toasted. For a supported
                            // code, resultlanguage replaces the text when present.
                            if (!sUserLanguageCode.equals("en")) {
                                if (Utility.isLanguageAvailableInMobile(sUserLanguageCode)) {
                                    if (object.has("resultlanguage"))
                                        validate = object.getString("resultlanguage");
                                    makeLongToast(validate);
                                }
                            } else makeLongToast(validate);
                            break;
                    }
                } else makeLongToast(getString(R.string.oops_something_wrong_server));
            } catch (Exception e) {
                // Any JSON or key error lands here and shows the server-or-internet message.
                Log.e("ExceptionLogin :", "" + e.getMessage());
                makeLongToast(getString(R.string.oops_something_wrong_server_internet));
            }
        }
    }

    private void makeLongToast(String msg) {
        Toast.makeText(mLoginActivity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Accepts five codes. A code the device cannot display falls back to "en" with a toast, and
     * any other code, such as "fr", falls back silently. The final code becomes the locale and is
     * stored through the helper.
     */
    private void setUserMobileLanguage() {
        try {
            switch (sUserLanguageCode) {
                case "en":
                case "ar":
                case "hi":
                case "gu":
                case "es":
                    if (!Utility.isLanguageAvailableInMobile(sUserLanguageCode)) { // available in server but mobile doesn't support
                        sUserLanguageCode = "en";
                        Utility.makeToast(mLoginActivity, getString(R.string.selected_language_is_not_support_by_your_mobile));
                    }
                    new LocalHelper().setLocal(mLoginActivity, sUserLanguageCode); //language code
                    helper.setAppLanguage(sUserLanguageCode);
                    break;
                default:
                    sUserLanguageCode = "en";
                    new LocalHelper().setLocal(mLoginActivity, sUserLanguageCode); //language code
                    helper.setAppLanguage(sUserLanguageCode);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * method to receive message from server and display it as pop up
    * */
    private void showExpiryDialog(JSONObject object) {
        // The translated message is chosen by the same rule as the default case in onPostExecute:
        // only for a non-English code the device supports, and only when messagelanguage is
        // present.
        try {
            String expireMsg = object.getString("expiremessage");
            if (!sUserLanguageCode.equals("en")) {
                if (Utility.isLanguageAvailableInMobile(sUserLanguageCode)) {
                    if (object.has("messagelanguage"))
                        expireMsg = object.getString("messagelanguage");
                }
            }

            AlertDialog.Builder builderExpire = new AlertDialog.Builder(mLoginActivity);
            // Back and outside taps cannot dismiss the dialog, so OK is the only way forward to
            // LiveTracking.
            builderExpire.setCancelable(false);
            builderExpire.setTitle(getString(R.string.licence_warning));
            builderExpire.setMessage(expireMsg);
            builderExpire.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(LoginActivity.this, LiveTracking.class));
                    finish();
                }
            });

            AlertDialog alertDialog = builderExpire.create();
            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
