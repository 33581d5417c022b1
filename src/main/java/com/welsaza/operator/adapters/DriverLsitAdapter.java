/*
 * Binds Driver records to RecyclerView rows and lets the operator delete a driver after
 * confirming. onBindViewHolder fills each row and wires two click handlers: the next area sends
 * the driver's details in an Intent to DriverDetailActivity, and the delete button opens
 * alertForDelete. A confirmed delete goes to deleteDriver, which posts to the server through
 * Volley. showJson reads the reply and calls removeAt only when the first result reports success
 * 1. The list given to the constructor is shared with the caller and is changed in place by
 * removeAt.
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
import com.welsaza.operator.activities.drivers.DriverDetailActivity;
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

/**
 * Adapter for the driver list. Each row shows name, phone, email, photo, rating, approval and
 * availability, with a delete button and a tap-through to the detail screen. Rows are removed from
 * driverList in place, and only after the server reports success.
 */
public class DriverLsitAdapter  extends RecyclerView.Adapter<DriverLsitAdapter.MyViewHolder>{
    /**
     * Held by reference, so a removal made by removeAt also shows in the caller's list.
     */
    private List<Driver> driverList;
    private Context ctx;
    /**
     * Sent as owner_id with each delete request and passed to the detail screen.
     */
    private String ownid;
    private int selected_position = -1;
    ArrayList<Integer> alImage, alImage2;
    /**
     * Set by deleteDriver and dismissed by whichever Volley callback runs.
     */
    private ProgressDialog loading;
    String rid,rpickup,rtime,rdrop,rdate,ridestatus, ramount,driver,driver_img,cabnum,drivernum,rprice,ride_status;

    public DriverLsitAdapter(List<Driver> driverList, Context ctx, String ownid) {
        this.driverList = driverList;
        this.ctx =ctx;
        this.ownid=ownid;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvEmail,tvName, tvPhone,tvRating,tv_status;
        ImageView imgDelete,driver_img,img_edit;
        LinearLayout llNext,llStar;
        Button butDelete;
        View viewAvailable;


        public MyViewHolder(View view) {
            super(view);
            tvEmail = view.findViewById(R.id.tv_facilities);
            tvName = view.findViewById(R.id.tv_brand);
            tvPhone = view.findViewById(R.id.tv_vehicle_no);
            imgDelete   = view.findViewById(R.id.img_delete);
            llNext=view.findViewById(R.id.ll_next);
            driver_img=view.findViewById(R.id.img_vehicle);
            butDelete=view.findViewById(R.id.but_delete);
            llStar=view.findViewById(R.id.layout_star);
            tvRating=view.findViewById(R.id.tv_overallrating);
            viewAvailable=view.findViewById(R.id.view_available);
            tv_status=view.findViewById(R.id.tv_status);
        }
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @Override
    public DriverLsitAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drv_list_row, parent, false);

        return new DriverLsitAdapter.MyViewHolder(itemView);
    }

    /**
     * setClipToOutline, used below, needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Declared final so the click listeners created below can capture this item.
        final Driver ride = driverList.get(position);
        String rideStatus = ride.getRideStatus();

        holder.tvName.setText(ride.getFname()+" "+ride.getLname());
        holder.tvPhone.setText(ride.getPhone());
        holder.tvEmail.setText(ride.getEmail());

        // Picasso scales the photo to 200x200 and shows the avatar drawable while it loads.
        Picasso.with(ctx)
                .load(ride.getProfile_img())
                .resize(200, 200)
                .placeholder(R.drawable.avatar)
                .into(holder.driver_img);
        // Clips the photo to the view's outline, which by default comes from its background
        // drawable.
        holder.driver_img.setClipToOutline(true);

        holder.butDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences pref = ctx.getSharedPreferences("olxclone", Context.MODE_PRIVATE); // 0 - for private mode
                String did = pref.getString("did", "Not Available");
                // The position captured at bind time is carried through the dialog to the request
                // and is the index removed on success.
                alertForDelete(ride.getDriver_id(),ride.getOwnerId(),position);
            }
        });

        // A rating of exactly 0 hides the star block. Any other value shows the block with the
        // number.
        if(driverList.get(position).getOverall_rating()== 0){
            holder.llStar.setVisibility(View.GONE);
         }

        else {
            holder.llStar.setVisibility(View.VISIBLE);
            holder.tvRating.setText(String.valueOf(ride.getOverall_rating()));
        }
       // An active status of "0", in any case, gives the red "not approved" badge. Any other value
       // gives the green "approved" badge. getActive_status must not be null here.
       if (ride.getActive_status().equalsIgnoreCase("0")){
           holder.tv_status.setText(ctx.getString(R.string.not_approved));
           holder.tv_status.setBackgroundResource(R.drawable.roudn_red_2);
       }
        else {
           holder.tv_status.setText(ctx.getString(R.string.approved));
           holder.tv_status.setBackgroundResource(R.drawable.round_green2);
       }

        // The "lan" preference picks the button label: "e" in any case gives delete, and anything
        // else, including the missing-key default, gives delete_h.
        SharedPreferences languagepref = ctx.getSharedPreferences("lan", Context.MODE_PRIVATE); // 0 - for private mode
        String language = languagepref.getString("lan", "Not Available");

        if (language.equalsIgnoreCase("e"))
        {
            holder.butDelete.setText(R.string.delete);
        }
        else
            {
            holder.butDelete.setText(R.string.delete_h);
            }

       // The availability dot is red when the availability status is 0. Otherwise it is yellow
       // when the ride status is "6" or "1", and green when the ride status is null, the text
       // "null" or any other value. For example, availability 1 with ride status "6" gives yellow.
       if (driverList.get(position).getAnIntavailability_status()==0){
            holder.viewAvailable.setBackgroundResource(R.drawable.round_red);
        }
        else{
           // The null test comes first, so equalsIgnoreCase is never called on a null status.
           if (rideStatus == null ||  rideStatus=="null" || rideStatus.equalsIgnoreCase("null")){
               holder.viewAvailable.setBackgroundResource(R.drawable.round_green);
           }
           else {
               if ("6".equals(rideStatus) || "1".equals(rideStatus)) {
                   holder.viewAvailable.setBackgroundResource(R.drawable.round_yellow2);
               }else {
                   holder.viewAvailable.setBackgroundResource(R.drawable.round_green);
               }
           }
        }

        holder.llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The detail screen reads the driver's fields from the string extras keyed below.
                Intent intent = new Intent(ctx, DriverDetailActivity.class);
                intent.putExtra("name",ride.getFname()+" "+ride.getLname());
                intent.putExtra("email",ride.getEmail());
                intent.putExtra("number",ride.getPhone());
                intent.putExtra("adress",ride.getAddress());
                intent.putExtra("ownid",ride.getOwnerId());
                intent.putExtra("pimg",ride.getProfile_img());
                intent.putExtra("did",ride.getDriver_id());
                // This replaces the "ownid" extra put above, because a later putExtra with the
                // same key overwrites the earlier one, so the screen receives the adapter's ownid.
                intent.putExtra("ownid", ownid);


                intent.putExtra("fName", ride.getFname());
                intent.putExtra("lName", ride.getLname());
                intent.putExtra("city", ride.getCity());
                intent.putExtra("zipCode", ride.getZipcode());
                intent.putExtra("state", ride.getState());
                intent.putExtra("country",ride.getCountry());
                intent.putExtra("drv_lic_date",ride.getDrivingLicienceDate());
                intent.putExtra("driving_licience",ride.getDriving_licience());

                intent.putExtra("id_proof",ride.getId_proof());
                intent.putExtra("address_proof",ride.getAddress_proof());
                intent.putExtra("police_verification_doc",ride.getPolice_verification_doc());

                ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return driverList.size();
    }

    /**
     * Shows a progress dialog, then posts the form built in getParams: owner_id is the adapter's
     * ownid field and driver_id is the argument. A response goes to showJson, which decides
     * whether the row is removed. An error ends in a toast.
     */
    void deleteDriver(final String driver_id , final String ownerId ,int position) {
        // The last argument makes the dialog cancelable, so the user can close it with back while
        // waiting.
        loading = ProgressDialog.show(ctx, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/admin/restapi/driver/driver_delete.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJson(response,position);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Maps the Volley error type to a message. Network, auth, no-connection and
                // timeout failures share one connectivity message, a parse error gets its own, and
                // anything else gives "Try Again". In Volley, NoConnectionError is a subclass of
                // NetworkError, so the first branch already takes it.
                String message = null;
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
                else{
                    message= "Try Again";
                }
                // Dismissed before the toast so the dialog does not stay up after a failed
                // request.
                loading.dismiss();
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("owner_id", ownid);
                params.put("driver_id", driver_id);

                return params;

            }
        };

        // Each delete call creates a new request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(ctx);
        requestQueue.add(stringRequest);
    }
    /**
     * Expects a body like {"result":[{"success":1,"Result":"..."}]} and reads only the first array
     * element. With success 1 it shows the message and removes the row. With any other value it
     * shows the message only. Malformed JSON or a missing key throws JSONException, which is
     * printed with no toast and no removal.
     */
    public void showJson(String response,int position) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            final JSONObject c = result.getJSONObject(0);
            String message = c.getString("Result");

            if (c.getInt("success") == 1) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                removeAt(position);
            }
            else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes the item from the backing list, then reports the removed row so RecyclerView
     * animates it. It also marks the rows from position onward as changed, so they bind again and
     * their listeners capture their new indices.
     */
    public void removeAt(int position) {
        driverList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, driverList.size());
    }
    /**
     * Builds a dialog that cannot be cancelled, so the user must pick Yes or No. Yes reads "oid"
     * from the olxclone preferences, with "no value" as the default, and calls deleteDriver. No
     * only closes the dialog.
     */
    public void alertForDelete(final String driverid, final String ownerId , final int position){
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Delete Driver");
        builder.setCancelable(false);
        builder.setMessage("Are you sure want to delete this Driver.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharedPreferences pref = ctx.getSharedPreferences("olxclone", Context.MODE_PRIVATE); // 0 - for private mode
                String oid = pref.getString("oid", "no value");
                deleteDriver(driverid, oid,position);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }
}
