/*
 * Shows an owner's drivers in a two-column grid, fetched by a POST request that sends the owner id
 * received through the launching intent. onCreate binds the views, reads intent extras and
 * preferences, and calls getData only when a network is active. The Volley response goes to
 * showJSON, which refills the shared driverList and rebuilds the adapter. The add button opens the
 * phone-number screen for a new driver, and the map button hands the current driverList to the map
 * screen. Back navigation depends on the stored login type, and the labels are set in English or
 * Hindi from a separate language preference.
 */
package com.welsaza.operator.activities.drivers;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Config;
import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.activities.owners.OwnersActivity;
import com.welsaza.operator.adapters.DriverLsitAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both buttons, and onClick tells them apart by view id.
 */
public class DriverListActivity extends AppCompatActivity implements  View.OnClickListener {

    /**
     * ambid and ownid come from the "amid" and "ownid" intent extras, and did comes from
     * preferences. msg keeps the "Result" text of the last parsed response. ownid is sent as
     * owner_id and is also passed to the adapter and the add-driver screen.
     */
    private String ambid,ownid,did,msg;
    private ImageView imgAddDriver;
    /**
     * Shown by getData and dismissed in both Volley callbacks. It is created non-cancelable, so it
     * stays up until a response or error arrives.
     */
    private ProgressDialog loading;
    /**
     * One list instance is shared with every adapter built here and is sent to the map screen.
     * showJSON clears and refills it in place and never replaces it.
     */
    List<Driver> driverList = new ArrayList<>();
    private DriverLsitAdapter mAdapter;
    private RecyclerView lvAmbulanceDriver;
    private Button tvAddDrv,butViewInMap;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        initViews();
        ambid=getIntent().getStringExtra("amid");
        ownid=getIntent().getStringExtra("ownid");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        did=sharedPreferences.getString("did","Not Available");
        ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. In that case nothing is
        // fetched and the grid stays empty.
        NetworkInfo nf = cn.getActiveNetworkInfo();
        if (nf == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
          getData();
        }
        // The adapter is attached now over the still-empty list so the grid exists before the
        // asynchronous response. showJSON replaces it later.
        lvAmbulanceDriver.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new DriverLsitAdapter(driverList,this,ownid);
        lvAmbulanceDriver.setAdapter(mAdapter);


        tvAddDrv.setOnClickListener(this);

        butViewInMap.setOnClickListener(this);
        // Runs after initViews because it writes text into the button views.
        setLang();
    }

    //ADDING DEMO DATA
    private void addData(List<Driver> driverList)
    {
        Driver driver = new Driver();
        driver.setDriveramt("ashdkahs");
        driverList.add(driver);
    }
    //IDINITIALIZING
    private void initViews()
    {
        lvAmbulanceDriver = (RecyclerView)findViewById(R.id.lv_driver);
        tvAddDrv=findViewById(R.id.tv_add_drv);
        butViewInMap=findViewById(R.id.but_view_in_map);

    }
@SuppressLint("SetTextI18n")
   public void getData(){
      loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);
        // Volley calls both listeners on the main thread, so they can dismiss the dialog and show
        // toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://ambulance-operator.example/admin/restapi/driver/driver_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                        Log.d("ridelist",response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, auth, no-connection and timeout errors share the connectivity
                        // message, and parse errors get their own. Any other error, such as a
                        // server error response, keeps "No data found". NoConnectionError extends
                        // NetworkError in Volley, so the first branch already catches it.
                        String message = "No data found";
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
                        Toast.makeText(DriverListActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("owner_id", ownid);
                params.put(Config.TOP_EARNER, "total_income");
                return params;
            }
        };
        // A new queue is built on every call to getData.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
   }
    //Showing data after getting data from json
    private void showJSON(String response) {
        try {
            // The expected shape is an object whose "result" array has a first element holding
            // "success" and "Result", plus a "data" array when success is 1.
            JSONObject jsonObjects = new JSONObject(response);
            // Getting JSON Array
            JSONArray result = jsonObjects.getJSONArray("result");
            // An empty "result" array throws here. The catch below handles it, and the adapter is
            // not rebuilt.
            JSONObject jsonObject = result.getJSONObject(0);
            int success = jsonObject.getInt("success");
             msg = jsonObject.getString("Result");
            // On a success value other than 1, driverList is not cleared, so it keeps whatever it
            // held before. The map button is hidden and the server's message is toasted. The
            // adapter is rebuilt on both paths.
            if(success==1) {

                JSONArray data = jsonObject.getJSONArray("data");
                driverList.clear();

                // Every key below is required. A missing or wrongly typed key throws, skipping the
                // adapter rebuild and leaving driverList cleared and partly filled.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject1 = data.getJSONObject(i);

                    Driver ambc = new Driver();
                    ambc.setcId(jsonObject1.getString("id"));
                    ambc.setLogin_type(jsonObject1.getString("login_type"));
                    ambc.setOwnerId(jsonObject1.getString("owner_id"));
                    ambc.setVehicle_no(jsonObject1.getString("ambulance_id"));
                    ambc.setDriver_id(jsonObject1.getString("driver_id"));
                    ambc.setFname(jsonObject1.getString("fname"));
                    ambc.setLname(jsonObject1.getString("lname"));
                    ambc.setEmail(jsonObject1.getString("email"));
                    ambc.setAddress(jsonObject1.getString("address"));
                    ambc.setCountry(jsonObject1.getString("country"));
                    ambc.setState(jsonObject1.getString("state"));
                    ambc.setPhone(jsonObject1.getString("phone"));
                    ambc.setCity(jsonObject1.getString("city"));
                    ambc.setZipcode(jsonObject1.getString("zipcode"));
                    ambc.setOtp(jsonObject1.getString("otp"));
                    ambc.setDl_id(jsonObject1.getString("dl_id"));
                    ambc.setId_proof(jsonObject1.getString("id_proof"));
                    ambc.setIdproof_id(jsonObject1.getString("idproof_id"));
                    ambc.setActive_status(jsonObject1.getString("active_status"));
                    ambc.setProfile_img(jsonObject1.getString("profile_img"));
                    ambc.setDriving_licience(jsonObject1.getString("driving_licience"));
                    ambc.setPolice_verification_doc(jsonObject1.getString("police_verification_doc"));
                    ambc.setAddress_proof(jsonObject1.getString("address_proof"));
                    // These two fields are read as ints. org.json also accepts numeric strings
                    // here, such as "4", but other text throws.
                    ambc.setOverall_rating(jsonObject1.getInt("overall_rating"));
                    ambc.setAnIntavailability_status(jsonObject1.getInt("availability_status"));
                    ambc.setLatitude(jsonObject1.getString("latitude"));
                    ambc.setLongitude(jsonObject1.getString("longitude"));
                    // The coordinates are stored twice, as the raw strings and as parsed doubles.
                    // A non-numeric value throws here and ends the whole parse.
                    ambc.setLat(jsonObject1.getDouble("latitude"));
                    ambc.setLon(jsonObject1.getDouble("longitude"));
                    ambc.setActive_status(jsonObject1.getString("active_status"));
                    ambc.setRideStatus(jsonObject1.getString("ride_status"));
                    ambc.setDrivingLicienceDate(jsonObject1.getString("driving_licience_date"));
                    driverList.add(ambc);
                }
            }
            else{
                butViewInMap.setVisibility(View.GONE);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }

            // Rebuilds the adapter over the same list instance so the grid shows the refilled
            // entries.
            lvAmbulanceDriver.setLayoutManager(new GridLayoutManager(this, 2));
            mAdapter = new DriverLsitAdapter(driverList,this,ownid);
            lvAmbulanceDriver.setAdapter(mAdapter);
        } catch (JSONException e) {
            Log.e("driver_excep",e.getMessage());
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // No menu resource is inflated, so the action bar shows only the up arrow enabled in
        // onCreate.
        return super.onCreateOptionsMenu(menu);
    }

    // FUNCTIONALITY ON MENUITEMS
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so every selection is treated as handled. Only the home
        // (up) id gets its own action.
        super.onOptionsItemSelected(item);
        // take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_drv:
                // Passes the owner id, so the new driver is linked to the same owner, along with
                // back_type 1 for the next screen.
                Intent intent1 = new Intent(DriverListActivity.this,PhoneNumberDriverActivity.class);
                intent1.putExtra("ownid",ownid);
                intent1.putExtra("back_type",1);
                startActivity(intent1);
                break;
            case R.id.but_view_in_map:
                Intent inten = new Intent(DriverListActivity.this,MapActivity.class);
                // The cast works because driverList is declared as an ArrayList. The map receives
                // whatever showJSON last loaded, which may be an empty list.
                inten.putExtra("catList", (Serializable) driverList);
                startActivity(inten);
                break;
        }
    }
    //back
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; leaving this screen depends only on back().
        back();
    }
    //for back
    private void back(){
        // login_type "2" opens OwnersActivity and "3" opens MainActivity. Any other value,
        // including the missing default, finishes this screen.
        int type=-1;
        // Reads the same preferences file that onCreate reads for "did".
        SharedPreferences preferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        String loginType = preferences.getString("login_type", "no value");
        if (loginType.equalsIgnoreCase("2")){
            type=0;
        }else if (loginType.equalsIgnoreCase("3")){
            type=1;
        }
        switch (type){
            case 0:
                // The two intent cases start the next screen without calling finish, so this
                // activity stays in the back stack. Only the default case closes it.
                Intent intent = new Intent(getApplicationContext(), OwnersActivity.class);
                 startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent1);
                break;
            default:
                finish();
        }
    }
    //setting language
    private void setLang(){
        // Uses its own "lan" preference file. Only "e", in any case, gives English labels; any
        // other value, including the missing default, gives Hindi.
        SharedPreferences sharedPreferences=getSharedPreferences("lan", Context.MODE_PRIVATE);
        String language= sharedPreferences.getString("lan","Not Available");
        if (language.equalsIgnoreCase("e")){
            getSupportActionBar().setTitle("Driver List");
            tvAddDrv.setText("Add New Driver");
            butViewInMap.setText(getString(R.string.view_in_map));
        }else {
            butViewInMap.setText(getString(R.string.view_in_map_h));
            getSupportActionBar().setTitle("ड्राइवर सूची");
            tvAddDrv.setText("नया ड्राइवर जोड़ें");
        }
    }
}
