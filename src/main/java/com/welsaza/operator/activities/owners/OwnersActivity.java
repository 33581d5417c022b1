/*
 * Fetches and shows the employee's owners. onCreate wires movieList to the list through
 * OwnerListAdapter, labels the screen, reads the employee id, and calls getData only when a
 * network is active. getData posts that id and hands the body to showJSON, which rebuilds
 * movieList and always notifies the adapter at the end. Back and Up both go through back, which
 * opens a fresh MainActivity and finishes this one.
 */
package com.welsaza.operator.activities.owners;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.welsaza.operator.Config;
import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.adapters.OwnerListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in employee's owners (prefs "olxclone"/"eid"), fetched from owner_list.php and shown
 * with OwnerListAdapter, whose rows open the owner's details. The button adds a new owner. Back and
 * Up go to MainActivity.
 */
public class OwnersActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared with the adapter; showJSON clears and refills this same list and never replaces it,
     * so the adapter keeps seeing its rows.
     */
    private final List<Driver> movieList = new ArrayList<>();
    private RecyclerView lvOwners;
    private Button butAddOwner;
    private OwnerListAdapter mAdapter;
    private ProgressDialog loading;
    private String eid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owners);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvOwners = findViewById(R.id.lv_owners);
        butAddOwner = findViewById(R.id.but_add_owner);
        butAddOwner.setOnClickListener(this);
        lvOwners.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OwnerListAdapter(movieList, this);
        lvOwners.setAdapter(mAdapter);
        // Called only after butAddOwner is bound, because it sets that button's text.
        setLang();

        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        // Posted as employee_id. When no id is stored, the literal "Not Available" is sent.
        eid = sharedPreferences.getString("eid", "Not Available");
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // With no active network no request is made, and nothing here retries, so the list stays
        // empty.
        if (activeNetwork == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            getData();
        }
    }

    private void setLang() {
        SharedPreferences sharedPreferences = getSharedPreferences("lan", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("lan", "Not Available");
        if (language.equalsIgnoreCase("e")) {
            getSupportActionBar().setTitle("Owner List");
            butAddOwner.setText("Add Owner");
        } else {
            getSupportActionBar().setTitle("मालिकों की सूची");
            butAddOwner.setText("मालिक जोड़ें");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.but_add_owner) {
            // The list is loaded only in onCreate, so coming back to this instance does not reload
            // it.
            startActivity(new Intent(OwnersActivity.this, AddOwnerActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Overridden so that the system back key behaves the same as Up.
        back();
    }

    private void back() {
        // Starts a new MainActivity instead of relying on the back stack, then closes this screen.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    private void getData() {
        // Not cancelable, so the user waits for either the list or the error toast.
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.OWNER_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a failure inside showJSON still leaves no
                        // dialog on screen.
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message;
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            // Errors outside the connection and parse groups are reported as no
                            // data.
                            message = "No data found";
                        }
                        loading.dismiss();
                        Toast.makeText(OwnersActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("employee_id", eid);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /** Expects {"result":[{"success":n,"Result":msg,"data":[owner, ...]}]}. */
    private void showJSON(String response) {
        // Cleared first, so each call replaces the previous rows instead of appending to them.
        movieList.clear();
        try {
            // A reply of {"result":[{"success":1,"Result":"ok","data":[{...},{...}]}]} yields two
            // rows.
            JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            int success = c.getInt("success");
            String msg = c.getString("Result");
            // With any other success value the server's message is toasted, and the cleared list
            // shows no rows.
            if (success == 1) {
                JSONArray data = c.getJSONArray("data");
                // Every key below is required. The first missing or unreadable one throws and ends
                // the loop, and the owners already added remain and are shown.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    Driver owner = new Driver();
                    owner.setOwnerId(o.getString("owner_id"));
                    owner.setFname(o.getString("fname"));
                    owner.setLname(o.getString("lname"));
                    owner.setPhone(o.getString("mobile"));
                    owner.setEmail(o.getString("emailID"));
                    owner.setProfile_img(o.getString("owner_image"));
                    owner.setAddress(o.getString("current_address"));
                    owner.setCity(o.getString("current_city"));
                    owner.setState(o.getString("current_state"));
                    owner.setCountry(o.getString("current_country"));
                    owner.setZipcode(o.getString("current_zipcode"));
                    owner.setPermanent_address(o.getString("permanent_address"));
                    owner.setPermanent_city(o.getString("permanent_city"));
                    owner.setPermanent_state(o.getString("permanent_state"));
                    owner.setPermanent_country(o.getString("permanent_country"));
                    owner.setPermanent_zipcode(o.getString("permanent_zipcode"));
                    owner.setBank_name(o.getString("bank_name"));
                    owner.setBank_account_number(o.getString("bank_account_number"));
                    owner.setBank_ifsc_code(o.getString("bank_ifsc_code"));
                    owner.setMember_one_Name(o.getString("member_one_Name"));
                    owner.setMember_one_phone_number(o.getString("member_one_phone_number"));
                    owner.setMember_two_Name(o.getString("member_two_Name"));
                    owner.setMember_two_phone_number(o.getString("member_two_phone_number"));
                    owner.setPublic_service_badge(o.getString("public_service_badge"));
                    owner.setEpic_card(o.getString("epic_card"));
                    owner.setPan_card(o.getString("pan_card"));
                    owner.setCancelled_cheque(o.getString("cancelled_cheque"));
                    owner.setAddress_proof(o.getString("address_proof"));
                    owner.setVehicle_ownership_proof(o.getString("vehicle_ownership_proof"));
                    // The six document statuses are read as ints; a value that is neither a number
                    // nor a numeric string throws.
                    owner.setPsb_status(o.getInt("psb_status"));
                    owner.setEpic_status(o.getInt("epic_status"));
                    owner.setPan_status(o.getInt("pan_status"));
                    owner.setCheque_status(o.getInt("cheque_status"));
                    owner.setVop_status(o.getInt("vop_status"));
                    owner.setAddress_status(o.getInt("address_status"));
                    // active_status, by contrast, is kept as text.
                    owner.setActive_status(o.getString("active_status"));
                    // Strings, since the adapter puts them straight into TextViews.
                    owner.setTotalAmb(o.getString("total_ambulance"));
                    owner.setTotal_driver(o.getString("total_driver"));
                    movieList.add(owner);
                }
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the adapter is told of the change after success, after a
        // failure message and after a parse error alike.
        mAdapter.notifyDataSetChanged();
    }
}
