/*
 * Gates the app on an activation key. An install that is already activated goes straight to
 * LoginActivity. Otherwise the form sends the trimmed key to the server in the background and
 * parses a JSON answer. A valid answer stores the key, server name and server address before the
 * login screen opens; any other answer leaves the form open.
 */
package vts.btrack.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

import vts.btrack.R;
import vts.btrack.extra.InternetHelper;
import vts.btrack.extra.ServerHelper;
import vts.btrack.extra.SessionHelper;
import vts.btrack.extra.Utility;
import vts.btrack.intarface.AsynkTaskCallBack;
import vts.btrack.widget.MyProgressDialog;

/**
 * The licence check: the app goes on to LoginActivity only with a key that the server grants.
 */
public class Activation extends AppCompatActivity {
    private SessionHelper helper;
    private EditText edActivationKey;
    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SessionHelper(this);
        // The early return skips setContentView, so the form and its fields are never built for an
        // activated install.
        if (helper.isActivated()) {
            openLogin();
            return;
        }
        setContentView(R.layout.activity_activation);
        edActivationKey = (EditText) findViewById(R.id.ed_activation_key);
        progressDialog = new MyProgressDialog(this);
    }

    public void btnActivate(View view) {
        // Trimming makes a key of only spaces count as empty, so it gets the field error and no
        // request is sent.
        final String key = edActivationKey.getText().toString().trim();
        if (key.equals(""))
            edActivationKey.setError(getString(R.string.enter_activation_key));
        else if (InternetHelper.isNetworkAvailable(this)) {
            progressDialog.show();
            new ServerHelper(this, "SchoolActivation|" + key + "|", new AsynkTaskCallBack() {
                @Override
                public void onResult(String result) {
                    // Dismissing first closes the dialog on every branch, including the catch.
                    progressDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(result);
                        String validate = object.getString("result");
                        // Any result other than valid becomes the toast text itself, for example
                        // the server's refusal message.
                        if (validate.equals("valid")) {
                            helper.addServerDetail(key, object.getString("servername"), object.getString("serverip"));
                            openLogin();
                        } else
                            Utility.makeToast(Activation.this, validate);
                    } catch (Exception e) {
                        // A non-JSON answer or a missing field throws and lands here with the
                        // generic message.
                        Utility.makeToast(Activation.this, getString(R.string.oops_something_wrong_server_internet));
                    }
                }
            }).execute();
        } else
            InternetHelper.openInternetDialog(this);
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes this screen from the back stack, so Back on the login screen does not
        // return here.
        finish();
    }
}
