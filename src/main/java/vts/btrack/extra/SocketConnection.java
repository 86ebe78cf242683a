/*
 * Opens a TCP connection to the address SessionHelper holds, writes one UTF-8 line and returns the
 * one line read back. The calls block, so this belongs off the main thread, where Android rejects
 * network access.
 */
package vts.btrack.extra;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one request line to the server at the IPADDRESS setting and returns its one answer line,
 * or null when there is none.
 */
public class SocketConnection {
    private static final int PORT = 5050;
    private static final int TIMEOUT = 20000;
    private final SessionHelper helper;

    public SocketConnection(Context context) {
        helper = new SessionHelper(context);
    }

    public String EstablishConnection(String token) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(helper.getIpAddress(), PORT), TIMEOUT);
            // The same limit applies to reads, so a silent server makes readLine throw
            // SocketTimeoutException, which is an IOException and ends in the null return.
            socket.setSoTimeout(TIMEOUT);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
            writer.println(token);
            // Null also comes back when the server closes without sending a line.
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
        } catch (IOException e) {
            Log.e("SocketConnection", "" + e.getMessage());
            return null;
        }
    }
}
