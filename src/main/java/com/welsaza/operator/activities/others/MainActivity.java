package com.welsaza.operator.activities.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

/**
 * The home after login for every role, read from preferences "olxclone" alone: login_type "1" is a
 * driver, "2" an employee, "3" an owner. Logout tells the backend, clears the preferences and
 * returns to the launcher.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    private String loginType;
    private boolean english;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = getSharedPreferences("olxclone", MODE_PRIVATE);
        loginType = sharedPreferences.getString("login_type", "no value");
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
        ((TextView) findViewById(R.id.tv_role)).setText(role);
        ((TextView) findViewById(R.id.tv_name)).setText(sharedPreferences.getString("name", ""));
        ((TextView) findViewById(R.id.tv_phone)).setText(sharedPreferences.getString("phone", ""));
        Button logout = findViewById(R.id.btn_logout);
        logout.setText(english ? "Logout" : "लॉग आउट");
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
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
                        sharedPreferences.edit().clear().commit();
                        new Session(MainActivity.this).setLoggedin(false);
                        Intent intent = new Intent(MainActivity.this, LanguageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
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
