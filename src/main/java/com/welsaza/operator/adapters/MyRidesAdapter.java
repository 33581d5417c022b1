/*
 * Shows a user's past rides in a RecyclerView: pickup, drop, date, trip id and amount, plus a
 * status badge and icon. onBindViewHolder reads the ride's status code, "1" through "6". The code
 * picks the badge background, the label text, the icon and whether the price is shown. setLang
 * picks the label texts from the "lan" preference on each bind. Both constructors must leave a
 * context available before binding.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class MyRidesAdapter extends RecyclerView.Adapter<MyRidesAdapter.MyViewHolder> {

    private int selected_position = -1;


    ArrayList<Integer> alImage;
    ArrayList<Integer> alImage2;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvdate_time, tvpickup, tvdrop, tvcab_rid, tvstatus, tvprice;
     ImageView cab_img, img_cancel;
        CircleImageView driver_img;

        public MyViewHolder(View view) {
            super(view);
            tvdate_time = (TextView) view.findViewById(R.id.tvdate_time);
            tvpickup = (TextView) view.findViewById(R.id.autoCompleteTextView);
            tvdrop = (TextView) view.findViewById(R.id.autoCompleteTextView2);
            tvcab_rid = (TextView) view.findViewById(R.id.tvcab_rid);
            tvstatus = (TextView) view.findViewById(R.id.tvstatus);
            tvprice = (TextView) view.findViewById(R.id.tvprice);
            img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
            cab_img = (ImageView) view.findViewById(R.id.cab_img);

        }
    }

    String cabnum, driver, drivernum, rid, ride_status, driver_img, rdate, ramount, rdrop, rpickup, rprice, ridestatus, rtime;
    /**
     * Status labels, reassigned by setLang at the start of every bind.
     */
    private String finished, cancel, onride, accepted, waiting, returned;
    private List<Driver> rideList;
    private Context ctx;

    /**
     * Keeps the context and the caller's list. The list is shared by reference, not copied.
     */
    public MyRidesAdapter(Context ctx, RecyclerView repoRecyclerView, List<Driver> rideList) {
        this.rideList = rideList;
        this.ctx=ctx;
    }
    /**
     * This constructor gives no context. ctx stays null until onCreateViewHolder supplies it, and
     * RecyclerView always creates a holder before binding one, so setLang sees a context.
     */
    public MyRidesAdapter(List<Driver> rideList, ArrayList<Integer> alImage, ArrayList<Integer> alImage2) {
        this.rideList = rideList;
        this.alImage = alImage;
        this.alImage2 = alImage2;
    }



    @Override
    public MyRidesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (ctx == null) ctx = parent.getContext(); // the list-and-images constructor has none
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myrides_list_row, parent, false);

        return new MyRidesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyRidesAdapter.MyViewHolder holder, final int position) {
        final Driver ride = rideList.get(position);

        // The labels must be refreshed before the status branch below reads them.
        setLang();
        rdate = ride.getRdate();
        rpickup = ride.getRpickup();
        rdrop = ride.getRdrop();
        ramount = ride.getRamount();

        ridestatus = ride.getRidestatus();
        rid = ride.getRid();

        holder.tvpickup.setText(rpickup);
        holder.tvdrop.setText(rdrop);

        holder.tvdate_time.setText(rdate);
        // The "Trip ID" prefix is fixed English text, whatever the language preference.
        holder.tvcab_rid.setText("Trip ID : " + rid);
        holder.tvprice.setText("\u20B9 " + ramount);
        // Status codes and their displays: "2" is finished, with a green badge and the price
        // visible. "1" is accepted, orange. "3" is cancelled, red, with the cancelled icon. "4" is
        // waiting and "5" is returned, both green. "6" is on ride, yellow. For example, "3" gives
        // a red badge, the cancelled label, the cancelled icon and a hidden price. Only "2" shows
        // the price.
        if (ridestatus.equals("2")) {
            holder.tvstatus.setBackgroundResource(R.drawable.round_green2);

            holder.tvstatus.setText(finished);
            holder.tvprice.setVisibility(View.VISIBLE);
            holder.img_cancel.setImageResource(R.drawable.tint_finish);
        } else if (ridestatus.equals("1")) {
            holder.tvstatus.setBackgroundResource(R.drawable.round_orange);

            holder.tvstatus.setText(accepted);
            holder.tvprice.setVisibility(View.GONE);
            holder.img_cancel.setImageResource(R.drawable.tint_accept);
        } else if (ridestatus.equals("3")) {
            holder.tvstatus.setBackgroundResource(R.drawable.roudn_red_2);

            holder.tvstatus.setText(cancel);
            holder.tvprice.setVisibility(View.GONE);
            holder.img_cancel.setImageResource(R.drawable.cancelled);
        } else if (ridestatus.equals("4")) {
            holder.tvstatus.setBackgroundResource(R.drawable.round_green2);
            holder.tvprice.setVisibility(View.GONE);
            holder.tvstatus.setText(waiting);
            holder.img_cancel.setImageResource(R.drawable.tint_accept);

        } else if (ridestatus.equals("5")) {
            holder.tvstatus.setBackgroundResource(R.drawable.round_green2);

            holder.tvstatus.setText(returned);
            holder.tvprice.setVisibility(View.GONE);
            holder.img_cancel.setImageResource(R.drawable.tint_accept);
        }
        else if (ridestatus.equals("6")) {
            holder.tvstatus.setBackgroundResource(R.drawable.round_yellow);

            holder.tvstatus.setText(onride);
            holder.tvprice.setVisibility(View.GONE);
            holder.img_cancel.setImageResource(R.drawable.tint_accept);
        }

    }

    @Override
    public int getItemCount() {
        return rideList.size();
    }

    /**
     * Only "e" gives the English literals. Any other value, including the "Not Available" default,
     * gives the non-English literals below, some of them written as Unicode escapes.
     */
    private void setLang() {
        SharedPreferences prefs = ctx.getSharedPreferences("lan", MODE_PRIVATE);
        String lan = prefs.getString("lan", "Not Available");
        if (lan.equalsIgnoreCase("e")){
            finished="Finished";
            cancel="Cancelled";
            onride="On ride";
            accepted="Accepted";
            waiting="Waiting starts";
            returned="Return";

        } else {
            finished="\u0916\u093c\u0924\u094d\u092e \u0939\u094b\u0928\u093e";
            cancel="रद्द";
            onride="सवारी पर";
            accepted="स्वीकृत";
            waiting="प्रतीक्षा शुरू";
            returned="वापसी";
        }
    }


}
