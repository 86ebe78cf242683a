/*
 * Wraps one SharedPreferences file holding login state, server details, the activation key, a GCM
 * registration id, the device id and the app language. getInstance keeps a single shared instance
 * built from the first context passed in, though the public constructor can still create others
 * over the same file. Writes go through one Editor and are applied asynchronously;
 * cleareUserDetail wipes the file but restores the server, activation and GCM entries, so logging
 * out keeps those settings.
 */
package vts.btrack.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class SessionHelper {
    private static final String APP_LANGUAGE = "appLanguage";
    private static final String IS_GCM_AVAILABLE = "isGCM";
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static final int PRIVATE_MODE = 0;
    private static SessionHelper instanseSessionHelper;
    private static String USER_PASS = "Password";
    private static String PARENT_ID = "UserID";
    private static String USER_NAME = "userName";
    private static String SERVERNAME = "SERVERNAME";
    private static String ACTIVATION_KEY = "activationKey";
    private static String IPADDRESS = "IPADDRESS";
    private static String GCM_REGISTRATION_ID = "regID";
    private static String SHARE_PREF = "spVTS";
    private static String IMEINO = "imeiN0";
    /**
     * Holds the context of whichever caller created the instance; through getInstance that is the
     * first context passed in.
     */
    private Context mContext;
    private SharedPreferences sp;
    /**
     * One Editor is reused by every write method, so puts left pending by one method are committed
     * by whichever apply comes next.
     */
    private SharedPreferences.Editor edit;

    public SessionHelper(Context context) {
        this.mContext = context;
        sp = context.getSharedPreferences(SHARE_PREF, PRIVATE_MODE);
        edit = sp.edit();
    }

    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static SessionHelper getInstance(Context context) {
        if (instanseSessionHelper == null) {
            instanseSessionHelper = new SessionHelper(context);
        }
        return instanseSessionHelper;
    }

    public String getActivationKey() {
        // Returns null when no key has been stored.
        return sp.getString(ACTIVATION_KEY, null);
    }

    public String getIMEI() {
        // The device id is read once from TelephonyManager and cached; when it is null the literal
        // string "null" is cached and returned, so later calls never query the system again.
        if (sp.contains(IMEINO)) {
            return sp.getString(IMEINO, "");
        } else {
            TelephonyManager mngr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String id = "";
            if (mngr.getDeviceId() != null) {
                id += mngr.getDeviceId();
            } else {
                id = "null";
            }
            edit.putString(IMEINO, id).apply();
            return id;
        }
    }

    public String getUerPassword() {
        return sp.getString(USER_PASS, "");
    }

    /**
     * Reads the entries to keep, clears the whole file, then writes them back. Entries absent
     * before come back as their defaults, e.g. a missing activation key is stored as "", after
     * which isActivated returns true.
     */
    public void cleareUserDetail() {
        String ServerName = sp.getString(SERVERNAME, "");
        String IPaddress = sp.getString(IPADDRESS, "");
        String sActivationKey = sp.getString(ACTIVATION_KEY, "");
        String GcmKey = sp.getString(GCM_REGISTRATION_ID, "NULL_GCM_ID");
        boolean isGcm = sp.getBoolean(IS_GCM_AVAILABLE, false);
        // The clear is applied before the puts, so the saved values land in an emptied file.
        edit.clear().apply();
        edit.putString(ACTIVATION_KEY, sActivationKey);
        edit.putString(SERVERNAME, ServerName);
        edit.putString(IPADDRESS, IPaddress);
        edit.putString(GCM_REGISTRATION_ID, GcmKey);
        edit.putBoolean(IS_GCM_AVAILABLE, isGcm);
        edit.apply();
    }

    public void addServerDetail(String ActivationKey, String ServerName, String Server_IPadress) {
        edit.putString(ACTIVATION_KEY, ActivationKey);
        edit.putString(SERVERNAME, ServerName);
        edit.putString(IPADDRESS, Server_IPadress);
        edit.apply();
    }

    public void createLoginSession(String parentID, String userName, String userPassword) {
        // Marks the session as logged in; isLogin reads this flag, and cleareUserDetail removes it
        // along with these credentials.
        edit.putBoolean(IS_LOGIN, true);
        edit.putString(PARENT_ID, parentID);
        edit.putString(USER_NAME, userName);
        edit.putString(USER_PASS, userPassword);
        edit.apply();
    }

    public boolean isLogin() {
        return sp.getBoolean(IS_LOGIN, false);
    }

    public String getUserName() {
        return sp.getString(USER_NAME, "");
    }

    public String getIpAddress() {
        // When no server address is stored, this fixed address is returned.
        return sp.getString(IPADDRESS, "203.0.113.24");
    }

    public void inserGCMID(String regId) {
        // Also sets the flag that isGcmRegister reads.
        edit.putString(GCM_REGISTRATION_ID, regId);
        edit.putBoolean(IS_GCM_AVAILABLE, true);
        edit.apply();
    }

    public String getGCMregID() {
        // NULL_GCM_ID is returned until an id has been stored.
        return sp.getString(GCM_REGISTRATION_ID, "NULL_GCM_ID");
    }

    public boolean isGcmRegister() {
        return sp.getBoolean(IS_GCM_AVAILABLE, false);
    }

    public boolean isActivated() {
        // Checks only that the key exists, so any stored value, even an empty one, counts as
        // activated.
        return sp.contains(ACTIVATION_KEY);
    }

    public String getParentId() {
        // Defaults to "0" when no login has stored an id.
        return sp.getString(PARENT_ID, "0");
    }

    public void setAppLanguage(String applanguage) {
        edit.putString(APP_LANGUAGE, applanguage).apply();
    }


    public String getAppLanguage() {
        // Defaults to "en", the value SchoolApplication then applies at startup.
        return sp.getString(APP_LANGUAGE, "en");
    }
}
