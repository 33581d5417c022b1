/*
 * Shows the logged-in driver's profile. onCreate reads the driver id from preferences, binds the
 * views, sets the language and fills the fields with blanks, then calls getData, which posts the
 * id to the profile script. showJson fills the name, contact lines, joined address, vehicle number
 * and photo from the first result. The english flag is set in setLang and read by showFields, so
 * setLang must run before any showFields call. Back and Up both return to MainActivity and close
 * this screen.
 */
package com.welsaza.operator.activities.drivers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.welsaza.operator.Config;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.activities.others.PasswordUpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The logged-in driver's profile (prefs "olxclone"/"did") from viewprofile.php: photo, name, email,
 * phone, address and the vehicle number of his ambulance, with a button to change the password.
 * Back and Up go to MainActivity.
 */
public class DriverProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView imgProfile;
    private TextView tvName, tvEmail, tvPhone, tvAddress, tvVehicleNo;
    private ProgressDialog loading;
    private String did;
    private boolean english;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_profile);
        // With no stored id, the literal "Not Available" is what the request sends.
        did = getSharedPreferences("olxclone", MODE_PRIVATE).getString("did", "Not Available");

        imgProfile = findViewById(R.id.img_profile);
        tvName = findViewById(R.id.tv_name);
        tvEmail = findViewById(R.id.tv_email);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvVehicleNo = findViewById(R.id.tv_vehicle_no);
        Button btnChangePassword = findViewById(R.id.btn_change_password);
        btnChangePassword.setOnClickListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setLang(btnChangePassword);
        // Blank values put the labels up while the request runs; the empty vehicle number already
        // shows the not-assigned text.
        showFields("", "", "", "");
        getData();
    }

    private void setLang(Button btnChangePassword) {
        // Only a stored "e", in any case, means English; anything else, including no stored
        // preference, gives Hindi.
        english = getSharedPreferences("lan", MODE_PRIVATE).getString("lan", "Not Available").equalsIgnoreCase("e");
        if (english) {
            getSupportActionBar().setTitle("My Profile");
            btnChangePassword.setText("Change Password");
        } else {
            getSupportActionBar().setTitle("मेरी प्रोफ़ाइल");
            btnChangePassword.setText("पासवर्ड बदलें");
        }
    }

    private void showFields(String email, String phone, String address, String vehicleNo) {
        tvEmail.setText((english ? "Email" : "ईमेल") + " : " + email);
        tvPhone.setText((english ? "Phone" : "फ़ोन") + " : " + phone);
        tvAddress.setText((english ? "Address" : "पता") + " : " + address);
        // An empty vehicle number, from the blank first call or an empty vehicle_no in the reply,
        // reads as not assigned.
        if (vehicleNo.isEmpty()) {
            vehicleNo = english ? "Not assigned" : "नियत नहीं";
        }
        tvVehicleNo.setText((english ? "Ambulance No." : "एम्बुलेंस नंबर") + " : " + vehicleNo);
    }

    private void getData() {
        // The dialog is cancelable (last argument true), and both listeners dismiss it.
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.PROFILE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "Try Again";
                // AuthFailureError is grouped with the connection failures and gets the same
                // message; any error not named here gets "Try Again".
                if ((error instanceof NetworkError) || (error instanceof AuthFailureError) || (error instanceof NoConnectionError) || (error instanceof TimeoutError)) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                }
                loading.dismiss();
                Toast.makeText(DriverProfileActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(Config.UID, did);
                return params;
            }
        };
        // A new request queue is made for each call. Volley delivers the reply on the main thread,
        // so the listeners may touch views.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Reads result[0]: success, Result, and on success "data" with fname, lname, email, phone,
     * address, city, state, country, zipcode, vehicle_no and profile_img.
     */
    private void showJson(String response) {
        try {
            // Only the first element of result is read; a missing array or key throws into the
            // catch, and the blank fields stay.
            JSONObject c = new JSONObject(response).getJSONArray(Config.JSON_ARRAY).getJSONObject(0);
            String msg = c.getString("Result");
            // On failure the Result text is toasted and nothing is filled in.
            if (c.getInt("success") != 1) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = c.getJSONObject("data");
            // trim removes the space when one part is empty, e.g. fname "A" and lname "" give "A".
            tvName.setText((data.getString("fname") + " " + data.getString("lname")).trim());
            StringBuilder address = new StringBuilder();
            // Joins the non-empty parts in this order with commas, so empty parts leave no doubled
            // separators. For example, address "12 Road", city "", state "X" and the rest empty
            // give "12 Road, X". Every key must still be present.
            for (String key : new String[]{"address", "city", "state", "country", "zipcode"}) {
                String part = data.getString(key).trim();
                if (!part.isEmpty()) {
                    address.append(address.length() > 0 ? ", " : "").append(part);
                }
            }
            showFields(data.getString("email"), data.getString("phone"), address.toString(), data.getString(Config.vehicle_no));
            String image = data.getString("profile_img");
            // With no image URL the layout's own image stays. With one, the avatar shows while
            // loading and stays if loading fails.
            if (!image.isEmpty()) {
                Picasso.with(this).load(image).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(imgProfile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_change_password) {
            startActivity(new Intent(this, PasswordUpdateActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity in this task and closes
        // what lies above it, instead of stacking a new one; finish then closes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts exactly as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
