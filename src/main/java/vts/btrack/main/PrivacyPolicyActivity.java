/*
 * Shows a web view that loads whatever address Utility.PRIVACYPOLICYCONSTANT holds when the screen
 * is created; a later change to that field does not reload it.
 */
package vts.btrack.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import vts.btrack.R;
import vts.btrack.extra.Utility;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ((WebView) findViewById(R.id.webPrivacyPolicy)).loadUrl(Utility.PRIVACYPOLICYCONSTANT);
    }
}
