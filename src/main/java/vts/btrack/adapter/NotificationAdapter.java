/*
 * Backs a list of notification messages: addData appends a message and refreshes the list, and
 * getView renders each one with alternating row shading and an icon picked by matching text in the
 * message. The icon choice is a first-match chain of case-sensitive substring tests, so the order
 * of the tests decides which icon wins when a message contains several keywords. clear empties the
 * list but does not call notifyDataSetChanged itself.
 */
package vts.btrack.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vts.btrack.R;
import vts.btrack.model.NotificationItem;

public class NotificationAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Owned by this adapter, starts empty and grows only through addData.
     */
    private final ArrayList<NotificationItem> notificationItem;

    public NotificationAdapter(Context context) {
        mContext = context;
        notificationItem = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return notificationItem.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException, as ArrayList.get does.
        return notificationItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; since items are only appended, ids stay the same until
        // clear empties the list.
        return position;
    }

    @Override
    public View getView(int position, View convetview, ViewGroup parent) {

        // A new row is inflated on every call; the recycled view passed in is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lay_notification, parent, false);
        ImageView img = (ImageView) view.findViewById(R.id.imgNotify);
        TextView tv_notification = (TextView) view.findViewById(R.id.txtNotification);
        tv_notification.setText(notificationItem.get(position).getMsg());
        // Even positions get notification1 and odd ones notification2, so rows 0, 1, 2, 3 show 1,
        // 2, 1, 2.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.notification1);
        } else {
            view.setBackgroundResource(R.color.notification2);
        }


        // The trimmed text replaces the untrimmed text set above; getMsg must not return null here
        // or trim throws.
        String message = notificationItem.get(position).getMsg().trim();
        tv_notification.setText(message);

        // For most tests the numbered form contains the plain keyword, e.g. "01-Speeding" contains
        // "Speeding", so the plain check alone decides; "03-Fuel Level", "11-Tank" and
        // "05-Temperature" are the cases where the second check can match on its own.
        if (message.contains("Speeding") || message.contains("01-Speeding")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.speed, null));
        } else if (message.contains("Passed Address") || message.contains("02-Passed Address")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.passed_address, null));
        } else if (message.contains("Fuel Sensor") || message.contains("03-Fuel Level")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.fuel_level, null));
        } else if (message.contains("Fuel Tank Lid") || message.contains("11-Tank")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.door, null));
        } else if (message.contains("Fuel") || message.contains("04-Fuel")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.fuel_noti, null));
        } else if (message.contains("Temperature Sensor") || message.contains("05-Temperature")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.temperature, null));
        } else if (message.contains("Travel Duration") || message.contains("06-Travel Duration")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.travel_duration, null));
        } else if (message.contains("Travel Time") || message.contains("07-Travel Time")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.travel_time, null));
        } else if (message.contains("No GPS Signal") || message.contains("08-No GPS Signal")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.no_gps_signal, null));
        } else if (message.contains("Door1") || message.contains("09-Door1")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.door, null));
        } else if (message.contains("Ignition") || message.contains("10-Ignition")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ignition, null));
        } else if (message.contains("Over Stay") || message.contains("16-Over Stay")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.over_stay, null));
        } else if (message.contains("Toll Tax Station") || message.contains("19-Toll Tax Station")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.toll_tax_station, null));
        } else if (message.contains("Idling") || message.contains("22-Idling")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ideling, null));
        } else if (message.contains("Tour Start") || message.contains("23-Tour Start")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tour_start, null));
        } else if (message.contains("Tour End") || message.contains("24-Tour End")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tour_end, null));
        } else if (message.contains("Power") || message.contains("26-Power Disconnect")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.power_disconnect, null));
        } else if (message.contains("School") || message.contains("28-School")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.school, null));
        } else if (message.contains("Ship Engine 1") || message.contains("29-Ship Engine 1")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ship_engine_1, null));
        } else if (message.contains("Ship Engine 2") || message.contains("30-Ship Engine 2")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ship_engine_2, null));
        } else if (message.contains("Ship Engine 3") || message.contains("31-Ship Engine 3")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ship_engine_3, null));
        } else if (message.contains("SOS") || message.contains("32-SOS")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sos, null));
        } else if (message.contains("Door2") || message.contains("39-Door2")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.door, null));
        } else if (message.contains("Door3") || message.contains("40-Door3")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.door, null));
        } else if (message.contains("Door4") || message.contains("41-Door4")) {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.door, null));
        } else {
            img.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.alert, null));
        }
        return view;
    }

    /**
     * Wraps the raw text in a NotificationItem at the end of the list and notifies observers so an
     * attached list redraws.
     */
    public void addData(String msg) {
        notificationItem.add(new NotificationItem(msg));
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; callers that need an immediate redraw must trigger it,
     * for instance through a following addData.
     */
    public void clear() {
        notificationItem.clear();
    }
}
