/*
 * Lists rides fetched from a script. onCreate reads the language flag, then calls whichRides to
 * choose url, parameter key, id and title, so a subclass can point the same screen at another
 * script; adapter picks the row adapter over the shared rideList. getData posts key=id, and
 * showJson refills rideList from the first result, notifies the adapter and shows the empty text
 * when nothing came back. rideFrom reads each row into a Driver object.
 */
package com.welsaza.operator.activities.drivers;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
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
import com.welsaza.operator.adapters.MyRidesAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A driver's rides from myrides.php in MyRidesAdapter. The driver is extra "did" (from
 * DriverDetailActivity) or, when none is sent (the "cancel" push notification, the driver's home),
 * the logged-in driver, prefs "olxclone"/"did".
 */
public class MyRidesActivity extends AppCompatActivity {

    /**
     * Final and shared with the adapter, which is given this same list; it is only cleared and
     * refilled in place.
     */
    protected final List<Driver> rideList = new ArrayList<>();
    private RecyclerView.Adapter<?> mAdapter;
    private TextView tvEmpty;
    private ProgressDialog loading;
    /** The script that lists the rides, its parameter and value, and the screen's title. */
    protected String url, key, id, title;
    /**
     * Set before whichRides runs, so overrides can use it in their titles.
     */
    protected boolean english;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rides);
        english = getSharedPreferences("lan", MODE_PRIVATE).getString("lan", "Not Available").equalsIgnoreCase("e");
        // Must run after english is set, and before the title is applied and getData reads url,
        // key and id.
        whichRides();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        tvEmpty = findViewById(R.id.tv_empty);
        tvEmpty.setText(english ? "No rides found" : "कोई सवारी नहीं मिली");
        RecyclerView rvRides = findViewById(R.id.rv_rides);
        rvRides.setLayoutManager(new LinearLayoutManager(this));
        // Overrides may pick another row adapter over the same rideList.
        mAdapter = adapter(rvRides);
        rvRides.setAdapter(mAdapter);
        getData();
    }

    /** The driver's rides: extra "did", or the logged-in driver's when none is sent. */
    protected void whichRides() {
        url = Config.MY_RIDES_URL;
        key = Config.DRIVER_ID;
        id = getIntent().getStringExtra("did");
        // No extra means the logged-in driver; with no stored id, the literal "Not Available" is
        // posted.
        if (id == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("olxclone", MODE_PRIVATE);
            id = sharedPreferences.getString("did", "Not Available");
            title = english ? "My Rides" : "मेरी सवारियां";
        } else {
            title = english ? "Driver Rides" : "चालक की सवारियां";
        }
    }

    protected RecyclerView.Adapter<?> adapter(RecyclerView rvRides) {
        return new MyRidesAdapter(this, rvRides, rideList);
    }

    private void getData() {
        // Cancelable; cancelling hides the dialog, but the request still completes.
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "Try Again";
                // AuthFailureError shares the connection message; errors not named here get "Try
                // Again".
                if ((error instanceof NetworkError) || (error instanceof AuthFailureError) || (error instanceof NoConnectionError) || (error instanceof TimeoutError)) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                }
                loading.dismiss();
                Toast.makeText(MyRidesActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only one parameter is sent, e.g. the driver id key with the extra's value.
                params.put(key, id);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /** Reads result[0]: success, Result, and on success the rides in "data". */
    private void showJson(String response) {
        try {
            // A missing result array or key throws before the list is touched, and the exception
            // is only printed.
            JSONObject c = new JSONObject(response).getJSONArray(Config.JSON_ARRAY).getJSONObject(0);
            String msg = c.getString("Result");
            // Cleared before success is checked, so a failed reload shows an empty list rather
            // than the old rows.
            rideList.clear();
            if (c.getInt("success") == 1) {
                JSONArray data = c.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    // A row missing any key throws in the middle of the loop, and the exception is
                    // only printed.
                    rideList.add(rideFrom(data.getJSONObject(i)));
                }
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            // Runs on both branches, so after a failure the empty text shows beside the toast.
            mAdapter.notifyDataSetChanged();
            tvEmpty.setVisibility(rideList.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** One ride row of myrides.php / ambulance_rides.php as the ride adapters read it. */
    private static Driver rideFrom(JSONObject row) throws JSONException {
        Driver ride = new Driver();
        ride.setRid(row.getString(Config.RID));
        ride.setRdate(row.getString(Config.RDATE));
        ride.setRpickup(row.getString(Config.RPICKUP));
        ride.setRdrop(row.getString(Config.RDROP));
        ride.setRamount(row.getString(Config.RAMT));
        // The same amount field fills both ramount and price, so adapters reading either one see
        // the same value.
        ride.setPrice(row.getString(Config.RAMT));
        ride.setRidestatus(row.getString(Config.RIDE_STATUS));
        // is_ride is the only key given literally here; every key must be present in every row.
        ride.setIsRide(row.getString("is_ride"));
        ride.setDriver_id(row.getString(Config.DRIVER_ID));
        ride.setAmbulance_id(row.getString(Config.AMBULANCE_ID));
        return ride;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
