/*
 * Immutable value for one vehicle: an id, a map LatLng, several display strings and a float angle,
 * all set in the constructor and only read through getters.
 */
package vts.btrack.model;

import com.google.android.gms.maps.model.LatLng;

public class LiveTrackingItem {
    private final int vehicleId;
    private final LatLng position;
    private final String vehicleNumber, vehicleStatus, vehicleName, location, studentName;
    /**
     * Stored as given; no conversion or range check is made here.
     */
    private final float angle;

    // dataReceiveTime is taken as the server sends it; no screen shows it
    public LiveTrackingItem(int vehicleId, LatLng position, String vehicleNumber, String vehicleStatus,
                            String vehicleName, String location, String studentName,
                            String dataReceiveTime, float angle) {
        this.vehicleId = vehicleId;
        // LatLng is itself immutable, so sharing the reference keeps the item unchangeable.
        this.position = position;
        this.vehicleNumber = vehicleNumber;
        this.vehicleStatus = vehicleStatus;
        this.vehicleName = vehicleName;
        this.location = location;
        this.studentName = studentName;
        this.angle = angle;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getLocation() {
        return location;
    }

    public String getStudentName() {
        return studentName;
    }

    public float getAngle() {
        return angle;
    }
}
