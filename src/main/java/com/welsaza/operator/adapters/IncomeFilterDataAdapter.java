/*
 * Shows one income summary per driver in a RecyclerView: name, total income with a rupee sign,
 * total distance and total rides. The label texts for income, distance and rides are held in
 * fields. setLang reloads them from the "lan" preference on every bind, before any text is set.
 */
package com.welsaza.operator.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class IncomeFilterDataAdapter extends RecyclerView.Adapter<IncomeFilterDataAdapter.MyViewHolder> {

    private List<Driver> rideList;
    /**
     * Labels filled by setLang. They are null until the first bind, so setLang must run before
     * they are used in text.
     */
    private String income,totalRides,totalDistance;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_total_distance,tv_driver_id, tv_total_rides, tv_price, tv_income;
        ImageView driver_img;


        public MyViewHolder(View view) {
            super(view);

            tv_driver_id = view.findViewById(R.id.tv_driver_id);
            tv_total_rides = view.findViewById(R.id.tv_total_rides);
            tv_total_distance = view.findViewById(R.id.tv_total_distance);
            tv_income = view.findViewById(R.id.tv_income);
            tv_price = view.findViewById(R.id.tv_price);

            driver_img = view.findViewById(R.id.img_profileimage);

        }
    }
    String cabnum,driver,drivernum,ride_status;
    private Context ctx;

    /**
     * Keeps the caller's list by reference, so the caller should call a notify method after
     * changing it.
     */
    public IncomeFilterDataAdapter(List<Driver> rideList, Context ctx) {
        this.rideList = rideList;
        this.ctx = ctx;
    }

    @Override
    public IncomeFilterDataAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.income_list_new_row, parent, false);

        return new IncomeFilterDataAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final IncomeFilterDataAdapter.MyViewHolder holder, final int position) {
        final Driver ride=rideList.get(position);
        // Runs on every bind, so a change to the language preference takes effect on the next rows
        // bound without rebuilding the adapter.
        setLang();
        holder.tv_driver_id.setText(ride.getName());
        holder.tv_price.setText( "\u20B9 "+ride.getTotalIncome());
        holder.tv_income.setText(income +" : ");
        // Builds text such as "Total Distance : 42", using the localized label and the raw value
        // from the record.
        holder.tv_total_distance.setText(totalDistance+" : "+ride.getTotalDistace());
        holder.tv_total_rides.setText(totalRides+" : "+ride.getTotalRide());

        // The avatar drawable shows until Picasso finishes loading the profile image URL.
        Picasso.with(ctx).load(ride.getProfile_img()).placeholder(R.drawable.avatar).into(holder.driver_img);

    }
    @Override
    public int getItemCount() {
        return rideList.size();
    }

    /**
     * Only "e" chooses the English resources. Any other stored value, or the "Not Available"
     * default, chooses the _h variants.
     */
    private void setLang() {
        SharedPreferences prefs = ctx.getSharedPreferences("lan", MODE_PRIVATE);
        String lan = prefs.getString("lan", "Not Available");
        if (lan.equalsIgnoreCase("e")){

            income=ctx.getString(R.string.income);
            totalDistance=ctx.getString(R.string.total_distance);
            totalRides=ctx.getString(R.string.total_rides);

        } else {
            income=ctx.getString(R.string.income_h);
            totalDistance=ctx.getString(R.string.total_distance_h);
            totalRides=ctx.getString(R.string.total_rides_h);
        }
    }


}
