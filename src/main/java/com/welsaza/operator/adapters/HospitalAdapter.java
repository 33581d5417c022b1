/*
 * Shows a list of hospital and partner records as rows in a RecyclerView, and lets the user open a
 * record's details or delete it. For each row, onBindViewHolder fills in the name, phone, joined
 * address, picture, approval badge and a user-type label. The label language follows the "lan"
 * preference. Tapping the row copies every field of the record into an Intent for
 * HospitalDetailsActivity. The delete button goes through a chain: alertForDelete asks for
 * confirmation, deletePartner posts the id with Volley, and showJson reads the reply and calls
 * removeAt. removeAt changes the caller's list in place and notifies the RecyclerView.
 */
package com.welsaza.operator.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.hospitals.HospitalDetailsActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.MyViewHolder> {
    ArrayList<Integer> alImage;
    ArrayList<Integer> alImage2;

    private int selected_position = -1;
    private  Context ctx;
    private List<Driver> rideList;
    /**
     * Caches the row's views once per inflated layout, so binding a recycled row does not search
     * the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tv_user_type,tvPhone,tvAddress,tv_status,tv_user_typet;
        ImageView imgProfile, imgDelete,img_edit;
        LinearLayout llNext;
         Button butDelete;

        public MyViewHolder(View view) {
            super(view);
            tvAddress = view.findViewById(R.id.tv_facilities);
            tvName = view.findViewById(R.id.tv_brand);
            tvPhone = view.findViewById(R.id.tv_vehicle_no);
            imgDelete = view.findViewById(R.id.img_delete);
            llNext=view.findViewById(R.id.ll_next);
            imgProfile = view.findViewById(R.id.img_vehicle);
           butDelete=view.findViewById(R.id.but_delete);
            tv_user_type=view.findViewById(R.id.tv_user_type);
            tv_user_typet=view.findViewById(R.id.tv_user_typet);
            tv_status=view.findViewById(R.id.tv_status);

        }
    }
    private int userType;
String cabnum,driver,drivernum,rid,ride_status,driver_img,rdate,ramount,rdrop,rpickup,rprice,ridestatus,rtime;
/**
 * Localized user-type labels. Every bind overwrites them from the current "lan" preference before
 * they are read, so each row uses the language set at the moment it was bound.
 */
String hospital;
    String partner;
    /**
     * Stores the caller's list by reference. removeAt later removes entries from this same list,
     * so the caller sees deletions too.
     */
    public HospitalAdapter(List<Driver> rideList, Context ctx,int userType) {
        this.rideList = rideList;
        this.ctx = ctx;
        this.userType = userType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hos_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * setClipToOutline, used below, exists only from API 21 onward, so this method is annotated
     * for that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The position is captured by the delete listener below. It stays correct only until
        // earlier rows are removed, which is why removeAt asks for the following rows to be
        // rebound.
        final Driver ride=rideList.get(position);


        holder.tvName.setText(ride.getFname()+" "+ride.getLname());
        holder.tvPhone.setText(ride.getPhone());
        // Each address part is joined with a single space. By Java string concatenation, a null
        // part would print as "null".
        holder.tvAddress.setText(ride.getAddress()+" "+ride.getCity()+" "+ride.getState()+" "+ride.getCountry()+" "+ride.getZipcode());
        // When the picture URL is empty, no Picasso load is made. Otherwise the image is resized
        // to 300x200, and the avatar drawable shows while it loads.
        if (!ride.getProfile_img().isEmpty())
            Picasso.with(ctx).load(ride.getProfile_img()).resize(300,200).placeholder(R.drawable.avatar).into(holder.imgProfile);
        holder.imgProfile.setClipToOutline(true);
        holder.butDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs =ctx.getSharedPreferences("olxclone", MODE_PRIVATE);
                String driverid = prefs.getString("did", "Not Available");
                // The record id (getId) is what the delete request later sends as partner_id.
                alertForDelete(ride.getDriver_id(),ride.getId(),position);
            }
        });

        // An active status of "0" gets the red "not approved" badge. Any other value, such as "1"
        // or "2", gets the green "approved" badge.
        if (ride.getActive_status().equalsIgnoreCase("0")){
            holder.tv_status.setText(ctx.getString(R.string.not_approved));
            holder.tv_status.setBackgroundResource(R.drawable.roudn_red_2);
        }
        else {
            holder.tv_status.setText(ctx.getString(R.string.approved));
            holder.tv_status.setBackgroundResource(R.drawable.round_green2);
        }

        SharedPreferences prefs2 =ctx.getSharedPreferences("lan", MODE_PRIVATE);

        String lan = prefs2.getString("lan", "Not Available");
        // Only "e" chooses the English strings. Any other value, including the "Not Available"
        // default when nothing is stored, chooses the _h resources.
        if (lan.equalsIgnoreCase("e")){
            holder.butDelete.setText(ctx.getString(R.string.delete));
            holder.tv_user_typet.setText(ctx.getString(R.string.user_type)+" : ");
            hospital=ctx.getString(R.string.hospital);
            partner=ctx.getString(R.string.partner);}
        else {
            holder.butDelete.setText(ctx.getString(R.string.delete_h));
            holder.tv_user_typet.setText(ctx.getString(R.string.user_type_h)+" : ");
            hospital=ctx.getString(R.string.hospital_h);
            partner=ctx.getString(R.string.partner_h);}
// A user_type of "1" is labelled as hospital. Every other value, including an empty string, is
// labelled as partner.
if (rideList.get(position).getUser_type().equalsIgnoreCase("1")){
    holder.tv_user_type.setText(hospital);

}
else {
    holder.tv_user_type.setText(partner);
}
        holder.llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each field goes across as a string extra. The key names, including both "adress"
                // and "cadress", must match what HospitalDetailsActivity reads, or that screen
                // will get nulls.
                Intent intent=new Intent(ctx, HospitalDetailsActivity.class);
                intent.putExtra("name",ride.getFname()+" "+ride.getLname());
                intent.putExtra("email",ride.getEmail());
                intent.putExtra("number",ride.getPhone());
                intent.putExtra("adress",ride.getAddress());
                intent.putExtra("ownid",ride.getId());
                intent.putExtra("pimg",ride.getProfile_img());
                intent.putExtra("cadress",ride.getAddress());
                intent.putExtra("cCity",ride.getCity());
                intent.putExtra("cState",ride.getState());
                intent.putExtra("cCountry",ride.getCountry());
                intent.putExtra("cZipCode",ride.getZipcode());
                intent.putExtra("padress",ride.getPermanent_address());
                intent.putExtra("pCity",ride.getPermanent_city());
                intent.putExtra("pState",ride.getPermanent_state());
                intent.putExtra("pCountry",ride.getPermanent_country());
                intent.putExtra("pZipCode",ride.getPermanent_zipcode());
                intent.putExtra("bankName",ride.getBank_name());
                intent.putExtra("accountNumber",ride.getBank_account_number());
                intent.putExtra("iFSCCode",ride.getBank_ifsc_code());
                intent.putExtra("m1Name",ride.getMember_one_Name());
                intent.putExtra("m1number",ride.getMember_one_phone_number());
                intent.putExtra("m2Name",ride.getMember_two_Name());
                intent.putExtra("m2number",ride.getMember_two_phone_number());
                intent.putExtra("public_service_badge",ride.getPublic_service_badge());
                intent.putExtra("epic_card",ride.getEpic_card());
                intent.putExtra("pan_card",ride.getPan_card());
                intent.putExtra("cancelled_cheque",ride.getCancelled_cheque());
                intent.putExtra("address_proof",ride.getAddress_proof());
                intent.putExtra("rc_proof",ride.getVehicle_ownership_proof());
                intent.putExtra("owner_image",ride.getProfile_img());
                intent.putExtra("cid",ride.getCountryId());
                intent.putExtra("sid",ride.getStateId());
                intent.putExtra("ciid",ride.getCityId());
                intent.putExtra("user_type",ride.getUser_type());

                ctx.startActivity(intent);
            }
        });

    }
    @Override
    public int getItemCount() {
        return rideList.size();
    }

    private ProgressDialog loading;

/**
 * The progress dialog is shown before the request is queued. Both the success and the error
 * listener dismiss it, so it always closes whichever way the request ends. The POST body carries
 * only partner_id.
 */
void deletePartner(final String driverId, final String partnerId, final int position) {
    loading = ProgressDialog.show(ctx, "Please wait...", "Sending...", false, true);
    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/my_ambulancy/admin/restapi/user/partner_delete.php",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    loading.dismiss();
                    showJson(response,position);
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Maps the Volley error types to user text. Network, auth, no-connection and
                    // timeout errors all share one connection message. A parse error gets its own
                    // message. Anything else falls back to "Try Again".
                    String message = "Try Again";
                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    }
                    loading.dismiss();


                    Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                }
            }
    ) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {

            Map<String, String> params = new HashMap<>();
            params.put("partner_id", partnerId);
            return params;
        }
    };
    // Each call builds a new request queue from the context, rather than sharing one queue across
    // deletes.
    RequestQueue requestQueue = Volley.newRequestQueue(ctx);
    requestQueue.add(stringRequest);
}
    /**
     * Expects a reply like {"result":[{"Result":"Deleted","success":1}]}. The Result text is shown
     * as a toast in both branches, but the row is removed only when success equals 1. For example,
     * success 0 shows the message and keeps the row. If the JSON is malformed or a key is missing,
     * only a stack trace is printed, and no toast appears.
     */
    public void showJson(String response,int position){

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject obj = jsonArray.getJSONObject(0);

            String err = obj.getString("Result");
            int success=obj.getInt("success");
            if (success==1){
                Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
                removeAt(position);
            }else {
                Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
/**
 * Removes the entry from the shared list, then sends two notifications. notifyItemRemoved plays
 * the delete animation. notifyItemRangeChanged rebinds the rows from pos onward, so their
 * listeners pick up their shifted positions.
 */
public void removeAt(int pos) {
    rideList.remove(pos);
    // notify the item removed by position
    // to perform recycler view delete animations
    notifyItemRemoved(pos);
    notifyItemRangeChanged(pos, rideList.size());
}
    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must pick Yes or No. Yes
     * passes the same ids and position straight to deletePartner.
     */
    public void alertForDelete(final String driverid, final String partnerId, final int position) {
        AlertDialog.Builder alertdialog=new AlertDialog.Builder(ctx);
        alertdialog.setTitle("Delete Hospital");
        alertdialog.setCancelable(false);
        alertdialog.setMessage(R.string.delete_hos_image);

        alertdialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deletePartner(driverid,partnerId,position);
            }
        });
        alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        alertdialog.show();
    }


}
