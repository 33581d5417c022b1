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
    ArrayList<Driver> categoryarralist;
    Context mContext;
    ViewHolder holder;
    private ProgressDialog pDialog;
    boolean flag=false;
    private String TAG = LocationAdapter2.class.getSimpleName();

    public LocationAdapter2(Context context, ArrayList<Driver>categoryarralist) {
        this.mContext = context;
        this.categoryarralist=categoryarralist;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categoryarralist.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryarralist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView =

                    layoutInflater.inflate(R.layout.new_list_row, null);
            holder = new ViewHolder();
            holder.textViewJacob = (TextView) convertView
                    .findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        Driver driver=categoryarralist.get(position);


        String cabtype=driver.getCabtype();
        String seats=driver.getSeats();
        String cabimg=driver.getCabimg();

        holder.textViewJacob.setText(Html.fromHtml(cabtype));

        return convertView;
    }



    public class ViewHolder{
        TextView textViewJacob;
    }


}
