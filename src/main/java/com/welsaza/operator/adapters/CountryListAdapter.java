/*
 * Feeds a list view with one row per Driver, showing only the country name in the new_list_row
 * layout. getView reuses recycled rows through a ViewHolder kept in each view's tag.
 */
package com.welsaza.operator.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;

import java.util.ArrayList;

public class CountryListAdapter  extends BaseAdapter {

    private LayoutInflater layoutInflater;
    boolean flag = false;
    private String TAG = LocationAdapter.class.getSimpleName();

    private ProgressDialog pDialog;

    ArrayList<Driver> places;

    Context mContext;

    public CountryListAdapter(Context aContext, ArrayList<Driver> places) {
        this.mContext = aContext;
        this.places = places;
        layoutInflater = LayoutInflater.from(mContext);


    }

    @Override
    public int getCount() {
        // Reads the list passed in by reference, so outside changes show up once the adapter is
        // notified.
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids shift whenever entries before it change.
        return position;
    }

    public class ViewHolder {
        TextView nameText;
    }

    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder; a recycled row brings its holder back
        // from its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_list_row, null);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        holder.nameText.setText(places.get(position).getCountryName());

        return convertView;
    }
}
