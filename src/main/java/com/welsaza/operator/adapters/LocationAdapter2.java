/*
 * Adapts a list of Driver records for an AdapterView, showing each record's cabtype in a
 * new_list_row row. Rows are reused through a ViewHolder stored in the view tag. Unlike
 * LocationAdapter, the cabtype text is parsed as HTML before display, so tags and entities in it
 * become styled text.
 */
package com.welsaza.operator.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;

import java.util.ArrayList;

public class LocationAdapter2 extends BaseAdapter {
    private LayoutInflater layoutInflater;
    ArrayList<Driver> categoryList;
    Context mContext;
    /**
     * The holder of the row getView handled most recently. getView always reassigns it before use.
     */
    ViewHolder holder;
    private ProgressDialog pDialog;
    boolean flag=false;
    private String TAG = LocationAdapter2.class.getSimpleName();

    public LocationAdapter2(Context context, ArrayList<Driver>categoryList) {
        this.mContext = context;
        this.categoryList=categoryList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and tags a new row only when there is no view to recycle. Otherwise the
        // existing holder is taken back from the tag.
        if (convertView == null) {
            convertView =

                    layoutInflater.inflate(R.layout.new_list_row, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        Driver driver=categoryList.get(position);


        String cabtype=driver.getCabtype();

        // Html.fromHtml turns markup into styled text. For example, "<b>Van</b>" appears as bold
        // "Van", and an entity such as "&amp;" appears as "&".
        holder.tvName.setText(Html.fromHtml(cabtype));

        return convertView;
    }



    public class ViewHolder{
        TextView tvName;
    }


}
