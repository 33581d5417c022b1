/*
 * Lets a user edit an existing ambulance record and its document files, then sends the update to a
 * server. onCreate fills a two-tab form from intent extras, builds two spinners and attaches click
 * handlers. The model spinner gets its extra rows from getCabtype; the category spinner has a
 * fixed colour list. Document slots and expiry fields set the shared codes check and datecheck
 * before opening a chooser or date picker, so onActivityResult and SelectDateFragment know which
 * path or label to fill. Saving rebuilds and validates the fields, then SubmitDataAsyncTask
 * uploads the fields and any chosen files, and showJSON reads the reply into resp and success,
 * which decide between opening the ambulance list and showing the message.
 */
package com.welsaza.operator.activities.ambulances;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.adapters.FacilitiesAdapter;
import com.welsaza.operator.adapters.LocationAdapter;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAmbulanceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code handled in onActivityResult, where the returned content Uri is turned into a
     * file path for the slot named by check.
     */
    private static final int RESULT_LOAD_IMG = 1;

    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    /**
     * Request code for the camera intent started in launchCamera; its result is read from the path
     * recorded in imgPath before launch.
     */
    private static final int SELECT_CAMERA = 3;

    private EditText etBrand, etModelNo, etFacility, etPurchaseYear, et_chasis_number;
    private TextView etVehicleNo, etRc, etPollution, etInsurance, etCancled, etFitness, etSale, etPermit, etRoadTaxReciept;
    private Button btSave;
    private ImageView imgAttachment, imgAttachmentSaleDeed, imgAttachmentCanceeldCheque, imgAttachmentFitnesscertificare, imgattachmnrPermit, imgAttachmentRoadTax;
    private EditText etphone;
    private Spinner spinCat, spinFacility;
    private ProgressDialog loading;
    private LocationAdapter adapter;
    /**
     * Rows of the model spinner: index 0 is the prompt or current model added in onCreate, and
     * showSpinnerJSON appends the server's types after it, so the listener's position 0 test
     * always refers to that first row.
     */
    private ArrayList<Driver> cabList = new ArrayList<>();
    private String lan;
    private String ownId;
    /**
     * rc, pollution and insurance start with short strings but are replaced by intent extras in
     * onCreate and by label text when saving.
     */
    private String brand, model_no, vehicle_no, rc = "rc", pollution = "poll", insurance = "ins", purchase_year, facilities, ambulance_type, insurance_copy, insurance_image, phone, resp;
    private ImageView imattach, imattach2, imattach3, imattachs, imattachc, imattachf, imattachp, imattachr;
    private LinearLayout activity_vehical_details;
    /**
     * Holds the "success" flag from the last parsed server reply; 1 means the update was accepted.
     * It is written by showJSON, and set to 0 by a failed upload.
     */
    private int success;
    /**
     * Absolute path of the file the camera is told to write to; set by setImageUri just before the
     * camera starts and read back through getImagePath when the result arrives.
     */
    private String imgPath;
    /**
     * Request code used when asking again for the write-storage and camera permissions in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 20;
    private Uri imageUri;
    private static final int REQUEST_GALLERY = 0;
    private String pollution_copy;
    private String rc_copy;
    private String sale_deed_copy;
    private ImageView imgAttachemt1, imgAtttachemnt3;
    private String pollutionImage, rc_image;
    private String cancelled_cheque_copy;
    private String fitness_certificate_copy;
    private String permit_copy;
    private String road_tax_reciept_copy;
    private LinearLayout linearInfo, linearDetails;
    private Button butinfo, butDoc, butFamilyDetails, butNext;
    private String imgBackPath;
    private ImageView imgBack;
    private TextView tv_doc_reg, tv_comm_ins, tv_puc, tv_saleseed, tv_permit, tv_fitness_certificate, tv_road_tax_reciept;
    /**
     * Static so the static SelectDateFragment can write the chosen date into these labels; a
     * static nested class can reach only static members of the outer class.
     */
    private static TextView tv_exp_reg, tv_exp_puc, tv_exp_fit, tv_exp_permit, tv_exp_ins, tv_exp_road_tax_reciept;
    private ImageView img_profileimage;
    private CircleImageView img_set;
    /**
     * Which expiry label (1 to 6) the next date pick fills; static for the same reason as the
     * labels above, and set in onClick before dateSet opens the picker.
     */
    private static int datecheck;
    /**
     * Local path of a newly chosen ambulance picture (slot 8); uploaded as ambulance_image only
     * when non-null.
     */
    private String ambulance_image;
    private String did;
    private String engineno;
    private String phoneNumberAlert,vehicleNoAlert,brandAlert,modelNoalert,engineNoalert,ambulanceTypeAlert,registerYearAlert;
    /**
     * Ambulance id from the intent, sent as ambulance_id so the server knows which record to
     * update.
     */
    private String ambid;
    private String profile_image;
    private EditText etv1;
    private EditText etv2;
    private EditText etv3;
    private EditText etv4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_your_ambulance);
        initViews();
        // The extras must all be present: vehicle_no is cut with substring, and model_no,
        // ambulance_type, profile_image and facilities are later called with isEmpty or
        // equalsIgnoreCase, so a missing extra gives a NullPointerException.
        ownId = getIntent().getStringExtra("owner_id");
        brand = getIntent().getStringExtra("brand");
        model_no = getIntent().getStringExtra("model_no");
        vehicle_no = getIntent().getStringExtra("vehicle_no");

        // Split the vehicle number across the four input boxes
        String s1 = vehicle_no.substring(0, 2);
        String s2 = vehicle_no.substring(2, 4);
        String s3 = vehicle_no.substring(4, 6);
        String s4 = vehicle_no.substring(6);

        // vehicle_no needs at least 6 characters or substring throws; for example "AB12CD3456"
        // gives "AB", "12", "CD" and "3456" in the four boxes.
        etv1.setText(s1);
        etv2.setText(s2);
        etv3.setText(s3);
        etv4.setText(s4);
        purchase_year = getIntent().getStringExtra("purchase_year");
        facilities = getIntent().getStringExtra("facilities");
        rc = getIntent().getStringExtra("rc");
        engineno = getIntent().getStringExtra("engineno");
        pollution = getIntent().getStringExtra("pollution");
        insurance = getIntent().getStringExtra("insurance");
        ambid = getIntent().getStringExtra("amid");
        phone = getIntent().getStringExtra("phone");
        profile_image = getIntent().getStringExtra("pro_image");
        ambulance_type = getIntent().getStringExtra("ambulance_type");

        SharedPreferences pref = getSharedPreferences("olxclone", MODE_PRIVATE);
        did = pref.getString("did", "Not Available");

        btSave.setOnClickListener(this);
        btSave.setOnClickListener(this);
        imgAttachemt1.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAtttachemnt3.setOnClickListener(this);
        imgAttachemt1.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAtttachemnt3.setOnClickListener(this);
        imgAttachemt1.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any value other than "e", including the default "Not Available", selects the Hindi texts
        // here and in setLang.
        SharedPreferences pre = getSharedPreferences("lan", MODE_PRIVATE);
        lan = pre.getString("lan", "Not Available");


        // Tapping the empty part of the root layout hides the soft keyboard; returning true
        // consumes the touch so it goes no further.
        activity_vehical_details.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etBrand.getWindowToken(), 0);
                return true;
            }
        });

        //////////////////////////////////////////Spinner Code...............................////////////////////////

        Driver locationData = new Driver();
        // Row 0 of the model spinner is a prompt when no model was passed, in English when lan is
        // "e" and Hindi otherwise, or the passed model name, so the current value shows first.
        if (model_no.isEmpty()) {
            if (lan.equalsIgnoreCase("e")) {
                locationData.setCabtype("Select  Model Type");
            } else {
                locationData.setCabtype("मॉडल प्रकार का चयन करें");

            }
        } else {
            locationData.setCabtype(model_no);

        }

        cabList.add(locationData);
        // The adapter is first built with this single row so the spinner shows something while
        // getCabtype's request is in flight; showSpinnerJSON later sets a new adapter over the
        // grown list.
        adapter = new LocationAdapter(this, cabList);
        spinCat.setAdapter(adapter);
        spinCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Index 0 is the placeholder when no model was passed in, and gives "no", which
                // the checks refuse.
                model_no = position == 0 && getIntent().getStringExtra("model_no").isEmpty() ? "no" : (cabList.get(position).getCabtype());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        /////////////////////For Spinner Facilities///////////////////////////////
        Driver currentType = new Driver();
        // The star icon is the default for row 0; type codes "1", "2" and "3" swap in the matching
        // colour name and icon, and any other non-empty code leaves row 0 with no text.
        currentType.setProfilePic(R.drawable.star_of_life);
        if (ambulance_type.isEmpty()) {
            if (lan.equalsIgnoreCase("e")) {
                currentType.setCabtype("Select Ambulance Category");
            } else {
                currentType.setCabtype("एम्बुलेंस प्रकार का चयन करें");

            }
        } else if (ambulance_type.equalsIgnoreCase("1")) {
            currentType.setCabtype("Blue");
            currentType.setProfilePic(R.drawable.sol_blue);
        } else if (ambulance_type.equalsIgnoreCase("2")) {
            currentType.setCabtype("Green");
            currentType.setProfilePic(R.drawable.sol_green);
        } else if (ambulance_type.equalsIgnoreCase("3")) {
            currentType.setCabtype("Red");
            currentType.setProfilePic(R.drawable.sol_red);
        }

        // Row 0 shows the current category and rows 1 to 3 are Blue, Green and Red in the chosen
        // language, matching codes "1" to "3" in the listener below.
        spinList.add(currentType);

        if (lan.equalsIgnoreCase("e")) {
            Driver blue = new Driver();
            blue.setCabtype("Blue");
            blue.setProfilePic(R.drawable.sol_blue);
            spinList.add(blue);
            Driver green = new Driver();
            green.setCabtype("Green");
            green.setProfilePic(R.drawable.sol_green);
            spinList.add(green);
            Driver red = new Driver();
            red.setCabtype("Red");
            red.setProfilePic(R.drawable.sol_red);
            spinList.add(red);
        } else {
            Driver blue = new Driver();
            blue.setCabtype("नीला");
            blue.setProfilePic(R.drawable.sol_blue);
            spinList.add(blue);
            Driver green = new Driver();
            green.setCabtype("हरा");
            green.setProfilePic(R.drawable.sol_green);
            spinList.add(green);
            Driver red = new Driver();
            red.setCabtype("लाल");
            red.setProfilePic(R.drawable.sol_red);
            spinList.add(red);
        }

        FacilitiesAdapter facilitiesAdapter = new FacilitiesAdapter(this, spinList);
        spinFacility.setAdapter(facilitiesAdapter);
        spinFacility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 leaves ambulance_type at its intent value; for example a record with
                // type "2" where row 3 (Red) is picked ends with "3".
                if (position == 1) {
                    ambulance_type = "1";
                } else if (position == 2) {
                    ambulance_type = "2";
                } else if (position == 3) {
                    ambulance_type = "3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        // Starts the model-type request now; its reply arrives later on the main thread and
        // extends cabList.
        getCabtype();
        butFamilyDetails.setVisibility(View.GONE);
        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        tv_doc_reg.setOnClickListener(this);
        tv_comm_ins.setOnClickListener(this);
        tv_saleseed.setOnClickListener(this);
        tv_fitness_certificate.setOnClickListener(this);
        tv_puc.setOnClickListener(this);
        tv_road_tax_reciept.setOnClickListener(this);
        tv_permit.setOnClickListener(this);
        tv_exp_reg.setOnClickListener(this);
        tv_exp_puc.setOnClickListener(this);
        tv_exp_fit.setOnClickListener(this);
        tv_exp_permit.setOnClickListener(this);
        tv_exp_ins.setOnClickListener(this);
        tv_exp_road_tax_reciept.setOnClickListener(this);
        img_profileimage.setOnClickListener(this);
        butNext.setOnClickListener(this);

        // setLang has to run before any validation, because the alert strings it fills stay null
        // until then.
        setLang();
        setData();

        // The watchers are attached after the boxes were filled above, so the initial setText
        // calls do not move focus between boxes.
        etv1.addTextChangedListener(new UpdateAmbulanceActivity.GenericTextWatcher(etv1) );
        etv2.addTextChangedListener(new UpdateAmbulanceActivity.GenericTextWatcher(etv2) );
        etv3.addTextChangedListener(new UpdateAmbulanceActivity.GenericTextWatcher(etv3) );
        etv4.addTextChangedListener(new UpdateAmbulanceActivity.GenericTextWatcher(etv4) );
    }

    /**
     * Copies the intent values into the form. profile_image must be non-null, and an empty value
     * skips the image load.
     */
    private void setData() {
        // etFacility receives the raw type code, such as "2", not a colour name.
        etBrand.setText(brand);
        etFacility.setText(ambulance_type);
        etPurchaseYear.setText(purchase_year);
        et_chasis_number.setText(engineno);
        etVehicleNo.setText(vehicle_no);
        etphone.setText(phone);

        // The avatar drawable shows while Picasso loads the remote picture into the circular view.
        if (!profile_image.isEmpty()){
            Picasso.with(this).load(profile_image).placeholder(R.drawable.avatar).into(img_set);
        }
        if (ambulance_type.equalsIgnoreCase("")){
            if(ambulance_type.equalsIgnoreCase("1")){
                spinFacility.setSelection(1);
            } else if(ambulance_type.equalsIgnoreCase("2")){
                spinFacility.setSelection(2);
            }else if(ambulance_type.equalsIgnoreCase("3")){
                spinFacility.setSelection(3);
            }
        }

        // TYPE_NULL keeps the keyboard from opening on this view; the number is edited through the
        // four boxes instead.
        etVehicleNo.setInputType(InputType.TYPE_NULL);

    }

    /**
     * Binds each view field to its layout id; it must run before any other code touches these
     * fields, which are null until then.
     */
    private void initViews() {
        activity_vehical_details = (LinearLayout) findViewById(R.id.activity_vehical_details);
        etBrand = (EditText) findViewById(R.id.etbrand);
        etModelNo = (EditText) findViewById(R.id.etmodel);
        etFacility = (EditText) findViewById(R.id.etfacility);
        etPurchaseYear = (EditText) findViewById(R.id.etyear);
        et_chasis_number = (EditText) findViewById(R.id.et_chaseis);
        etVehicleNo = (TextView) findViewById(R.id.etvehicleno);
        etRc = (TextView) findViewById(R.id.et_rc);
        etPollution = (TextView) findViewById(R.id.et_pllution);
        etInsurance = (TextView) findViewById(R.id.et_insurance);
        etCancled = (TextView) findViewById(R.id.et_cancedcheck);
        etFitness = (TextView) findViewById(R.id.et_fitness);
        etSale = (TextView) findViewById(R.id.et_saledeed);
        etPermit = (TextView) findViewById(R.id.et_permit);
        etphone = (EditText) findViewById(R.id.etphone);
        etRoadTaxReciept = (TextView) findViewById(R.id.et_roadtax);
        btSave = (Button) findViewById(R.id.bt_save);
        imgAttachment = (ImageView) findViewById(R.id.img_attachment);
        imgAttachemt1 = (ImageView) findViewById(R.id.img_attachment2);
        imgAtttachemnt3 = (ImageView) findViewById(R.id.img_attachment3);
        imgAttachmentSaleDeed = (ImageView) findViewById(R.id.img_attachments);
        imgAttachmentCanceeldCheque = (ImageView) findViewById(R.id.img_attachmentca);
        imgAttachmentFitnesscertificare = (ImageView) findViewById(R.id.imattachf);
        imgattachmnrPermit = (ImageView) findViewById(R.id.img_attachmentp);
        imgAttachmentRoadTax = (ImageView) findViewById(R.id.img_attachmentr);

        imattach = (ImageView) findViewById(R.id.imattach);
        imattach2 = (ImageView) findViewById(R.id.imattach2);
        imattach3 = (ImageView) findViewById(R.id.imattach3);
        imattachs = (ImageView) findViewById(R.id.imattachs);
        imattachc = (ImageView) findViewById(R.id.imattachc);
        imattachf = (ImageView) findViewById(R.id.imattachf);
        imattachp = (ImageView) findViewById(R.id.imattachp);
        imattachr = (ImageView) findViewById(R.id.imattachr);
        spinCat = (Spinner) findViewById(R.id.spin_isssuetype);
        spinFacility = (Spinner) findViewById(R.id.spin_facility);
        imgBack = (ImageView) findViewById(R.id.img_back);
        linearInfo = (LinearLayout) findViewById(R.id.linear_info);
        linearDetails = (LinearLayout) findViewById(R.id.linear_details);
        butDoc = (Button) findViewById(R.id.but_doc);
        butFamilyDetails = (Button) findViewById(R.id.but_familydetails);
        butinfo = (Button) findViewById(R.id.but_info);
        butNext = (Button) findViewById(R.id.bt_next);

        tv_doc_reg = (TextView) findViewById(R.id.tv_doc_reg);
        tv_puc = (TextView) findViewById(R.id.tv_puc);
        tv_comm_ins = (TextView) findViewById(R.id.tv_comm_ins);
        tv_saleseed = (TextView) findViewById(R.id.tv_saleseed);
        tv_permit = (TextView) findViewById(R.id.tv_permit);
        tv_fitness_certificate = (TextView) findViewById(R.id.tv_fitness_certificate);
        tv_road_tax_reciept = (TextView) findViewById(R.id.tv_road_tax_reciept);

        tv_exp_reg = (TextView) findViewById(R.id.tv_exp_reg);
        tv_exp_puc = (TextView) findViewById(R.id.tv_exp_puc);
        tv_exp_fit = (TextView) findViewById(R.id.tv_exp_fit);
        tv_exp_permit = (TextView) findViewById(R.id.tv_exp_permit);
        tv_exp_ins = (TextView) findViewById(R.id.tv_exp_ins);
        tv_exp_road_tax_reciept = (TextView) findViewById(R.id.tv_exp_road_tax_reciept);

        img_profileimage = (ImageView) findViewById(R.id.img_profileimage);
        img_set = (CircleImageView) findViewById(R.id.img_set);

        etv1 = (EditText) findViewById(R.id.etv1);
        etv2 = (EditText) findViewById(R.id.etv2);
        etv3 = (EditText) findViewById(R.id.etv3);
        etv4 = (EditText) findViewById(R.id.etv4);

    }

    /**
     * Expects {"result":[{"Result":..., "success":...}]}. On a parse error resp and success keep
     * their previous values.
     */
    public void showJSON(String response) {
        try {
            // Only the first element of "result" is read. Result is assigned before success is
            // read, so a reply that has Result but lacks success changes resp alone.
            JSONArray arrayResult = new JSONObject(response).getJSONArray("result");
            JSONObject insideResult = arrayResult.getJSONObject(0);
            resp = insideResult.getString("Result");
            success = insideResult.getInt("success");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Document labels set check to 1 to 7 (8 for the picture) and expiry labels set datecheck
        // to 1 to 6 before opening their dialog, so the later callback knows which field to fill.
        switch (v.getId()) {
            case R.id.bt_save:
                // The vehicle number checked and submitted here is rebuilt from the four boxes, as
                // in nextPage.
                brand = etBrand.getText().toString().trim();
                vehicle_no = etv1.getText().toString().trim()+etv2.getText().toString().trim()+etv3.getText().toString().trim()+etv4.getText().toString().trim();
                rc = etRc.getText().toString().trim();
                pollution = etPollution.getText().toString().trim();
                insurance = etInsurance.getText().toString().trim();
                purchase_year = etPurchaseYear.getText().toString();
                engineno = et_chasis_number.getText().toString();
                phone = etphone.getText().toString();

                // The checks run in order and stop at the first failure; the upload starts only
                // when every one passes. For example a filled vehicle number with an empty engine
                // number shows the engine alert and sends nothing.
                if (vehicle_no.equalsIgnoreCase("")) {
                    makeToast(vehicleNoAlert);
                    etVehicleNo.setError(vehicleNoAlert);

                }
                else if (engineno.equalsIgnoreCase("")) {
                    makeToast(engineNoalert);
                    et_chasis_number.setError(engineNoalert );

                }
                else if (purchase_year.equalsIgnoreCase("")) {
                    makeToast(registerYearAlert);
                    etPurchaseYear.setError(registerYearAlert);
                }
                else if (ambulance_type.equalsIgnoreCase("")){
                    makeToast(ambulanceTypeAlert);
                    etPurchaseYear.setError(ambulanceTypeAlert);
                }
                else if (facilities.equalsIgnoreCase("no")) {
                    makeToast(ambulanceTypeAlert);
                    etPurchaseYear.setError(ambulanceTypeAlert);

                    TextView errorText = (TextView) spinFacility.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText(modelNoalert);//changes the selected item text to this
                }
                else if (model_no.equalsIgnoreCase("no")) {
                    makeToast(modelNoalert);
                    TextView errorText = (TextView) spinCat.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText(modelNoalert);//changes the selected item text to this
                }
                else {
                    // The upload runs in the background; its result is handled in
                    // SubmitDataAsyncTask.onPostExecute.
                    new SubmitDataAsyncTask().execute();
                }
                break;
            case R.id.img_profileimage:
                // Slot 8 is the ambulance picture; selectImage offers camera and gallery but no
                // document picker.
                check=8;
                selectImage();
                break;
            default:
                break;
            // Shows the info tab: fills the left button, clears the others, shows the info panel
            // and Next, and hides the details panel and Save, the reverse of what nextPage does on
            // success.
            case R.id.but_info:
                butinfo.setBackgroundResource(R.drawable.round_green_left_fill);
                butinfo.setTextColor(Color.parseColor("#ffffff"));
                butFamilyDetails.setBackgroundResource(R.drawable.roundgreen_centre);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));
                linearInfo.setVisibility(View.VISIBLE);
                linearDetails.setVisibility(View.GONE);
                btSave.setVisibility(View.GONE);
                butNext.setVisibility(View.VISIBLE);
                break;
            // The documents tab opens only through nextPage, so it stays closed until the info
            // fields pass validation.
            case R.id.but_doc:
                nextPage();
                break;
            case R.id.tv_doc_reg:
                check = 1;
                selectImageWithDoc();
                break;
            case R.id.tv_puc:
                check = 2;
                selectImageWithDoc();
                break;
            case R.id.tv_comm_ins:
                check = 3;
                selectImageWithDoc();
                break;
            case R.id.tv_saleseed:
                check = 4;
                selectImageWithDoc();
                break;
            case R.id.tv_fitness_certificate:
                check = 5;
                selectImageWithDoc();
                break;
            case R.id.tv_road_tax_reciept:
                check = 6;
                selectImageWithDoc();
                break;
            case R.id.tv_permit:
                check = 7;
                selectImageWithDoc();
                break;
            case R.id.tv_exp_reg:
                datecheck = 1;
                dateSet();
                break;
            case R.id.tv_exp_puc:
                datecheck = 2;
                dateSet();
                break;
            case R.id.tv_exp_fit:
                datecheck = 3;
                dateSet();
                break;
            case R.id.tv_exp_permit:
                datecheck = 4;
                dateSet();
                break;
            case R.id.tv_exp_ins:
                datecheck = 5;
                dateSet();
                break;
            case R.id.tv_exp_road_tax_reciept:
                datecheck = 6;
                dateSet();
                break;

            case R.id.bt_next:
                nextPage();

                break;
        }

    }

    /**
     * Shows the date picker through the platform fragment manager; the chosen date is routed to a
     * label by the static datecheck set just before.
     */
    private void dateSet() {
        DialogFragment newFragment = new UpdateAmbulanceActivity.SelectDateFragment();
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The wrapper applies the Holo light dialog theme to the picker.
            Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);

            DatePickerDialog dpd = new DatePickerDialog(contextThemeWrapper, this, year, month, day);


            // Create a new instance of DatePickerDialog and return it
            return dpd;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months count from 0, so January arrives as 0 and is shown as 1.
            int mon = month + 1;
            try {
                populateSetDate(year, mon, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each case writes month-day-year without padding into the label named by datecheck; for
         * example month 3, day 7 gives "3-7-" followed by the year. The parse with M-d-yyyy reads
         * the same string and can throw ParseException, which onDateSet catches. Any other
         * datecheck, including 0, writes nothing.
         */
        public void populateSetDate(int year, int month, int day) throws ParseException {
            switch (datecheck) {
                case 1:
                    String inputString = String.valueOf(month + "-" + day + "-" + year);
                    SimpleDateFormat sdf = new SimpleDateFormat("M-d-yyyy");
                    Date mDate = sdf.parse(inputString);

                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
                    tv_exp_reg.setText(String.valueOf(month + "-" + day + "-" + year));
                    break;
                case 2:
                    String inputString1 = String.valueOf(month + "-" + day + "-" + year);
                    SimpleDateFormat sdfm = new SimpleDateFormat("M-d-yyyy");
                    Date mmDate = sdfm.parse(inputString1);

                    SimpleDateFormat sdf1s = new SimpleDateFormat("dd-MMM-yyyy");
                    tv_exp_puc.setText(String.valueOf(month + "-" + day + "-" + year));
                    break;
                case 3:
                    String inputString2 = String.valueOf(month + "-" + day + "-" + year);
                    SimpleDateFormat sdfmm = new SimpleDateFormat("M-d-yyyy");
                    Date od = sdfmm.parse(inputString2);

                    SimpleDateFormat sdf12s = new SimpleDateFormat("dd-MMM-yyyy");
                    tv_exp_fit.setText(String.valueOf(month + "-" + day + "-" + year));
                    break;
                case 4:
                    String inputString21 = String.valueOf(month + "-" + day + "-" + year);
                    SimpleDateFormat sdfmm1 = new SimpleDateFormat("M-d-yyyy");
                    Date od1 = sdfmm1.parse(inputString21);

                    SimpleDateFormat sdf12s1 = new SimpleDateFormat("dd-MMM-yyyy");
                    tv_exp_permit.setText(String.valueOf(month + "-" + day + "-" + year));
                    break;
                case 5:
                    String inputString211 = String.valueOf(month + "-" + day + "-" + year);
                    SimpleDateFormat sdfmm11 = new SimpleDateFormat("M-d-yyyy");
                    Date od11 = sdfmm11.parse(inputString211);

                    SimpleDateFormat sdf12s11 = new SimpleDateFormat("dd-MMM-yyyy");
                    tv_exp_ins.setText(String.valueOf(month + "-" + day + "-" + year));
                    break;
                case 6:
                    String inputString2112 = String.valueOf(month + "-" + day + "-" + year);
                    SimpleDateFormat sdfmm112 = new SimpleDateFormat("M-d-yyyy");
                    Date od112 = sdfmm112.parse(inputString2112);

                    SimpleDateFormat sdf12s112 = new SimpleDateFormat("dd-MMM-yyyy");
                    tv_exp_road_tax_reciept.setText(String.valueOf(month + "-" + day + "-" + year));
                    break;
                default:
                    break;
            }
        }
    }

    private void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 256 is the request code used by galleryPick, 1024 the file picker's. The pickers
            // return their choices under "ResultPickImage" and "ResultPickFILE".
            case Constant.REQUEST_CODE_PICK_IMAGE:
            case Constant.REQUEST_CODE_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    ArrayList<Parcelable> imgList = data.getParcelableArrayListExtra(requestCode == Constant.REQUEST_CODE_PICK_IMAGE ? "ResultPickImage" : "ResultPickFILE");
                    StringBuilder sb = new StringBuilder();

                    // Both pickers are started with MaxNumber 1, so the loop usually runs once; if
                    // several items come back, the last one's path wins.
                    for (Parcelable picked : imgList) {
                        // Any picked item that is not an ImageFile is cast to NormalFile, which
                        // covers the file picker's results.
                        String filePath = picked instanceof ImageFile ? ((ImageFile) picked).getPath() : ((NormalFile) picked).getPath();
                        sb.append(filePath + "\n");
                        File f = new File(filePath);

                        // Slots map to upload parts: 1 to imgBackPath (sent as rc_copy), 2
                        // pollution_copy, 3 insurance_copy, 4 sale_deed_copy, 5
                        // fitness_certificate_copy, 6 road_tax_reciept_copy, 7 permit_copy and 8
                        // ambulance_image. Each label shows the bare file name.
                        switch (check) {
                            case 1:
                                tv_doc_reg.setText(f.getName());
                                imgBackPath = filePath;

                                break;
                            case 2:
                                tv_puc.setText(f.getName());
                                pollutionImage = filePath;

                                break;
                            case 3:
                                tv_comm_ins.setText(f.getName());
                                insurance_image = filePath;
                                break;
                            case 4:
                                tv_saleseed.setText(f.getName());
                                sale_deed_copy = filePath;
                                break;
                            case 5:
                                tv_fitness_certificate.setText(f.getName());
                                fitness_certificate_copy = filePath;
                                break;
                            case 6:
                                tv_road_tax_reciept.setText(f.getName());
                                road_tax_reciept_copy = filePath;
                                break;
                            case 7:
                                tv_permit.setText(f.getName());
                                permit_copy = filePath;
                                break;
                            case 8:
                                ambulance_image = filePath;
                                Picasso.with(this)
                                        .load(f)
                                        .resize(100, 100)
                                        .into(img_set);
                                break;



                        }


                    }
                }
                break;
            // The camera writes to the file chosen by setImageUri, so the path is read from
            // getImagePath rather than from the returned intent.
            case SELECT_CAMERA:

                if (resultCode == RESULT_OK) {

                    // Same slot mapping as for picked files; slot 5 also previews the photo in
                    // imgBack at 300 by 200, and slot 8 loads it into the circular picture with
                    // Glide.
                    switch (check) {
                        case 1:
                            imgBackPath = getImagePath();
                            File ff = new File(imgBackPath);
                            tv_doc_reg.setText(ff.getName());
                            break;
                        case 2:
                            pollutionImage = getImagePath();
                            File ff1 = new File(pollutionImage);
                            tv_puc.setText(ff1.getName());
                            break;

                        case 3:
                            insurance_image = getImagePath();
                            File ff2 = new File(insurance_image);
                            tv_comm_ins.setText(ff2.getName());
                            break;
                        case 4:
                            sale_deed_copy = getImagePath();
                            File ff3 = new File(sale_deed_copy);
                            tv_saleseed.setText(ff3.getName());
                            break;
                        case 5:
                            fitness_certificate_copy = getImagePath();
                            File ff4 = new File(fitness_certificate_copy);
                            tv_fitness_certificate.setText(ff4.getName());
                            Picasso.with(this)
                                    .load(ff4)
                                    .resize(300, 200)
                                    .into(imgBack);
                            break;
                        case 6:
                            road_tax_reciept_copy = getImagePath();
                            File ff5 = new File(road_tax_reciept_copy);
                            tv_road_tax_reciept.setText(ff5.getName());
                            break;
                        case 7:
                            permit_copy = getImagePath();
                            File ff6 = new File(permit_copy);
                            tv_permit.setText(ff6.getName());
                            break;
                        case 8:
                            ambulance_image = getImagePath();
                            Glide.with(this).load(ambulance_image).into(img_set);
                            break;

                    }
                }

                break;
            // The content Uri from the chooser is turned into a file path by the CommonClass
            // helper, and that path feeds the same slot mapping; slots 5 and 8 also show a 100 by
            // 100 preview.
            case RESULT_LOAD_IMG:
                if (resultCode == RESULT_OK) {
                    imageUri = data.getData();
                    String pickedPath = CommonClass.getRealPathFromURI(imageUri, this);
                    File ff = new File(pickedPath);

                    switch (check) {


                        case 1:
                            tv_doc_reg.setText(ff.getName());
                            imgBackPath = pickedPath;
                            break;
                        case 2:
                            tv_puc.setText(ff.getName());
                            pollutionImage = CommonClass.getRealPathFromURI(imageUri, this);
                            break;

                        case 3:
                            tv_comm_ins.setText(ff.getName());
                            insurance_image = CommonClass.getRealPathFromURI(imageUri, this);
                            break;
                        case 4:
                            tv_saleseed.setText(ff.getName());
                            sale_deed_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            break;
                        case 5:
                            tv_fitness_certificate.setText(ff.getName());
                            fitness_certificate_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this)
                                    .load(imageUri)
                                    .resize(100, 100)
                                    .into(imattach);
                            break;
                        case 6:
                            tv_road_tax_reciept.setText(ff.getName());
                            road_tax_reciept_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            break;
                        case 7:
                            tv_permit.setText(ff.getName());
                            permit_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            break;
                        case 8:
                            ambulance_image = pickedPath;
                            Picasso.with(this)
                                    .load(ff)
                                    .resize(100, 100)
                                    .into(img_set);
                            break;
                    }

                }

                break;
            // Other request codes go to the superclass so it can deliver results it started
            // itself.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    /**
     * Current document slot: 1 to 7 for documents and 8 for the picture. It is 0 until a slot is
     * chosen, and a result arriving while it is 0 matches no case and changes nothing.
     */
    private int check;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the first two results are not both granted, the write-storage and camera
        // permissions are requested again under the same code, which calls this method again.
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION:
                if (grantResults.length > 0) {
                    boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!writePermission || !cameraPermission) {
                        final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        requestPermissions(PERMISSIONS_STORAGE, REQUEST_WRITE_PERMISSION);
                    }
                    return;
                }
                break;
        }
    }

    /**
     * Camera launches before the dialog closes, Gallery closes it first; both results return
     * through onActivityResult with check already set by the caller.
     */
    private void selectImage() {
        final CharSequence[] options = {"Camera", "Gallery"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add from!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {

                    launchCamera();
                    dialog.dismiss();


                } else if (options[item].equals("Gallery")) {
                    dialog.dismiss();
                    galleryPick();

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    private Uri setUri() {
        File file = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "CabDiver" + java.io.File.separator + "amb" + 0 + ".mp3");
        Uri imgUri = Uri.fromFile(file);
        imgPath = file.getAbsolutePath();
        return imgUri;
    }

    /**
     * Reads the MediaStore DATA column of the first row for the given Uri; the cursor is closed in
     * finally, so it is released even when a lookup throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the path last recorded by setImageUri or setUri; it is null before either has run.
     */
    public String getImagePath() {
        return imgPath;
    }

    /**
     * Stores the bitmap in the MediaStore image collection under the title "Title" and parses the
     * returned string into a Uri.
     */
    public Uri getImageUri(Bitmap photo) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), photo, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Names the file with the current time in milliseconds so successive photos get distinct
     * files, and records its absolute path in imgPath for the camera result.
     */
    private Uri setImageUri() {
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        imgPath = file.getAbsolutePath();
        return imgUri;
    }

    /**
     * Below Android N the camera gets a file Uri. From N on, passing a file Uri to another app
     * throws, so a FileProvider content Uri with authority package name plus ".provider" is used
     * for the same file, and the read grant flag lets the camera app open it.
     */
    public void launchCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {

            File f = new File(setImageUri().getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", f));

        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Without an app that handles the capture intent, the camera is not started and the tap
        // has no effect.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, SELECT_CAMERA);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // The action bar's up arrow acts as Back; the method returns true for every item, marking
        // it as handled.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private ArrayList<Driver> spinList = new ArrayList<>();

    /**
     * Shows a progress dialog that cannot be cancelled and is dismissed in both listeners, then
     * posts a request whose reply adds model types to the spinner. A new Volley queue is made on
     * each call.
     */
    private void getCabtype() {

        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/admin/restapi/user/cab_cat.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showSpinnerJSON(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // Connection, authentication and timeout failures share one message and
                        // ParseError has its own; other error types leave message null.
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        }
                        loading.dismiss();
                        Toast.makeText(UpdateAmbulanceActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The coordinates sent are fixed at 28 and 77, not the device location.
                params.put("cur_latitude", "28");
                params.put("cur_longitude", "77");
                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"result":[{"success":...,"data":[{"cabtype":...,"cat_id":...}]}]}. Rows are
     * appended only when success is 1, after row 0, and the adapter is rebuilt either way once
     * parsing gets that far; a JSONException leaves the previous adapter in place.
     */
    private void showSpinnerJSON(String response) {
        try {
            JSONObject j = new JSONObject(response);
            JSONArray jsonArray = j.getJSONArray("result");
            JSONObject object = jsonArray.getJSONObject(0);
            int s = object.getInt("success");
            if (s == 1) {
                JSONArray jArray = object.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject inner = jArray.getJSONObject(i);
                    Driver obj = new Driver();
                    obj.setCabtype(inner.getString("cabtype"));
                    obj.setCat_id(inner.getString("cat_id"));
                    cabList.add(obj);
                }
            }
            adapter = new LocationAdapter(this, cabList);
            spinCat.setAdapter(adapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the language preference again; "e" selects the English strings and any other value the
     * Hindi (_h) strings, including the alert messages used by validation.
     */
    private void setLang() {
        SharedPreferences pre = getSharedPreferences("lan", MODE_PRIVATE);
        String lan = pre.getString("lan", "Not Available");

        if (lan.equalsIgnoreCase("e")) {
            getSupportActionBar().setTitle(R.string.update_amb);
            butinfo.setText(R.string.info);
            butDoc.setText(R.string.doc);
            etRc.setText(R.string.cer_of_reg);
            etPollution.setText(R.string.pol_under_cont);
            etInsurance.setText(R.string.com_ins_pol);
            etSale.setText(R.string.purchase_deed);
            etFitness.setText(R.string.fit_cert);
            etPermit.setText(R.string.permit);
            etRoadTaxReciept.setText(R.string.road_tax_reci);
            tv_exp_reg.setText(R.string.exp_date);
            tv_exp_puc.setText(R.string.exp_date);
            tv_exp_fit.setText(R.string.exp_date);
            tv_exp_ins.setText(R.string.exp_date);
            tv_exp_road_tax_reciept.setText(R.string.exp_date);
            tv_exp_permit.setText(R.string.exp_date);
            butNext.setText(R.string.next);
            phoneNumberAlert = getString(R.string.please_add_phone_num);
            vehicleNoAlert = getString(R.string.please_add_veh_number);
            brandAlert = getString(R.string.brand_alert);
            modelNoalert = getString(R.string.model_no_alert);
            engineNoalert=getString(R.string.engine_alert);
            ambulanceTypeAlert=getString(R.string.amb_type_alert);
            registerYearAlert=getString(R.string.reg_year_alert);

        } else {
            getSupportActionBar().setTitle(R.string.update_amb_h);
            butinfo.setText(R.string.info_h);
            butDoc.setText(R.string.doc_h);
            etRc.setText(R.string.cer_of_reg_h);
            etPollution.setText(R.string.pol_under_con_h);
            etInsurance.setText(R.string.com_ins_pol_h);
            etSale.setText(R.string.pur_deed_h);
            etFitness.setText(R.string.fitness_cert_h);
            etPermit.setText(R.string.permit_h);
            etRoadTaxReciept.setText(R.string.road_tax_reciept_h);
            tv_exp_reg.setText(R.string.exp_date_h);
            tv_exp_puc.setText(R.string.exp_date_h);
            tv_exp_fit.setText(R.string.exp_date_h);
            tv_exp_ins.setText(R.string.exp_date_h);
            tv_exp_road_tax_reciept.setText(R.string.exp_date_h);
            tv_exp_permit.setText(R.string.exp_date_h);
            butNext.setText(R.string.next_h);
            phoneNumberAlert = getString(R.string.please_add_phone_h);
            vehicleNoAlert = getString(R.string.please_add_veh_number_h);
            brandAlert = getString(R.string.brand_alert_h);
            modelNoalert = getString(R.string.model_no_alert_h);
            engineNoalert=getString(R.string.engine_alert_h);
            ambulanceTypeAlert=getString(R.string.amb_type_alert_h);
            registerYearAlert=getString(R.string.reg_year_alert_h);

        }

    }

    /**
     * Rebuilds the fields the way the Save branch of onClick does and runs the same kind of
     * checks, but on success only switches to the documents tab: details panel and Save become
     * visible, info panel and Next are hidden. Nothing is uploaded here.
     */
    private void nextPage() {
        brand = etBrand.getText().toString().trim();
        vehicle_no = etv1.getText().toString().trim()+etv2.getText().toString().trim()+etv3.getText().toString().trim()+etv4.getText().toString().trim();
        rc = etRc.getText().toString().trim();
        pollution = etPollution.getText().toString().trim();
        insurance = etInsurance.getText().toString().trim();
        purchase_year = etPurchaseYear.getText().toString();
        engineno = et_chasis_number.getText().toString();
        phone = etphone.getText().toString();

        if (vehicle_no.equalsIgnoreCase("")) {
            makeToast(vehicleNoAlert);
            etVehicleNo.setError(vehicleNoAlert);

        }
        else if (engineno.equalsIgnoreCase("")) {
            makeToast(engineNoalert);
            et_chasis_number.setError(engineNoalert );

        }
        else if (purchase_year.equalsIgnoreCase("")) {
            makeToast(registerYearAlert);
            etPurchaseYear.setError(registerYearAlert);
        }
        else if (facilities.equalsIgnoreCase("no") || modelNoalert==null) {
            makeToast(ambulanceTypeAlert);
            etPurchaseYear.setError(ambulanceTypeAlert);

            TextView errorText = (TextView) spinFacility.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText(modelNoalert);//changes the selected item text to this
        }
        else if (model_no.equalsIgnoreCase("no") && modelNoalert!=null) {
            makeToast(modelNoalert);
            TextView errorText = (TextView) spinCat.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText(modelNoalert);//changes the selected item text to this
        }
        else {
            butinfo.setBackgroundResource(R.drawable.roundgreen_left);
            butinfo.setTextColor(Color.parseColor("#000000"));
            butFamilyDetails.setBackgroundResource(R.drawable.roundgreen_centre);
            butFamilyDetails.setTextColor(Color.parseColor("#000000"));
            butDoc.setBackgroundResource(R.drawable.round_green_right_fill);
            butDoc.setTextColor(Color.parseColor("#ffffff"));
            linearInfo.setVisibility(View.GONE);
            linearDetails.setVisibility(View.VISIBLE);
            btSave.setVisibility(View.VISIBLE);
            butNext.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the image picker for a single image; the result arrives under
     * Constant.REQUEST_CODE_PICK_IMAGE.
     */
    private void galleryPick() {
        Intent i = new Intent(UpdateAmbulanceActivity.this, ImagePickActivity.class);
        //Set the maximum number of images to select
        i.putExtra("MaxNumber", 1);
        startActivityForResult(i, Constant.REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Like selectImage but adds File, which opens the document picker for one file with one of the
     * listed suffixes; its result comes back under Constant.REQUEST_CODE_PICK_FILE.
     */
    private void selectImageWithDoc() {
        final CharSequence[] options = {"Camera", "Gallery", "File"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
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
                    Intent i2 = new Intent(UpdateAmbulanceActivity.this, NormalFilePickActivity.class);
                    i2.putExtra("MaxNumber", 1);
                    i2.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                    startActivityForResult(i2, Constant.REQUEST_CODE_PICK_FILE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }


    /**
     * Sends the update off the main thread: onPreExecute and onPostExecute run on the main thread
     * around doInBackground. It shares the activity's fields, reading the values collected in
     * onClick and leaving resp and success for onPostExecute.
     */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the fetch dialog in getCabtype, this one can be cancelled with Back.
            loading = ProgressDialog.show(UpdateAmbulanceActivity.this, "Please wait...", "Sending...", false, true);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                FileUploader multipart = new FileUploader("https://service.example/admin/restapi/driver/update_ambulance.php", "UTF-8");
                // Text fields are sent as they were when Save passed validation; ambulance_type is
                // the spinner code "1", "2" or "3" or the intent value.
                multipart.addFormField("owner_id", ownId);
                multipart.addFormField("model_no", model_no);
                multipart.addFormField("brand", brand);
                multipart.addFormField("vehicle_no", vehicle_no);
                multipart.addFormField("purchase_year", purchase_year);
                multipart.addFormField("ambu_type", ambulance_type);
                multipart.addFormField("ambulance_id", ambid);
                multipart.addFormField("engine_number", engineno);
                multipart.addFormField("phone", phone);


                // Each path is opened as a File only at upload time. A path that no longer exists
                // fails inside the try, and its message is shown in place of a reply.
                if (ambulance_image != null) {
                    File imageFile = new File(ambulance_image);
                    multipart.addFilePart("ambulance_image", imageFile);
                }
                if (imgBackPath != null) {
                    File imageFile = new File(imgBackPath);
                    multipart.addFilePart("rc_copy", imageFile);
                }

                if (pollutionImage != null) {
                    File imageFile = new File(pollutionImage);
                    multipart.addFilePart("pollution_copy", imageFile);
                }
                if (insurance_image != null) {
                    File imageFile = new File(insurance_image);
                    multipart.addFilePart("insurance_copy", imageFile);
                }
                if (sale_deed_copy != null) {
                    File imageFile = new File(sale_deed_copy);
                    multipart.addFilePart("sale_deed_copy", imageFile);
                }
                if (cancelled_cheque_copy != null) {
                    File imageFile = new File(cancelled_cheque_copy);
                    multipart.addFilePart("cancelled_cheque_copy", imageFile);
                }
                if (fitness_certificate_copy != null) {
                    File imageFile = new File(fitness_certificate_copy);
                    multipart.addFilePart("fitness_certificate_copy", imageFile);
                }
                if (permit_copy != null) {
                    File imageFile = new File(permit_copy);
                    multipart.addFilePart("permit_copy", imageFile);
                }
                if (road_tax_reciept_copy != null) {
                    File imageFile = new File(road_tax_reciept_copy);
                    multipart.addFilePart("road_tax_reciept_copy", imageFile);
                }

                // Each reply line is parsed in turn, so success and resp reflect the last line that
                // parsed.
                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                for (String line : response) {
                    showJSON(line);
                    Log.d("response", line);
                    System.out.println(line);
                }
            } catch (Exception ex) {
                // Falls back to toString when the exception has no message, so resp always holds
                // text for the error toast, and success 0 forces that branch.
                resp = ex.getMessage() == null ? ex.toString() : ex.getMessage();
                success = 0;
                System.err.println(ex);
            }
            // The returned string is not used; onPostExecute decides from the resp and success
            // fields.
            return "";

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.dismiss();
            // Only a reply whose parsed success was 1 opens the ambulance list for this owner;
            // otherwise resp is shown, which is the server's Result text or the exception message.
            if(success==1) {
                final Intent intent = new Intent(UpdateAmbulanceActivity.this, AmbulanceDriverListActivity.class);
                intent.putExtra("ownid", ownId);
                startActivity(intent);
                Toast.makeText(UpdateAmbulanceActivity.this, "Updated", Toast.LENGTH_SHORT).show();

            }else
            {
                Toast.makeText(UpdateAmbulanceActivity.this,resp, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Moves focus along the four vehicle-number boxes: a box reaching 2 characters sends focus
     * forward and an emptied box sends it back. It is an inner class so it can reach the etv
     * fields.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher( View view ) {
            this.view = view;
        }

        public void afterTextChanged( Editable editable )
        {
            String text = editable.toString();
            // For example typing "AB" in etv1 moves focus to etv2, and clearing etv3 moves it to
            // etv2; etv4 only moves back, since its part can be longer than 2 characters.
            switch( view.getId( ) ){
                case R.id.etv1:
                    if(text.length() == 2){
                        etv2.requestFocus();
                    }
                    break;

                case R.id.etv2:
                    if( text.length( ) == 2) {
                        etv3.requestFocus();
                    }else if(text.length() == 0){
                        etv1.requestFocus();
                    }

                    break;

                case R.id.etv3:
                    if( text.length( ) == 2) {
                        etv4.requestFocus();
                    }else if(text.length() == 0){
                        etv2.requestFocus();
                    }
                    break;

                case R.id.etv4:
                    if(text.length() == 0){
                        etv3.requestFocus();
                    }

                    break;

                default:
                    break;
            }
        }

        @Override
        public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 )
        {

        }

        @Override
        public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 )
        {
        }

    }
}
