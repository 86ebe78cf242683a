/*
 * Supplies list rows built from the item_map_type string array, one row per entry, each showing
 * the entry's text on a background color chosen by its position.
 */
package vts.btrack.adapter;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vts.btrack.R;

public class MapTypeAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mapType;

    public MapTypeAdapter(Context context) {
        mContext = context;
        // The array is read once here into a final field, so getCount and getView see the same
        // entries for the adapter's whole life.
        mapType = mContext.getResources().getStringArray(R.array.item_map_type);
    }

    @Override
    public int getCount() {
        return mapType.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, and getItemId returns 0 for every row, so only the position identifies
        // a row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convetView, ViewGroup parent) {

        // A new row is inflated on every call; the recycled view passed in is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lay_map_type, parent, false);
        TextView tv_map_name = (TextView) view.findViewById(R.id.mapName);
        tv_map_name.setText(mapType[position]);
        // Only positions 0 to 3 get a color; any later entry keeps the layout's own background.
        if (position == 0) {
            tv_map_name.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.mapBlue));
        }
        if (position == 1) {
            tv_map_name.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.mapRed));
        }
        if (position == 2) {
            tv_map_name.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.mapGreen));
        }
        if (position == 3) {
            tv_map_name.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.mapYellow));
        }
        return view;
    }
}
