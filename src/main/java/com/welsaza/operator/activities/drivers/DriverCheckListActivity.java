/*
 * Shows a searchable list of drivers handed over by the launching intent, so that one can be
 * picked to board the ambulance named by the "amid" extra. A tap turns the filtered row back into
 * an index in the full list, stores it in pos and opens a confirmation dialog. Confirming starts
 * the camera with an output file whose path is kept in imgPath. When the camera returns,
 * onActivityResult uses pos and imgPath to open DriverOtpActivity with the driver's details, then
 * posts the phone number with Volley, and showJsonOtp turns the reply into a toast.
 */
package com.welsaza.operator.activities.drivers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.RecyclerTouchListener;
import com.welsaza.operator.adapters.DriverCheckListAdapter;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverCheckListActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView lvAmbulanceDriver;
    private TextView tvNewMessage,tvM;
    private EditText searchView;
    private ArrayList<Driver> driverList;
    private String cameraMessage;
    /**
     * Request code for the capture intent; onActivityResult continues only for this code together
     * with RESULT_OK.
     */
    private static final int SELECT_CAMERA = 3;
    /**
     * imgPath is rewritten by setImageUri on every camera launch, so it always names the latest
     * capture file; checkDrv is the dialog title chosen by setLang.
     */
    private String imgPath,checkDrv;
    String amid;
    /**
     * Index into driverList, not into the adapter's filtered rows. It is set on tap and on
     * confirm, read after the camera returns, and saved across recreation.
     */
    int pos;
    /**
     * Shows the same index as pos, as text.
     */
    private TextView tv_p;
    private Uri imageUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_check_list);

        initViews();
        // The screen may be made again while the camera is in front; the tapped driver and the photo's path stay.
        if (savedInstanceState != null) {
            setPos(savedInstanceState.getInt("pos"));
            imgPath = savedInstanceState.getString("imgPath");
        }
        // The same list instance goes to the adapter and is indexed by pos, so the adapter's items
        // must be elements of this list for the indexOf lookup on tap to find them.
        driverList=(ArrayList<Driver>)getIntent().getSerializableExtra("catList");
        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        sharedPreferences.getString("did", "Not Available");

        lvAmbulanceDriver.setHasFixedSize(true);
        // Passed to the adapter and forwarded as "amid" to the OTP screen after a successful
        // capture.
        amid=getIntent().getStringExtra("amid");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        lvAmbulanceDriver.setLayoutManager(mLayoutManager);

        // Declared final so the anonymous text watcher and touch listener can reach it.
        final DriverCheckListAdapter mAdapter = new DriverCheckListAdapter(driverList,DriverCheckListActivity.this,amid);
        lvAmbulanceDriver.setAdapter(mAdapter);

        searchView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                mAdapter.getFilter().filter(s);
            }


            @Override
            public void afterTextChanged(Editable arg0) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // beforeTextChanged filters on the old text and this call on the new text.
                // android.widget.Filter drops a pending request when a newer one arrives, so the
                // later call for the new text is the one applied.
                mAdapter.getFilter().filter(s);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Driver Check List");
        // Runs after the title is set above and replaces it. It must run before any tap, because
        // cameraMessage and checkDrv are only assigned there.
        setLang();

        // Tapping a driver asks for a photo before continuing to the OTP screen
        lvAmbulanceDriver.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), lvAmbulanceDriver, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position is the row in the searched list; the rest of the screen indexes driverList.
                position = driverList.indexOf(mAdapter.getItem(position));
                tv_p.setText(String.valueOf(position));
                setPos(position);
                alertForCamera(position,driverList);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


    }


    private void otpActivityIntent(int position) {
        Intent otpActivity=new Intent(this, DriverOtpActivity.class);
        Driver driver = driverList.get(position);
        otpActivity.putExtra("phone",driver.getPhone());
        otpActivity.putExtra("type","n");
        otpActivity.putExtra("driver_id", driver.getDriver_id());
        otpActivity.putExtra("name",driver.getFname()+" "+driver.getLname());
        otpActivity.putExtra("email", driver.getEmail());
        otpActivity.putExtra("phone",driver.getPhone());
        otpActivity.putExtra("adress",driver.getAddress()+" "+driver.getCity()+" "+driver.getState()+" "+driver.getCountry()+" "+driver.getZipcode());
        otpActivity.putExtra("pimg",  driver.getProfile_img());
        otpActivity.putExtra("path", "abcd");
        startActivity(otpActivity);
        requestOtp(driver.getPhone());
    }

    private void initViews() {
        lvAmbulanceDriver=findViewById(R.id.lv_ambulance_driver);
        searchView=(EditText) findViewById(R.id.edit_searc);
        tvM=(TextView)findViewById(R.id.tv_m);
        tvNewMessage=findViewById(R.id.tv_newmessage);
        tv_p=findViewById(R.id.tv_p);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate finishes the screen and returns to the caller. Every
        // item reports itself as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }
    @Override
    public void onBackPressed() {
        // Back closes the screen the same way the up arrow does.
        finish();
    }

    // Sets English or Hindi texts depending on the saved language
    private void setLang() {
        SharedPreferences sharedPreferences = getSharedPreferences("lan", Context.MODE_PRIVATE);
        // Any value other than "e", including the "Not Available" default when nothing is saved,
        // selects the second branch.
        String language = sharedPreferences.getString("lan", "Not Available");
        if (language.equalsIgnoreCase("e")) {
            tvNewMessage.setText("(You will recieve an otp on your mobile number.)");
            tvM.setText("Please select your profile to board on this ambulance as a Driver");
            getSupportActionBar().setTitle("Driver Check List");
            searchView.setHint("Search Driver With Name/Number");
            cameraMessage=getString(R.string.alrt_message_camera);
            checkDrv=getString(R.string.check_drv);
        } else {
            tvNewMessage.setText("(\u0906\u092a \u0905\u092a\u0928\u0947 \u092e\u094b\u092c\u093e\u0907\u0932 \u0928\u0902\u092c\u0930 \u092a\u0930 \u090f\u0915 otp \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0947\u0902\u0917\u0947\u0964)");
            tvM.setText("\u0915\u0943\u092a\u092f\u093e \u0921\u094d\u0930\u093e\u0907\u0935\u0930 \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u0907\u0938 \u090f\u092e\u094d\u092c\u0941\u0932\u0947\u0902\u0938 \u092a\u0930 \u0938\u0935\u093e\u0930 \u0939\u094b\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0905\u092a\u0928\u0940 \u092a\u094d\u0930\u094b\u092b\u093c\u093e\u0907\u0932 \u091a\u0941\u0928\u0947\u0902");
            getSupportActionBar().setTitle("\u0921\u094d\u0930\u093e\u0907\u0935\u0930 \u0915\u0940 \u091c\u093e\u0901\u091a \u0938\u0942\u091a\u0940");
            searchView.setHint("\u0928\u093e\u092e / \u092e\u094b\u092c\u093e\u0907\u0932 \u0928\u0902\u092c\u0930");
            cameraMessage=getString(R.string.alrt_message_camera_h);
            checkDrv=getString(R.string.check_drv_h);
        }
    }
    // Opens the camera with the front lens, writing the photo to a new file
    public void launchCamera(int position,ArrayList<Driver> driverList) {
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {
            File file = new File(setImageUri().getPath());
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
        }
        // These lens keys are not SDK constants, so camera apps that ignore them open their usual
        // lens. A value of 1 asks for the front camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            camera_intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        } else {
            camera_intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        // Lets the camera app open the content Uri that was handed to it.
        camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no app can handle image capture, nothing starts and the tap gives no feedback.
        if (camera_intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(camera_intent, SELECT_CAMERA);
        }
    }

    // Asks whether to take a photo of the selected driver
    public void alertForCamera(int position,ArrayList<Driver> driverList){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(checkDrv);
        // The dialog cannot be dismissed by touching outside it, so the user must answer. Choosing
        // No only closes it and leaves pos as the tap set it.
        builder.setCancelable(false);
        builder.setMessage(cameraMessage);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchCamera(position,driverList);
                // Stores the same index the tap handler already stored.
                setPos(position);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    public String getImagePath() {
        return imgPath;
    }
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    private Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        // Keeps the absolute path so it can be sent as the "path" extra once the camera returns.
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }
    // After the photo is taken, opens the OTP screen for the selected driver and requests an OTP
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture skips the OTP step entirely and only reaches the super
        // call.
        if (requestCode == SELECT_CAMERA && resultCode == RESULT_OK ) {
            String path = getImagePath();
            Intent otpActivity=new Intent(this, DriverOtpActivity.class);
            tv_p.getText().toString();
            getPos();
            // pos comes from the tap, or from saved state if the screen was recreated while the
            // camera was open.
            Driver driver = driverList.get(getPos());
            otpActivity.putExtra("phone",driver.getPhone());
            otpActivity.putExtra("type","n");
            otpActivity.putExtra("driver_id",driver.getDriver_id());
            otpActivity.putExtra("name",driver.getFname()+" "+driver.getLname());
            otpActivity.putExtra("email",driver.getEmail());
            otpActivity.putExtra("phone",driver.getPhone());
            otpActivity.putExtra("adress",driver.getAddress()+" "+driver.getCity()+" "+driver.getState()+" "+driver.getCountry()+" "+driver.getZipcode());
            otpActivity.putExtra("pimg",driver.getProfile_img());
            // The file the camera was asked to write into.
            otpActivity.putExtra("path",path);
            otpActivity.putExtra("amid",amid);
            // The OTP screen opens before the request below finishes, and the toast from
            // showJsonOtp appears while that screen is showing.
            startActivity(otpActivity);
            requestOtp(driver.getPhone());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    // Requests an OTP for the given phone number
    void requestOtp(final String phone) {
        // Volley form-encodes the map from getParams into the POST body, which here holds only
        // "phone".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://ambulance-ops.example/admin/restapi/driver/driver_login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJsonOtp(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // Connection, auth and timeout failures share one message, parse failures
                        // get another, and anything else gets a generic retry prompt.
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "Try Again";
                        }
                        Toast.makeText(DriverCheckListActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                return params;
            }

        };

        // A new request queue is created for each call.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    // Shows the result of the OTP request
    public void showJsonOtp(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects {"result":[{"Result":..., "success":...}]} and reads only the first array
            // element. A success of 1 shows a fixed message; any other value shows the server's
            // Result text.
            JSONObject j = jsonObject.getJSONArray("result").getJSONObject(0);
            String result = j.getString("Result");
            int success = j.getInt("success");
            if (success == 1) {
                Toast.makeText(this, "OTP sent", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply without these keys, or one that is not valid JSON, only logs the exception
            // and shows no toast.
            e.printStackTrace();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back when savedInstanceState is not null.
        outState.putInt("pos", pos);
        outState.putString("imgPath", imgPath);
    }
    public int getPos() {
        return pos;
    }
    public void setPos(int pos) {
        this.pos = pos;
    }
}
