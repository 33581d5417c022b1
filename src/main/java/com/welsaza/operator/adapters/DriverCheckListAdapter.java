/*
 * Shows drivers in a RecyclerView with full name, phone, driver id and photo, and narrows them
 * with a search filter. Rows are bound from checkListFiltered, which publishResults replaces with
 * the list worked out on the filter thread. deleteAmbulance posts two ids to the server and
 * showJson reads the reply. On success, removeAt drops the driver from both the shown list and
 * driverList.
 */
package com.welsaza.operator.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searchable list of drivers. Rows and the item count use checkListFiltered, not the full
 * driverList; removal takes the driver out of both.
 */
public class DriverCheckListAdapter extends RecyclerView.Adapter<DriverCheckListAdapter.MyViewHolder>
implements Filterable {
    private List<Driver>driverList;
    private List<Driver>checkListFiltered;
    private Context ctx;
    private String amid;
    private int selected_position = -1;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvEmail,tvDl;
        CircleImageView driver_img;
        private RelativeLayout llNext;
        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView)view.findViewById(R.id.tv_name);
            tvEmail = (TextView)view.findViewById(R.id.tv_email);
            llNext = (RelativeLayout)view.findViewById(R.id.ll_next);
            driver_img = (CircleImageView)view.findViewById(R.id.img_vehicle);
            tvDl = (TextView) view.findViewById(R.id.tv_dl);
        }
    }
    /**
     * Both fields start as the same list. removeAt also shrinks driverList and the caller's list.
     */
    public DriverCheckListAdapter(List<Driver>driverList, Context ctx,String amid) {
        this.driverList = driverList;
        this.ctx = ctx;
        this.amid = amid;
        this.checkListFiltered = driverList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, so RecyclerView can add the row itself with the parent's
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.driver_check_lsit_row, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position indexes the filtered list, which after a search is shorter than driverList.
        final Driver driver = checkListFiltered.get(position);


        // Joined with a single space; a null part appears as the text "null".
        holder.tvName.setText(driver.getFname()+" "+driver.getLname());
        holder.tvEmail.setText(driver.getPhone());
        holder.tvDl.setText(driver.getDriver_id());
        // Loads the font file from the app's assets on every bind; the asset must exist or the
        // call throws.
        Typeface myfont = Typeface.createFromAsset(ctx.getAssets(), "lato_regular.ttf");
        holder.tvEmail.setTypeface(myfont);
        holder.tvDl.setTypeface(myfont);
        // Shows the avatar drawable until the driver's photo loads.
        Picasso.with(ctx).load(driver.getProfile_img()).placeholder(R.drawable.avatar).into(holder.driver_img);


    }
    @Override
    public int getItemCount() {
        // Counts the filtered list, so the number shrinks while a search is active.
        return checkListFiltered.size();
    }
    public Driver getItem(int position) {
        // Indexes the filtered list, which matches the adapter positions RecyclerView hands out.
        return checkListFiltered.get(position);
    }
    ArrayList<Integer> alImage;

    ArrayList<Integer> alImage2;
    /**
     * Each deleteAmbulance call replaces this with its own progress dialog.
     */
    private ProgressDialog loading;
    String cabnum,drivernum,driver_img,driver,
            rid,ramount, ride_status,rdate,rtime,
            rpickup, rdrop, rprice,ridestatus;
    //Volley
    void deleteAmbulance(final String ambulance_id, final String owner_id, final int position){

        // Cancelable, so the user can close the dialog while the request keeps running.
        loading = ProgressDialog.show(ctx,"Please wait...", "Sending...",false,true);
        // Posts owner_id and ambulance_id as form parameters, and passes the reply plus the
        // captured row position to showJson.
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
                        // Auth failures are reported with the same connection message as network
                        // and timeout errors.
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = ("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof ParseError) {
                            message = ("Parsing error! Please try again after some time!!");
                        } else {
                            message = ("Try Again");
                        }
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
        // A new request queue is made for each call.
        Volley.newRequestQueue(ctx).add(stringRequest);
    }
    /**
     * Reads the first object of the result array; its Result text is shown either way, and the row
     * is removed only when success equals 1.
     */
    public void showJson(String response,int position){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject c = result.getJSONObject(0);
            String msg = c.getString("Result");

            int success = c.getInt("success");

            if (success == 1){
                Toast.makeText(ctx,msg, Toast.LENGTH_SHORT).show();
                removeAt(position);
            }else {

                Toast.makeText(ctx,msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A reply that is not JSON of that shape is only logged, leaving the row in place and
            // showing no message.
            e.printStackTrace();
        }
    }
    /**
     * Removes the row from the filtered list and its driver from driverList, so clearing a search
     * does not show it again.
     */
    public void removeAt(int position) {

        // When no search has run, both fields are the same list, so the second remove usually
        // finds nothing and returns false.
        driverList.remove(checkListFiltered.remove(position));
        notifyItemRemoved(position);
        // Refreshes the rows after the removed one at their new positions. Example: removing row 2
        // of 6 leaves 5 rows and rebinds from index 2.
        notifyItemRangeChanged(position, checkListFiltered.size());
    }
    @Override
    public Filter getFilter() {
        // A new Filter object is built on each call.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query throws here. An empty query points back to the full driverList.
                String charString = charSequence.toString();
                // Worked out on the filter's thread: the shown list changes only in publishResults.
                List<Driver> results;
                if (charString.isEmpty()) {

                    results = driverList;
                } else {
                    List<Driver> filteredList = new ArrayList<>();
                    for (Driver row : driverList) {

                        // First names match ignoring case, but phone and last name are matched
                        // against the raw query, so case counts there. Example: "Ra" matches first
                        // name "rahul" and last name "Rao", but a driver whose only match would be
                        // last name "rao" is left out.
                        if (row.getFname().toLowerCase().contains(charString.toLowerCase()) || row.getPhone().contains(charSequence) || row.getLname().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // The count is left unset; publishResults reads only the values.
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {


                // Swaps the list that binding and getItemCount read, then redraws every row.
                checkListFiltered = (ArrayList<Driver>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
