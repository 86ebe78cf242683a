/*
 * ProgressDialog with its message set at construction, taken from the please_wait string unless
 * the caller supplies one.
 */
package vts.btrack.widget;

import android.app.ProgressDialog;
import android.content.Context;

import vts.btrack.R;

public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        this(context, context.getString(R.string.please_wait));
    }

    public MyProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
