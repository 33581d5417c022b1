/*
 * Collects a phone number, registers it, then verifies an OTP before opening AddHospitalActivity.
 * Control runs from onClick, which validates the input and the network, to registerNumber, whose
 * reply goes to showJson. On success showJson opens otpDialog, whose submit button calls
 * verifyOtp, and showJsonOTP handles that reply. The field phone, set in onClick, is sent by
 * verifyOtp and forwarded to the next screen. userType from the intent is sent with the
 * registration and chooses the labels. The OTP dialog hides its resend link until a 60-second
 * countdown ends.
 */
package com.welsaza.operator.hospitals;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsaza.operator.R;
import com.welsaza.operator.Session;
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

public class PhoneNumberHosActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgDriver;
    private ScrollView scrollView;
    private RelativeLayout activityRegister;
    Button btn_nxt;
    EditText etnum;
    private TextView tvAmbulanceMobileNo, tvNewMessage;
    private String amid, ownid;
    /**
     * A string from the "utype" extra. HospitalListActivity sends "1" or "2". It must be present,
     * because setLang calls equalsIgnoreCase on it when the language preference is "e" (any case).
     */
    private String userType;
    Session session;
    /**
     * Set only in onClick. verifyOtp sends it and showJsonOTP forwards it, so both rely on onClick
     * having run first.
     */
    String phone;
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_driver);
        initViews();
        // initViews does not look up etnum, so it is found here, before the touch listener and the
        // later calls that use it.
        etnum = findViewById(R.id.etnum);
        // AllCaps upper-cases any letters typed. Digits pass through unchanged.
        etnum.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        btn_nxt = findViewById(R.id.btn_nxt);
        btn_nxt.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_own));
        amid = getIntent().getStringExtra("amid");
        ownid = getIntent().getStringExtra("ownid");
        userType=getIntent().getStringExtra("utype");
        // Must follow the lookup of btn_nxt and the read of userType above, because setLang writes
        // to btn_nxt and may call equalsIgnoreCase on userType.
        setLang();
        // Touching the root layout hides the keyboard for etnum. Returning true consumes the
        // touch.
        activityRegister.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etnum.getWindowToken(), 0);
                return true;
            }
        });
        scrollView.fullScroll(View.FOCUS_UP);
        scrollView.setFocusableInTouchMode(true);
        //prevent edittext from getting focus at beginning
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        Typeface typeface_lato_thin = Typeface.createFromAsset(getAssets(), "lato_thin.ttf");
        tvNewMessage.setTypeface(typeface_lato_thin);

    }

    private void initViews() {
        tvNewMessage = findViewById(R.id.tv_newmessage);
        activityRegister = findViewById(R.id.activity_register);
        scrollView = findViewById(R.id.scrollable);
        imgDriver = findViewById(R.id.img_driver);
        tvAmbulanceMobileNo = findViewById(R.id.tv_ambulance_mobile_no);
    }

    void registerNumber() {
        // Trimmed and without inner spaces, as the field phone set in onClick, which the OTP
        // request sends, so both requests name the same number.
        final String phone = etnum.getText().toString().trim().replace(" ", "");
        // The last argument true makes this dialog cancelable, so the back key can dismiss it
        // while the request still runs.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://operator-api.example/admin/restapi/user/temp_register.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJson(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                // Connection-type errors share one message and parse errors another. Any other
                // Volley error shows "Try Again".
                if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else {
                    message = "Try Again";
                }
                loading.dismiss();
                Toast.makeText(PhoneNumberHosActivity.this, message, Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Sends the locally trimmed number and userType as form fields. user_type may be
                // sent as null if the extra was missing.
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("user_type", userType);
                return params;
            }
        };
        // A new request queue is created for each registration attempt, including each resend.
        RequestQueue requestQueue = Volley.newRequestQueue(PhoneNumberHosActivity.this);
        requestQueue.add(stringRequest);
    }

    public void showJson(String response) {
        String msg;
        try {
            JSONObject j = new JSONObject(response);
            JSONArray result = j.getJSONArray("result");
            JSONObject object = result.getJSONObject(0);
            // Expects {"result":[{"Result":text,"success":n}]}. A missing key or an empty array
            // throws, and the failure is only logged below, so no dialog opens.
            msg = object.getString("Result");
            int success = object.getInt("success");
            // Only success 1 opens the OTP dialog. In both branches the server text is shown.
            if (success == 1) {
                Toast.makeText(PhoneNumberHosActivity.this, msg, Toast.LENGTH_SHORT).show();
                otpDialog();
            } else {
                Toast.makeText(PhoneNumberHosActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background and finishes this screen, so returning to the app
        // does not show it again.
        moveTaskToBack(true);
        finish();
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
                // The new HospitalListActivity gets no "utype" extra, so it falls back to its
                // default and opens on the type 1 tab.
                startActivity(
                        new Intent(
                                getApplicationContext(),
                                HospitalListActivity.class
                        )
                );
                break;
        }
        return true;
    }

    private void setLang() {
        SharedPreferences sharedPreferences = getSharedPreferences("lan", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("lan", "Not Available");
        if (language.equalsIgnoreCase("e")) {
            btn_nxt.setText("Next");
            // userType "1" (any case) selects the hospital labels, and every other value selects
            // the partner labels. In the else branch below, the labels ignore userType.
            if (userType.equalsIgnoreCase("1")) {
                getSupportActionBar().setTitle(getString(R.string.add_hospital));
                tvAmbulanceMobileNo.setText(getString(R.string.add_hospital));
            } else {
                getSupportActionBar().setTitle(getString(R.string.add_partner));
                tvAmbulanceMobileNo.setText(getString(R.string.add_partner));
            }
        } else {
            getSupportActionBar().setTitle(R.string.hospital_h);
            btn_nxt.setText("आगे बढे");
            tvAmbulanceMobileNo.setText(R.string.hospital_h);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_nxt:
                // Stored before validation. Example: input " 98 76 " becomes "9876", while input
                // made only of spaces becomes "" and shows "Enter phone number".
                phone = etnum.getText().toString().trim();
                phone = phone.replace(" ", "");
                if ((!phone.equals(""))) {
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                    // With no active network only a toast appears, and no request is sent.
                    if (activeNetwork == null) {
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                    } else {
                        registerNumber();
                    }
                } else {
                    Toast.makeText(PhoneNumberHosActivity.this, "Enter phone number", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Each call builds a new dialog and starts a new countdown. A resend therefore leads to a
     * second dialog when the registration succeeds again.
     */
    private void otpDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_login);
        TextView tvdidntget = dialog.findViewById(R.id.tv_didnotget);
        TextView tvresend = dialog.findViewById(R.id.tvresend);
        TextView tvtimer = dialog.findViewById(R.id.tv_timer);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The resend link and its prompt stay hidden until onFinish of the countdown shows them.
        tvresend.setVisibility(View.GONE);
        tvdidntget.setVisibility(View.GONE);
        final EditText etotp = dialog.findViewById(R.id.etotp);
        Button btt_not_now = dialog.findViewById(R.id.but_notnow);
        Button btt_submit = dialog.findViewById(R.id.but_submit);
        btt_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this dialog before re-registering. A successful reply then reaches
                // showJson, which opens a fresh dialog.
                dialog.dismiss();
                registerNumber();
            }
        });
        tvresend.setPaintFlags(tvresend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Runs for 60000 ms in total and ticks every 1000 ms.
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Example: with millisUntilFinished = 59000, sec = 59, hrs = 0, min = 0 and sec =
                // 59, giving "00:59". Only minutes and seconds are shown.
                long sec = millisUntilFinished / 1000;
                long hrs = sec / 3600;
                sec = sec % 3600;
                long min = sec / 60;
                sec = sec % 60;
                String timeString = String.format("%02d:%02d", min, sec);
                tvtimer.setText("You will get OTP in " + timeString);
            }

            public void onFinish() {
                tvresend.setVisibility(View.VISIBLE);
                tvdidntget.setVisibility(View.VISIBLE);
            }
        }.start();

        btt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTP text is sent exactly as typed, with no trimming or empty check.
                String otp = etotp.getText().toString();
                verifyOtp(otp);
            }
        });

        dialog.show();
        // Tapping outside the dialog dismisses it. The countdown started above is not cancelled.
        dialog.setCanceledOnTouchOutside(true);
    }

    void verifyOtp(final String otp) {
        // Cancelable like the registration dialog, so the request may finish after the user has
        // dismissed it.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://operator-api.example/admin/restapi/user/verify_temp_number.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJsonOTP(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else {
                    message = "Try Again";
                }
                loading.dismiss();
                Toast.makeText(PhoneNumberHosActivity.this, message, Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // This uses the field phone from onClick with spaces removed, the same number
                // registerNumber() registered.
                params.put("phone", phone);
                params.put("otp", otp);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(PhoneNumberHosActivity.this);
        requestQueue.add(stringRequest);
    }

    public void showJsonOTP(String response) {
        String msg;
        try {
            JSONObject j = new JSONObject(response);
            JSONArray result = j.getJSONArray("result");
            JSONObject object = result.getJSONObject(0);
            msg = object.getString("Result");
            int success = object.getInt("success");
            // On success 1, AddHospitalActivity opens on top and this screen stays beneath it. Any
            // other value shows only the server text, and the dialog stays open for another try.
            if (success == 1) {
                Toast.makeText(PhoneNumberHosActivity.this, msg, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PhoneNumberHosActivity.this, AddHospitalActivity.class);
                // The number, ownid and userType are passed on under the same keys this screen
                // reads, apart from "phone", which holds the number verified above.
                intent.putExtra("phone", phone);
                intent.putExtra("ownid", ownid);
                intent.putExtra("utype", userType);
                startActivity(intent);
            } else {
                Toast.makeText(PhoneNumberHosActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
