/*
 * Shows a driver's payment and bank details. On create, if a network is active, it posts the
 * stored driver id, taken from "did" in the "olxclone" preferences, to the payment endpoint.
 * showJson reads the first entry of the response's "result" array: when "success" is 1 it copies
 * the "data" fields into thirteen text views, and otherwise it toasts the server's message. A
 * progress dialog covers the request and is dismissed in both callbacks. Back and the up arrow
 * both open MainActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsaza.operator.R;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentVerificationActivity extends AppCompatActivity {

    /**
     * Driver id sent as "userid"; it becomes "Not Available" when no id is stored.
     */
    String did ;

    /**
     * These string fields are set only in showJson's success branch and hold the last parsed
     * values.
     */
    String lname;
    String fname;
    String driverid;
    String cabtype;
    String remain;
    String datepay;
    String active_status;
    String bank;
    String branch;
    String holder;
    String num,phone;
    String ifsc,mail;
    ProgressDialog loading;
    /**
     * The server's "Result" text, shown when success is not 1.
     */
    private String msg;

    TextView tvname,tvid,tvcabtype,tvremain,tvdatepay,tvstatus,tvbank,tvbranch,tvholder,tvnum,tvifsc,tvmail,tvphone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_verification);

        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        this.did = sharedPreferences.getString("did", "Not Available");

        this.tvname = findViewById(R.id.tvuname);
        this.tvid = findViewById(R.id.tvid);
        this.tvcabtype = findViewById(R.id.tvcabtype);
        this.tvbank = findViewById(R.id.tvbank);
        this.tvbranch = findViewById(R.id.tvbranch);
        this.tvremain = findViewById(R.id.tvremain);
        this.tvdatepay = findViewById(R.id.tvdatepay);
        this.tvstatus = findViewById(R.id.tvstatus);
        this.tvnum = findViewById(R.id.tvnum);
        this.tvholder = findViewById(R.id.tvholder);
        this.tvifsc = findViewById(R.id.tvifsc);
        this.tvmail = findViewById(R.id.tvmail);
        this.tvphone = findViewById(R.id.tvphone);

        // With no active network only a toast appears; the views keep their layout defaults and
        // nothing retries the request.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            getData();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Payment Status");

    }


    private void getData() {

        // The final true makes the dialog cancelable; cancelling it leaves the request running.
        this.loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/admin/restapi/driver/viewpayment.php", new Response.Listener<String>() {
            public void onResponse(String response) {
                PaymentVerificationActivity.this.loading.dismiss();
                PaymentVerificationActivity.this.showJson(response);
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
                PaymentVerificationActivity.this.loading.dismiss();
                Toast.makeText(PaymentVerificationActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userid", PaymentVerificationActivity.this.did);
                return params;
            }
        };
        // Builds a fresh queue for this single request, since getData runs at most once per
        // onCreate.
        Volley.newRequestQueue(this).add(stringRequest);

    }

    /**
     * Expects result[0] with "success", "Result", and "data" when success is 1. Any JSON error is
     * logged and shown as a parsing error.
     */
    public void showJson(String response) {
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            JSONArray resultArray = jsonRootObject.getJSONArray("result");

            //only the first element of the array is used
            JSONObject resultObject = resultArray.getJSONObject(0);

            // getInt throws when "success" is missing or not numeric, which lands in the catch
            // below.
            int success = resultObject.getInt("success");
            msg = resultObject.getString("Result");


            if (success == 1) {

                // "data" is required only here; every key read below must be present, or the catch
                // shows the parsing toast.
                JSONObject jsonobject = resultObject.getJSONObject("data");

                fname = jsonobject.getString("fname");
                lname = jsonobject.getString("lname");
                driverid = jsonobject.getString("driver_id");
                cabtype = jsonobject.getString("cabtype");
                remain = jsonobject.getString("remain_days");
                datepay = jsonobject.getString("paid_date");
                active_status = jsonobject.getString("active_status");
                bank = jsonobject.getString("bank_name");
                branch = jsonobject.getString("branch_name");
                holder = jsonobject.getString("acc_name");
                num = jsonobject.getString("acc_no");
                ifsc = jsonobject.getString("ifsc");
                mail = jsonobject.getString("email");
                phone = jsonobject.getString("phone");


                // For example, fname "Ravi" and lname "Kumar" give "Ravi Kumar".
                tvname.setText(fname + " " + lname);
                tvid.setText(driverid);
                tvcabtype.setText(cabtype);
                // For example, remain_days "12" is shown as "12 Days".
                tvremain.setText(remain +" "+"Days");
                tvdatepay.setText(datepay);
                // Only "0" and "1" are mapped; any other status leaves this view's text and colour
                // as they were.
                if(active_status.equals("0")){
                    tvstatus.setText("Deactive");
                    tvstatus.setTextColor(getResources().getColor(R.color.red));
                }
                else if (active_status.equals("1")){
                    tvstatus.setText("Active");
                    tvstatus.setTextColor(getResources().getColor(R.color.green));
                }

                tvbank.setText(bank);
                tvbranch.setText(branch);
                tvholder.setText(holder);
                tvnum.setText(num);
                tvifsc.setText(ifsc);
                tvmail.setText(mail);
                tvphone.setText(phone);
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow opens MainActivity with request code 0; the method returns true for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case android.R.id.home:
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivityForResult(i,0);
                break;
        }

        return true;
    }
    /**
     * Does not call super, so this screen stays on the stack beneath the MainActivity it opens.
     */
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivityForResult(i, 0);
    }
}
