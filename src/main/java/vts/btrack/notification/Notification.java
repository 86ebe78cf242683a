/*
 * Builds an empty list with its adapter. When a network is present, it asks the server for the
 * alerts of the parent id that SessionHelper holds and appends each returned string to the adapter
 * in order. Without a network it shows only the settings dialog and the list stays empty.
 */
package vts.btrack.notification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import vts.btrack.R;
import vts.btrack.adapter.NotificationAdapter;
import vts.btrack.extra.InternetHelper;
import vts.btrack.extra.ServerHelper;
import vts.btrack.extra.SessionHelper;
import vts.btrack.extra.Utility;
import vts.btrack.intarface.AsynkTaskCallBack;

/**
 * Lists the parent's alerts from the server.
 */
public class Notification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Declared final so the anonymous callback below can add rows to it after the answer
        // arrives.
        final NotificationAdapter adapter = new NotificationAdapter(this);
        ((ListView) findViewById(R.id.lvNotification)).setAdapter(adapter);

        if (InternetHelper.isNetworkAvailable(this))
            new ServerHelper(this, "ParentSchoolNotification|" + new SessionHelper(this).getParentId() + "|",
                    new AsynkTaskCallBack() {
                        @Override
                        public void onResult(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // This answer keeps its verdict under status, not under result as
                                // the activation answer does.
                                String validate = object.getString("status");
                                if (validate.equals("valid")) {
                                    JSONArray data = object.getJSONArray("data");
                                    // An empty data array adds nothing and shows no message.
                                    for (int i = 0; i < data.length(); i++)
                                        adapter.addData(data.getString(i));
                                } else
                                    Utility.makeToast(Notification.this, validate);
                            } catch (Exception e) {
                                // A failure partway through the array keeps the rows already added
                                // and still shows this message.
                                Utility.makeToast(Notification.this, getString(R.string.oops_something_wrong_server_internet));
                            }
                        }
                    }).execute();
        else
            InternetHelper.openInternetDialog(this);
    }
}
