/*
 * Collects a new driver's personal details and document images, then uploads them to the server in
 * one multipart request. onCreate binds the views and wires the handlers, sets the text for the
 * chosen language, and fills the country, state and city spinners through chained POST requests:
 * choosing a country fetches its states, and choosing a state fetches its cities. It also fills
 * the zip code from the device location when one is available. Tapping a document slot stores a
 * slot number in check before a picker opens, and onActivityResult uses that number to decide
 * which path field and preview receive the result. Save validates the form and runs
 * SubmitDataAsyncTask, whose reply parsing through showJSON sets resp and success for
 * onPostExecute.
 */
package com.welsaza.operator.activities.drivers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.welsaza.operator.Driver;
import com.welsaza.operator.GPSTracker;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.adapters.CountryListAdapter2;
import com.welsaza.operator.helper.CommonClass;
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
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.vincent.filepicker.Constant;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewDriverActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private final static int REQUEST_GALLERY = 0;
    private static final int REQUEST_WRITE_PERMISSION = 20;
    /**
     * Request code that launchCamera passes to the camera app. onActivityResult matches it and
     * takes the photo's path from imgPath rather than from the returned intent.
     */
    private static final int SELECT_CAMERA = 3;
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    private EditText etFirstName, etLastName, etEmailId, etMobile, etAddress, etCity, etZipCode, etState, etCountry;
    private TextView tv_doc_ad, tv_doc_adharback,tv_doc_dl, tv_doc_pan, tv_doc_pol, et_pva,etaddressP;
    private TextView et_dl, et_pancard;
    private SegmentedButtonGroup group;
    private Button butFamilyDetails, butinfo, butDoc, butSave, butNext;
    private LinearLayout linInfo, linDoc;
    private ImageView imgAttachment1, imgAttachment, imgAttachment3,imgAttachmentP;
    private ImageView imgAttachP;
    private ImageView imattach, imattach2, imattach3;
    /**
     * onActivityResult treats a result with this code as a content Uri in data.getData(), which it
     * resolves to a file path through CommonClass.getRealPathFromURI.
     */
    private static final int RESULT_LOAD_IMG = 1;
    /**
     * Absolute path of the file the camera was told to write. setImageUri records it just before
     * the camera starts, and the SELECT_CAMERA branch reads it back through getImagePath, so it
     * belongs to the most recent launch.
     */
    private String imgPath;
    /**
     * Selects the target slot for the next picker result: 1 police verification, 2 driving
     * licence, 3 identity proof, 4 pan_card, 5 profile image, 6 aadhar back. onClick sets it
     * before opening a picker, and onActivityResult reads it. Only one pick can be pending at a
     * time, because a later tap overwrites it.
     */
    private int check;
    private Uri imageUri;
    private File file_c;
    /**
     * These lists back the three spinners, and a spinner position is used directly as an index
     * into its list. dropDown puts a prompt entry at index 0 of each list. The country reply is
     * appended after that prompt, while the state and city replies replace their whole list.
     */
    private ArrayList<Driver> ctrylist = new ArrayList<>();
    private ArrayList<Driver> statelist = new ArrayList<>();
    private ArrayList<Driver> citylist = new ArrayList<>();
    private Spinner spinCountry, spinState, spinCity;
    private CircleImageView img_set;
    /**
     * fName, lName, emailId, mobileNo, address and zipCode are copied from the EditTexts when Save
     * or Next is tapped. country, state and city hold the names picked in the spinners, and
     * countryId and stateId are the ids sent with the state and city list requests.
     */
    private String mobileNo, ownid, fName, lName, emailId, address, zipCode, state, country, city, did, amid, cityId, stateId, countryId, stateMessage, countryMessage, cityMessage;
    private LinearLayout linear_drv_licence, lin_address_prf, lin_pan_card, lin_pol_ver_doc,lin_aadhar_back;
    /**
     * One progress dialog is shared by submitToDB and SubmitDataAsyncTask. Whichever of them
     * showed it last owns it, and its reply handler dismisses it.
     */
    private ProgressDialog loading;
    private String resp;
    /**
     * showJSON fills success and resp from the server reply, and onPostExecute reads them. Only
     * success == 1 leads to the success dialog. The initial value is 0.
     */
    private int success, backType;
    /**
     * pan_card, aadhar_back, police_verification_copy, driving_licience_copy, idproof_copy and
     * driver_image hold absolute paths of the chosen files and stay null until picked. Save
     * requires driver_image, pan_card, idproof_copy and driving_licience_copy, and the upload task
     * adds a file part for each of these path fields that is set.
     */
    private String pan_card,aadhar_back, police_verification_copy, driving_licience_copy, idproof_copy, idproof_id, driver_image;
    /**
     * Set by populateSetDate in dd-MMM-yyyy form. The upload task reads the licence date from the
     * tv_exp_dl label text instead of this field.
     */
    private static String fdate;
    /**
     * This is static so SelectDateFragment can write to it. initViews reassigns it on every
     * create, so it points at the label of the most recently created instance.
     */
    private static TextView tv_exp_dl;
    private ImageView img_profileimage;
    private RelativeLayout activity_vehical_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_driver);
        initViews();
        butSave.setOnClickListener(this);
        butNext.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra defaults to 1, which makes back() return to DriverListActivity. Any
        // other value sends the user to MainActivity.
        backType = getIntent().getIntExtra("back_type", 1);
        did = getSharedPreferences("olxclone", MODE_PRIVATE).getString("did", "Not Available");
        amid = getIntent().getStringExtra("amid");
        // ownid is sent as owner_id with the upload and passed back to DriverListActivity. The
        // phone extra prefills the mobile field.
        ownid = getIntent().getStringExtra("ownid");
        mobileNo = getIntent().getStringExtra("phone");
        etMobile.setText(mobileNo);
        imgAttachment1.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAttachment3.setOnClickListener(this);
        imgAttachmentP.setOnClickListener(this);

        // The segmented group only switches between the two panels. Unlike butinfo and docset, it
        // leaves the Save and Next buttons as they are.
        group.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(int position) {
                if (position == 0) {
                    linInfo.setVisibility(View.VISIBLE);
                    linDoc.setVisibility(View.GONE);
                } else if (position == 1) {
                    linInfo.setVisibility(View.GONE);
                    linDoc.setVisibility(View.VISIBLE);
                }
            }
        });
        // The family-details button is hidden. onClick has no case for its id, so a tap on it
        // would do nothing.
        butFamilyDetails.setVisibility(View.GONE);
        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        linear_drv_licence.setOnClickListener(this);
        lin_address_prf.setOnClickListener(this);
        lin_pan_card.setOnClickListener(this);
        lin_pol_ver_doc.setOnClickListener(this);
        tv_exp_dl.setOnClickListener(this);
        img_profileimage.setOnClickListener(this);
        // setLang must run before dropDown. It sets countryMessage, stateMessage and cityMessage,
        // which dropDown places at index 0 of each spinner as the prompt entry.
        setLang();
        dropDown();

        // When a location is available, setaddress fills the zip code from a reverse geocode. An
        // IOException from the geocoder is only logged, which leaves the zip field for the user to
        // fill in. Without a location, the tracker shows its settings alert instead.
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            try {
                setaddress(latitude, longitude);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    private void dropDown() {
        // When there is no active network, only a toast appears and no country request is sent.
        // The prompt entries below are still added, so the spinners show their placeholders either
        // way.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            getCountryData();
        }
        // The prompts are added synchronously. Volley delivers the country reply later on the main
        // thread, after onCreate has returned, so showCountryJson appends the real countries after
        // the prompt and the prompt stays at index 0.
        Driver can = new Driver();
        can.setCountryName(countryMessage);
        ctrylist.add(can);
        CountryListAdapter2 cp = new CountryListAdapter2(this, ctrylist);
        spinCountry.setAdapter(cp);
        Driver st = new Driver();
        st.setCountryName(stateMessage);
        statelist.add(st);
        CountryListAdapter2 st1 = new CountryListAdapter2(this, statelist);
        spinState.setAdapter(st1);
        Driver ct = new Driver();
        ct.setCountryName(cityMessage);
        citylist.add(ct);
        CountryListAdapter2 ct2 = new CountryListAdapter2(this, citylist);
        spinCity.setAdapter(ct2);
        // Android reports each spinner's initial selection to onItemSelected once the spinner is
        // laid out. That means the prompt entry is itself picked at start, and a state request
        // goes out for the prompt's id.
        spinCountry.setOnItemSelectedListener(this);
        spinCity.setOnItemSelectedListener(this);
        spinState.setOnItemSelectedListener(this);

        lin_aadhar_back.setOnClickListener(this);

        // Hides the keyboard when the country spinner is touched. Returning false lets the spinner
        // still handle the touch and open its list.
        spinCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeypad();
                return false;
            }
        });

        // A touch on the root layout hides the keyboard. Returning true consumes the event there.
        activity_vehical_details.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(et_dl.getWindowToken(), 0);
                return true;
            }
        });
    }

    private void initViews() {
        // Every view field is null until this method runs, so onCreate calls it before it wires
        // any listener. It also rebinds the static tv_exp_dl to this instance's label.
        activity_vehical_details = (RelativeLayout) findViewById(R.id.activity_vehical_details);

        etFirstName = (EditText) findViewById(R.id.etfirstname);
        etLastName = (EditText) findViewById(R.id.et_latname);
        etEmailId = (EditText) findViewById(R.id.etemailid);
        etMobile = (EditText) findViewById(R.id.etmobileno);
        etAddress = (EditText) findViewById(R.id.etaddress);
        etCity = (EditText) findViewById(R.id.etcityname);
        etZipCode = (EditText) findViewById(R.id.etzipzpcode);
        etState = (EditText) findViewById(R.id.etstatename);
        etCountry = (EditText) findViewById(R.id.etcountry);
        butSave = (Button) findViewById(R.id.bt_save);
        imgAttachment = (ImageView) findViewById(R.id.img_attachment);
        imgAttachment1 = (ImageView) findViewById(R.id.img_attachmenta);
        imgAttachment3 = (ImageView) findViewById(R.id.img_attachment3);
        imgAttachmentP = (ImageView) findViewById(R.id.img_attachmentp);
        imattach = (ImageView) findViewById(R.id.imattach);
        imattach2 = (ImageView) findViewById(R.id.imattaca);
        imattach3 = (ImageView) findViewById(R.id.imattach3);
        imgAttachP = (ImageView) findViewById(R.id.imattachp);

        linInfo = (LinearLayout) findViewById(R.id.linear_driver_details);
        linDoc = (LinearLayout) findViewById(R.id.lin_driver_doc);
        group = (SegmentedButtonGroup) findViewById(R.id.gropu_segment);
        butDoc = (Button) findViewById(R.id.but_doc);
        butFamilyDetails = (Button) findViewById(R.id.but_familydetails);
        butinfo = (Button) findViewById(R.id.but_info);
        tv_exp_dl = (TextView) findViewById(R.id.tv_exp_dl);
        linear_drv_licence = (LinearLayout) findViewById(R.id.linear_drv_licence);
        lin_address_prf = (LinearLayout) findViewById(R.id.lin_address_prf);
        lin_pan_card = (LinearLayout) findViewById(R.id.lin_pan_card);
        lin_pol_ver_doc = (LinearLayout) findViewById(R.id.lin_pol_ver_doc);

        tv_doc_ad = (TextView) findViewById(R.id.tv_doc_ad);
        tv_doc_dl = (TextView) findViewById(R.id.tv_doc_dl);
        tv_doc_pan = (TextView) findViewById(R.id.tv_doc_pan);
        tv_doc_pol = (TextView) findViewById(R.id.tv_doc_pol);
        img_set = (CircleImageView) findViewById(R.id.img_set);
        img_profileimage = (ImageView) findViewById(R.id.img_profileimage);
        et_pancard = (TextView) findViewById(R.id.et_pancard);
        etaddressP = (TextView) findViewById(R.id.etaddressP);
        et_dl = (TextView) findViewById(R.id.et_dl);
        et_pva = (TextView) findViewById(R.id.et_pva);

        butNext = (Button) findViewById(R.id.bt_next);
        spinCountry = (Spinner) findViewById(R.id.spin_country);
        spinState = (Spinner) findViewById(R.id.spin_state);
        spinCity = (Spinner) findViewById(R.id.spin_city);
        lin_aadhar_back = (LinearLayout) findViewById(R.id.lin_aadhar_back);
        tv_doc_adharback = (TextView) findViewById(R.id.tv_doc_adharback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Restores the look of the info tab, shows the details panel, and swaps Save for Next
            // so that the documents step comes second.
            case R.id.but_info:
                butinfo.setBackgroundResource(R.drawable.round_green_left_fill);
                butinfo.setTextColor(Color.parseColor("#ffffff"));
                butFamilyDetails.setBackgroundResource(R.drawable.roundgreen_centre);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));
                linInfo.setVisibility(View.VISIBLE);
                linDoc.setVisibility(View.GONE);
                butSave.setVisibility(View.GONE);
                butNext.setVisibility(View.VISIBLE);
                break;
            case R.id.but_doc:
                docset();
                break;
            case R.id.bt_save:
                // Save copies the fields and validates them in a fixed order. The first failing
                // check shows its message and ends the click. For example, with no profile image
                // and a blank first name, only the profile image toast appears.
                fName = etFirstName.getText().toString();
                lName = etLastName.getText().toString();
                emailId = etEmailId.getText().toString();
                mobileNo = etMobile.getText().toString();
                address = etAddress.getText().toString();
                zipCode = etZipCode.getText().toString();
                etaddressP.getText().toString().trim().equalsIgnoreCase("Documents");
                et_dl.getText().toString().trim().equalsIgnoreCase("Documents");
                // The profile image is checked before any text field, so it is reported first even
                // when the text fields are also empty.
                if (driver_image == null) {
                    Toast.makeText(this, "Please add Driver Profile Image", Toast.LENGTH_SHORT).show();
                } else if (fName.equalsIgnoreCase("")) {
                    etFirstName.setError("Please add First Name");
                    makeToast("Please add First Name");
                } else if (lName.equalsIgnoreCase("")) {
                    etLastName.setError("Please add Last Name");
                    makeToast("Please add Last Name");
                } else if (mobileNo.equalsIgnoreCase("")) {
                    etMobile.setError("Please add Mobile number");
                    makeToast("Please add Mobile number");
                } else if (zipCode.equalsIgnoreCase("")) {
                    etZipCode.setError(getString(R.string.alert_zipcode));
                    makeToast(getString(R.string.alert_zipcode));
                } else if (pan_card == null) {
                    makeToast("Please add PanCard");
                    et_pancard.setError("Please add Aadhar Card");
                } else if (idproof_copy == null) {
                    makeToast("Please add Identity Proof");
                    etaddressP.setError("Please add Identity Proof");
                } else if (driving_licience_copy == null) {
                    makeToast("Please add Driving Licence");
                    et_dl.setError("Please add Driving Licence");
                } else if (!emailId.isEmpty() && !emailId.matches(getString(R.string.email_validation))) {
                    makeToast(getString(R.string.alert_valid_email));
                    etEmailId.setError(getString(R.string.alert_valid_email));
                }
                else {
                    // An AsyncTask instance can run only once, so each tap that passes validation
                    // creates a new one.
                    new SubmitDataAsyncTask().execute();
                }


                break;
            case R.id.bt_next:
                // Next runs the same text checks as Save but skips the document checks. When they
                // pass, it moves the user to the document tab.
                fName = etFirstName.getText().toString();
                lName = etLastName.getText().toString();
                emailId = etEmailId.getText().toString();
                mobileNo = etMobile.getText().toString();
                address = etAddress.getText().toString();
                zipCode = etZipCode.getText().toString();

                if (fName.equalsIgnoreCase("")) {
                    etFirstName.setError("Please add First Name");
                    makeToast("Please add First Name");
                } else if (lName.equalsIgnoreCase("")) {
                    etLastName.setError("Please add Last Name");
                    makeToast("Please add Last Name");
                } else if (mobileNo.equalsIgnoreCase("")) {
                    etMobile.setError("Please add Mobile number");
                    makeToast("Please add Mobile number");
                } else if (zipCode.equalsIgnoreCase("")) {
                    makeToast(getString(R.string.alert_zipcode));
                    etZipCode.setError(getString(R.string.alert_zipcode));
                    // A failed zip check also sets the info button back to its unfilled left
                    // background.
                    butinfo.setBackgroundResource(R.drawable.roundgreen_left);
                } else if (!emailId.isEmpty() && !emailId.matches(getString(R.string.email_validation))) {
                    makeToast(getString(R.string.alert_valid_email));
                    etEmailId.setError(getString(R.string.alert_valid_email));
                } else {
                    docset();

                }
                break;

            case R.id.lin_pol_ver_doc:
                // Each document slot stores its number in check before opening the source dialog.
                // That number is the only link from the later picker result back to this slot.
                check = 1;
                selectImageWithDoc();
                break;

            case R.id.linear_drv_licence:
                check = 2;
                selectImageWithDoc();
                break;

            case R.id.lin_address_prf:
                check = 3;
                selectImageWithDoc();
                break;

            case R.id.lin_pan_card:
                check = 4;
                selectImageWithDoc();
                break;

            case R.id.tv_exp_dl:
                // SelectDateFragment has no reference to this activity. It writes the picked date
                // into the static fdate and tv_exp_dl.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
                break;

            case R.id.img_profileimage:
                // The profile image uses selectImage, which has translated labels. The document
                // slots use selectImageWithDoc, which has fixed English labels.
                check = 5;
                selectImage();
                break;
            case R.id.lin_aadhar_back:
                check = 6;
                selectImageWithDoc();
                break;
        }

    }

    /**
     * Switches to the document tab: the right-hand button is filled, the documents panel and Save
     * are shown, and Next is hidden. Both the Doc tab button and a successful Next come here.
     */
    private void docset() {
        butinfo.setBackgroundResource(R.drawable.roundgreen_left);
        butinfo.setTextColor(Color.parseColor("#000000"));
        butFamilyDetails.setBackgroundResource(R.drawable.roundgreen_centre);
        butFamilyDetails.setTextColor(Color.parseColor("#000000"));
        butDoc.setBackgroundResource(R.drawable.round_green_right_fill);
        butDoc.setTextColor(Color.parseColor("#ffffff"));
        linInfo.setVisibility(View.GONE);
        linDoc.setVisibility(View.VISIBLE);
        butSave.setVisibility(View.VISIBLE);
        butNext.setVisibility(View.GONE);
    }

    private void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void submitToDB() {
        // Posts the form as plain fields with Volley. On a reply it dismisses the progress dialog
        // and passes the body to showJSON. On an error it shows one of two toasts depending on the
        // error class and always dismisses the dialog.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://operator-api.example/admin/restapi/driver/add_driver.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // AuthFailureError gets the same connectivity message as the network and
                        // timeout errors. Error types in neither group, such as a server error,
                        // only dismiss the dialog.
                        if ((error instanceof NetworkError) || (error instanceof AuthFailureError)
                                || (error instanceof NoConnectionError) || (error instanceof TimeoutError))
                            makeToast("Cannot connect to Internet...Please check your connection!");

                        else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");

                        }
                        loading.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("owner_id", ownid);
                map.put("fname", fName);
                map.put("lname", lName);
                map.put("phone", mobileNo);
                map.put("email", emailId);
                map.put("state", state);
                map.put("country", country);
                map.put("city", city);
                map.put("zipcode", zipCode);
                map.put("address", address);
                map.put("dl_id", address);
                map.put("idproof_id", address);
                map.put(" driver_image", address);
                map.put("driving_licience_copy", address);
                map.put("idproof_copy)", address);

                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"result":[{"Result":...,"success":n}]} and reads only the first element. On
     * malformed input it logs the error and leaves resp and success as they were. When called from
     * doInBackground, AsyncTask makes these writes visible to onPostExecute.
     */
    public void showJSON(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject entry = result.getJSONObject(0);
            resp = entry.getString("Result");
            success = entry.getInt("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow opens the same cancel confirmation as the back key. true is
        // returned for every item.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                alertForSubmit();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        alertForSubmit();
    }

    private void back() {
        // backType comes from the back_type extra read in onCreate. With 1, the driver list opens
        // for the same ownid.
        if (backType == 1) {
            Intent intent = new Intent(getApplicationContext(), DriverListActivity.class);
            intent.putExtra("ownid", ownid);
            startActivity(intent);
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Dispatches on the spinner's view id. Position i indexes the list that the spinner's
        // current adapter was built from.
        switch (adapterView.getId()) {
            case R.id.spin_country:
                // Choosing a country stores its name and id, then requests that country's states.
                // The state reply replaces statelist and the state spinner's adapter.
                country = ctrylist.get(i).getCountryName();
                countryId = ctrylist.get(i).getcId();
                getStateData(countryId);
                hideKeypad();
                break;

            case R.id.spin_state:
                state = statelist.get(i).getCountryName();
                stateId = statelist.get(i).getcId();
                // The city request sends stateId together with the countryId from the most recent
                // country choice.
                getCityData(countryId, stateId);
                hideKeypad();
                break;

            case R.id.spin_city:
                // Only the city name is kept. Cities have no follow-up request.
                city = citylist.get(i).getCountryName();
                hideKeypad();
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    private void hideKeypad() {
        // hideSoftInputFromWindow needs a window token. et_dl belongs to this activity's window,
        // so its token closes the keyboard for the whole screen.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_dl.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches first on the request code, which tells which picker replied, and then on
        // check, which tells which slot the result belongs to.
        switch (requestCode) {
            case RESULT_LOAD_IMG:
                if (resultCode == RESULT_OK) {
                    imageUri = data.getData();
                    // The content Uri is resolved to a real file path. The file name is shown in
                    // the slot's label, and the same path is stored in the slot's field.
                    File file = new File(CommonClass.getRealPathFromURI(imageUri, this));
                    switch (check) {
                        case 1:
                            tv_doc_pol.setText(file.getName());
                            police_verification_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this).load(imageUri).resize(300, 200).into(imattach);

                            break;
                        case 2:
                            tv_doc_dl.setText(file.getName());
                            driving_licience_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this).load(imageUri).resize(100, 100).into(imattach2);


                            break;
                        case 3:
                            tv_doc_ad.setText(file.getName());
                            idproof_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this).load(imageUri).resize(100, 100).into(imattach3);

                            break;

                        case 4:
                            tv_doc_pan.setText(file.getName());
                            pan_card = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this).load(imageUri).resize(100, 100).into(imgAttachP);
                            break;

                        case 5:
                            driver_image = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this).load(imageUri).resize(100, 100).into(img_set);
                            break;
                        case 6:
                            tv_doc_adharback.setText(file.getName());
                            aadhar_back = CommonClass.getRealPathFromURI(imageUri, this);
                            break;
                    }
                }
                break;
            case SELECT_CAMERA:
                // With EXTRA_OUTPUT set, the camera app may return no data intent. The photo path
                // is therefore taken from imgPath, which setImageUri recorded before the launch.
                if (resultCode == RESULT_OK) {
                    switch (check) {
                        case 1:
                            police_verification_copy = getImagePath();
                            file_c = new File(police_verification_copy);
                            if (file_c != null) {
                                String camerafile_c = file_c.getName();
                                tv_doc_pol.setText(camerafile_c);
                            } else {
                                tv_doc_pol.setText("IMG_221138012310");
                            }
                            Picasso.with(this).load(file_c).resize(300, 200).into(imattach);

                            break;
                        case 2:
                            driving_licience_copy = getImagePath();
                            file_c = new File(driving_licience_copy);
                            if (file_c != null) {
                                String camerafile_c = file_c.getName();
                                tv_doc_dl.setText(camerafile_c);
                            } else {
                                tv_doc_dl.setText("IMG_17391247912");
                            }
                            Picasso.with(this).load(file_c).resize(100, 100).into(imattach2);
                            break;
                        case 3:
                            idproof_copy = getImagePath();
                            file_c = new File(idproof_copy);
                            if (file_c != null) {
                                String camerafile_c = file_c.getName();
                                tv_doc_ad.setText(camerafile_c);
                            } else {
                                tv_doc_ad.setText("IMG_13642914921");
                            }
                            Picasso.with(this).load(file_c).resize(100, 100).into(imattach3);

                            break;
                        case 4:
                            pan_card = getImagePath();
                            file_c = new File(pan_card);
                            if (file_c != null) {
                                String camerafile_c = file_c.getName();
                                tv_doc_pan.setText(camerafile_c);
                            } else {
                                tv_doc_pan.setText("IMG_127891359179");

                            }
                            file_c = new File(pan_card);
                            Picasso.with(this).load(file_c).resize(100, 100).into(imgAttachP);
                            break;
                        case 5:
                            driver_image = getImagePath();
                            // The profile photo from the camera is loaded with Glide from the path
                            // string. The other camera slots use Picasso with a File.
                            Glide.with(this).load(driver_image).into(img_set);
                            break;
                        case 6:
                            // The aadhar back slot only shows the file name. It has no preview
                            // image.
                            aadhar_back = getImagePath();
                            file_c = new File(aadhar_back);
                            if (file_c != null) {
                                String camerafile_c = file_c.getName();
                                tv_doc_adharback.setText(camerafile_c);
                            } else {
                                tv_doc_adharback.setText("IMG_127891359179");

                            }
                            break;

                    }


                }
                break;
            // result of the image picker started in galleryPick()
            case Constant.REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The picker returns a list, but galleryPick limits it to one item. If more
                    // items came back, each one would overwrite the same field and the last would
                    // win.
                    ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
                    StringBuilder sb = new StringBuilder();
                    for (ImageFile file : list) {
                        String path = file.getPath();
                        File file1 = new File(path);
                        switch (check) {
                            case 1:
                                tv_doc_pol.setText(file1.getName());
                                police_verification_copy = path;
                                Picasso.with(this).load(file1).resize(300, 200).into(imattach);
                                break;
                            case 2:
                                tv_doc_dl.setText(file1.getName());
                                driving_licience_copy = path;
                                Picasso.with(this).load(file1).resize(100, 100).into(imattach2);
                                break;
                            case 3:
                                // An identity proof picked from the gallery only updates the
                                // label. Unlike the camera and file branches, no preview is loaded
                                // into imattach3.
                                tv_doc_ad.setText(file1.getName());
                                idproof_copy = path;
                                break;
                            case 4:
                                tv_doc_pan.setText(file1.getName());
                                pan_card = path;
                                Picasso.with(this).load(file1).resize(100, 100).into(imgAttachP);
                                break;
                            case 5:
                                driver_image = path;
                                Picasso.with(this).load(file1).resize(100, 100).into(img_set);
                                break;
                            case 6:
                                tv_doc_adharback.setText(file1.getName());
                                aadhar_back = path;
                                break;
                        }
                        sb.append(path + "\n");
                    }
                }
                break;
            // result of the file picker started from the image source dialogs
            case Constant.REQUEST_CODE_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    // The file picker is limited to one file. Its path is stored and previewed in
                    // the same way as a camera photo for the slot chosen by check.
                    ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                    StringBuilder sb = new StringBuilder();
                    for (NormalFile file : list) {
                        String path = file.getPath();

                        switch (check) {
                            case 1:
                                police_verification_copy = path;
                                file_c = new File(police_verification_copy);
                                if (file_c != null) {
                                    String camerafile_c = file_c.getName();
                                    tv_doc_pol.setText(camerafile_c);
                                } else {
                                    tv_doc_pol.setText("IMG_221138012310");
                                }
                                Picasso.with(this).load(file_c).resize(300, 200).into(imattach);
                                break;
                            case 2:
                                driving_licience_copy = path;
                                file_c = new File(driving_licience_copy);
                                if (file_c != null) {
                                    String camerafile_c = file_c.getName();
                                    tv_doc_dl.setText(camerafile_c);
                                } else {
                                    tv_doc_dl.setText("IMG_17391247912");
                                }
                                Picasso.with(this).load(file_c).resize(100, 100).into(imattach2);
                                break;
                            case 3:
                                idproof_copy = path;
                                file_c = new File(idproof_copy);
                                if (file_c != null) {
                                    String camerafile_c = file_c.getName();
                                    tv_doc_ad.setText(camerafile_c);
                                } else {
                                    tv_doc_ad.setText("IMG_13642914921");
                                }
                                Picasso.with(this).load(file_c).resize(100, 100).into(imattach3);
                                break;
                            case 4:
                                pan_card = path;

                                file_c = new File(pan_card);
                                if (file_c != null) {
                                    String camerafile_c = file_c.getName();
                                    tv_doc_pan.setText(camerafile_c);
                                } else {
                                    tv_doc_pan.setText("IMG_127891359179");

                                }
                                Picasso.with(this).load(file_c).resize(100, 100).into(imgAttachP);
                                break;
                            case 5:
                                driver_image = path;

                                file_c = new File(driver_image);
                                Picasso.with(this).load(file_c).resize(300, 200).into(img_set);
                                break;
                            case 6:
                                aadhar_back = path;

                                file_c = new File(aadhar_back);
                                if (file_c != null) {
                                    String camerafile_c = file_c.getName();
                                    tv_doc_adharback.setText(camerafile_c);
                                } else {
                                    tv_doc_adharback.setText("IMG_127891359179");

                                }

                                break;
                        }
                        sb.append(path + "\n");
                    }
                }
                break;
            default:
                // Request codes not handled here go to the superclass, so results meant for
                // fragments or libraries still reach them.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    private Uri setUri() {
        Uri uri;
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "CabDiver" + File.separator + "amb0.mp3");
        uri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return uri;
    }

    /**
     * Returns the path most recently recorded by setImageUri or setUri, or null if neither has run
     * in this instance.
     */
    public String getImagePath() {
        return imgPath;
    }

    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The bitmap is inserted into the shared image store with the title "Title". The content
        // Uri string that comes back is parsed and returned.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    private Uri setImageUri() {
        Uri imgUri;
        // The file name comes from the current time in milliseconds. For example, 12345 ms gives
        // image12345.png under DCIM. imgPath records the absolute path so the camera result can
        // find the file.
        File newFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        imgUri = Uri.fromFile(newFile);
        this.imgPath = newFile.getAbsolutePath();
        return imgUri;
    }

    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {
            File photo;
            photo = new File(setImageUri().getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photo));
        }
        // Lets the camera app use the provider Uri it was given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no app can handle image capture, nothing starts and the user sees no message.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, SELECT_CAMERA);
        }

    }

    private void selectImage() {

        // The labels come from string resources. The click handler compares the chosen label with
        // those same resources, so a match does not depend on the order of the options.
        final CharSequence[] options = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.file)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.add_from);

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(getString(R.string.camera))) {
                    launchCamera();
                    dialog.dismiss();
                } else if (options[item].equals(getString(R.string.gallery))) {
                    galleryPick();
                    dialog.dismiss();
                } else if (options[item].equals(getString(R.string.file))) {

                    Intent intent1 = new Intent(AddNewDriverActivity.this, NormalFilePickActivity.class);
                    intent1.putExtra("MaxNumber", 1);
                    // Restricts the file picker to these document extensions. The result comes
                    // back under REQUEST_CODE_PICK_FILE.
                    intent1.putExtra("Suffix",
                            new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                    startActivityForResult(intent1, Constant.REQUEST_CODE_PICK_FILE);
                } else if (options[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();

    }


    private void setLang() {
        // Only the stored value "e", in any case, selects the English resource set. Any other
        // value, including the "Not Available" default for a missing key, selects the _h
        // resources. It also sets the three prompt strings that dropDown needs.
        SharedPreferences prefs = getSharedPreferences("lan", MODE_PRIVATE);
        String lang = prefs.getString("lan", "Not Available");
        if (lang.equalsIgnoreCase("e")) {
            butinfo.setText(R.string.info);
            butDoc.setText(R.string.doc);
            getSupportActionBar().setTitle(R.string.add_new_drv);
            etFirstName.setHint(R.string.fist_name);
            etLastName.setHint(R.string.lst_name);
            etMobile.setHint(R.string.mobile_num);
            etEmailId.setHint(R.string.email);
            etAddress.setHint(R.string.addrees);
            etCity.setHint(R.string.city);
            etState.setHint(R.string.state);
            etZipCode.setHint(R.string.zipcode);
            etCountry.setHint(R.string.country);
            et_pancard.setText(R.string.aadhaar_card);
            etaddressP.setText(R.string.identity_proof);
            et_dl.setText(R.string.driving_lic);
            et_pva.setText(R.string.police_ver_doc);

            tv_doc_pol.setText(R.string.doc);
            tv_doc_dl.setText(R.string.doc);
            tv_doc_ad.setText(R.string.doc);
            tv_doc_pan.setText(R.string.doc_front);
            tv_exp_dl.setText(R.string.exp_date);
            butSave.setText(R.string.save);
            butNext.setText(R.string.next);
            countryMessage = getString(R.string.select_cntry);
            cityMessage = getString(R.string.select_city);
            stateMessage = getString(R.string.select_state);
            tv_doc_adharback.setText(R.string.doc_back);
        } else {
            butinfo.setText(R.string.info_h);
            butDoc.setText(R.string.doc_h);
            getSupportActionBar().setTitle(R.string.add_new_drv_h);
            etFirstName.setHint(R.string.first_name_h);
            etLastName.setHint(R.string.last_name_h);
            etMobile.setHint(R.string.mobile_num_h);
            etEmailId.setHint(R.string.email_h);
            etAddress.setHint(R.string.address_h);
            etCity.setHint(R.string.city_h);
            etState.setHint(R.string.state_h);
            etZipCode.setHint(R.string.pincode_h);
            etCountry.setHint(R.string.country_h);
            et_dl.setText(R.string.driving_lice_h);
            et_pancard.setText(R.string.pan_card_h);
            etaddressP.setText(R.string.aadhaar_card_h);
            et_pva.setText(R.string.police_ver_doc_h);

            tv_doc_pol.setText(R.string.doc_h);
            tv_doc_dl.setText(R.string.doc_h);
            tv_doc_ad.setText(R.string.doc_h);
            tv_doc_pan.setText(R.string.doc_front_h);
            tv_exp_dl.setText(R.string.exp_date_h);
            butSave.setText(R.string.save_h);
            butNext.setText(R.string.next_h);
            countryMessage = getString(R.string.select_cntry_h);
            cityMessage = getString(R.string.select_city_h);
            stateMessage = getString(R.string.select_state_h);
            tv_doc_adharback.setText(R.string.doc_back_h);
        }
    }


    /**
     * Asks for the country list with an empty POST body and passes the reply to showCountryJson.
     * Failures only show a toast, so the spinner keeps just its prompt.
     */
    private void getCountryData() {
        StringRequest countryRequest = new StringRequest(Request.Method.POST, "https://operator-api.example/admin/restapi/driver/country_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        showCountryJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if ((error instanceof NetworkError) || (error instanceof AuthFailureError)
                                || (error instanceof NoConnectionError) || (error instanceof TimeoutError))
                            makeToast("Cannot connect to Internet...Please check your connection!");

                        else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(countryRequest);
    }

    /**
     * Expects {"result":{"countrylist":[{"id":..,"name":..}]}}. Entries are appended without
     * clearing the list, so a reply with two countries A and B gives [prompt, A, B]. A fresh
     * adapter is then built over the list.
     */
    private void showCountryJson(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject2 = jsonObject.getJSONObject("result");

            JSONArray result = jsonObject2.getJSONArray("countrylist");

            for (int i = 0; i < result.length(); i++) {
                JSONObject entry = result.getJSONObject(i);

                Driver can = new Driver();

                can.setCountryName(entry.getString("name"));
                can.setcId(entry.getString("id"));

                ctrylist.add(can);
            }

            CountryListAdapter2 cp = new CountryListAdapter2(this, ctrylist);
            spinCountry.setAdapter(cp);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * countryId is captured as a final parameter, so the request sends the id that was current
     * when it was built.
     */
    private void getStateData(final String countryId) {
        StringRequest stateRequest = new StringRequest(Request.Method.POST, "https://operator-api.example/admin/restapi/driver/state_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        showStateJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if ((error instanceof NetworkError) || (error instanceof AuthFailureError)
                                || (error instanceof NoConnectionError) || (error instanceof TimeoutError))
                            makeToast("Cannot connect to Internet...Please check your connection!");

                        else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("country_id", countryId);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stateRequest);
    }

    /**
     * Expects {"result":{"statelist":[...]}}. The list is cleared after the reply parses but
     * before "result" is looked up. Unparsable text keeps the old states, while a reply without
     * "result" empties the list and builds no new adapter.
     */
    private void showStateJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Clearing also removes the state prompt, so index 0 becomes the first real state.
            statelist.clear();
            JSONObject jsonObject2 = jsonObject.getJSONObject("result");

            JSONArray result = jsonObject2.getJSONArray("statelist");

            for (int i = 0; i < result.length(); i++) {
                JSONObject entry = result.getJSONObject(i);

                Driver st = new Driver();

                st.setCountryName(entry.getString("name"));
                st.setcId(entry.getString("id"));

                statelist.add(st);
            }

            CountryListAdapter2 st2 = new CountryListAdapter2(this, statelist);
            spinState.setAdapter(st2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends both ids, and the reply goes to showCityJson.
     */
    private void getCityData(final String countryId, final String stateId) {
        StringRequest cityRequest = new StringRequest(Request.Method.POST, "https://operator-api.example/admin/restapi/driver/city_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        showCityJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if ((error instanceof NetworkError) || (error instanceof AuthFailureError)
                                || (error instanceof NoConnectionError) || (error instanceof TimeoutError))
                            makeToast("Cannot connect to Internet...Please check your connection!");

                        else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");

                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("country_id", countryId);
                params.put("state_id", stateId);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(cityRequest);
    }

    /**
     * Expects {"result":{"citylist":[...]}}. Unlike showStateJson, the list is cleared only after
     * "citylist" is found, so a reply without that array keeps the previous cities.
     */
    private void showCityJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject2 = jsonObject.getJSONObject("result");

            JSONArray result = jsonObject2.getJSONArray("citylist");
            citylist.clear();
            for (int i = 0; i < result.length(); i++) {
                JSONObject entry = result.getJSONObject(i);
                Driver ct = new Driver();
                ct.setCountryName(entry.getString("name"));
                ct.setcId(entry.getString("id"));
                citylist.add(ct);
            }
            CountryListAdapter2 ct2 = new CountryListAdapter2(this, citylist);
            spinCity.setAdapter(ct2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setaddress(double latitude, double longitude) throws IOException {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // Reverse-geocodes the position and asks for at most one address. A null or empty result
        // returns early, leaving the zip field unchanged.
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1); // at most one result
        if (addresses == null || addresses.isEmpty()) return;
        String address = addresses.get(0).getFeatureName();
        String phone = addresses.get(0).getPhone();
        String zipcode = addresses.get(0).getPostalCode();
        // Of the looked-up address, only the postal code is written to the form.
        etZipCode.setText(zipcode);
    }

    private void selectImageWithDoc() {

        // These fixed labels must match the strings tested in the click handler below character
        // for character.
        final CharSequence[] options = {"Camera", "Gallery", "File"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add from!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {
                    launchCamera();
                    dialog.dismiss();

                } else if (options[item].equals("Gallery")) {
                    galleryPick();
                } else if (options[item].equals("File")) {
                    Intent intent1 = new Intent(AddNewDriverActivity.this, NormalFilePickActivity.class);
                    intent1.putExtra("MaxNumber", 1);
                    intent1.putExtra("Suffix",
                            new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                    startActivityForResult(intent1, Constant.REQUEST_CODE_PICK_FILE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }


    private void galleryPick() {

        // Opens the image picker for one image. The result arrives in onActivityResult under
        // REQUEST_CODE_PICK_IMAGE.
        Intent intent1 = new Intent(AddNewDriverActivity.this, ImagePickActivity.class);
        intent1.putExtra("MaxNumber", 1);
        startActivityForResult(intent1, Constant.REQUEST_CODE_PICK_IMAGE);


    }

    /**
     * Shown after a successful upload. OK opens the driver list for ownid. The dialog is
     * cancelable, so dismissing it any other way leaves the user on this form.
     */
    public void alertForMessage(final String ownid) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setTitle("");
        alertDialog.setCancelable(true);
        alertDialog.setMessage("Driver Profile has been created successfully. It'll be activated within 24 hours from Admin.");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(AddNewDriverActivity.this, DriverListActivity.class);
                intent.putExtra("ownid", ownid);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * Confirms leaving the form. Yes calls back(), and No just closes the dialog.
     */
    public void alertForSubmit() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setTitle("");
        alertDialog.setCancelable(true);
        alertDialog.setMessage("Do you want to cancel this form submission.");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                back();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * A public static nested class so the framework can recreate it. Having no reference to the
     * activity, it reaches the form only through the static tv_exp_dl and fdate.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The picker opens on today's date, inside a Holo light dialog theme wrapper.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            ContextThemeWrapper themeContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            return new DatePickerDialog(themeContext, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so March arrives as 2 and becomes 3 here.
            month = month + 1;
            try {
                populateSetDate(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds "M-d-yyyy" text and parses it back into a Date. For month 3 and day 7 the text
         * starts "3-7-", and fdate becomes "07-Mar-" plus the year, with the month name following
         * the default locale. A text that fails to parse throws ParseException, which onDateSet
         * logs.
         */
        public void populateSetDate(int year, int month, int day) throws ParseException {

            String dateStr = String.valueOf(month + "-" + day + "-" + year);
            SimpleDateFormat sdf = new SimpleDateFormat("M-d-yyyy");
            Date date = sdf.parse(dateStr);

            fdate = new SimpleDateFormat("dd-MMM-yyyy").format(date);
            // The label gets the M-d-yyyy text, which the upload task's
            // digit-dash-digit-dash-digit check accepts as a date.
            tv_exp_dl.setText(String.valueOf(month + "-" + day + "-" + year));
        }

    }

    /**
     * Sends the form and the chosen files as one multipart POST. showJSON then stores the server's
     * verdict in resp and success, and onPostExecute acts on it.
     */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground and shows the shared progress dialog.
            // onPostExecute dismisses it.
            loading = ProgressDialog.show(AddNewDriverActivity.this, "Please wait...", "Sending...", false, true);
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // All form values were copied into fields by the Save click before execute. Only
                // tv_exp_dl is read here.
                String charset = "UTF-8";
                File uploadFile1 = null;
                String requestURL = "https://operator-api.example/admin/restapi/driver/add_driver.php";

                // Form fields are written first, then the file parts. finish() ends the request
                // and returns the reply lines.
                FileUploader multipart = new FileUploader(requestURL, charset);

                multipart.addFormField("owner_id", ownid);

                multipart.addFormField("fname", fName);
                multipart.addFormField("lname", lName);
                multipart.addFormField("phone", mobileNo);
                multipart.addFormField("email", emailId);
                multipart.addFormField("state", state);
                multipart.addFormField("country", country);
                multipart.addFormField("city", city);
                multipart.addFormField("zipcode", zipCode);
                multipart.addFormField("address", address);
                // This holds the M-d-yyyy text written by the date picker, or the prompt setLang
                // put there if no date was picked; the prompt goes out as no date ("").
                String licDate = tv_exp_dl.getText().toString();
                multipart.addFormField("driving_licience_date", licDate.matches("\\d+-\\d+-\\d+") ? licDate : "");
                // The Save checks ensure driver_image, driving_licience_copy, idproof_copy and
                // pan_card are set by this point. aadhar_back and police_verification_copy may be
                // null, and their parts are then left out.
                if(aadhar_back != null) {
                    uploadFile1 = new File(aadhar_back);
                    multipart.addFilePart("aadhar_back", uploadFile1);
                }
                if(driver_image != null) {
                    uploadFile1 = new File(driver_image);
                    multipart.addFilePart("driver_image", uploadFile1);
                }
                  if(driving_licience_copy != null) {
                    uploadFile1 = new File(driving_licience_copy);
                    multipart.addFilePart("driving_licience_copy", uploadFile1);
                }
                if(idproof_copy != null) {
                    uploadFile1 = new File(idproof_copy);
                    multipart.addFilePart("idproof_copy", uploadFile1);
                }
                 if(pan_card != null) {
                    uploadFile1 = new File(pan_card);
                    // The pan_card file is sent under the form name address_proof_copy.
                    multipart.addFilePart("address_proof_copy", uploadFile1);
                }
                if(police_verification_copy != null) {
                    uploadFile1 = new File(police_verification_copy);
                    multipart.addFilePart("police_verification_copy", uploadFile1);
                }
                // Each line of the reply goes to showJSON separately. The last line that parses
                // decides resp and success.
                List<String> response = multipart.finish();

                System.out.println("SERVER REPLIED:");

                for (String line : response) {
                    showJSON(line);
                    Log.d("response", line);
                    System.out.println(line);
                }
            } catch (Exception ex) {
                // Any failure, including a network or file error, is only printed. onPostExecute
                // still runs and acts on whatever resp and success held before this attempt.
                System.err.println(ex);
            }

            // onPostExecute ignores this return value and reads the resp and success fields
            // instead.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Shows the server's Result text as the toast before deciding what to do next.
            Toast.makeText(AddNewDriverActivity.this, resp, Toast.LENGTH_SHORT).show();
            loading.dismiss();
            // Only success == 1 opens the success dialog. Any other value leaves the user on the
            // form after the toast.
            if (success == 1) {
                alertForMessage(ownid);
            }
        }
    }
}
