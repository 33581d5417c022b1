/*
 * Verifies a driver's one-time password and, on success, saves the driver's login state before
 * moving on to the facility list. Tapping the verify button checks for an entered code and an
 * active network, then runs DriverOtpAsyncTask, which posts the code, device token, driver id,
 * ambulance id and an optional image file as a multipart form. Each reply line goes through
 * showJson, which sets the shared fields resp and success and writes the "olxclone" preferences.
 * onPostExecute then reads those fields on the main thread to show a toast and navigate. A resend
 * link posts the phone number through Volley, and a 60-second countdown runs on its own timer,
 * apart from both requests.
 */
package com.welsaza.operator.activities.drivers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsaza.operator.R;
import com.welsaza.operator.Session;
import com.welsaza.operator.SharedPrefManager;
import com.welsaza.operator.activities.others.FacilityListActivity;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.services.FileUploader;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverOtpActivity extends AppCompatActivity implements View.OnClickListener {
    String email, fname, lname, otp, phone;
    /**
     * Server success flag copied from the reply by showJson; onPostExecute navigates only when it
     * equals 1.
     */
    private int success;
    private String amid, phoneno, mobile;
    EditText etnum;
    Button btn_nxt;
    TextView tv;
    private TextView tvTimer;
    /**
     * Server "Result" message from the last parsed reply, shown as a toast after verification.
     */
    String resp;
    /**
     * Shared progress dialog: each request assigns a new one here and its callback dismisses
     * whichever dialog the field holds at that moment.
     */
    ProgressDialog loading;
    Session session;
    String city, state, country, zip,addr,uid;
    private RelativeLayout activityRegister;
    private String driverName, dAdress, dPImg, dPhone, dEmail,
            type, permanent_address, permanent_country, permanent_state, permanent_city, permanent_zipcode, current_country, current_state, current_city, current_zipcode, employee_id, emailID, designation,
            member_one_Name, member_one_phone_number, member_two_Name, member_two_phone_number, profileImg, addedDate, status, empId, did, owner, owner_id,owner_image,driver_id,zipcode;
    private TextView tvDid,tvResend,tvYouWill;
    /**
     * Optional file path from the "path" extra; when non-null, the file is sent as the temp_img
     * part of the verify request.
     */
    private String path, bank_name, bank_account_number,bank_ifsc_code;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        initViews();
        Intent intent = getIntent();
        // The same "phone" extra is used later by the resend link as the number to post.
        phone = intent.getStringExtra("phone");
        type = intent.getStringExtra("type");
        path = intent.getStringExtra("path");
        amid = getIntent().getStringExtra("amid");
        // Name, email, phone, address and image extras are read only for types other than "emp"
        // and "own"; for those two types the fields stay null and are later stored as null.
        if (!type.equalsIgnoreCase("emp") && !type.equalsIgnoreCase("own")) {
            driverName = getIntent().getStringExtra("name");
            dEmail = getIntent().getStringExtra("email");
            dPhone = getIntent().getStringExtra("phone");
            dAdress = getIntent().getStringExtra("adress");
            dPImg = getIntent().getStringExtra("pimg");
            amid = intent.getStringExtra("amid");
        }
        owner = intent.getStringExtra("ownerid");
        driver_id=intent.getStringExtra("driver_id");
        session = new Session(this);
        // An existing session sends the user straight to MainActivity and finishes this screen.
        if (session.loggedin()) {
            startActivity(new Intent(DriverOtpActivity.this, MainActivity.class));
            finish();
        }
        btn_nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read and trimmed on the main thread; an empty string stops here with
                // a toast and sends no request.
                otp = etnum.getText().toString().trim();
                String fcm_token = SharedPrefManager.getInstance(DriverOtpActivity.this).getDeviceToken();
                if (otp.equals("")) {
                    Toast.makeText(DriverOtpActivity.this, "Enter otp number", Toast.LENGTH_SHORT).show();
                } else {
                    ConnectivityManager cm =
                            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                    // A null active network counts as offline; any non-null network counts as
                    // connected, without checking its connection state.
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null;
                    if (!isConnected) {
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                    } else {
                        // The device token read above is passed as the task's only argument and
                        // arrives in doInBackground as strings[0].
                        new DriverOtpAsyncTask().execute(fcm_token);
                    }
                }
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setLang();
        tvResend.setOnClickListener(this);
        // OR-ing in the underline flag keeps the TextView's existing paint flags and adds
        // underlining to the resend link.
        tvResend.setPaintFlags(tvResend.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);

        // countdown shown until the OTP arrives
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {


                // Worked example: 45300 ms left gives 45 seconds, 0 minutes and 45 remaining
                // seconds, so the label reads "00:45"; at the start it shows at most "01:00".
                long seconds = millisUntilFinished / 1000;
                long hours = seconds / 3600;
                long minutes = (seconds % 3600) / 60;
                seconds = seconds % 60;

                String timeString = String.format("%02d:%02d", minutes, seconds);
                tvTimer.setText("You will get OTP in "+timeString);
            }

            public void onFinish() {

                // Runs once after 60 seconds, whether or not any code was actually delivered.
                tvTimer.setText("Sent!");
            }
        }.start();

    }

    private void initViews() {
        etnum = findViewById(R.id.etnum);
        btn_nxt = findViewById(R.id.btn_nxt);
        tv = findViewById(R.id.tv);
        tvYouWill=findViewById(R.id.tv_youwill);
        tvDid=findViewById(R.id.tv_didnotget);
        tvResend=findViewById(R.id.tvresend);
        tvTimer=findViewById(R.id.tv_timer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        activityRegister = findViewById(R.id.activity_register);
        // Touching the root layout hides the soft keyboard for the OTP field; returning true
        // consumes the touch.
        activityRegister.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etnum.getWindowToken(), 0);
                return true;
            }
        });
    }

    void verifyOtp(final String deviceToken) {
        final String otp = etnum.getText().toString().trim();
        // The fifth argument makes the dialog cancelable, so the user can dismiss it before the
        // reply arrives.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        String insertUrl = "https://operator-api.example/admin/restapi/driver/driver_verify_otp.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, insertUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // Each Volley error type is mapped to one of three user messages;
                        // connection, auth and timeout failures all share the connection message.
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "Try Again";
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else {
                            message = "Try Again";
                        }
                        loading.dismiss();
                        Toast.makeText(DriverOtpActivity.this, message, Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so otp and deviceToken are the
                // values captured when verifyOtp was called. The parameters match the form fields
                // sent by the async task.
                Map<String, String> params = new HashMap<>();
                params.put("device_type", "2");
                params.put("otp", otp);
                params.put("device_token", deviceToken);
                params.put("driver_id", driver_id);
                params.put("ambulance_id",amid);

                return params;
            }
        };
        // A new request queue is created on every call instead of being shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void showJson(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            // Expects {"result":[{"Result":..., "success":..., "data":[{...}]}]} and reads only
            // the first element of each array.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jObjectQuery = result.getJSONObject(0);
            // resp and success are set before the data object is read, so they keep these values
            // even if a later key is missing.
            resp = jObjectQuery.getString("Result");
            success = jObjectQuery.getInt("success");
            JSONArray jsonArray = jObjectQuery.getJSONArray("data");
            JSONObject data = jsonArray.getJSONObject(0);
            owner_id = data.getString("owner_id");
            // Each getString throws JSONException when its key is absent, so the data object must
            // contain every listed key. The first missing key jumps to the catch before any
            // preference is written.
            data.getString("login_type");
            data.getString("vendor_id");
            String did = data.getString("driver_id");
            data.getString("fname");
            data.getString("lname");
            data.getString("email");
            data.getString("address");
            data.getString("country");
            data.getString("state");
            data.getString("city");
            data.getString("zipcode");
            data.getString("phone");
            data.getString("otp");
            data.getString("availability_status");
            String profile_img = data.getString("profile_img");
            String driving_licience = data.getString("driving_licience");
            String address_proof = data.getString("address_proof");
            String police_verification_doc = data.getString("police_verification_doc");
            String id_proof = data.getString("id_proof");
            data.getString("latitude");
            data.getString("longitude");
            data.getString("crcdt");
            data.getString("active_status");
            data.getString("chngdt");
            if (success == 1) {
                SharedPreferences sp = getSharedPreferences("olxclone", MODE_PRIVATE);
                SharedPreferences.Editor Ed = sp.edit();
                Ed.putBoolean("loggedin", true);
                // The "olxclone" preferences are the store later read by onPostExecute through
                // amb_id.
                Ed.putString("uid", uid);
                Ed.putBoolean("loggedin", true);
                Ed.putString("did", did);
                Ed.putString("login_type", "1");
                // A later put on the same key replaces this one before commit, so the stored
                // profileImg is dPImg from the intent, not the server's image.
                Ed.putString("profileImg", profile_img);
                Ed.putString("amb_id", amid);
                Ed.putString("name", driverName);
                Ed.putString("email", dEmail);
                Ed.putString("phone", dPhone);
                Ed.putString("address", dAdress);
                Ed.putString("profileImg", dPImg);
                Ed.putString("driving_licience", driving_licience);
                Ed.putString("address_proof", address_proof);
                Ed.putString("police_verification_doc", police_verification_doc);
                Ed.putString("id_proof", id_proof);
                Ed.putString("oid",owner_id);
                // commit() writes synchronously, so onPostExecute's getString already sees amb_id.
                Ed.commit();
                // Marks the Session as logged in, which makes a later launch of this screen skip
                // straight to MainActivity.
                session.setLoggedin(true);
            }
            // Off the main thread (the verify task) a toast throws; onPostExecute shows resp there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(DriverOtpActivity.this, resp, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply line that is not a complete JSON object also ends here, because the
            // JSONObject constructor throws for it.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home in the action bar behaves like the back button; every item is reported as handled.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    private void setLang() {
        // Only the value "e" selects English; any other value, including the "Not Available"
        // default when no language is saved, selects the Hindi texts.
        SharedPreferences sharedPreferences = getSharedPreferences("lan", Context.MODE_PRIVATE);
        String lan = sharedPreferences.getString("lan", "Not Available");
        if (lan.equalsIgnoreCase("e")) {
            tv.setText("Please wait.\nWe will send OTP");
            etnum.setHint("Enter 6-digit OTP");
            btn_nxt.setText("verify");
            tvYouWill.setText("Please enter the OTP recieved on your registered mobile number");
            getSupportActionBar().setTitle("Enter OTP");
            tvResend.setText("RESEND");
            tvDid.setText("Didn't get OTP ?");

        } else {
            tv.setText("कृपया प्रतीक्षा करें।\nहम OTP को भेजेंगे ");
            etnum.setHint("6-अंकीय OTP दर्ज करें");
            getSupportActionBar().setTitle("OTP दर्ज करें");
            tvYouWill.setText("कृपया अपने पंजीकृत मोबाइल नंबर पर प्राप्त ओटीपी दर्ज करें");
            btn_nxt.setText("सत्यापित करें" + "ं");
            tvDid.setText("OTP नहीं मिला ?");
            tvResend.setText("पुन: भेजें");
        }
    }

    private void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void show() {
        boolean isActivity = this instanceof Activity;
    }

    /**
     * Multipart verify call. Unlike verifyOtp it can attach the image given in the "path" extra.
     */
    private class DriverOtpAsyncTask extends AsyncTask<String, String, String> {

        /**
         * This initializer runs when the task is constructed on the main thread, so the EditText
         * is read there and not from the worker thread.
         */
        final String otp = etnum.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the dialog appears
            // before the upload starts.
            loading = ProgressDialog.show(DriverOtpActivity.this, "Please wait...", "Sending...", false, true);
        }

        @Override
        protected String doInBackground(String... strings) {
            String fcm_token = strings[0];
            String charset = "UTF-8";
            String requestURL = "https://operator-api.example/admin/restapi/driver/driver_verify_otp.php";
            try {
                // FileUploader builds the multipart request from form fields and file parts, and
                // finish() returns the reply as a list of lines.
                FileUploader multipart = new FileUploader(requestURL, charset);
                multipart.addFormField("device_type", "2");
                multipart.addFormField("otp", otp);
                multipart.addFormField("device_token", fcm_token);
                multipart.addFormField("driver_id", driver_id);
                multipart.addFormField("ambulance_id",amid);
                if (path != null) {
                    File uploadFile1 = new File(path);
                    multipart.addFilePart("temp_img", uploadFile1);
                }
                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                // Every reply line is parsed as a separate JSON reply, so the values in resp and
                // success come from the last line that parsed.
                for (String line : response) {
                    showJson(line);
                    Log.d("response", line);
                    System.out.println(line);
                }
            } catch (Exception ex) {
                System.err.println(ex);
            }
            // The returned string is ignored; onPostExecute reads the shared fields instead.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after doInBackground has finished, so it sees the resp and
            // success values written there.
            loading.dismiss();
            SharedPreferences sharedPreferences = getSharedPreferences("olxclone", MODE_PRIVATE);
            Toast.makeText(DriverOtpActivity.this, resp, Toast.LENGTH_SHORT).show();
            if (success == 1) {
                Intent intent = new Intent(getApplicationContext(), FacilityListActivity.class);
                // Passes the ambulance id saved by showJson, or "" when it was never stored.
                intent.putExtra("amid",sharedPreferences.getString("amb_id",""));
                startActivity(intent);
            }

        }
    }
      void resendOtp(final String phone) {
        // Reassigns the shared loading field, replacing any dialog reference already held there.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        // Resend calls the driver login endpoint, which is expected to issue a new code for the
        // posted phone.
        String insertUrl = "https://operator-api.example/admin/restapi/driver/driver_login.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, insertUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                       showJsonOtp(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "Try Again";
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else {
                            message = "Try Again";
                        }
                        loading.dismiss();
                        Toast.makeText(DriverOtpActivity.this, message, Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the phone number is sent; it is the value passed in by the click handler.
                params.put("phone", phone);

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    public void showJsonOtp(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jObjectQuery = result.getJSONObject(0);
            String message = jObjectQuery.getString("Result");

            // On success a fixed "OTP Resend" toast is shown; otherwise the server's Result
            // message is shown.
            if (jObjectQuery.getInt("success") == 1) {

                Toast.makeText(DriverOtpActivity.this, "OTP Resend", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DriverOtpActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The activity listens for clicks only on the resend link; the verify button has its own
        // anonymous listener set in onCreate.
        if( v.getId() == R.id.tvresend){

            resendOtp(phone);

        }

    }
}
