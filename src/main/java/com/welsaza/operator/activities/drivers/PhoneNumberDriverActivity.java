/*
 * Collects a driver's phone number, registers it with a server endpoint, and verifies it with a
 * one-time code before moving on to the add-driver screen. The Next button checks the input and
 * the network, then registerNumber posts the number, and showJson opens the code dialog when the
 * reply reports success. Inside that dialog a 60-second countdown reveals the resend link, and the
 * submit button calls verifyOtp, whose reply showJsonOTP turns into an AddNewDriverActivity
 * launch. The phone field is the shared state: registerNumber writes the number it sent and
 * verifyOtp reads it, so registration must come before verification.
 */
package com.welsaza.operator.activities.drivers;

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
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

/**
 * Acts as its own click listener so the Next button is routed through onClick's switch on the view
 * id.
 */
public class PhoneNumberDriverActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvNewMessage;
    private RelativeLayout activityRegister;
    private ScrollView scrollView;
    private ImageView imgDriver;
    private TextView tvAmbulanceMobileNo;
    EditText etnum;
    /**
     * Number shared by the registration and verification requests; onClick, registerNumber and the
     * resend link each overwrite it.
     */
    String phone;
    Button btn_nxt;
    Session session;
    /**
     * Holds one progress dialog at a time; each request replaces it, and its callbacks dismiss
     * whatever this field holds when they run.
     */
    ProgressDialog loading;
    private String amid;
    private String ownid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_driver);
        // Must run before the touch listener, scroll and typeface lines below, which use the
        // fields it fills.
        initViews();
        etnum=findViewById(R.id.etnum);
        btn_nxt=findViewById(R.id.btn_nxt);
        btn_nxt.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_new_drv));
        amid=getIntent().getStringExtra("amid");
        // getStringExtra returns null when the extra is missing, and that value is passed on
        // unchanged to the next screens.
        ownid=getIntent().getStringExtra("ownid");


        // Returning true consumes the touch, so a tap on the background only hides the keyboard
        // for the number field.
        activityRegister.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etnum.getWindowToken(), 0);
                return true;
            }
        });
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        scrollView.setFocusableInTouchMode(true);
        // Lets the scroll view take focus ahead of its children.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);


        //set custom font
        Typeface tf = Typeface.createFromAsset(getAssets(), "lato_thin.ttf");
        tvNewMessage.setTypeface(tf);
    }

    private void initViews() {
        tvNewMessage = (TextView) findViewById(R.id.tv_newmessage);
        activityRegister = (RelativeLayout) findViewById(R.id.activity_register);
        scrollView = (ScrollView) findViewById(R.id.scrollable);
        imgDriver = (ImageView) findViewById(R.id.img_driver);
        tvAmbulanceMobileNo = (TextView) findViewById(R.id.tv_ambulance_mobile_no);
    }
    /**
     * Posts the number to the registration endpoint and hands the reply body to showJson; entered
     * must be non-empty because its first character is read.
     */
    void registerNumber(final String entered,final boolean openOtpDialog) {
        char ch = entered.charAt(0);
        String number;
        // strip the country code from numbers entered with it
        if (String.valueOf(ch).equals("+")) {
            // For example "+911234567890" becomes "1234567890"; replace removes every "+91" in the
            // string, and input without a leading plus, such as "911234567890", is sent unchanged.
            number = entered.replace("+91", "");
        } else {
            number = entered;

        }
        // The dialog is cancelable, so the user can dismiss it while the request is still in
        // flight.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        final String sentNumber = number;
        phone = number; // the OTP is verified for the number registered here
        Log.i("phone", sentNumber);

        StringRequest req = new StringRequest(Request.Method.POST, "https://operator.example/admin/restapi/user/temp_register.php",

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // openOtpDialog is true only from the Next button; the resend link passes false
                        // so that a second OTP dialog is not opened over the current one.
                        showJson(response,openOtpDialog);
                        Log.d("driver_response",response);


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                // Connection, auth and timeout failures share one message, parse failures get
                // their own, and any other VolleyError falls back to a retry prompt.
                if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else {
                    message = "Try Again";
                }
                loading.dismiss();

                Toast.makeText(PhoneNumberDriverActivity.this,
                        message,Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("phone", sentNumber);
                // A fixed user_type value is sent with every registration.
                params.put("user_type","3");


                return params;
            }
        };


        // Each call builds a new request queue for its single request.
        RequestQueue requestQueue = Volley.newRequestQueue(PhoneNumberDriverActivity.this);
        requestQueue.add(req);
    }
    /**
     * Expects a body shaped like {"result":[{"Result":text,"success":int}]} and reads only the
     * first array entry; the server text is toasted in both branches, and only success 1 with
     * openOtpDialog true opens the code dialog.
     */
    public void showJson(String response,boolean openOtpDialog) {
        try {
            JSONObject jobject = new JSONObject(response);

            JSONArray jarray = jobject.getJSONArray("result");
            JSONObject jo = jarray.getJSONObject(0);

            String msg = jo.getString("Result");
            int value=jo.getInt("success");
            if(value==1){
                Toast.makeText(PhoneNumberDriverActivity.this,msg ,Toast.LENGTH_SHORT).show();
                if (openOtpDialog){
                    otpDialog();
                }
            }else {

                Toast.makeText(PhoneNumberDriverActivity.this,msg ,Toast.LENGTH_SHORT).show();
            }



        } catch (JSONException e) {
            // A malformed body is only logged; the progress dialog was already dismissed, so the
            // screen stays idle with no message.
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        // Sends the task to the background and then starts the driver list with the owner id,
        // instead of the default finish.
        this.moveTaskToBack(true);
        Intent intent = new Intent(getApplicationContext(), DriverListActivity.class);
        intent.putExtra("ownid", ownid);
        startActivityForResult(intent, 0);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The up arrow closes this screen; every item returns true, so each is treated as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            Intent intent = new Intent(getApplicationContext(), DriverListActivity.class);
        }
        return true;
    }

    /**
     * Reads the language flag from the "lan" preferences; "e" in any letter case selects the
     * English labels, and any other value, including the "Not Available" default, selects the
     * Hindi ones.
     */
    private void setLang() {
        SharedPreferences prefs = getSharedPreferences("lan", MODE_PRIVATE);
        String language = prefs.getString("lan", "Not Available");
        if (language.equalsIgnoreCase("e")) {

            tvNewMessage.setText("Enter your ambulance's License Plate number to get list of all the associated drivers");
            etnum.setHint("Ambulance License Plate number");
            btn_nxt.setText("Submit");
            getSupportActionBar().setTitle("Enter License Plate number");
            tvAmbulanceMobileNo.setText("Ambulance's License Plate number?");

        }else {
            tvNewMessage.setText("सभी संबंधित ड्राइवरों की सूची प्राप्त करने के लिए अपनी एम्बुलेंस का लाइसेंस प्लेट नंबर दर्ज करें");
            etnum.setHint("आपका लाइसेंस प्लेट नंबर");

            getSupportActionBar().setTitle("लाइसेंस प्लेट नंबर दर्ज करें");
            btn_nxt.setText("आगे बढे");
            tvAmbulanceMobileNo.setText("एम्बुलेंस का लाइसेंस प्लेट नंबर ?");

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_nxt:
                // The text is trimmed and stripped of inner spaces only for the empty check below,
                // so input made of nothing but spaces shows the prompt.
                phone=etnum.getText().toString().trim();

                phone=phone.replace(" ","");
                if(!phone.equals("")){

                    ConnectivityManager cm=null;
                    cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active; when a network
                    // is present, any failure to reach the server is reported by the request's
                    // error listener instead.
                    if (networkInfo == null) {
                        // if there is no internet connection, we inform the user
                        Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_SHORT).show();
                    } else {
                        // Passes true so that a successful registration opens the code dialog.
                        registerNumber(etnum.getText().toString().trim(),true);
                    }
                }else{
                    Toast.makeText(PhoneNumberDriverActivity.this,"Enter phone number",Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }
    private void otpDialog() {
        final Dialog dialog = new Dialog(this);

        /** Setting dialog layout */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_login);
        TextView tvDid=dialog.findViewById(R.id.tv_didnotget);
        TextView tvResend=dialog.findViewById(R.id.tvresend);
        TextView tv_timer=dialog.findViewById(R.id.tv_timer);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The resend link and its prompt stay hidden until the countdown finishes.
        tvResend.setVisibility(View.GONE);
        tvDid.setVisibility(View.GONE);
        final EditText etotp=dialog.findViewById(R.id.etotp);
        Button butNotNow=dialog.findViewById(R.id.but_notnow);
        Button butSubmit=dialog.findViewById(R.id.but_submit);
        butNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvResend.setOnClickListener(this);
        tvResend.setPaintFlags(tvResend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Counts down 60 seconds in one-second ticks, updating the timer text on each tick;
        // onFinish reveals the resend link and its prompt.
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                long hours = seconds / 3600;
                long minutes = (seconds % 3600) / 60;
                long sec = seconds % 60;

                // Only minutes and seconds are shown: at 59000 ms left, seconds is 59, minutes 0
                // and sec 59, giving "00:59"; the first tick near 60000 ms shows "01:00".
                String timeLeft= String.format("%02d:%02d",minutes,sec);
                tv_timer.setText("You will get OTP in "+timeLeft);

            }

            @Override
            public void onFinish() {
                tvResend.setVisibility(View.VISIBLE);
                tvDid.setVisibility(View.VISIBLE);
            }
        }.start();


        // This listener replaces the one set above, so a click on resend calls registerNumber directly.
        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone=etnum.getText().toString().trim();
                // Passes false so the resend reuses this dialog; registerNumber then overwrites
                // phone with the stripped number it sends.
                registerNumber(phone,false);

            }

        });
        butSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTP is checked against the number held in phone, the one registerNumber last
                // registered.
                verifyOtp(etotp.getText().toString());
            }
        });

        dialog.show();
        // A tap outside the dialog dismisses it, the same as the not-now button.
        dialog.setCanceledOnTouchOutside(true);
    }
    /**
     * Posts the code with the shared phone field; getParams reads phone when Volley builds the
     * body, so phone must still hold the number that registerNumber sent.
     */
    void verifyOtp(final String otp) {
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);

        StringRequest req = new StringRequest(Request.Method.POST, "https://operator.example/admin/restapi/user/verify_temp_number.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJsonOTP(response);


                    }
                }, new Response.ErrorListener() {

            // Uses the same error-to-message mapping as the registration request.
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

                Toast.makeText(PhoneNumberDriverActivity.this,
                        message, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("phone", phone);
                params.put("otp", otp);

                return params;
            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(req);
    }
    /**
     * Parses the same reply shape as showJson; on success 1 it opens the add-driver screen with
     * the verified number, the owner id and back_type, and this screen stays on the back stack.
     */
    public void showJsonOTP(String response) {
        try {
            JSONObject jobject = new JSONObject(response);

            JSONArray jarray = jobject.getJSONArray("result");
            JSONObject jo = jarray.getJSONObject(0);

            String msg = jo.getString("Result");
            int value=jo.getInt("success");
            if(value==1){
                Toast.makeText(PhoneNumberDriverActivity.this,msg ,Toast.LENGTH_SHORT).show();
                Intent i=new Intent(PhoneNumberDriverActivity.this,AddNewDriverActivity.class);
                i.putExtra("phone",phone);
                i.putExtra("ownid",ownid);
                // back_type defaults to 1 when the launching intent did not supply it.
                i.putExtra("back_type", getIntent().getIntExtra("back_type", 1));
                startActivity(i);
            }else {

                Toast.makeText(PhoneNumberDriverActivity.this,msg ,Toast.LENGTH_SHORT).show();
            }



        } catch (JSONException e) {
            // A malformed reply is only logged, so no screen change or message follows.
            e.printStackTrace();
        }

    }

}
