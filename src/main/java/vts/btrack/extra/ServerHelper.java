/*
 * Runs SocketConnection.EstablishConnection with the given token off the main thread and hands the
 * returned string to the callback on the main thread.
 */
package vts.btrack.extra;

import android.content.Context;
import android.os.AsyncTask;

import vts.btrack.intarface.AsynkTaskCallBack;

public class ServerHelper extends AsyncTask<String, Integer, String> {
    private final SocketConnection connection;
    private final String token;
    private final AsynkTaskCallBack callBack;

    public ServerHelper(Context context, String token, AsynkTaskCallBack callback) {
        this.token = token;
        this.connection = new SocketConnection(context);
        this.callBack = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // The execute arguments are ignored; the token given to the constructor is what
        // EstablishConnection receives.
        return connection.EstablishConnection(token);
    }

    @Override
    protected void onPostExecute(String serverOutputText) {
        super.onPostExecute(serverOutputText);
        // With a null callback the result is dropped.
        if (callBack != null) {
            callBack.onResult(serverOutputText);
        }
    }
}
