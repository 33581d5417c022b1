/*
 * Verifies a one-time login code for one of three account kinds, chosen by the "type" intent
 * extra: "emp" for employee, "own" for owner, and any other value for driver. The code comes from
 * the text field or from an SMS caught by SmsVerifyCatcher, which fills the field and clicks the
 * verify button for the user. Employee and owner codes are posted with Volley. Driver codes are
 * posted as a multipart form from DriverOtpAsyncTask. Each reply is parsed from "result"[0], and
 * when "success" is 1 the profile is written to the "olxclone" preferences with login_type "1",
 * "2" or "3", the session is marked logged in and the next screen is opened. The fields resp and
 * success are shared between the parsers and the driver task's onPostExecute, and a resend link
 * reposts the phone number to the login endpoint for the current type.
 */
package com.welsaza.operator.activities.others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welsaza.operator.Config;
import com.welsaza.operator.R;
import com.welsaza.operator.Session;
import com.welsaza.operator.SharedPrefManager;
import com.welsaza.operator.broadcastreciver.IncomingSMSReceiver;
import com.welsaza.operator.services.FileUploader;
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
import com.stfalcon.smsverifycatcher.OnSmsCatchListener;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the resend link; the verify button gets its own anonymous
 * listener in onCreate, so onClick here sees only that link.
 */
public class OtpActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * phone holds the "phone" extra and is sent as emp_id for employees, as the resend parameter,
     * and as the owner's stored phone; otp is reassigned from the field on every verify attempt.
     */
    String phone, otp;
    EditText etnum;
    Button btn_nxt;
    ProgressDialog loading;
    /**
     * Holds the server's "Result" text from the last parsed verify reply; the parsers toast it,
     * and DriverOtpAsyncTask.onPostExecute toasts it after the background parse.
     */
    String resp;
    /**
     * Holds the last verify reply's flag, where 1 means the code was accepted; the driver task
     * resets it to 0 first, and a JSON parse failure leaves whatever value it already had.
     */
    private int success;
    Session session;
    TextView tv;
    private RelativeLayout activityRegister;
    /**
     * Needs onStart, onStop and permission results forwarded from the matching lifecycle methods
     * below, which this class does.
     */
    SmsVerifyCatcher smsVerifyCatcher;
    private TextView tvYouWill, tvDid;
    private ProgressBar progressBar;
    /**
     * Read once in onCreate and never reassigned; it selects the verify method, the reply parser
     * and the resend URL.
     */
    private String type;
    private String path;
    private String driverName;
    private String dEmail;
    private String dPhone;
    private String dAddress;
    private String dPImg;
    private String employee_id;
    /**
     * Taken from the "driver_id" extra for every type; it is sent only by the driver verification
     * requests.
     */
    private String driver_id;
    /**
     * Taken from the "ownerid" extra and sent as owner_id by verifyOwnerOtp.
     */
    private String owner;
    /**
     * Read only on the driver path; showJson stores it as "amb_id", which onPostExecute then hands
     * to FacilityListActivity.
     */
    private String amid;
    private String owner_id;
    private String empId;
    private String did;
    String fname;
    private String addedDate;
    String lname;
    private String emailID;
    private String mobile;
    private String designation;
    String addr;
    private String current_city;
    private String current_state;
    private String current_country;
    private String current_zipcode;
    private String permanent_address;
    private String permanent_city;
    private String permanent_state;
    private String permanent_country;
    private String permanent_zipcode;
    private String bank_name;
    private String bank_ifsc_code;
    private String bank_account_number;
    private String member_one_Name;
    private String member_one_phone_number;
    private String member_two_Name;
    private String member_two_phone_number;

    private String referralCode;

    /**
     * Written to preferences as "uid" by all three parsers, but only showEmpJson assigns it (from
     * emp_id).
     */
    String uid;
    private String profileImg;
    String email;
    /**
     * Passed as extras to MainActivity by showEmpJson.
     */
    String city, state, country, zip;
    private String zipcode;
    private String phoneno;
    private TextView tvResend;
    private TextView tvTimer;
    private String owner_image;
    private String status;
    /**
     * Created lazily by queue() so that every request shares one queue; onDestroy stops it.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.activity_otp);
        initViews();

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");

        type = intent.getStringExtra("type");
        path = intent.getStringExtra("path");

        // type must be present, or equalsIgnoreCase throws here. Employees and owners need no
        // extra details, while drivers copy their display details from the intent so that showJson
        // can save them after a successful check.
        if (type.equalsIgnoreCase("emp") || type.equalsIgnoreCase("own")) {
        } else {
            driverName = getIntent().getStringExtra("name");
            dEmail = getIntent().getStringExtra("email");
            dPhone = getIntent().getStringExtra("phone");
            dAddress = getIntent().getStringExtra("adress");
            dPImg = getIntent().getStringExtra("pimg");
            amid = intent.getStringExtra("amid");
        }
        owner = intent.getStringExtra("ownerid");
        driver_id = intent.getStringExtra("driver_id");


        // The catcher's listener runs the same checks as the button and then clicks it, so an SMS
        // is handled exactly like a manual entry.
        smsVerifyCatcher = new SmsVerifyCatcher(this, new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {

                // Keeps every digit in the message and drops everything else. For example, "Your
                // OTP is 482913." becomes "482913", and any other digits in the text are joined
                // onto the code.
                String code = message.replaceAll("[^0-9]", "");
                etnum.setText(code);
                // The value read back from the field is trimmed before the empty check; an SMS
                // with no digits gives "" and leads to the "Enter otp number" toast.
                otp = etnum.getText().toString();
                otp = etnum.getText().toString().trim();
                String token = SharedPrefManager.getInstance(OtpActivity.this).getDeviceToken();
                if (!otp.equals("")) {
                    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    // A null active network means there is no connection at all; only this
                    // presence is checked, not whether the server can be reached.
                    if (networkInfo == null) {
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                    } else {
                        // performClick runs the button listener, which reads the field again and
                        // dispatches by type, so the SMS path has no verify logic of its own.
                        btn_nxt.performClick();
                    }
                } else {
                    Toast.makeText(OtpActivity.this, "Enter otp number", Toast.LENGTH_SHORT).show();
                }
                // Shows the extracted code on every caught SMS, including an empty one.
                Toast.makeText(OtpActivity.this, otp, Toast.LENGTH_SHORT).show();

            }
        });

        session = new Session(OtpActivity.this);
        // Session class instance
        if (session.loggedin()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        btn_nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so that a code typed after an SMS fill is what gets sent.
                otp = etnum.getText().toString().trim();
                // The device token from SharedPrefManager is passed to each verify request as
                // device_token.
                String token = SharedPrefManager.getInstance(OtpActivity.this).getDeviceToken();

                if (!otp.equals("")) {
                    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    if (networkInfo == null) {
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                    } else {
                        // Dispatch matches the type check in onCreate: "emp" and "own" use Volley
                        // requests, and every other value goes to the driver task.
                        if (type.equalsIgnoreCase("emp")) {
                            verifyEmployeeOtp(token);
                        } else if (type.equalsIgnoreCase("own")) {
                            verifyOwnerOtp(token);
                        } else {
                            //for driver
                            new DriverOtpAsyncTask().execute(token);
                        }

                    }

                } else {
                    Toast.makeText(OtpActivity.this, "Enter otp number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This assumes the theme provides an action bar; the up arrow is handled in
        // onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run after initViews, because it sets text on the views found there.
        setLang();

        tvResend.setOnClickListener(this);
        // ORs in the underline flag so the link keeps its existing paint flags.
        tvResend.setPaintFlags(tvResend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // Counts 60 s in 1 s ticks. With 45000 ms left, seconds is 45 and minutes is 0, so the
        // timer reads "00:45". The first tick at 60000 ms reads "01:00".
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                long seconds = (millisUntilFinished / 1000);
                long minutes = seconds / 60;

                String time = String.format("%02d:%02d", minutes % 60, seconds % 60);
                tvTimer.setText("You will get OTP in " + time);
            }

            // When the count ends, the timer line is hidden and the "didn't get OTP" prompt is
            // shown.
            public void onFinish() {
                tvDid.setVisibility(View.VISIBLE);
                tvTimer.setVisibility(View.GONE);
            }
        }.start();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        tvTimer = findViewById(R.id.tv_timer);

        etnum = findViewById(R.id.etnum);
        btn_nxt = findViewById(R.id.btn_nxt);
        tv = findViewById(R.id.tv);
        tvYouWill = findViewById(R.id.tv_youwill);
        tvDid = findViewById(R.id.tv_didnotget);
        tvResend = findViewById(R.id.tvresend);
        progressBar = findViewById(R.id.progressBar);
        activityRegister = findViewById(R.id.activity_register);
        // Touching the root layout hides the keyboard. Returning true consumes the touch, so it
        // does not pass on to the root.
        activityRegister.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(etnum.getWindowToken(), 0);
                return true;
            }
        });


    }

    /**
     * Volley form of the driver check, which parses its reply on the main thread through showJson;
     * the verify button sends drivers to DriverOtpAsyncTask instead.
     */
    void verifyDriverOtp(final String fcm_token) {

        // Captured as a final local so that getParams, which Volley calls later, sends the code as
        // it was at call time.
        final String otp = etnum.getText().toString().trim();
        // The last argument makes the dialog cancelable, and both callbacks dismiss it.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/admin/restapi/driver/driver_verify_otp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // Called on the main thread here, so showJson's failure branch shows its
                        // toast directly.
                        showJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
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
                        Toast.makeText(OtpActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // device_type is put twice into the same HashMap, and the later put wins, so "2"
                // is what gets sent.
                params.put("device_type", "1");
                params.put("otp", otp);
                params.put("device_token", fcm_token);
                params.put("driver_id", driver_id);
                params.put("device_type", "2");

                return params;
            }
        };
        queue().add(stringRequest);

    }


    /** The screen's one request queue, made on its first request. */
    private RequestQueue queue() {
        // Built on first use and reused afterwards, so every request from this screen goes through
        // one queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Expects {"result":[{"Result":…,"success":…,"data":[{…}]}]}. Every getString throws
     * JSONException when its key is missing, so the bare reads act as presence checks: one absent
     * field aborts before the success check, and nothing is saved. It runs on the background
     * thread when called from DriverOtpAsyncTask.
     */
    public void showJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            resp = c.getString("Result");
            success = c.getInt("success");
            JSONArray jsonArray = c.getJSONArray("data");
            JSONObject d = jsonArray.getJSONObject(0);

            owner_id = d.getString("owner_id");
            d.getString("login_type");
            d.getString("vendor_id");
            d.getString("ambulance_id");
            // This local shadows the driver_id field; the server's value is what gets stored as
            // "did".
            String driver_id = d.getString("driver_id");
            d.getString("fname");
            d.getString("lname");
            d.getString("email");
            d.getString("address");
            d.getString("country");
            d.getString("state");
            d.getString("city");
            d.getString("zipcode");
            d.getString("phone");
            d.getString("otp");
            d.getString("availability_status");
            String pimg = d.getString("profile_img");
            String drivingLicence = d.getString("driving_licience");
            String addressProof = d.getString("address_proof");
            String policeVerification = d.getString("police_verification_doc");
            String idProof = d.getString("id_proof");
            d.getString("latitude");
            d.getString("longitude");
            d.getString("crcdt");
            d.getString("active_status");
            d.getString("chngdt");

            // commit() writes synchronously, which is fine here because on the driver path this
            // runs off the main thread.
            if (success == 1) {
                SharedPreferences.Editor editor = getSharedPreferences("olxclone", MODE_PRIVATE).edit();
                editor.putBoolean("loggedin", true);
                editor.putString("uid", uid);
                editor.putBoolean("loggedin", true);

                editor.putString("did", driver_id);
                // login_type "1" marks a driver login; the employee and owner parsers write "2"
                // and "3".
                editor.putString("login_type", "1");

                editor.putString("profileImg", pimg);
                editor.putString("amb_id", amid);
                editor.putString("name", driverName);
                editor.putString("email", dEmail);
                editor.putString("phone", dPhone);
                editor.putString("address", dAddress);
                // This second "profileImg" put replaces the one above, so the image from the
                // "pimg" extra is what gets saved.
                editor.putString("profileImg", dPImg);
                editor.putString("driving_licience", drivingLicence);
                editor.putString("address_proof", addressProof);
                editor.putString("police_verification_doc", policeVerification);
                editor.putString("id_proof", idProof);
                editor.putString("oid", owner_id);
                editor.commit();
                // Sets the session flag that onCreate checks, so a later launch skips straight to
                // MainActivity.
                session.setLoggedin(true);
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                // Off the main thread (the verify task) a toast throws; onPostExecute shows resp there.
                Toast.makeText(OtpActivity.this, resp, Toast.LENGTH_SHORT).show();
            }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds no items; the home arrow is the only menu action handled below.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow gets handling, as a back press; the method returns true for every
        // item.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                break;

        }
        return true;
    }

    private void setLang() {
        // Only a stored "e" (in any case) selects English. Any other value, including the "Not
        // Available" default when nothing is saved, selects the alternate-language strings given
        // as Unicode escapes.
        SharedPreferences sp = getSharedPreferences("lan", MODE_PRIVATE);
        String language = sp.getString("lan", "Not Available");
        if (language.equalsIgnoreCase("e")) {
            tv.setText("Please wait.\nWe will send OTP");
            etnum.setHint("Enter 6-digit OTP");
            btn_nxt.setText("verify");
            tvYouWill.setText("Please enter the OTP recieved on your registered mobile number");
            getSupportActionBar().setTitle("Enter OTP");
            tvResend.setText("RESEND");
            tvDid.setText("Didn't get OTP ?");
        } else {
            tv.setText("\u0915\u0943\u092a\u092f\u093e \u092a\u094d\u0930\u0924\u0940\u0915\u094d\u0937\u093e \u0915\u0930\u0947\u0902\u0964\n\u0939\u092e OTP \u0915\u094b \u092d\u0947\u091c\u0947\u0902\u0917\u0947 ");
            etnum.setHint("6-\u0905\u0902\u0915\u0940\u092f OTP \u0926\u0930\u094d\u091c \u0915\u0930\u0947\u0902");
            getSupportActionBar().setTitle("OTP \u0926\u0930\u094d\u091c \u0915\u0930\u0947\u0902");
            tvYouWill.setText("\u0915\u0943\u092a\u092f\u093e \u0905\u092a\u0928\u0947 \u092a\u0902\u091c\u0940\u0915\u0943\u0924 \u092e\u094b\u092c\u093e\u0907\u0932 \u0928\u0902\u092c\u0930 \u092a\u0930 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0913\u091f\u0940\u092a\u0940 \u0926\u0930\u094d\u091c \u0915\u0930\u0947\u0902");

            btn_nxt.setText("\u0938\u0924\u094d\u092f\u093e\u092a\u093f\u0924 \u0915\u0930\u0947\u0902\u0902");
            tvDid.setText("OTP \u0928\u0939\u0940\u0902 \u092e\u093f\u0932\u093e ?");

            tvResend.setText("\u092a\u0941\u0928: \u092d\u0947\u091c\u0947\u0902");
        }
    }

    /**
     * Posts the phone extra as emp_id with the typed code. Unlike the other verify methods, it
     * shows no progress dialog.
     */
    void verifyEmployeeOtp(final String fcm_token) {

        // Captured as a final local so that getParams, which Volley calls later, sends the code as
        // it was at call time.
        final String otp = etnum.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/admin/restapi/driver/emp_verify_otp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showEmpJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Only the listed error types toast; any other VolleyError ends silently.
                        if (error instanceof NetworkError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof AuthFailureError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");
                        } else if (error instanceof NoConnectionError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("emp_id", phone);
                params.put("otp", otp);
                params.put("device_token", fcm_token);
                params.put("device_type", "2");

                return params;
            }
        };
        queue().add(stringRequest);

    }

    private void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the employee fields straight from result[0] rather than from a "data" array. A
     * JSONException is only printed, and the success check still runs on whatever success held
     * before.
     */
    public void showEmpJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            resp = c.getString("Result");
            success = c.getInt("success");

            uid = c.getString("emp_id");
            empId = c.getString("emp_id");
            fname = c.getString("name");
            email = c.getString("email_id");
            designation = c.getString("designation");
            addr = c.getString("address");
            profileImg = c.getString("profile_img");
            phoneno = c.getString("phone");

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        // On acceptance, stores the employee profile with login_type "2", marks the session, and
        // opens MainActivity with the profile as extras. This activity is not finished, so it
        // stays on the back stack.
        if (success == 1) {
            SharedPreferences.Editor editor = getSharedPreferences("olxclone", MODE_PRIVATE).edit();
            editor.putBoolean("loggedin", true);
            editor.putString("uid", uid);
            editor.putBoolean("loggedin", true);

            editor.putString("eid", empId);
            editor.putString("login_type", "2");

            editor.putString("name", fname);
            editor.putString("email", email);
            editor.putString("phone", phoneno);
            editor.putString("address", addr);
            editor.putString("profileImg", profileImg);
            editor.commit();
            session.setLoggedin(true);
            Toast.makeText(OtpActivity.this, resp, Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);

            intent.putExtra("name", fname);
            intent.putExtra("email", email);
            intent.putExtra("number", phoneno);
            intent.putExtra("adress", addr);
            intent.putExtra("city", city);
            intent.putExtra("state", state);
            intent.putExtra("country", country);
            intent.putExtra("zip", zip);
            intent.putExtra("profile_img", profileImg);

            startActivity(intent);

        } else {
            Toast.makeText(OtpActivity.this, resp, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Posts the owner extra and the code; the reply goes to showOwnJson, and the raw reply is
     * logged under "own_verify".
     */
    void verifyOwnerOtp(final String fcm_token) {

        // Captured as a final local so that getParams, which Volley calls later, sends the code as
        // it was at call time.
        final String otp = etnum.getText().toString().trim();
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/admin/restapi/driver/owner_verify_otp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showOwnJson(response);
                        Log.d("own_verify", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // message stays null for error types not listed below, and the toast is
                        // shown with it anyway.
                        String message = null;
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        }
                        loading.dismiss();
                        Toast.makeText(OtpActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("owner_id", owner);
                params.put("otp", otp);
                params.put("device_token", fcm_token);
                params.put("device_type", "2");

                return params;
            }
        };
        queue().add(stringRequest);

    }

    /**
     * Reads the owner profile from result[0].data[0]. Any missing key stops the reads at that
     * point, and the success check below still runs with the earlier flag.
     */
    public void showOwnJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            resp = c.getString("Result");
            success = c.getInt("success");
            JSONArray jsonArray = c.getJSONArray("data");
            JSONObject d = jsonArray.getJSONObject(0);
            employee_id = d.getString("employee_id");
            owner_id = d.getString("owner_id");
            fname = d.getString("fname");
            lname = d.getString("lname");
            emailID = d.getString("emailID");

            // profileImg and owner_image both come from the "owner_image" key.
            profileImg = d.getString("owner_image");
            mobile = d.getString("mobile");

            owner_image = d.getString("owner_image");
            addr = d.getString("current_address");
            current_city = d.getString("current_city");
            current_state = d.getString("current_state");
            current_country = d.getString("current_country");
            current_zipcode = d.getString("current_zipcode");
            permanent_address = d.getString("permanent_address");
            permanent_city = d.getString("permanent_city");
            permanent_state = d.getString("permanent_state");
            permanent_country = d.getString("permanent_country");
            permanent_zipcode = d.getString("permanent_zipcode");
            bank_name = d.getString("bank_name");
            bank_ifsc_code = d.getString("bank_ifsc_code");
            member_one_Name = d.getString("member_one_Name");
            member_one_phone_number = d.getString("member_one_phone_number");
            member_two_Name = d.getString("member_two_Name");
            member_two_phone_number = d.getString("member_two_phone_number");
            bank_account_number = d.getString("bank_account_number");
            referralCode = d.getString("referral_code");

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        // On acceptance, stores the full owner record, including addresses, bank details, member
        // contacts and referral code, with login_type "3", then opens MainActivity. This activity
        // is not finished.
        if (success == 1) {
            SharedPreferences.Editor editor = getSharedPreferences("olxclone", MODE_PRIVATE).edit();
            editor.putBoolean("loggedin", true);
            editor.putString("uid", uid);
            editor.putBoolean("loggedin", true);

            editor.putString("oid", owner_id);
            editor.putString("eid", employee_id);
            editor.putString("login_type", "3");


            editor.putString("name", fname);
            editor.putString("email", emailID);
            // The stored phone is the intent's "phone" extra; the reply's "mobile" value is parsed
            // but not written.
            editor.putString("phone", phone);
            editor.putString("address", addr);
            editor.putString("profileImg", profileImg);

            editor.putString("member_one_Name", member_one_Name);
            editor.putString("member_two_Name", member_two_Name);
            editor.putString("member_one_phone_number", member_one_phone_number);
            editor.putString("member_two_phone_number", member_two_phone_number);

            editor.putString("profileImg", owner_image);
            // Bank fields use the key constants from Config, while the other fields use literal
            // keys.
            editor.putString(Config.BANK_NAME, bank_name);
            editor.putString(Config.BANK_IFSC_CODE, bank_ifsc_code);
            editor.putString(Config.BANK_ACCOUNT_NUMBER, bank_account_number);

            editor.putString("current_address", addr);
            editor.putString("current_city", current_city);
            editor.putString("current_state", current_state);
            editor.putString("current_country", current_country);

            editor.putString("current_zipcode", current_zipcode);

            editor.putString("permanent_address", permanent_address);
            editor.putString("permanent_city", permanent_city);
            editor.putString("permanent_state", permanent_state);
            editor.putString("permanent_country", permanent_country);

            editor.putString("permanent_zipcode", permanent_zipcode);

            editor.putString("referral_code", referralCode);

            editor.commit();
            session.setLoggedin(true);
            Toast.makeText(OtpActivity.this, resp, Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);

            intent.putExtra("name", fname);
            intent.putExtra("email", emailID);
            intent.putExtra("number", phone);
            intent.putExtra("adress", addr);
            intent.putExtra("city", current_city);
            intent.putExtra("state", current_state);
            intent.putExtra("country", current_country);
            intent.putExtra("zip", current_zipcode);
            intent.putExtra("profile_img", owner_image);

            startActivity(intent);

        } else {
            Toast.makeText(OtpActivity.this, resp, Toast.LENGTH_SHORT).show();
        }

    }

    public void show() {
        boolean gotIt = false;
        if (OtpActivity.this instanceof Activity) {
        }
    }

    /**
     * Only the resend link is registered with this listener, so tvresend is the only case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvresend:
                resendOtp();


                break;

        }
    }

    /**
     * Reposts just the phone number to the login URL for the current type: employee OTP, owner
     * login, or driver login. The countdown is not restarted.
     */
    void resendOtp() {


        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        // The nested ternary matches the dispatch in the verify button: "emp", then "own", then
        // driver for any other type.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, type.equalsIgnoreCase("emp") ? Config.GET_OTP_EMPLOYEE_LOGIN : type.equalsIgnoreCase("own") ? Config.OWNER_LOGIN_URL : Config.DRIVER_LOGIN_URL,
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
                        Toast.makeText(OtpActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("phone", phone);

                return params;
            }
        };
        queue().add(stringRequest);

    }

    /**
     * The local resp and success shadow the fields, so a resend reply never changes the state that
     * the verify flow reads.
     */
    public void showJsonOtp(String response) {
        String resp = null;

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            resp = c.getString("Result");
            int success = c.getInt("success");

            // success 1 gives a fixed "OTP Resend" toast; any other value shows the server's
            // Result text.
            if (success == 1) {
                Toast.makeText(OtpActivity.this, "OTP Resend", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(OtpActivity.this, resp, Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that the catcher can react when the user answers its SMS permission
        // request.
        smsVerifyCatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ties the catcher's SMS listening to the visible part of the lifecycle, starting here and
        // stopping in onStop.
        smsVerifyCatcher.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        smsVerifyCatcher.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was made, hence the null check before stopping it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    //On receive sms code
    public void receivedSms(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        String code = parseCode(message);//Parse verification code
        etnum.setText(code);//set code in edit text
        Toast.makeText(OtpActivity.this, code, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        BroadcastReceiver broadcastReceiver;
        // The receiver is called directly with this activity's launch intent, not registered for
        // broadcasts, and this happens on every resume.
        broadcastReceiver = new IncomingSMSReceiver();
        broadcastReceiver.onReceive(getApplicationContext(), getIntent());
        super.onResume();
    }

    private String parseCode(String message) {
        return message;
    }

    /**
     * Runs the driver check off the main thread and then routes the screen based on the shared
     * success field.
     */
    private class DriverOtpAsyncTask extends AsyncTask<String, String, String> {

        /**
         * A field initializer runs when the task is constructed on the main thread, at click time.
         * That lets the code be read without touching the view from doInBackground.
         */
        final String otp = etnum.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Resetting here means a failed upload or unparsable reply leaves success at 0, so
            // onPostExecute stops before opening the next screen.
            success = 0;
            loading = ProgressDialog.show(OtpActivity.this, "Please wait...", "Sending...", false, true);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The device token is the single argument passed to execute from the button listener.
            String token = strings[0];

            String charset = "UTF-8";

            try {
                FileUploader multipart = new FileUploader("https://backend.example/admin/restapi/driver/driver_verify_otp.php", charset);
                multipart.addFormField("device_type", "2");
                multipart.addFormField("otp", otp);
                multipart.addFormField("device_token", token);
                multipart.addFormField("driver_id", driver_id);

                // finish returns the reply as a list, and each element is parsed by showJson on
                // its own. A JSON reply spread over several elements would therefore fail to parse
                // and leave success at 0.
                List response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                for (Object status : response) {
                    showJson(status.toString());
                    Log.d("response", status.toString());
                    System.out.println(status.toString());
                }
            } catch (Exception ex) {
                System.err.println(ex);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            loading.dismiss();
            // The "amb_id" read later was written by showJson in the background before this method
            // runs.
            SharedPreferences sp = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
            // Shows the Result text from the parse. It is null if no reply was ever parsed, or
            // stale from an earlier attempt if this one failed before reading it.
            Toast.makeText(OtpActivity.this, resp, Toast.LENGTH_SHORT).show();
            // showJson set success from the reply; a refused code or a failed upload stays here.
            if (success != 1)
                return;
            // Only an accepted driver reaches this point; FacilityListActivity receives the
            // ambulance id saved by showJson, or "" if none was stored.
            Intent intent = new Intent(getApplicationContext(), FacilityListActivity.class);
            intent.putExtra("amid", sp.getString("amb_id", ""));
            startActivity(intent);
        }


    }


}
