/*
 * Shows one of two user types fetched from the server, with two tab buttons that switch between
 * type 1 and type 2. onCreate reads stored ids and the requested type, then calls hospitalsList or
 * partnersList. Each of these restyles the tabs, checks for a network, sets the field type and
 * calls getData. getData posts employee_id, and its response goes to showJSON, which keeps the
 * rows whose user_type matches and sets a new HospitalAdapter on the RecyclerView. The field type
 * is shared state: the add button forwards it, and setLang picks the add label from it.
 */
package com.welsaza.operator.hospitals;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.adapters.HospitalAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Backing list for the adapter. showJSON clears and refills it, and partnersList also clears
     * it, so every adapter created here holds this same list instance.
     */
    private List<Driver> hospitalList = new ArrayList<>();
    private RecyclerView lvHospitals;
    /**
     * eid is sent as employee_id by getData. If the preference is missing, the default "Not
     * Available" is sent as it is. msg holds the last "Result" text from the server.
     */
    private String did, ambid, eid, msg;
    private HospitalAdapter mAdapter;
    private List<Driver> hoslist = new ArrayList<>();
    private Button butAdd, but_hospital, but_partner;
    private ProgressDialog loading;
    /**
     * Holds 1 or 2 for the selected tab. onCreate sets it from the intent, and the tab methods
     * change it only when a network is present. onClick, setLang and showJSON read it.
     */
    int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_list);
        initViews();
        butAdd.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getIntExtra returns 1 when "utype" is absent, so only an explicit 2 opens the second
        // tab.
        type = getIntent().getIntExtra("utype", 1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing "did" or "eid" key yields the string "Not Available" rather than null.
        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        did = sharedPreferences.getString("did", "Not Available");
        eid = sharedPreferences.getString("eid", "Not Available");
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // hospitalsList() sets type to 1 and partnersList() sets it to 2. Either call changes type
        // only when a network is present. With no network, type keeps the intent value.
        if (type == 2)
            partnersList();
        else
            hospitalsList();

        butAdd.setOnClickListener(this);
        ambid = getIntent().getStringExtra("amid");
        but_hospital.setOnClickListener(this);
        but_partner.setOnClickListener(this);
        // Runs again after the tab method has already called setLang, so the labels reflect the
        // final value of type.
        setLang();
    }

    private void initViews() {
        lvHospitals = findViewById(R.id.lv_ambulance_driver);
        butAdd = findViewById(R.id.img_adddriver);
        but_hospital = findViewById(R.id.but_hospital);
        but_partner = findViewById(R.id.but_partner);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow opens MainActivity with request code 0 instead of finishing, so
                // this activity stays on the back stack. Returning true marks every item as
                // handled.
                startActivityForResult(
                        new Intent(
                                getApplicationContext(),
                                MainActivity.class
                        ),
                        0
                );
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_adddriver:
                Intent intent = new Intent(HospitalListActivity.this, PhoneNumberHosActivity.class);
                // type is sent as a String. PhoneNumberHosActivity reads it with getStringExtra
                // and compares it with "1" to choose its labels.
                intent.putExtra("utype", String.valueOf(type));
                startActivity(intent);
                break;
            case R.id.but_hospital:
                hospitalsList();
                break;
            case R.id.but_partner:
                partnersList();
                break;
        }
    }

    private void partnersList() {
        but_hospital.setBackgroundResource(R.drawable.roundgreen_left);
        but_partner.setBackgroundResource(R.drawable.round_green_right_fill);
        but_partner.setTextColor(Color.parseColor("#ffffff"));
        but_hospital.setTextColor(Color.parseColor("#000000"));
        // Cleared before the network check, so with no network the list is emptied and no request
        // is sent.
        hospitalList.clear();
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            // Set only after a network is confirmed. A failed check leaves the previous tab's
            // value in type, even though the buttons now show this tab as selected.
            type = 2;
            getData(type);
        }
        // Called after type is updated, so the add button label matches the tab that was just
        // requested.
        setLang();
    }

    private void hospitalsList() {
        // The fill drawable and white text mark the selected tab. partnersList() uses the mirrored
        // pair, so both methods must change together.
        but_hospital.setBackgroundResource(R.drawable.round_green_left_fill);
        but_partner.setBackgroundResource(R.drawable.roundgreen_right);
        but_hospital.setTextColor(Color.parseColor("#ffffff"));
        but_partner.setTextColor(Color.parseColor("#000000"));
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            type = 1;
            getData(type);
        }
        setLang();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes this activity. It starts
        // MainActivity on top instead.
        startActivityForResult(
                new Intent(
                        getApplicationContext(),
                        MainActivity.class
                ),
                0
        );
    }

    /**
     * requestedType is the user type to keep (1 or 2). The server returns every row for the employee, and
     * showJSON filters on this value.
     */
    public void getData(int requestedType) {
        // The last argument false makes the dialog non-cancelable. It stays until onResponse or
        // onErrorResponse dismisses it.
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://ambulance-dev.example/my_ambulancy/admin/restapi/user/partner_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // requestedType is captured at request time, so the row filter matches the
                        // tab that sent the request.
                        showJSON(response, requestedType);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // Network, auth, no-connection and timeout errors share one message, and
                        // parse errors get another. Any other Volley error, such as a server error
                        // status, shows "No data found".
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "No data found";
                        }
                        loading.dismiss();
                        Toast.makeText(HospitalListActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this when it builds the POST form body, so eid is read at send time.
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("employee_id", eid);
                return params;
            }
        };

        // Each call creates a new request queue for this single request.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private void setLang() {
        SharedPreferences sharedPreferences = getSharedPreferences("lan", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("lan", "Not Available");
        // Only "e" (any case) takes this branch. A missing preference gives "Not Available" and
        // falls to the else branch, where the add label does not depend on type.
        if (language.equalsIgnoreCase("e")) {
            getSupportActionBar().setTitle(getString(R.string.hospitals_list));
            if (type == 1)
                butAdd.setText(getString(R.string.add_hospital));
            else
                butAdd.setText(getString(R.string.add_partner));
        } else {
            getSupportActionBar().setTitle(getString(R.string.hospitals_list_h));
            butAdd.setText(getString(R.string.add_hospital_h));

        }
    }

    private void showJSON(String response, int requestedType) {
        if (hospitalList != null)
            hospitalList.clear();
        try {
            JSONObject j = new JSONObject(response);

            // Expects {"result":[{"success":n,"Result":text,"data":[...]}]}. A missing key or an
            // empty result array throws JSONException, and no adapter is set.
            JSONArray result = j.getJSONArray("result");
            JSONObject jsonObject = result.getJSONObject(0);
            int success = jsonObject.getInt("success");
            msg = jsonObject.getString("Result");
            if (success == 1) {
                JSONArray data = jsonObject.getJSONArray("data");
                hospitalList.clear();
                // Example: rows with user_type 1, 2, 1 and requestedType 1 keep the first and
                // third rows, in server order.
                for (int j1 = 0; j1 < data.length(); j1++) {
                    JSONObject object = data.getJSONObject(j1);
                    Driver hospital = new Driver();
                    // keep only entries of the requested user type
                    int user_type = object.getInt("user_type");
                    if (user_type == requestedType) {
                        // A missing key in a kept row throws and stops the parse. hospitalList
                        // keeps the rows added so far, and the previous adapter stays attached.
                        hospital.setcId(object.getString("employee_id"));
                        hospital.setId(object.getString("id"));
                        hospital.setFname(object.getString("fname"));
                        hospital.setLname(object.getString("lname"));
                        hospital.setEmail(object.getString("email"));
                        hospital.setAddress(object.getString("address"));
                        hospital.setCountry(object.getString("country_name"));
                        hospital.setState(object.getString("state_name"));
                        hospital.setPhone(object.getString("phone"));
                        hospital.setCity(object.getString("city_name"));
                        hospital.setCountryId(object.getString("country"));
                        hospital.setStateId(object.getString("state"));
                        hospital.setCityId(object.getString("city"));
                        hospital.setZipcode(object.getString("zipcode"));
                        hospital.setProfile_img(object.getString("profile"));
                        hospital.setBank_account_number(object.getString("bank_account"));
                        hospital.setBank_name(object.getString("bank_name"));
                        hospital.setBank_ifsc_code(object.getString("bank_ifsc_code"));
                        hospital.setVehicle_ownership_proof(object.getString("rc_proof"));
                        hospital.setUser_type(object.getString("user_type"));
                        hospital.setActive_status(object.getString("active_status"));
                        hospitalList.add(hospital);
                    }
                }
            } else {
                // Any success value other than 1 shows the server text. Control still reaches the
                // adapter setup below, so an empty list is displayed.
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            // The layout manager and adapter are rebuilt on every parsed response instead of
            // notifying the existing adapter.
            lvHospitals.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            lvHospitals.setLayoutManager(layoutManager);
            // This passes the field type, read when the response arrives, not requestedType. A tab tap made
            // while the request is pending changes type first.
            mAdapter = new HospitalAdapter(hospitalList, HospitalListActivity.this, type);
            lvHospitals.setAdapter(mAdapter);

        } catch (JSONException e) {
            // Parse failures are only logged. The progress dialog was already dismissed in
            // onResponse.
            e.printStackTrace();
        }
    }
}
