/*
 * Immutable holder of one alert message, set once in the constructor.
 */
package vts.btrack.model;

public class NotificationItem {
    private final String msg;

    public NotificationItem(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
