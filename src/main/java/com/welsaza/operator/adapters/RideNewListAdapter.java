/*
 * Shows a list of rides, one ridenew_list_row per Driver entry, with the pickup place, drop place,
 * date and ride id as text. The list given to either constructor is not copied and is read
 * directly on every bind and count. The constructor that takes only the list leaves ctx null.
 */
package com.welsaza.operator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RideNewListAdapter extends RecyclerView.Adapter<RideNewListAdapter.MyViewHolder> {

    private Context ctx;
    private int selected_position = -1;
    private List<Driver> rideList;
    ArrayList<Integer> alImage, alImage2;
    String rid,rprice,rdate,rpickup,rdrop,rtime,ramount,driver,drivernum,driver_img,cabnum,ride_status,ridestatus,did,drop_lat,drop_lng,pic_lat,pic_lng;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvdate_time, tvpickup, tvdrop, tvcab_rid,tvprice,tvstatus;
        ImageView  cab_img,img_cancel;
        CircleImageView driver_img;

        /**
         * Looks up the date, pickup, drop and ride id views once per inflated row, so a bind only
         * has to set text.
         */
        public MyViewHolder(View view) {
            super(view);
            tvdate_time = (TextView) view.findViewById(R.id.tvdate_time);
            tvpickup = (TextView) view.findViewById(R.id.autoCompleteTextView);
            tvdrop = (TextView) view.findViewById(R.id.autoCompleteTextView2);
            tvcab_rid = (TextView) view.findViewById(R.id.tvcab_rid);
        }
    }


    public RideNewListAdapter(List<Driver> rideList) {
        this.rideList = rideList;

    }


    public RideNewListAdapter(Context ctx, RecyclerView recyclerView, List<Driver> rideList) {
        this.rideList = rideList;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ridenew_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The ride's values are copied into adapter fields that all rows share before they are
        // shown. After a bind, those fields hold the values of the row bound most recently, not of
        // any particular row.
        final Driver ride = rideList.get(position);
        rdate = ride.getRdate();
        rpickup = ride.getRpickup();
        rdrop = ride.getRdrop();
        ramount = ride.getRamount();
        rid = ride.getRid();

        if (ride.getIsRide().equals("0")) {
            ride.getRidestatus();
        }

        holder.tvpickup.setText(rpickup);
        holder.tvdrop.setText(rdrop);
        holder.tvdate_time.setText(rdate);
        holder.tvcab_rid.setText(rid);

    }

    @Override
    public int getItemCount() {
        return rideList.size();
    }





}
