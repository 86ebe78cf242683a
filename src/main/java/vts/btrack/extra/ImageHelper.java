/*
 * Builds map marker bitmaps from a vehicle image chosen by status, rotated to a heading, with a
 * text label, rendered through IconGenerator. getMarkerIconWithLabel composes the view and
 * getMapVehicleImage picks its drawable.
 */
package vts.btrack.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.maps.android.ui.IconGenerator;

import vts.btrack.R;

public class ImageHelper {
    /**
     * Inflates lay_marker with no parent, fills it and lets IconGenerator draw it;
     * setBackground(null) removes the generator's default bubble so only the custom view shows.
     * The angle is rounded to a whole degree, e.g. 89.6 becomes 90.
     */
    public static Bitmap getMarkerIconWithLabel(Context mContext, String vehicleStatus, String label, float angle) {
        IconGenerator iconGenerator = new IconGenerator(mContext);
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.lay_marker, null);
        ImageView imgMarker = (ImageView) markerView.findViewById(R.id.img_marker);
        TextView tvLable = (TextView) markerView.findViewById(R.id.tv_label);
        imgMarker.setImageResource(getMapVehicleImage(vehicleStatus));
        imgMarker.setRotation(Math.round(angle));
        tvLable.setText(label);
        iconGenerator.setContentView(markerView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon(label);
    }

    /**
     * Matching is exact and case-sensitive: any other value, such as "running", gets the no-data
     * image, and null throws NullPointerException.
     */
    public static int getMapVehicleImage(String vehicleStatus) {
        int drawableImage;
        switch (vehicleStatus) {
            case "RUNNING":
                drawableImage = R.drawable.map_bus_running;
                break;
            case "STOP":
                drawableImage = R.drawable.map_bus_stop;
                break;
            case "IDLE":
                drawableImage = R.drawable.map_bus_idle;
                break;
            case "INACTIVE":
                drawableImage = R.drawable.map_bus_inactive;
                break;
            default:
                drawableImage = R.drawable.map_bus_nodata;
        }
        return drawableImage;
    }
}
