// Stand-in for the school-bus tracking server, which can't be had here; no part of the app.
// A small loopback server: it takes one request line a connection, answers it from data.json
// beside this folder (accounts, buses with successive fixes, drivers, alerts) in the keys that
// the app reads, and refuses every activation key, always.
package tracking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TrackingServer implements Runnable {
    private static final int PORT = 5050; // the port that the app's SocketConnection uses
    private static TrackingServer running;
    private final ServerSocket serverSocket = new ServerSocket();
    private final JSONObject data;
    private final Map<String, Integer> polls = new HashMap<>();

    private TrackingServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8));
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
    }

    /** Starts the server on loopback once, and gives it fresh state at each call. */
    public static synchronized void start() throws Exception {
        if (running == null) {
            running = new TrackingServer();
            Thread thread = new Thread(running, "tracking-server");
            thread.setDaemon(true);
            thread.start();
        }
        running.reset();
    }

    private synchronized void reset() {
        polls.clear();
    }

    @Override
    public void run() {
        while (true) {
            try (Socket socket = serverSocket.accept()) {
                String request = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8)).readLine();
                Writer writer = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
                writer.write(answer(request.split("\\|", -1)) + "\n");
                writer.flush();
            } catch (Exception e) {
                // a broken request ends only its own connection
            }
        }
    }

    private String answer(String[] field) throws JSONException {
        switch (field[0]) {
            case "ParentSchoolLogin":
                return login(field[1], field[2]).toString();
            case "ParentSchoolLiveTracking":
                return liveTracking(field[1]).toString();
            case "SchoolDriverInfo":
                JSONObject driver = data.getJSONObject("drivers").optJSONObject(field[1]);
                return driver == null ? "{}" : driver.toString();
            case "ParentSchoolNotification":
                return list(data.getJSONObject("alerts").optJSONArray(field[1]), "No alerts").toString();
            case "SchoolLogout":
                return result("valid").toString();
            case "SchoolActivation":
                return result("Invalid activation key").toString();
            default:
                return result("Unknown request").toString();
        }
    }

    private JSONObject login(String mobile, String password) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = new JSONObject(accounts.getJSONObject(i).toString());
            if (account.remove("mobile").equals(mobile) && account.remove("password").equals(password))
                return account.put("result", "valid");
        }
        return result("Invalid");
    }

    // each poll moves every bus of the parent on to its next fix
    private synchronized JSONObject liveTracking(String parentId) throws JSONException {
        JSONArray buses = data.getJSONObject("buses").optJSONArray(parentId);
        if (buses == null)
            return list(null, "No bus is assigned to you");
        int poll = polls.containsKey(parentId) ? polls.get(parentId) + 1 : 0;
        polls.put(parentId, poll);
        JSONArray now = new JSONArray();
        for (int i = 0; i < buses.length(); i++) {
            JSONObject bus = new JSONObject(buses.getJSONObject(i).toString());
            JSONArray fixes = (JSONArray) bus.remove("fixes");
            JSONObject fix = fixes.getJSONObject(poll % fixes.length());
            for (Iterator<String> keys = fix.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bus.put(key, fix.get(key));
            }
            now.put(bus);
        }
        return list(now, null);
    }

    private static JSONObject result(String text) throws JSONException {
        return new JSONObject().put("result", text);
    }

    private static JSONObject list(JSONArray items, String none) throws JSONException {
        return items == null ? new JSONObject().put("status", none) : new JSONObject().put("status", "valid").put("data", items);
    }
}
