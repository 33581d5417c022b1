/*
 * Turns a ride offer into a yes-or-no decision. onCreate reads the ride id from the intent and the
 * driver id from preferences, then getDetails fills the text views. Every request goes through
 * post, which shows a progress dialog that cannot be cancelled and forwards the body to a per-call
 * listener. The accept and deny listeners share showResult for the toast and the success code, and
 * both close the screen once any answer arrives. A network error only toasts, leaving the screen
 * open so the driver can press again.
 */
package com.welsaza.operator.activities.others;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.welsaza.operator.Config;
import com.welsaza.operator.R;
import com.welsaza.operator.TrackerService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog-like screen a "new_ride" push opens for the driver (extra "rid", the ride id): shows the
 * ride from ride_details.php. Accept posts accept_ride.php and starts TrackerService; Deny posts
 * driver_cancel_ride.php. Either closes the screen once the server has answered.
 */
public class AcceptDenyDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTitle, tvCustomer, tvPickup, tvDrop, tvAmount, tvDistance, tvDate;
    private Button btnAccept, btnDeny;
    private ProgressDialog loading;
    /**
     * did is read from preferences "olxclone" and falls back to the literal "Not Available", which
     * is then posted as driver_id as it stands.
     */
    private String rid, did;
    private boolean english;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_deny_dialog);
        // The driver has to choose; a touch outside the dialog does not dismiss it.
        setFinishOnTouchOutside(false);
        tvTitle = findViewById(R.id.tv_title);
        tvCustomer = findViewById(R.id.tv_customer);
        tvPickup = findViewById(R.id.tv_pickup);
        tvDrop = findViewById(R.id.tv_drop);
        tvAmount = findViewById(R.id.tv_amount);
        tvDistance = findViewById(R.id.tv_distance);
        tvDate = findViewById(R.id.tv_date);
        btnAccept = findViewById(R.id.btn_accept);
        btnDeny = findViewById(R.id.btn_deny);
        btnAccept.setOnClickListener(this);
        btnDeny.setOnClickListener(this);

        rid = getIntent().getStringExtra("rid");
        did = getSharedPreferences("olxclone", Context.MODE_PRIVATE).getString("did", "Not Available");
        // A missing extra becomes an empty string, so every params map holds a string for ride_id.
        if (rid == null) {
            rid = "";
        }
        // Only a stored "e", in any case, gives English. A missing preference reads as "Not
        // Available" and so gives Hindi.
        english = getSharedPreferences("lan", Context.MODE_PRIVATE).getString("lan", "Not Available").equalsIgnoreCase("e");
        setLang();
        getDetails();
    }

    private void setLang() {
        if (english) {
            tvTitle.setText("New ride request");
            btnAccept.setText("Accept");
            btnDeny.setText("Deny");
        } else {
            tvTitle.setText("नई सवारी का अनुरोध");
            btnAccept.setText("स्वीकार करें");
            btnDeny.setText("मना करें");
        }
    }

    private void getDetails() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ride_id", rid);
        // The detail views stay blank until this answers. If the reply reports failure or cannot
        // be parsed they stay blank, and both buttons still work with the same rid.
        post(Config.RIDE_DETAILS_URL, params, "Fetching...", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Reply shape: {"result":[{"success":1,"customer_name":...}]}; only element 0
                    // is read.
                    JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                    if (c.getInt("success") == 1) {
                        tvCustomer.setText((english ? "Customer : " : "ग्राहक : ") + c.getString("customer_name") + "  " + c.getString("customer_phone"));
                        tvPickup.setText((english ? "Pickup : " : "पिकअप : ") + c.getString("pickup"));
                        tvDrop.setText((english ? "Drop : " : "ड्रॉप : ") + c.getString("drop"));
                        // For example, an amount of "350" shows as "Fare : ₹ 350" in English.
                        tvAmount.setText((english ? "Fare : " : "किराया : ") + "₹ " + c.getString("amount"));
                        // A distance of "12" becomes "Distance : 12 " followed by the km string
                        // resource.
                        tvDistance.setText((english ? "Distance : " : "दूरी : ") + c.getString("distance") + " " + getString(R.string.km));
                        tvDate.setText((english ? "Date : " : "तारीख : ") + c.getString("ride_date"));
                    } else {
                        Toast.makeText(AcceptDenyDialogActivity.this, c.getString("Result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both buttons send the same two fields; only the endpoint and what follows the answer
        // differ.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ride_id", rid);
        params.put("driver_id", did);
        if (view.getId() == R.id.btn_accept) {
            post(Config.RIDE_ACCEPT_URL, params, "Sending...", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The tracking service starts only on success 1. A failed or unreadable accept
                    // still closes the screen, without starting it.
                    if (showResult(response) == 1) {
                        startService(new Intent(getApplicationContext(), TrackerService.class));
                    }
                    finish();
                }
            });
        } else if (view.getId() == R.id.btn_deny) {
            post(Config.RIDECANCEL_URL, params, "Sending...", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    showResult(response);
                    // Closes on any answer, because after a deny this screen has nothing left to
                    // do.
                    finish();
                }
            });
        }
    }

    /** Toasts the reply's "Result" and returns its "success" (0 when the reply cannot be read). */
    private int showResult(String response) {
        try {
            // A reply of {"result":[{"success":1,"Result":"Accepted"}]} toasts "Accepted" and
            // returns 1. "Result" is read before "success", so a reply lacking "Result" returns 0
            // even when success is 1.
            JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            Toast.makeText(getApplicationContext(), c.getString("Result"), Toast.LENGTH_SHORT).show();
            return c.getInt("success");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void post(String url, final Map<String, String> params, String what, final Response.Listener<String> listener) {
        // Each call replaces loading. The false, false arguments make the dialog indeterminate and
        // not cancelable, so the driver waits for the reply.
        loading = ProgressDialog.show(this, "Please wait...", what, false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before the caller's listener runs, so a listener that finishes
                        // the activity leaves no dialog behind.
                        loading.dismiss();
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message;
                        // Auth failures are grouped with connection problems and get the same
                        // message.
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "Try Again";
                        }
                        // No caller listener runs on error, so the screen stays open for another
                        // try.
                        loading.dismiss();
                        Toast.makeText(AcceptDenyDialogActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the caller's map, built fresh on each call, as the form body.
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
