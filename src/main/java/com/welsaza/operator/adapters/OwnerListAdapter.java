/*
 * Lists vehicle owners in a RecyclerView and lets the user open an owner's details or delete the
 * owner on the server. Each bind fills one row from a Driver entry and reads the language
 * preference to pick labels. It also sets two click handlers: the row opens OwnerDetailsActivity
 * with the owner's fields as Intent extras, and the delete button calls alertForDelete. A delete
 * then runs through deleteOwner, showJson and removeAt in that order. The row leaves the caller's
 * list only after the server reports success.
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
import com.welsaza.operator.activities.owners.OwnerDetailsActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerListAdapter extends RecyclerView.Adapter<OwnerListAdapter.MyViewHolder> {

    private Context ctx;
    private int selected_position = -1;
    private List<Driver> ownerList;
    ArrayList<Integer> alImage, alImage2;
    String rid, rprice, rdate, rpickup, rdrop, rtime, ramount, driver, drivernum, driver_img, cabnum, ride_status, ridestatus;
    /**
     * Every delete request uses this one field. Each deleteOwner call replaces it, and the
     * response and error callbacks dismiss whichever dialog it holds when they run.
     */
    private ProgressDialog loading;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvEmail, tvName, tvPhone,tv_total_ambulance,tv_total_ambulance_num,tv_total_driver_num,tv_total_driver,tv_status;
        ImageView imgDelete, imgOwner,img_edit;
        LinearLayout llNext;
        Button butDelete;

        public MyViewHolder(View view) {
            super(view);
            tvEmail = view.findViewById(R.id.tv_facilities);
            tvName = view.findViewById(R.id.tv_brand);
            tvPhone = view.findViewById(R.id.tv_vehicle_no);
            imgDelete = view.findViewById(R.id.img_delete);
            llNext = view.findViewById(R.id.ll_next);
            imgOwner = view.findViewById(R.id.img_vehicle);
            butDelete = view.findViewById(R.id.but_delete);
            tv_total_ambulance=view.findViewById(R.id.tv_total_ambulance);
            tv_total_ambulance_num=view.findViewById(R.id.tv_total_ambulance_num);
            tv_total_driver_num=view.findViewById(R.id.tv_total_driver_num);
            tv_total_driver=view.findViewById(R.id.tv_total_driver);
            tv_status=view.findViewById(R.id.tv_status);
        }
    }


    public OwnerListAdapter(List<Driver> ownerList, Context ctx) {

        this.ownerList = ownerList;
        this.ctx = ctx;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.owner_list_row, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Driver ride = ownerList.get(position);
        holder.tvName.setText(ride.getFname() + " " + ride.getLname());
        holder.tvPhone.setText(ride.getPhone());
        holder.tvEmail.setText(ride.getEmail());


        // Picasso loads the profile image URL asynchronously, scaled to 300 by 200, and shows the
        // avatar drawable while the image loads.
        Picasso.with(ctx)
                .load(ride.getProfile_img())
                .resize(300, 200)
                .placeholder(R.drawable.avatar)
                .into(holder.imgOwner);
        // Clips the drawn image to the view's outline. This call needs API 21, and that is why the
        // method carries @RequiresApi.
        holder.imgOwner.setClipToOutline(true);

        // The delete uses the position captured at this bind. removeAt rebinds the later rows, so
        // their captured positions move down along with the list.
        holder.butDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs3 = ctx.getSharedPreferences("olxclone", Context.MODE_PRIVATE);
                prefs3.getString("did", "Not Available");

                alertForDelete(ride.getDriver_id(), ride.getOwnerId(), position);
            }
        });

        // Only the language value "e" fills in the total counts and their labels. For any other
        // value, the "Not Available" default included, only the delete label changes, and the
        // total views keep the text they already had.
        SharedPreferences prefs2 = ctx.getSharedPreferences("lan", Context.MODE_PRIVATE);
        String lan = prefs2.getString("lan", "Not Available");
        if (lan.equalsIgnoreCase("e")) {
            holder.butDelete.setText(ctx.getString(R.string.delete));
            holder.tv_total_ambulance.setText(ctx.getString(R.string.total_ambulance)+" :");
            holder.tv_total_ambulance_num.setText(ride.getTotalAmb());
            holder.tv_total_driver.setText(ctx.getString(R.string.total_driver)+" :");
            holder.tv_total_driver_num.setText(ride.getTotal_driver());

        } else {
            holder.butDelete.setText(ctx.getString(R.string.delete_h));
        }

        // OwnerDetailsActivity receives the data under these key strings. The current address goes
        // out under both "adress" and "cadress", and the profile image under both "pimg" and
        // "owner_image".
        holder.llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent2 = new Intent(ctx, OwnerDetailsActivity.class);
                intent2.putExtra("name", ride.getFname() + " " + ride.getLname());
                intent2.putExtra("email", ride.getEmail());
                intent2.putExtra("number", ride.getPhone());
                intent2.putExtra("adress", ride.getAddress());
                intent2.putExtra("ownid", ride.getOwnerId());
                intent2.putExtra("pimg", ride.getProfile_img());
                intent2.putExtra("cadress",ride.getAddress());
                intent2.putExtra("cCity",ride.getCity());
                intent2.putExtra("cState",ride.getState());
                intent2.putExtra("cCountry",ride.getCountry());
                intent2.putExtra("cZipCode",ride.getZipcode());
                intent2.putExtra("padress", ride.getPermanent_address());
                intent2.putExtra("pCity", ride.getPermanent_city());
                intent2.putExtra("pState", ride.getPermanent_state());
                intent2.putExtra("pCountry", ride.getPermanent_country());
                intent2.putExtra("pZipCode", ride.getPermanent_zipcode());
                intent2.putExtra("bankName", ride.getBank_name());
                intent2.putExtra("accountNumber", ride.getBank_account_number());
                intent2.putExtra("iFSCCode", ride.getBank_ifsc_code());
                intent2.putExtra("m1Name", ride.getMember_one_Name());
                intent2.putExtra("m1number", ride.getMember_one_phone_number());
                intent2.putExtra("m2Name", ride.getMember_two_Name());
                intent2.putExtra("m2number", ride.getMember_two_phone_number());

                intent2.putExtra("public_service_badge", ride.getPublic_service_badge());
                intent2.putExtra("epic_card", ride.getEpic_card());
                intent2.putExtra("pan_card", ride.getPan_card());
                intent2.putExtra("cancelled_cheque", ride.getCancelled_cheque());
                intent2.putExtra("address_proof", ride.getAddress_proof());
                intent2.putExtra("vehicle_ownership_proof", ride.getVehicle_ownership_proof());
                intent2.putExtra("owner_image", ride.getProfile_img());
                intent2.putExtra("psb_status", ride.getPsb_status());
                intent2.putExtra("epic_status", ride.getEpic_status());
                intent2.putExtra("pan_status", ride.getPan_status());
                intent2.putExtra("cheque_status", ride.getCheque_status());
                intent2.putExtra("vop_status", ride.getVop_status());
                intent2.putExtra("address_status", ride.getAddress_status());

                ctx.startActivity(intent2);
            }
        });
        // Only the string "0" marks the owner as inactive. Any other value, such as "1" or "2",
        // shows Active with the green background.
        if(ride.getActive_status().equalsIgnoreCase("0")){
            holder.tv_status.setText("Inactive");
            holder.tv_status.setBackgroundResource(R.drawable.roudn_red_2);
        }else{
            holder.tv_status.setText("Active");
            holder.tv_status.setBackgroundResource(R.drawable.round_green2);
        }

    }

    @Override
    public int getItemCount() {
        return ownerList.size();
    }


    /**
     * Posts the delete for one owner. Only ownerId is sent, as owner_id, and driverId is not part
     * of the request. The user can cancel the progress dialog, but the request keeps running.
     */
    void deleteOwner(final String driverId, final String ownerId, final int position) {
        loading = ProgressDialog.show(ctx, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://operator.example/admin/restapi/driver/owner_delete.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disimissing the progress dialog
                        loading.dismiss();
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // is not valid JSON.
                        showJson(response, position);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        String message = null;
                        // Network, auth, no-connection and timeout failures all get the connection
                        // message. A ParseError gets its own message, and any other failure gets
                        // the generic retry text. No error removes a row.
                        if (volleyError instanceof NetworkError || volleyError instanceof AuthFailureError || volleyError instanceof NoConnectionError || volleyError instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (volleyError instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "Try Again";

                        }

                        loading.dismiss();

                        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();

                    }
                }) {
            // Volley calls this when it builds the POST body. owner_id is the only form field the
            // request sends.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("owner_id", ownerId);

                //returning parameters
                return params;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(ctx);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a body shaped like {"result":[{"Result":"...","success":1}]} and reads only the
     * first element of the array. The Result text is shown as a toast in both cases, and only
     * success 1 removes the row. For example, success 0 leaves the list as it was. If a key is
     * missing or the body has another shape, the JSONException is only logged, and neither a toast
     * nor a removal happens.
     */
    public void showJson(String response, int position) {
        JSONObject jsonObject = null;
        int success = 0;
        String message = null;

        try {

            jsonObject = (new JSONObject(response)).getJSONArray("result").getJSONObject(0);
            message = jsonObject.getString("Result");
            success = jsonObject.getInt("success");
            if (success == 1) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                removeAt(position);

            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the entry out of the caller's list and animates the row away. It then rebinds the rows
     * from position onward, so each click handler captures its new index. For example, with five
     * owners and position 1, the list shrinks to four and the rows from index 1 on are rebound.
     */
    public void removeAt(int position) {
        ownerList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, ownerList.size());
    }


    /**
     * Asks the user to confirm before deleting. setCancelable(false) stops the back key and
     * outside touches from closing the dialog. It closes only through No, or through Yes, which
     * calls deleteOwner with the same ids and position.
     */
    public void alertForDelete(final String driverid, final String owner_id, final int position) {


        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle("Delete Owner");
        builder.setCancelable(false);

        builder.setMessage("Are you sure want to delete this Owner.");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteOwner(driverid, owner_id, position);
            }

        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();


    }

}
