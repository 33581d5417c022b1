/*
 * Shows the ambulances registered to one owner, fetched from a remote endpoint into a
 * RecyclerView, and lets the user go on to add another ambulance. onCreate reads the owner id from
 * the launching intent and, when a network is active, getData posts it with Volley. The success
 * listener hands the body to showJSON, which rebuilds ambulanceList and binds the adapter; the
 * error listener maps the failure type to a toast. Both the toolbar home button and the system
 * back key go through back, which picks the next screen from the stored login type.
 */
package com.welsaza.operator.activities.ambulances;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.activities.owners.OwnersActivity;
import com.welsaza.operator.adapters.AmbulanceListAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmbulanceDriverListActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView lvAmbulanceDriver;
    private AmbulanceListAdapter mAdapter;
    /**
     * msg holds the server's "Result" text from the last parse; ownid comes from the launching
     * intent, is sent as owner_id, and is forwarded to the add screen.
     */
    private String did, msg, ownid;
    private LinearLayout linAddAmb;
    /**
     * Shown in getData and dismissed only by the success or error listener.
     */
    private ProgressDialog loading;
    private TextView tvAddAmbulance;
    /**
     * Cleared and refilled in place by showJSON, and the same instance is passed to every adapter
     * built over it.
     */
    private List<Driver> ambulanceList = new ArrayList<>();
    /**
     * Replaced on each getData call and kept here so onDestroy can stop it.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambulance_driver_list);
        initViews();
        SharedPreferences getshared = getSharedPreferences("olxclone", MODE_PRIVATE);
        did = getshared.getString("did", "Not Available");
        // Null when the launching intent carries no "ownid" extra.
        ownid = getIntent().getStringExtra("ownid");
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // This only checks that some network is active. With none, no request is made, so the list
        // stays unbound and the progress dialog is never shown.
        if (activeNetwork == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT)
                    .show();
        } else {
            getData();
        }
        // Registered whatever the network outcome, so adding an ambulance works offline too.
        linAddAmb.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setLang();
    }

    private void initViews() {
        lvAmbulanceDriver = findViewById(R.id.lv_ambulance_driver);
        linAddAmb = findViewById(R.id.lin_add_amb);
        tvAddAmbulance = findViewById(R.id.tv_add_ambulance);
    }

    public void getData() {
        // The final false makes the dialog non-cancelable, so only the listeners below can close
        // it.
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false,
                false);

        String url = "https://operator-api.example/admin/restapi/driver/ambulance_list.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed body cannot leave the dialog on screen.
                loading.dismiss();
                showJSON(response);
                Log.d("ambulance_list",response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message;
                        // Connection-type failures share one message and ParseError has its own.
                        // Anything else, such as an HTTP error status, falls to "No data found".
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";

                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";

                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";

                        } else if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";

                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "No data found";
                        }
                        loading.dismiss();
                        Toast.makeText(AmbulanceDriverListActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body is form-encoded with the single field owner_id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("owner_id", ownid);
                return params;
            }
        };

        //  Adding request to request queue
        queue = Volley.newRequestQueue(AmbulanceDriverListActivity.this);
        queue.add(strReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when getData never ran because no network was active at creation.
        if (queue != null) {
            queue.stop();
        }
    }

    /**
     * Parses the ambulance list response for this owner, fills ambulanceList and binds a new adapter
     * to the RecyclerView on every successful parse.
     */
    private void showJSON(String json) {

        try {
            // Expected shape is an object whose "result" array has a first element holding
            // "success", "Result" and, on success, "data". Any later elements are ignored, and a
            // missing key throws into the catch below.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            int success = result.getJSONObject(0).getInt("success");
            msg = result.getJSONObject(0).getString("Result");
            // Any value other than 1 shows the server text and leaves ambulanceList as it was, yet
            // the list is still rebound below.
            if (success == 1) {
                JSONArray categories = result.getJSONObject(0).getJSONArray("data");
                // The list is cleared only on success, so a failure response keeps whatever an
                // earlier parse loaded.
                ambulanceList.clear();
                // Every key read here is required, because getString and getInt throw when a key
                // is absent. For example, if the third item lacks "rc_date", the first two are
                // already added to the cleared list, the exception skips the binding below, and
                // the RecyclerView keeps its previous adapter.
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject categoryItem = categories.getJSONObject(i);
                    Driver cat = new Driver();
                    cat.setPhone(categoryItem.getString("phone"));
                    cat.setAmbulance_id(categoryItem.getString("ambulance_id"));
                    cat.setAmbulanceType(categoryItem.getString("ambulance_type"));
                    cat.setEngineNumber(categoryItem.getString("engine_number"));
                    cat.setOwner_id(categoryItem.getString("owner_id"));
                    cat.setBrand(categoryItem.getString("brand"));
                    cat.setModel_no(categoryItem.getString("model_no"));
                    cat.setVehicle_no(categoryItem.getString("vehicle_no"));
                    cat.setPurchase_year(categoryItem.getString("purchase_year"));
                    cat.setRc_verification(categoryItem.getInt("rc_verification"));
                    cat.setRc(categoryItem.getString("rc"));
                    cat.setPollution(categoryItem.getString("pollution"));
                    cat.setInsurance(categoryItem.getString("insurance"));
                    cat.setSeats(categoryItem.getString("status"));
                    cat.setRide_type(categoryItem.getString("addedDate"));
                    cat.setProfile_img(categoryItem.getString("ambulance_image"));
                    cat.setRc_date(categoryItem.getString("rc_date"));
                    cat.setPolice_verification_doc(categoryItem.getString("pollution_verification"));
                    cat.setPollution_date(categoryItem.getString("pollution_date"));
                    cat.setInsurance_verification(categoryItem.getInt("insurance_verification"));
                    cat.setInsurance_date(categoryItem.getString("insurance_date"));
                    cat.setSale_deed(categoryItem.getString("sale_deed"));
                    cat.setSale_deed_verification(categoryItem.getInt("sale_deed_verification"));
                    cat.setCancelled_cheque(categoryItem.getString("cancelled_cheque"));
                    cat.setCancelled_cheque_verification(categoryItem.getInt("cancelled_cheque_verification"));
                    cat.setFitness_certificate(categoryItem.getString("fitness_certificate"));
                    cat.setFitness_certificate_date(categoryItem.getString("fitness_certificate_date"));
                    cat.setFitness_certificate_verification(categoryItem.getInt("fitness_certificate_verification"));
                    cat.setPermit(categoryItem.getString("permit"));
                    cat.setPermit_verification(categoryItem.getInt("permit_verification"));
                    cat.setPermit_date(categoryItem.getString("permit_date"));
                    cat.setRoad_tax_reciept(categoryItem.getString("road_tax_reciept"));
                    cat.setRoad_tax_reciept_verification(categoryItem.getInt("road_tax_reciept_verification"));
                    cat.setRoad_tax_date(categoryItem.getString("road_tax_date"));
                    // This flag is always set to 0 here rather than read from the response.
                    cat.setAnIntavailability_status(0);
                    cat.setActive_status(categoryItem.getString("status"));
                    cat.setRideStatus(categoryItem.getString("ride_status"));
                    cat.setAvailablityStatus(categoryItem.getInt("availability_status"));
                    ambulanceList.add(cat);
                }
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

            }

            // The layout manager and adapter are set again on every parse that reaches this point,
            // including a non-success response.
            lvAmbulanceDriver.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            lvAmbulanceDriver.setLayoutManager(mLayoutManager);

            // A new adapter is built each time over the same ambulanceList instance.
            mAdapter = new AmbulanceListAdapter(ambulanceList, this);
            lvAmbulanceDriver.setAdapter(mAdapter);

        } catch (JSONException e) {
            Log.d("ambulance_list_exc", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the superclass result decides whether a menu shows.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, marking it handled, but only the home button
        // triggers navigation.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the add-ambulance row is handled; other views fall through silently.
            case R.id.lin_add_amb:
                Intent intent = new Intent(this, AddYourAmbulanceActivity.class);
                // back_type 1 and the owner id tell the add screen where it came from and which
                // owner to use.
                intent.putExtra("back_type", 1);
                intent.putExtra("ownid", ownid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default finish is replaced by back, so this activity stays on the stack. If the
        // login type is neither "2" nor "3", pressing back does nothing.
        back();

    }

    private void back() {
        SharedPreferences fortypecheck = getSharedPreferences(
                "olxclone", MODE_PRIVATE);
        fortypecheck.getString("login_type",
                "no value");

        // "2" opens the owners screen and "3" the main screen. Any other value, including the "no
        // value" default, starts nothing.
        switch (fortypecheck.getString("login_type",
                "no value")) {

            case "2":
                Intent ownersIntent = new Intent(
                        getApplicationContext(),
                        OwnersActivity.class);
                // Started with request code 0; this activity is not finished and has no result
                // handling.
                startActivityForResult(ownersIntent,
                        0);
                break;

            case "3":
                Intent mainIntent = new Intent(
                        getApplicationContext(),
                        MainActivity.class);
                startActivityForResult(mainIntent, 0);
                break;
        }
    }

    private void setLang() {
        SharedPreferences getlan = getSharedPreferences("lan", Context.MODE_PRIVATE);
        String lg = getlan.getString("lan", "Not Available");

        // Only a stored "e", in either case, selects English. The "Not Available" default and
        // every other value fall to the escaped strings below.
        if (lg.equalsIgnoreCase("e")) {

            getSupportActionBar().setTitle("Ambulance List");
            tvAddAmbulance.setText("Add New Ambulance");

        } else {

            getSupportActionBar().setTitle("\u090f\u092e\u094d\u092c\u0941\u0932\u0947\u0902\u0938 \u0938\u0942\u091a\u0940");
            tvAddAmbulance.setText("\u0928\u0908 \u090f\u092e\u094d\u092c\u0941\u0932\u0947\u0902\u0938 \u091c\u094b\u0921\u093c\u0947\u0902");
        }
    }
}
