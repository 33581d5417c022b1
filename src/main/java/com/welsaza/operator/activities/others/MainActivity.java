/*
 * Builds the screen from one preference, login_type. onCreate picks the role label, then adds that
 * role's buttons to lin_entries through addEntry, followed by Privacy Policy for everyone. onClick
 * later uses the same loginType value to pick the logout endpoint, form key and stored id, so the
 * two sets of branches must stay in step. A logout response clears preferences "olxclone" and the
 * session flag, then restarts from LanguageActivity in a new task.
 */
package com.welsaza.operator.activities.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welsaza.operator.Config;
import com.welsaza.operator.R;
import com.welsaza.operator.Session;
import com.welsaza.operator.activities.drivers.DriverProfileActivity;
import com.welsaza.operator.activities.drivers.MyRidesActivity;
import com.welsaza.operator.activities.employee.EmplooyeProfileActivity;
import com.welsaza.operator.activities.employee.EmployeeDashBoardActivity;
import com.welsaza.operator.activities.owners.OwnerProfileActivity;
import com.welsaza.operator.activities.owners.OwnersActivity;
import com.welsaza.operator.hospitals.HospitalListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The home after login for every role, read from preferences "olxclone" alone: login_type "1" is a
 * driver, "2" an employee, "3" an owner. Logout tells the backend, clears the preferences and
 * returns to the launcher. Its entries open the screens that name it as their parent: the
 * dashboard, the profile of each role, owners, hospitals and partners, privacy, and a driver's
 * rides and payment status.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    /**
     * Any value other than "1" or "2", including the "no value" default, is handled as an owner in
     * both onCreate and onClick.
     */
    private String loginType;
    private boolean english;
    private LinearLayout entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = getSharedPreferences("olxclone", MODE_PRIVATE);
        loginType = sharedPreferences.getString("login_type", "no value");
        // The language comes from the separate "lan" preferences, which logout does not clear, so
        // the choice survives a logout.
        english = getSharedPreferences("lan", MODE_PRIVATE).getString("lan", "Not Available").equalsIgnoreCase("e");

        String role;
        if (loginType.equals("1")) {
            role = english ? "Driver" : "चालक";
        } else if (loginType.equals("2")) {
            role = english ? "Employee" : "कर्मचारी";
        } else {
            role = english ? "Owner" : "मालिक";
        }
        getSupportActionBar().setTitle(english ? "Home" : "होम");
        // Must be bound before any addEntry call, because addEntry adds its buttons to it.
        entries = findViewById(R.id.lin_entries);
        ((TextView) findViewById(R.id.tv_role)).setText(role);
        ((TextView) findViewById(R.id.tv_name)).setText(sharedPreferences.getString("name", ""));
        ((TextView) findViewById(R.id.tv_phone)).setText(sharedPreferences.getString("phone", ""));

        // Buttons appear in the order they are added; a driver sees My Profile, My Rides, Payment
        // Status, then Privacy Policy.
        if (loginType.equals("1")) {
            addEntry("My Profile", "मेरी प्रोफ़ाइल", new Intent(this, DriverProfileActivity.class));
            addEntry("My Rides", "मेरी सवारियां", new Intent(this, MyRidesActivity.class));
            addEntry("Payment Status", "भुगतान की स्थिति", new Intent(this, PaymentVerificationActivity.class));
        } else if (loginType.equals("2")) {
            addEntry("Dashboard", "डैशबोर्ड", new Intent(this, EmployeeDashBoardActivity.class));
            addEntry("My Profile", "मेरी प्रोफ़ाइल", new Intent(this, EmplooyeProfileActivity.class));
            addEntry("Owners", "मालिक", new Intent(this, OwnersActivity.class));
            // Hospitals and Partners open the same list screen, told apart only by the utype
            // extra, 1 or 2.
            addEntry("Hospitals", "अस्पताल", new Intent(this, HospitalListActivity.class).putExtra("utype", 1));
            addEntry("Partners", "साझेदार", new Intent(this, HospitalListActivity.class).putExtra("utype", 2));
        } else {
            addEntry("Dashboard", "डैशबोर्ड", new Intent(this, EmployeeDashBoardActivity.class));
            addEntry("My Profile", "मेरी प्रोफ़ाइल", new Intent(this, OwnerProfileActivity.class));
        }
        addEntry("Privacy Policy", "गोपनीयता नीति", new Intent(this, PrivacyActivity.class));
        Button logout = findViewById(R.id.btn_logout);
        logout.setText(english ? "Logout" : "लॉग आउट");
        logout.setOnClickListener(this);
    }

    /** Adds a button that opens a screen, above the logout button. */
    private void addEntry(String englishText, String hindiText, final Intent intent) {
        // Created in code with default styling. The Intent is built once in onCreate and reused
        // for every tap.
        Button entry = new Button(this);
        entry.setText(english ? englishText : hindiText);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        entries.addView(entry);
    }

    @Override
    public void onClick(View v) {
        // Final so that getParams in the anonymous request can read them. For a driver the form is
        // driver_id with the "did" preference, empty if none is stored.
        final String url, key, id;
        if (loginType.equals("1")) {
            url = Config.DRIVER_LOGOUT;
            key = "driver_id";
            id = sharedPreferences.getString("did", "");
        } else if (loginType.equals("2")) {
            url = Config.EMPLOYEE_LOGOUT;
            key = "employee_id";
            id = sharedPreferences.getString("eid", "");
        } else {
            url = Config.OWNER_LOGOUT;
            key = "owner_id";
            id = sharedPreferences.getString("oid", "");
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Runs for any response body, whatever it says. commit clears the stored
                        // ids and login_type before the next screen can read them.
                        sharedPreferences.edit().clear().commit();
                        new Session(MainActivity.this).setLoggedin(false);
                        Intent intent = new Intent(MainActivity.this, LanguageActivity.class);
                        // These flags drop every screen in the task, so back from LanguageActivity
                        // cannot return to a logged-in home.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error nothing is cleared, and the user stays logged in on this
                        // screen.
                        Toast.makeText(MainActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(key, id);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
