/*
 * Changes a driver's password. The new and confirm fields are compared after trimming, an active
 * network is checked, and then the old, new and confirm values are posted through Volley together
 * with the driver id stored under "did" in the "olxclone" preferences. The response's first result
 * entry supplies a message that is toasted before all three fields are cleared. A progress dialog
 * opened before the request is dismissed in both the success and the error callback. Labels,
 * hints, button text and title follow the "lan" preference.
 */
package com.welsaza.operator.activities.others;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsaza.operator.R;
import com.welsaza.operator.activities.drivers.DriverProfileActivity;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordUpdateActivity extends AppCompatActivity {

    /**
     * From the hints set in setLang: etpwd holds the new password, etopwd the old one and etcpwd
     * the confirmation.
     */
    EditText etpwd, etopwd,etcpwd;
    Button submit;

    /**
     * Created in updatePassword and dismissed by either Volley callback.
     */
    ProgressDialog loading;
    /**
     * Driver id sent as "userid"; it becomes "Not Available" when no id is stored.
     */
    String did;
    /**
     * Created on first submit, reused for later submits and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    private TextView tvConPass,tvOldPass,tvNewPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_update);
        // Binds only the three labels; the edit fields and button are bound below, and setLang
        // runs last because it uses both groups.
        initViews();

        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        this.did = sharedPreferences.getString("did", "Not Available");

        this.etpwd = findViewById(R.id.etpwd);
        this.etopwd = findViewById(R.id.etopwd);
        this.etcpwd = findViewById(R.id.etcpwd);
        this.submit = findViewById(R.id.button);
        this.submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimmed comparison, so "abc " and "abc" count as equal; two empty fields also
                // match and go on to the network check.
                if (PasswordUpdateActivity.this.etpwd.getText().toString().trim().equals(PasswordUpdateActivity.this.etcpwd.getText().toString().trim())) {
                    ConnectivityManager conMgr = (ConnectivityManager) PasswordUpdateActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMgr.getActiveNetworkInfo() == null) {
                        Toast.makeText(PasswordUpdateActivity.this.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        PasswordUpdateActivity.this.updatePassword();
                        return;
                    }
                }
                // Reached only on a mismatch, because both branches above return.
                Toast.makeText(PasswordUpdateActivity.this, "Password Does not match", Toast.LENGTH_SHORT).show();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setLang();

    }

    private void initViews() {
        tvConPass = findViewById(R.id.tv_confirmpass);
        tvOldPass = findViewById(R.id.tv_oldpass);
        tvNewPass = findViewById(R.id.tv_newpass);
    }

    void updatePassword() {
        // Values are read at submit time and kept final so the anonymous getParams override can
        // capture them.
        final String pwd = this.etpwd.getText().toString().trim();
        final String opwd = this.etopwd.getText().toString().trim();
        final String cpwd = this.etcpwd.getText().toString().trim();
        // The final true makes the dialog cancelable; cancelling it does not cancel the request.
        this.loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/admin/restapi/driver/changepassword.php", new Response.Listener<String>() {
            public void onResponse(String response) {
                PasswordUpdateActivity.this.loading.dismiss();
                PasswordUpdateActivity.this.showJson(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                String message = "Try Again";
                // AuthFailureError is grouped with connection failures, ParseError gets its own
                // text, and any other error shows "Try Again".
                if ((error instanceof NetworkError) || (error instanceof AuthFailureError) || (error instanceof NoConnectionError) || (error instanceof TimeoutError)) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                }
                PasswordUpdateActivity.this.loading.dismiss();
                Toast.makeText(PasswordUpdateActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("npwd", pwd);
                params.put("cpwd", cpwd);
                params.put("opwd", opwd);
                params.put("userid", PasswordUpdateActivity.this.did);
                return params;
            }
        };
        if (this.requestQueue == null)
            this.requestQueue = Volley.newRequestQueue(this);
        this.requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Expects an object whose "result" array holds an entry with a "Result" string. The fields are
     * cleared only when parsing succeeds; on a JSONException the trace is printed, no toast
     * appears and the typed values stay.
     */
    public void showJson(String response) {
        try {
            //getting the whole json object from the response
            JSONObject obj = new JSONObject(response);

            JSONArray resultArray = obj.getJSONArray("result");

            //only the first element of the array is used
            JSONObject resultObject = resultArray.getJSONObject(0);


            String message = resultObject.getString("Result");
            Toast.makeText(PasswordUpdateActivity.this, message, Toast.LENGTH_SHORT).show();
            this.etopwd.setText("");
            this.etcpwd.setText("");
            this.etpwd.setText("");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), DriverProfileActivity.class);
        startActivityForResult(i, 0);
    }

    /**
     * Adds no items of its own and returns the superclass result.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow behaves like Back; the method returns true for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(getApplicationContext(), DriverProfileActivity.class);
                startActivityForResult(i, 0);
                break;
        }
        return true;
    }
    /**
     * English text when "lan" equals "e" ignoring case; any other value, including the "Not
     * Available" default, gives Devanagari text.
     */
    private void setLang(){
        SharedPreferences sharedPreferences2 = getSharedPreferences("lan", android.content.Context.MODE_PRIVATE);
        String language = sharedPreferences2.getString("lan", "Not Available");

        if (language.equalsIgnoreCase("e")){
            tvOldPass.setText("Old Password");
            tvNewPass.setText("New Password");
            tvConPass.setText("Confirm Password");

            etopwd.setHint("Old Password");
            etpwd.setHint("New Password");
            etcpwd.setHint("Confirm New Password");

            submit.setText("Submit");

            getSupportActionBar().setTitle("Change Password");
        }
        else{
            tvOldPass.setText("पुराना पासवर्ड");
            tvNewPass.setText("नया पासवर्ड");
            tvConPass.setText("पासवर्ड की पुष्टि कीजिये");
            getSupportActionBar().setTitle("पासवर्ड बदलें");

            etopwd.setHint("पुराना पासवर्ड");
            etpwd.setHint("नया पासवर्ड");
            etcpwd.setHint("पासवर्ड की पुष्टि कीजिये");

            submit.setText("जमा करें");

        }
    }
}
