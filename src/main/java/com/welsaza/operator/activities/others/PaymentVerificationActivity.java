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

/**
 * Fetches and shows the driver's payment and bank details once, when the screen is created.
 */
public class PaymentVerificationActivity extends AppCompatActivity {

    String did ;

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
    private String msg;

    TextView tvname,tvid,tvcabtype,tvremain,tvdatepay,tvstatus,tvbank,tvbranch,tvholder,tvnum,tvifsc,tvmail,tvphone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_verification);

        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        // With no saved id, "Not Available" is posted as userid.
        this.did = sharedPreferences.getString("did", "Not Available");

        this.tvname = (TextView) findViewById(R.id.tvuname);
        this.tvid = (TextView) findViewById(R.id.tvid);
        this.tvcabtype = (TextView) findViewById(R.id.tvcabtype);
        this.tvbank = (TextView) findViewById(R.id.tvbank);
        this.tvbranch = (TextView) findViewById(R.id.tvbranch);
        this.tvremain = (TextView) findViewById(R.id.tvremain);
        this.tvdatepay = (TextView) findViewById(R.id.tvdatepay);
        this.tvstatus = (TextView) findViewById(R.id.tvstatus);
        this.tvnum = (TextView) findViewById(R.id.tvnum);
        this.tvholder = (TextView) findViewById(R.id.tvholder);
        this.tvifsc = (TextView) findViewById(R.id.tvifsc);
        this.tvmail = (TextView) findViewById(R.id.tvmail);
        this.tvphone = (TextView) findViewById(R.id.tvphone);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService("connectivity");
        // Offline here only shows a toast. Nothing in this class fetches again later.
        if (conMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplicationContext(), "Network Error", 0).show();
        } else {
            getData();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is always English, since this screen has no language switch.
        getSupportActionBar().setTitle("Payment Status");

    }


    private void getData() {

        this.loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        // Method 1 is Volley's POST, with userid as the only form field.
        StringRequest stringRequest = new StringRequest(1, "https://backend.example/admin/restapi/driver/viewpayment.php", new Response.Listener<String>() {
            public void onResponse(String response) {
                PaymentVerificationActivity.this.loading.dismiss();
                PaymentVerificationActivity.this.showJson(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                String message = "Try Again";
                if ((error instanceof NetworkError) || (error instanceof AuthFailureError) || (error instanceof NoConnectionError) || (error instanceof TimeoutError)) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                }
                PaymentVerificationActivity.this.loading.dismiss();
                Toast.makeText(PaymentVerificationActivity.this, message, 1).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userid", PaymentVerificationActivity.this.did);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);

    }

    /**
     * Expects result[0] with "success", "Result", and "data" when success is 1. Any JSON error is
     * logged and shown as a parsing error.
     */
    public void showJson(String response) {
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            JSONArray heroArray = jsonRootObject.getJSONArray("result");

            //only the first element of the array is used
            JSONObject heroObject = heroArray.getJSONObject(0);

            // org.json also accepts a numeric string such as "1" here.
            int success = heroObject.getInt("success");
            msg = heroObject.getString("Result");


            if (success == 1) {

                JSONObject jsonobject = heroObject.getJSONObject("data");

                // Every field is read before any view is set. A missing key throws and leaves all
                // views unchanged.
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


                tvname.setText(fname + " " + lname);
                tvid.setText(driverid);
                tvcabtype.setText(cabtype);
                // For example, "12" becomes "12 Days".
                tvremain.setText(remain +" "+"Days");
                tvdatepay.setText(datepay);
                // "0" shows red Deactive and "1" shows green Active. Any other value leaves
                // tvstatus untouched.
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
                // Any success other than 1 shows the server's Result text.
                Toast.makeText(this, msg, 0).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Parsing error! Please try again after some time!!", 1).show();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home and back both open MainActivity with request code 0. Every item returns true.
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
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivityForResult(i, 0);
    }
}
