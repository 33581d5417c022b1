/*
 * Binds a list of Driver records to rows of the income list layout, showing each driver's name, id
 * and email next to a profile image that Picasso loads. Tapping a row's next area starts
 * DriverDetailActivity and passes the driver's fields as intent extras. The adapter keeps a
 * reference to the caller's list and reads it on every bind and count, so changes to that list
 * appear only after the caller notifies the adapter.
 */
package com.welsaza.operator.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.drivers.DriverDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TotalIncomeAdapter extends RecyclerView.Adapter<TotalIncomeAdapter.MyViewHolder> {
    private List<Driver> rideList;
    private Context ctx;
    private int selected_position = -1;
    String drivernum,cabnum,rpickup,rdrop,rdate,rtime,rprice,rid,driver,ramount,ridestatus,ride_status,driver_img;
     private ProgressDialog loading;
    ArrayList<Integer> alImage,alImage2;




    
    
    
    
    
    /**
     * Looks up every view of one row once, when the holder is created, so binding only has to set
     * text and images.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvDL, tvPrice, tvNumber,tvDateTime;
        LinearLayout llNext;
        ImageView driver_img;


        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvDL = view.findViewById(R.id.tv_dl);
            tvPrice = view.findViewById(R.id.tv_price);
            tvNumber = view.findViewById(R.id.tv_phone_no);
            tvDateTime = view.findViewById(R.id.tv_date_time);
            driver_img = view.findViewById(R.id.img_vehicle);
            llNext = view.findViewById(R.id.ll_next);
        }
    }



    /**
     * The context is later used both by Picasso and to start the detail activity, and the intent
     * adds no new-task flag, so it should be an Activity context.
     */
    public TotalIncomeAdapter(List<Driver> rideList,Context ctx) {
        this.rideList = rideList;
        this.ctx=ctx ;





    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the row
        // still gets the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.income_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The driver is final so the click listener below captures the record for this position at
        // bind time; when the holder is rebound, a new listener replaces the old one.
        final Driver ride = rideList.get(position);
        holder.tvName.setText(ride.getName());
        holder.tvNumber.setText(ride.getId());
        holder.tvDL.setText(ride.getEmail());
        // Picasso loads the image asynchronously and shows the avatar drawable until it arrives.
        Picasso.with(ctx)
                .load(ride.getProfile_img())
                .resize(300,200) // resizes the image to these dimensions (in pixel)
                .placeholder(R.drawable.avatar)
                .into(holder.driver_img);



        holder.llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These keys must match the ones the detail screen reads; "name" joins first and
                // last name with one space, so "A" and "B" become "A B".
                Intent i = new Intent(ctx,DriverDetailActivity.class);
                i.putExtra("name", ride.getFname()+ " "+ride.getLname());
                i.putExtra("email", ride.getEmail());
                i.putExtra("number", ride.getPhone());
                i.putExtra("adress", ride.getAddress());
                i.putExtra("ownid", ride.getOwnerId());
                i.putExtra("pimg", ride.getProfile_img());
                i.putExtra("did", ride.getDriver_id());
                i.putExtra("ownid", ride.getOwnerId());
                i.putExtra("fName", ride.getFname());
                i.putExtra("lName", ride.getLname());
                i.putExtra("city", ride.getCity());
                i.putExtra("zipCode", ride.getZipcode());
                i.putExtra("state", ride.getState());
                i.putExtra("country", ride.getCountry());
                ctx.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so an empty list shows no rows.
        return rideList.size();
    }
}
