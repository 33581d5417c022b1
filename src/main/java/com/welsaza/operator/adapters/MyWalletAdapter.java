/*
 * Shows wallet transactions in a RecyclerView, one wallet_list_row per Driver entry. The list
 * given to the constructor is not copied; it is read on every bind and count, so the caller
 * changes it and then notifies the adapter. Each row shows the entry's comment, date and price,
 * and the entry's transaction type picks the price's sign, colour and icon.
 */
package com.welsaza.operator.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;

import java.util.List;

public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.MyViewHolder> {

    private Context ctx;
    private List<Driver> rideList;
    String driver,drivernum,cabnum,ride_status;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvPrice, tvDateTime;
        ImageView imgDirection;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvDateTime = view.findViewById(R.id.tv_date_time);
            imgDirection=view.findViewById(R.id.img_vehicle);

        }
    }


    public MyWalletAdapter(List<Driver> rideList, Context ctx) {

        this.rideList = rideList;
        this.ctx = ctx;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Driver ride = rideList.get(position);
        holder.tvName.setText(ride.getComments());
        holder.tvPrice.setText("₹ " + ride.getPrice());
        holder.tvDateTime.setText(ride.getAddedDate());

            // Type 1 gets a minus sign and the sent2 icon. Every other value, 0 included, gets a
            // plus sign and the receive2 icon. Both branches set the text, the colour and the
            // icon, so a recycled row never keeps the look of the entry it showed before.
            if(ride.getTransection_type()==1){
                holder.tvPrice.setText("- ₹ " + ride.getPrice());
                holder.tvPrice.setTextColor(Color.parseColor("#f10018"));
                holder.imgDirection.setImageResource(R.drawable.sent2);
            }else {
                holder.tvPrice.setText("+ ₹ " + ride.getPrice());
                holder.tvPrice.setTextColor(Color.parseColor("#0ba408"));
                holder.imgDirection.setImageResource(R.drawable.receive2);

            }



    }

    @Override
    public int getItemCount() {
        return rideList.size();
    }
}
