/*
 * Feeds a list view with one row per Driver, showing its country name in the new_list_row2 layout.
 * getView keeps a ViewHolder in each row's tag so recycled rows skip the view lookup.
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

public class CountryListAdapter2 extends BaseAdapter {

    private LayoutInflater layoutInflater;
    boolean flag = false;
    private String TAG = LocationAdapter.class.getSimpleName();

    private ProgressDialog pDialog;

    ArrayList<Driver> places;

    Context mContext;

    public CountryListAdapter2(Context aContext, ArrayList<Driver> places) {
        this.mContext = aContext;
        this.places = places;
        layoutInflater = LayoutInflater.from(mContext);


    }

    @Override
    public int getCount() {
        // Counts the list held by reference, so it changes when the caller's list changes.
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so an item's id changes when entries ahead of it are
        // added or removed.
        return position;
    }

    public class ViewHolder {
        TextView nameText;
    }

    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and attaches a holder only for a new row; a recycled row supplies its holder
        // from its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_list_row2, null);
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
