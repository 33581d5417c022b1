/*
 * Binds a list of Driver records to ambulance rows in a RecyclerView. Each row shows the model,
 * vehicle number, brand and photo, plus two coloured status badges, and its buttons are wired up.
 * Tapping a row opens AmbulanceDetailActivity with the record's fields as intent extras. Deleting
 * runs alertForDelete, then deleteAmbulance posts the ids to the server, and showJson reads the
 * reply; removeAt drops the row only when that reply reports success. The list given to the
 * constructor is kept by reference, and removeAt shrinks it in place.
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
import com.welsaza.operator.activities.ambulances.AmbulanceDetailActivity;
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

public class AmbulanceListAdapter extends RecyclerView.Adapter<AmbulanceListAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied: removals here also change the caller's list, and outside
     * changes appear only after a notify call.
     */
    private List<Driver>ambulanceList;
    private Context ctx;
    private int selected_position = -1;
    /**
     * Looks up each row's views once, when the row is inflated, so binding only has to set values
     * on them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFacilities,tvBrand,tvVehicleNo,tv_status;
        ImageView imgVehicle,img_staroflife;
        Button butDelete;
        LinearLayout lvStatus;

        ImageView imgDelete;
        private LinearLayout llNext;
        public MyViewHolder(View view) {
            super(view);
            tvFacilities = (TextView)view.findViewById(R.id.tv_facilities);
            tvBrand = (TextView)view.findViewById(R.id.tv_brand);
            tvVehicleNo = (TextView)view.findViewById(R.id.tv_vehicle_no);
            imgDelete = (ImageView)view.findViewById(R.id.img_delete);
            llNext = (LinearLayout) view.findViewById(R.id.ll_next);
            imgVehicle = (ImageView)view.findViewById(R.id.img_vehicle);
            butDelete = (Button)view.findViewById(R.id.but_delete);
            img_staroflife = (ImageView)view.findViewById(R.id.img_staroflife);
            tv_status = (TextView)view.findViewById(R.id.tv_status);
            lvStatus = (LinearLayout)view.findViewById(R.id.lv_status);
        }
    }
    public AmbulanceListAdapter(List<Driver>ambulanceList, Context ctx) {
        this.ambulanceList = ambulanceList;
        this.ctx = ctx;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the RecyclerView's layout
        // params while RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ambulance_list_row, parent, false);
        return new MyViewHolder(itemView);
    }
    /**
     * Needed because setClipToOutline, called below, exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position is captured by the click listeners below; it stays correct after a removal
        // only because removeAt rebinds the rows that follow.
        final Driver ride = ambulanceList.get(position);
        int availablityStatus = ride.getAvailablityStatus();
        String rideStatus = ride.getRideStatus();

        holder.tvBrand.setText(ride.getModel_no());
        holder.tvVehicleNo.setText(ride.getVehicle_no());
        holder.butDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks for confirmation; nothing is sent until the user taps Yes.
                alertForDelete(ride.getAmbulance_id(),ride.getOwner_id(),position);
            }
        });
        // The status strip is green or yellow only when availability is exactly 1; any other value
        // gives red. Example: availability 1 with ride status "6" gives yellow, availability 1
        // with "3" gives green, and availability 0 gives red whatever the ride status.
        if (availablityStatus == 1){

            // The ride status is consulted only in this branch and is compared as a string,
            // ignoring case.
            if (rideStatus.equalsIgnoreCase("6") || rideStatus.equalsIgnoreCase("1")){

                holder.lvStatus.setBackgroundResource(R.drawable.round_yellow2);
            }else {

                holder.lvStatus.setBackgroundResource(R.drawable.round_green);
            }
        }else {
            holder.lvStatus.setBackgroundResource(R.drawable.round_red);
        }
        // Only an active status of "2" shows the not-approved label with the red background; every
        // other value shows approved in green.
        if (ride.getActive_status().equalsIgnoreCase("2")){
            holder.tv_status.setText(ctx.getString(R.string.not_approved));
            holder.tv_status.setBackgroundResource(R.drawable.roudn_red_2);
        }else {
            holder.tv_status.setText(ctx.getString(R.string.approved));
            holder.tv_status.setBackgroundResource(R.drawable.round_green2);
        }
        holder.tvFacilities.setText(ride.getBrand());
        // Shows the avatar drawable while the vehicle image loads.
        Picasso.with(ctx).load(ride.getProfile_img()).placeholder(R.drawable.avatar).into(holder.imgVehicle);
        // Clips the image to its view's outline, so a rounded background shape also rounds the
        // photo.
        holder.imgVehicle.setClipToOutline(true);

        holder.llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each value travels under its own string key, so changing a key here changes the
                // name the started activity must look it up by.
                Intent i = new Intent(ctx, AmbulanceDetailActivity.class);
                i.putExtra("owner_id",ride.getOwner_id());
                i.putExtra("brand",ride.getBrand());
                i.putExtra("model_no",ride.getModel_no());
                i.putExtra("vehicle_no",ride.getVehicle_no());
                i.putExtra("purchase_year",ride.getPurchase_year());
                i.putExtra("engineno",ride.getEngineNumber());
                i.putExtra("rc",ride.getRc());
                i.putExtra("pollution",ride.getPollution());
                i.putExtra("insurance",ride.getInsurance());
                i.putExtra("status",ride.getStatus());
                i.putExtra("addedDate",ride.getAddedDate());
                i.putExtra("amid",ride.getAmbulance_id());
                i.putExtra("pro_image",ride.getProfile_img());
                i.putExtra("phone",ride.getPhone());
                // Wrapped in String.valueOf, so this extra is stored as a String rather than as
                // the getter's own type.
                i.putExtra("ambulance_type",String.valueOf(ride.getAmbulanceType()));
                i.putExtra("rc_date",ride.getRc_date());
                i.putExtra("pollution_verification",ride.getPollution_verification());
                i.putExtra("pollution_date",ride.getPollution_date());
                i.putExtra("insurance_verification",ride.getInsurance_verification());
                i.putExtra("insurance_date",ride.getInsurance_date());
                i.putExtra("sale_deed",ride.getSale_deed());
                i.putExtra("sale_deed_verification",ride.getSale_deed_verification());
                i.putExtra("cancelled_cheque",ride.getCancelled_cheque());
                i.putExtra("cancelled_cheque_verification",ride.getCancelled_cheque_verification());
                i.putExtra("fitness_certificate",ride.getFitness_certificate());
                i.putExtra("fitness_certificate_date",ride.getFitness_certificate_date());
                i.putExtra("fitness_certificate_verification",ride.getFitness_certificate_verification());
                i.putExtra("permit",ride.getPermit());
                i.putExtra("permit_verification",ride.getPermit_verification());
                i.putExtra("permit_date",ride.getPermit_date());
                i.putExtra("road_tax_reciept",ride.getRoad_tax_reciept());
                i.putExtra("road_tax_reciept_verification",ride.getRoad_tax_reciept_verification());
                i.putExtra("road_tax_date",ride.getRoad_tax_date());
                (ctx).startActivity(i);
            }
        });

        // Delete button label follows the saved language
        SharedPreferences prefs = ctx.getSharedPreferences("lan", Context.MODE_PRIVATE);
        // The default applies when nothing is saved, so a missing setting falls through to the
        // else branch below.
        String restoredText = prefs.getString("lan", "Not Available");
        // Only "e", in any case, picks the delete string; every other saved value, including the
        // default, picks delete_h.
        if (restoredText.equalsIgnoreCase("e")){

            holder.butDelete.setText(R.string.delete);
        }else {

            holder.butDelete.setText(R.string.delete_h);

        }


    }
    @Override
    public int getItemCount() {
        // Counts the backing list directly, so the count drops as soon as removeAt takes an entry
        // out.
        return ambulanceList.size();
    }
    ArrayList<Integer> alImage;

    ArrayList<Integer> alImage2;
    /**
     * Shared across requests: each deleteAmbulance call replaces it with the dialog that call
     * opens.
     */
    private ProgressDialog loading;
    String cabnum,drivernum,driver_img,driver,
            rid,ramount, ride_status,rdate,rtime,
            rpickup, rdrop, rprice,ridestatus;
    //Volley
    void deleteAmbulance(final String ambulance_id, final String owner_id, final int position){

        // Not indeterminate and cancelable, so the user can close it with back while the request
        // keeps running.
        loading = ProgressDialog.show(ctx,"Please wait...", "Sending...",false,true);
        // Sends the two ids as form parameters from getParams. On a reply it dismisses the dialog
        // first, then hands the body and the row position to showJson.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://operator-api.example/admin/restapi/driver/ambulance_delete.php",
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
                        String message = null;
                        // Auth failures share the connection message, so a rejected request reads
                        // to the user as a network problem.
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = ("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof ParseError) {
                            message = ("Parsing error! Please try again after some time!!");
                        } else {
                            message = ("Try Again");
                        }
                        // Dismissed here as on the success path, so the dialog closes whichever
                        // way the request ends.
                        loading.dismiss();
                        Toast.makeText(ctx,message,Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("owner_id", owner_id);
                params.put("ambulance_id", ambulance_id);
                //returning parameters
                return params;
            }
        };
        // Builds a new request queue for each delete rather than reusing one.
        RequestQueue requestQueue = Volley.newRequestQueue(ctx);
        requestQueue.add(stringRequest);
    }
    /**
     * Expects a body like {"result":[{"Result":"...","success":1}]}. Only the first array entry is
     * read, and its Result text is shown whatever the outcome.
     */
    public void showJson(String response,int position){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject c = result.getJSONObject(0);
            String msg = c.getString("Result");

            int success = c.getInt("success");

            // Only success equal to 1 removes the row; any other number just shows the message.
            if (success == 1){
                Toast.makeText(ctx,msg, Toast.LENGTH_SHORT).show();
                removeAt(position);
            }else {

                Toast.makeText(ctx,msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A malformed or differently shaped reply is only logged: the dialog is already gone,
            // no message is shown and the row stays.
            e.printStackTrace();
        }
    }
    public void removeAt(int position) {

        // Removes by index, so the position must still match the row being deleted.
        ambulanceList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward, so their click listeners capture
        // their new positions. Example: deleting row 1 of 5 leaves 4 rows and rebinds from index
        // 1, so the former row 2 now deletes index 1.
        notifyItemRangeChanged(position, ambulanceList.size());
    }
    public void alertForDelete(final String ambulance_id, final String owner_id, final int position){
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        dialog.setTitle("Delete Ambulance");
        // Back presses and outside taps do not close the dialog; the user must pick Yes or No.
        dialog.setCancelable(false);
        dialog.setMessage("Are you sure want to delete this ambulance.");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Passes the position captured at bind time through to the request callback.
                deleteAmbulance(ambulance_id,owner_id,position);
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        final AlertDialog alert = dialog.create();
        alert.show();
    }
    private void setLang(){
    }
}
