/*
 * Collects a new ambulance's details in two panes, checks them, and sends them with up to eight
 * attached files as a multipart upload. The info pane holds the vehicle number parts, engine
 * number, registered date, type colour and category, and nextPage only opens the documents pane
 * once these pass. Two shared codes route every result: check tells onActivityResult which
 * document slot a picked or captured file fills, and the static datecheck tells SelectDateFragment
 * which field a picked date goes into. Both codes must be set before their dialog opens. On
 * creation the category spinner is filled by a server request, and save runs SubmitDataAsyncTask,
 * whose reply decides whether the success dialog appears.
 */
package com.welsaza.operator.activities.ambulances;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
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
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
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

import com.welsaza.operator.Customer;
import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.adapters.FacilitiesAdapter2;
import com.welsaza.operator.adapters.LocationAdapter2;
import com.welsaza.operator.adapters.StarfLifeAdapter;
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

/**
 * A single onClick serves every view registered in onCreate and dispatches on the view id, so a
 * view whose id has no case is ignored.
 */
public class AddYourAmbulanceActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    private static final int RESULT_LOAD_IMG = 1;
    /**
     * Request code that onRequestPermissionsResult answers by asking again for storage and camera
     * access.
     */
    private static final int REQUEST_WRITE_PERMISSION = 20;
    /**
     * Static so that SelectDateFragment, a static nested class, can write the picked date into it.
     * It holds the view bound by the most recent initViews call.
     */
    private static EditText etPurchaseYear;
    private static final int REQUEST_GALLERY = 0;
    /**
     * Request code for the camera capture. Its result is read from imgPath, not from the returned
     * Intent.
     */
    private static final int SELECT_CAMERA = 3;
    /**
     * Set only by the RESULT_LOAD_IMG branch of onActivityResult from the returned Intent's data.
     * Until then it is null.
     */
    private Uri imageUri;
    /**
     * imgPath is the target file of the most recent setImageUri or setUri call, and getImagePath
     * returns it after a capture. imgBackPath holds the registration certificate, slot 1, and save
     * will not start without it.
     */
    private String imgPath, imgBackPath;
    /**
     * Code read by SelectDateFragment.populateSetDate: 1 to 6 select the six expiry labels and 8
     * selects etPurchaseYear. It is static because the fragment is a static nested class with no
     * reference to the activity.
     */
    private static int datecheck;
    /**
     * check is the document slot from 1 to 8 chosen by the last click, and onActivityResult reads
     * it when the picker returns. success is set to 1 only when the server reply says so, and only
     * then does onPostExecute show the success dialog.
     */
    private int check,success;
    private Button btSave,bt_next;
    private LocationAdapter2 adapter;
    private ImageView imgAttachment, imgAttachemt1, imgAtttachemnt3,imgAttachSaleDeed,imgAttachCanceeldCheque,imgAttachFitnesscertificare,imgattachPermit,imgAttachRoadTax,imattach,imattach2,imattach3;
    private ImageView imgAttachmentSaleDeed,imgAttachmentCanceeldCheque,imgAttachmentFitnesscertificare,imgAttachmentRoadTax,imgBack,imgattachmnrPermit,img_profileimage;
    private EditText etBrand, etModelNo, etFacility, etPhone, et_chasis_number;
    /**
     * etVehicleNo is a TextView shown only for its hint and error mark. The vehicle number itself
     * is read from etv1 to etv4.
     */
    private TextView etVehicleNo, etPollution, etRc,etRoadTaxReciept, etCancled, etInsurance,etFitness,etPermit,etSale;
    private LinearLayout linearInfo, linearDetails,activity_vehical_details;
    private int backType;
    private Button butinfo, butDoc, butFamilyDetails,butNext;
    private TextView tv_doc_reg,tv_puc,tv_fitness_certificate,tv_comm_ins,tv_saleseed,tv_permit,tv_road_tax_reciept;
    /**
     * Static so that SelectDateFragment can write dates into them. They hold the views bound by
     * the latest initViews call.
     */
    private static TextView tv_exp_reg,tv_exp_puc,tv_exp_fit,tv_exp_permit,tv_exp_ins,tv_exp_road_tax_reciept;
    private CircleImageView img_set;
    /**
     * The path fields are null until the user picks or captures a file for that slot. The upload
     * adds a file part only for paths that are not null.
     */
    private String rc_image, pollutionImage, insurance_image,cancelled_cheque_copy,ownId,fitness_certificate_copy, sale_deed_copy, permit_copy, road_tax_reciept_copy,rc_copy,pollution_copy,insurance_copy, ambulance_image;
    String lan;
    ProgressDialog loading;
    Spinner spinCat, spinFacility;

    /**
     * The four parts of the vehicle number. Save and nextPage join them in order without
     * separators.
     */
    private EditText etv1, etv2, etv3, etv4;
    /**
     * model_no starts as "no", the sentinel nextPage rejects. The alert strings stay null until
     * setLang fills them.
     */
    private String vehicle_no, brand, model_no = "no",phone, did, chasisNumber,registerYearAlert,engineNoalert,ambulanceTypeAlert,vehicleNoAlert,phoneNumberAlert,modelNoalert,brandAlert, purchase_year;
    /**
     * facilities starts as "no", the value nextPage rejects until the facility spinner reports a
     * selection. resp and success are filled by showJSON from the upload reply, or by a failed upload.
     */
    private String resp,facilities="no",model_id;
    /**
     * Read by PinTextWatcher and PinOnKeyListener, which treat a field's position in this array as
     * its index.
     */
    private EditText[] editTexts;
    /**
     * Index 0 is the prompt entry added in onCreate, and showSpinnerJSON appends the server
     * categories after it. Spinner positions index this list directly, so the prompt must stay
     * first.
     */
    private ArrayList<Driver> cabList=new ArrayList<Driver>();
    /**
     * Prompt plus three colours. The spinner position, not the label, decides the facilities code.
     */
    private ArrayList<Driver> spinList=new ArrayList<Driver>();
    /**
     * Replaced on save and in nextPage by the trimmed text of the matching document labels.
     */
    private String rc = "rc",pollution = "poll",insurance = "ins";
    StarfLifeAdapter starfLifeAdapter = null;
    ArrayList<Customer> customers = null;
    AutoCompleteTextView autoCompleteTextView;

    /**
     * Builds the form in a fixed order: bind views, read preferences, wire listeners, fill both
     * spinners, start the category fetch, then set the language texts and the alert strings.
     * initViews has to follow setContentView, because findViewById only finds views in the layout
     * that is already set.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_your_ambulance);
        initViews();
        SharedPreferences appPrefs = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        // Read from private preferences with "Not Available" as the default. No method shown here
        // reads did.
        did = appPrefs.getString("did", "Not Available");
        btSave.setOnClickListener(this);

        // setOnClickListener replaces any earlier listener, so registering the same image view
        // again still leaves exactly one listener on it.
        imgAttachment.setOnClickListener(this);
        imgAtttachemnt3.setOnClickListener(this);

        imgAttachemt1.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAtttachemnt3.setOnClickListener(this);

        imgAttachemt1.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAtttachemnt3.setOnClickListener(this);
        imgAttachemt1.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);


        imgBack.setOnClickListener(this);
        etPurchaseYear.setOnClickListener(this);
        // Without the extra, backType is 1, and back() then returns to the ambulance driver list.
        backType = getIntent().getIntExtra("back_type", 1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences lanPrefs = getSharedPreferences("lan", Context.MODE_PRIVATE);
        // Only "e", in any letter case, selects the English strings. Every other value, including
        // the default "Not Available", takes the _h resources.
        lan = lanPrefs.getString("lan", "Not Available");

        // A touch on the root layout hides the soft keyboard. Returning true consumes that touch.
        activity_vehical_details.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) AddYourAmbulanceActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(AddYourAmbulanceActivity.this.etBrand.getWindowToken(), 0);
                return true;
            }
        });

        // The prompt entry fills index 0 before the categories arrive, so the spinner has
        // something to show while the request is still out.
        Driver cab = new Driver();
        if(lan.equalsIgnoreCase("e"))
            cab.setCabtype(getString(R.string.model_type));
        else
            cab.setCabtype(getString(R.string.model_type_h));
        cabList.add(cab);
        adapter = new LocationAdapter2(this,cabList);
        spinCat.setAdapter(adapter);
        spinCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // model_no takes the entry's label ("no" for the prompt at index 0) and model_id its
                // category id. Only model_id is uploaded, under the name "model_no".
                model_no = i == 0 ? "no" : cabList.get(i).getCabtype();
                model_id = cabList.get(i).getCat_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Both language branches set the same prompt string. Only the colour labels below depend
        // on the language.
        Driver categoryPrompt = new Driver();
        categoryPrompt.setProfilePic(R.drawable.star_of_life);
        if(lan.equalsIgnoreCase("e"))
            categoryPrompt.setCabtype(getString(R.string.amb_cat));
        else
            categoryPrompt.setCabtype(getString(R.string.amb_cat));
        spinList.add(categoryPrompt);


        // The colour labels change with the language, but the order Blue, Green, Red does not. So
        // positions 1 to 3 map to the same codes in both languages.
        if(lan.equalsIgnoreCase("e")){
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
        }
        else {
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

        FacilitiesAdapter2 facilitiesAdapter = new FacilitiesAdapter2(this,spinList);
        spinFacility.setAdapter(facilitiesAdapter);
        spinFacility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The prompt at position 0 maps to "no"; Blue, Green and Red at positions 1, 2 and 3
                // map to "1", "2" and "3". This string is uploaded as "ambu_type".
                if(position== 0) {
                    facilities = "no";
                }
                else if (position == 1) {
                    facilities = "1";
                }
                else if(position==2){
                    facilities = "2";
                }
                else if(position==3){
                    facilities = "3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Asynchronous. It shows a progress dialog and later appends the server categories to
        // cabList after the prompt.
        getCabtype();
        // Sent as owner_id in the upload and passed on as "ownid" when the driver list is opened.
        ownId=getIntent().getStringExtra("ownid");
        // This button stays hidden, although the pane switches in onClick and nextPage still
        // change its style.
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

        bt_next.setOnClickListener(this);


        // The AllCaps filter applies to etVehicleNo only. It does not affect the four part fields
        // that hold the typed number.
        etVehicleNo.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        // Must follow initViews and come before any check runs, because the alert strings it fills
        // are null until then.
        setLang();

        customers = new ArrayList<>();
        // The list holds three colour entries and feeds the AutoCompleteTextView adapter.
        customers = populateCustomerData(customers);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        starfLifeAdapter = new StarfLifeAdapter(AddYourAmbulanceActivity.this,customers);
        autoCompleteTextView.setAdapter(starfLifeAdapter);

        // TYPE_NULL keeps the soft keyboard from opening on this field. Its text comes only from
        // the date picker, which a click on R.id.etyear opens.
        etPurchaseYear.setInputType(InputType.TYPE_NULL);

        // Each part gets its own GenericTextWatcher, which switches on the view's id to decide
        // where focus moves next.
        etv1.addTextChangedListener(new GenericTextWatcher(etv1));
        etv2.addTextChangedListener(new GenericTextWatcher(etv2));
        etv3.addTextChangedListener(new GenericTextWatcher(etv3));
        etv4.addTextChangedListener(new GenericTextWatcher(etv4));
    }

    /**
     * Appends Blue, Green and Red with the numbers 1, 2 and 3 and small icons, and returns the
     * same list it was given.
     */
    private ArrayList<Customer> populateCustomerData(ArrayList<Customer> list) {

        list.add(new Customer(
                "Blue",
                "",
                1,
                R.drawable.sol_blue_48));
        list.add(new Customer(
                "Green",
                "",
                2,
                R.drawable.sol_green_48));
        list.add(new Customer(
                "Red",
                "",
                3,
                R.drawable.sol_red_48));
        return list;
    }

    /**
     * Binds every field to the current layout. Because etPurchaseYear and the expiry labels are
     * static, each call rebinds them to this instance's views.
     */
    private void initViews(){
        activity_vehical_details=(LinearLayout) findViewById(R.id.activity_vehical_details);
        etBrand = (EditText) findViewById(R.id.etbrand);
        etModelNo = (EditText) findViewById(R.id.etmodel);
        etFacility = (EditText) findViewById(R.id.etfacility);
        etPurchaseYear= (EditText) findViewById(R.id.etyear);
        et_chasis_number=(EditText)findViewById(R.id.et_chaseis);
        etVehicleNo = (TextView) findViewById(R.id.etvehicleno);
        etRc = (TextView) findViewById(R.id.et_rc);
        etPollution = (TextView) findViewById(R.id.et_pllution);
        etInsurance = (TextView) findViewById(R.id.et_insurance);
        etCancled = (TextView) findViewById(R.id.et_cancedcheck);
        etFitness = (TextView) findViewById(R.id.et_fitness);
        etSale = (TextView) findViewById(R.id.et_saledeed);
        etPermit = (TextView) findViewById(R.id.et_permit);
        etPhone = (EditText) findViewById(R.id.etphone);
        etRoadTaxReciept = (TextView) findViewById(R.id.et_roadtax);

        btSave = (Button) findViewById(R.id.bt_save);
        imgAttachment = (ImageView) findViewById(R.id.img_attachment);
        imgAttachemt1 = (ImageView) findViewById(R.id.img_attachment2);
        imgAtttachemnt3 = (ImageView) findViewById(R.id.img_attachment3);
        imgAttachmentSaleDeed=(ImageView) findViewById(R.id.img_attachments);
        imgAttachmentCanceeldCheque=(ImageView) findViewById(R.id.img_attachmentca);
        imgAttachmentFitnesscertificare=(ImageView) findViewById(R.id.imattachf);
        imgattachmnrPermit=(ImageView)findViewById(R.id.img_attachmentp);
        imgAttachmentRoadTax=(ImageView)findViewById(R.id.img_attachmentr);

        imattach=(ImageView) findViewById(R.id.imattach);
        imattach2=(ImageView) findViewById(R.id.imattach2);
        imattach3=(ImageView) findViewById(R.id.imattach3);
        imgAttachSaleDeed=(ImageView) findViewById(R.id.imattachs);
        imgAttachCanceeldCheque=(ImageView) findViewById(R.id.imattachc);
        imgAttachFitnesscertificare=(ImageView) findViewById(R.id.imattachf);
        imgattachPermit=(ImageView)findViewById(R.id.imattachp);
        imgAttachRoadTax=(ImageView)findViewById(R.id.imattachr);


        spinCat = (Spinner) findViewById(R.id.spin_isssuetype);
        spinFacility = (Spinner) findViewById(R.id.spin_facility);
        imgBack = (ImageView) findViewById(R.id.img_back);
        linearInfo = (LinearLayout) findViewById(R.id.linear_info);
        linearDetails = (LinearLayout) findViewById(R.id.linear_details);


        butDoc = (Button) findViewById(R.id.but_doc);
        butFamilyDetails = (Button) findViewById(R.id.but_familydetails);
        butinfo = (Button) findViewById(R.id.but_info);

        tv_doc_reg=(TextView)findViewById(R.id.tv_doc_reg);
        tv_puc=(TextView)findViewById(R.id.tv_puc);
        tv_comm_ins=(TextView)findViewById(R.id.tv_comm_ins);
        tv_saleseed=(TextView)findViewById(R.id.tv_saleseed);
        tv_permit=(TextView)findViewById(R.id.tv_permit);
        tv_fitness_certificate=(TextView)findViewById(R.id.tv_fitness_certificate);
        tv_road_tax_reciept=(TextView)findViewById(R.id.tv_road_tax_reciept);

        tv_exp_reg=(TextView)findViewById(R.id.tv_exp_reg);
        tv_exp_puc=(TextView)findViewById(R.id.tv_exp_puc);
        tv_exp_fit=(TextView)findViewById(R.id.tv_exp_fit);
        tv_exp_permit=(TextView)findViewById(R.id.tv_exp_permit);
        tv_exp_ins=(TextView)findViewById(R.id.tv_exp_ins);
        tv_exp_road_tax_reciept=(TextView)findViewById(R.id.tv_exp_road_tax_reciept);

        img_profileimage=(ImageView)findViewById(R.id.img_profileimage);
        img_set=(CircleImageView)findViewById(R.id.img_set);
        bt_next=(Button)findViewById(R.id.bt_next);
        etv1=(EditText)findViewById(R.id.etv1);
        etv2=(EditText)findViewById(R.id.etv2);
        etv3=(EditText)findViewById(R.id.etv3);
        etv4=(EditText)findViewById(R.id.etv4);

    }

    // Reads the result message and success flag from the server reply
    public void showJSON(String response) {
        try {
            // Expects a reply shaped like {"result":[{"Result":..., "success":...}]}. This runs on
            // the AsyncTask worker thread, and onPostExecute reads both fields afterwards. If a
            // line does not parse, resp and success keep whatever they held before.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject object = jsonArray.getJSONObject(0);
            resp = object.getString("Result");
            success = object.getInt("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // The date labels set datecheck, and the document labels set check, before opening their
        // dialog. The dialog result later reads that value to find its target. If the assignment
        // came after the call, the result would land in the field chosen by the previous click.
        switch (view.getId()){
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
            // The registered date uses code 8, so populateSetDate writes it into etPurchaseYear
            // rather than into an expiry label.
            case R.id.etyear:
                datecheck = 8;
                dateSet();
                break;
            // Slot 8 is the ambulance photo. selectImage offers only Camera and Gallery, without
            // the File option.
            case R.id.img_profileimage:
                check = 8;
                selectImage();

                break;
            case R.id.bt_next:
                nextPage();
                break;
            // Going back to the info pane needs no checks. It restyles the tabs and swaps the save
            // button for next.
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
                bt_next.setVisibility(View.VISIBLE);

                break;
            // The documents tab goes through nextPage, so the documents pane opens only after the
            // info fields pass their checks.
            case R.id.but_doc:
                nextPage();
                break;


            // Reads every field again, then runs the checks in order. The first check that fails
            // shows its alert and stops, and the upload starts only when all of them pass.
            // Registration, pollution, fitness and insurance documents are required. The sale
            // deed, permit, road tax receipt and ambulance photo are sent only if present.
            case R.id.bt_save:
                brand = etBrand.getText().toString().trim();
                vehicle_no = (etv1.getText().toString().trim() + etv2.getText().toString().trim() + etv3.getText().toString().trim() + etv4.getText().toString().trim());
                rc = etRc.getText().toString().trim();
                pollution = etPollution.getText().toString().trim();
                insurance = etInsurance.getText().toString().trim();
                purchase_year = etPurchaseYear.getText().toString();
                chasisNumber = et_chasis_number.getText().toString();
                phone = etPhone.getText().toString();

                // vehicle_no is the four parts joined, for example "AB" + "12" + "CD" + "3456"
                // gives "AB12CD3456". It is empty only when all four parts are empty.
                if (vehicle_no.equalsIgnoreCase("")) {
                    makeToast(vehicleNoAlert);
                    etVehicleNo.setError(vehicleNoAlert);
                }
                else if (facilities.isEmpty()) {
                    makeToast(ambulanceTypeAlert);
                    etPurchaseYear.setError(ambulanceTypeAlert);

                    TextView errorText = (TextView)spinFacility.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText(modelNoalert);//changes the selected item text to this

                }
                else if (model_no.isEmpty()) {
                    makeToast(modelNoalert);
                    TextView errorText = (TextView)spinCat.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText(modelNoalert);//changes the selected item text to this

                }

                else if (purchase_year.equalsIgnoreCase("")) {
                    makeToast(registerYearAlert);
                    etPurchaseYear.setError(registerYearAlert);
                }
                else if (chasisNumber.equalsIgnoreCase("")) {
                    makeToast(engineNoalert);
                    et_chasis_number.setError(engineNoalert);
                }
                else if (facilities.equalsIgnoreCase("")) {
                    makeToast(ambulanceTypeAlert);
                    etPurchaseYear.setError(ambulanceTypeAlert);
                }


                else if (imgBackPath == null) {
                    makeToast(getString(R.string.alert_cer_of_reg));
                }
                else if (pollutionImage == null) {
                    makeToast(getString(R.string.poll_alert));
                }
                else if (fitness_certificate_copy == null) {
                    makeToast(getString(R.string.fitness_alrt));
                }

                else if (insurance_image == null) {
                    makeToast(getString(R.string.Insurance_alert));
                }


                else if(vehicle_no!=null){

                    // trim only removed spaces at the ends of each part. This removes inner spaces
                    // too, so a part typed as "A B" is sent as "AB".
                    vehicle_no = vehicle_no.replace(" ","");
                    // A new task is created on each save because an AsyncTask instance can run
                    // execute only once.
                    new SubmitDataAsyncTask().execute();
                }
                break;


            // Slot codes for the documents: 1 registration, 2 pollution, 3 insurance, 4 sale deed,
            // 5 fitness, 6 road tax receipt, 7 permit. onActivityResult uses the same numbers.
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


        }
    }

    /**
     * Checks the info pane in the order vehicle number, engine number, registered date, ambulance
     * type, then category, and stops at the first failure. When every check passes, it restyles
     * the tabs and shows the documents pane with the save button.
     */
    private void nextPage(){
        brand = etBrand.getText().toString().trim();
        vehicle_no = (etv1.getText().toString().trim() + etv2.getText().toString().trim() + etv3.getText().toString().trim() + etv4.getText().toString().trim());
        rc = etRc.getText().toString().trim();
        pollution = etPollution.getText().toString().trim();
        insurance = etInsurance.getText().toString().trim();

        purchase_year = etPurchaseYear.getText().toString();
        chasisNumber = et_chasis_number.getText().toString();

        phone = etPhone.getText().toString();


        if (vehicle_no.equalsIgnoreCase("")) {
            makeToast(vehicleNoAlert);
            etVehicleNo.setError(vehicleNoAlert);
        }
        else if (chasisNumber.equalsIgnoreCase("")) {
            makeToast(engineNoalert);
            et_chasis_number.setError(engineNoalert);
        }
        else if (purchase_year.equalsIgnoreCase("")) {
            makeToast(registerYearAlert);
            etPurchaseYear.setError(registerYearAlert);
        }
        else if (facilities.equalsIgnoreCase("no")||modelNoalert==null) {
            makeToast(ambulanceTypeAlert);
            etPurchaseYear.setError(ambulanceTypeAlert);

            // Looks up the view with id R.id.name inside the selected row and writes the alert
            // into it in red.
            TextView errorText = (TextView)spinFacility.getSelectedView().findViewById(R.id.name);
            errorText.setError("");
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText(modelNoalert);//changes the selected item text to this

        }

        else if (model_no.equalsIgnoreCase("no")||modelNoalert==null) {
            makeToast(modelNoalert);
            TextView errorText = (TextView)spinCat.getSelectedView();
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
            bt_next.setVisibility(View.GONE);

        }

    }

    /**
     * Uses the framework fragment manager because SelectDateFragment extends
     * android.app.DialogFragment. The target field is whatever datecheck held when the date was
     * set.
     */
    private void dateSet() {
        DialogFragment newFragment = new SelectDateFragment();
        newFragment.show(getFragmentManager(), "DatePicker");
    }



    private void makeToast(String alert) {
        Toast.makeText(this, alert, Toast.LENGTH_SHORT).show();
    }


    /**
     * Queries only the DATA column of the given content Uri and reads the first row. The finally
     * block closes the cursor even when reading the column throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(contentUri, proj, null,
                    null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    //inserts the bitmap into the media store and returns its uri
    public Uri getImageUri(Bitmap inImage) {
        // The JPEG bytes written to this buffer are not passed on. insertImage receives the bitmap
        // itself.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);

    }

    //path of the file the camera writes the captured image to
    public String getImagePath() {
        // Valid after setImageUri or setUri has run, which launchCamera does before starting the
        // camera.
        return imgPath;
    }

    /**
     * Handles four request codes. Each one writes the new path into the field chosen by check and
     * shows the file name in that slot's label. The fitness certificate and the ambulance photo
     * also get a preview image. A result that is not RESULT_OK leaves every field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The camera writes to the file given as EXTRA_OUTPUT, so the path comes from imgPath
            // and the returned Intent is not read.
            case SELECT_CAMERA:
                if (resultCode == RESULT_OK) {
                    switch (check) {

                        case 1:
                            imgBackPath = getImagePath();
                            File file=new File(imgBackPath);
                            tv_doc_reg.setText(file.getName());
                            break;
                        case 2:
                            pollutionImage = getImagePath();
                            File file2=new File(pollutionImage);

                            tv_puc.setText(file2.getName());

                            break;
                        case 3:
                            insurance_image = getImagePath();
                            File file3=new File(insurance_image);
                            tv_comm_ins.setText(file3.getName());

                            break;

                        case 4:
                            sale_deed_copy = getImagePath();
                            File file4=new File(sale_deed_copy);
                            tv_saleseed.setText(file4.getName());
                            break;

                        case 5:
                            fitness_certificate_copy = getImagePath();
                            File file5=new File(fitness_certificate_copy);
                            tv_fitness_certificate.setText(file5.getName());
                            Picasso.with(this).load(file5).resize(300, 200).into(imgBack);
                            break;

                        case 6:
                            road_tax_reciept_copy = getImagePath();
                            File file6=new File(road_tax_reciept_copy);
                            tv_road_tax_reciept.setText(file6.getName());
                            break;

                        case 7:
                            permit_copy = getImagePath();
                            File file7=new File(permit_copy);
                            tv_permit.setText(file7.getName());
                            break;

                        case 8:
                            ambulance_image=getImagePath();
                            File file8=new File(ambulance_image);
                            String strImagePath= file8.getPath();
                            Log.d("amb_image",ambulance_image);
                            Glide.with(this)

                                    .load(strImagePath)
                                    .into(img_set);

                            break;


                    }
                }
                break;
            // The content Uri is turned into a file path through CommonClass before the slot is
            // filled.
            case RESULT_LOAD_IMG:
                if (resultCode == RESULT_OK) {
                    imageUri = data.getData();
                    File file=new File(CommonClass.getRealPathFromURI(imageUri, this));
                    switch (check) {
                        case 1:
                            tv_doc_reg.setText(file.getName());
                            imgBackPath = CommonClass.getRealPathFromURI(imageUri, this);
                            break;
                        case 2:
                            tv_puc.setText(file.getName());
                            pollutionImage = CommonClass.getRealPathFromURI(imageUri, this);

                            break;


                        case 3:
                            tv_comm_ins.setText(file.getName());
                            insurance_image = CommonClass.getRealPathFromURI(imageUri, this);
                            break;
                        case 4:
                            tv_saleseed.setText(file.getName());
                            sale_deed_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            break;

                        case 5:
                            tv_fitness_certificate.setText(file.getName());
                            fitness_certificate_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this).load(imageUri).resize(100, 100).into(imattach);

                            break;

                        case 6:
                            tv_road_tax_reciept.setText(file.getName());
                            road_tax_reciept_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            break;

                        case 7:
                            tv_permit.setText(file.getName());
                            permit_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            break;

                        case 8:
                            ambulance_image=CommonClass.getRealPathFromURI(imageUri, this);

                            Picasso.with(this).load(ambulance_image).resize(100, 100).into(img_set);

                            break;
                    }
                }
                break;

            // The picker was started with MaxNumber 1. If the list holds more entries, each one
            // overwrites the same slot, so the last entry wins.
            case Constant.REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
                    StringBuilder sb = new StringBuilder();
                    for (ImageFile file: list) {
                        sb.append(file.getPath() + "\n");
                        String stringpath=file.getPath();
                        File file1=new File(stringpath);
                        switch (check) {
                            case 1:

                                imgBackPath = file.getPath();
                                tv_doc_reg.setText(file1.getName());

                                break;
                            case 2:
                                pollutionImage = file.getPath();
                                tv_puc.setText(file1.getName());
                                break;

                            case 3:
                                insurance_image = file.getPath();
                                tv_comm_ins.setText(file1.getName());
                                break;
                            case 4:
                                sale_deed_copy = file.getPath();
                                tv_saleseed.setText(file1.getName());
                                break;
                            case 5:
                                fitness_certificate_copy = file.getPath();
                                tv_fitness_certificate.setText(file1.getName());
                                Picasso.with(this).load(imageUri).resize(100, 100).into(imattach);

                                break;
                            case 6:
                                road_tax_reciept_copy = file.getPath();
                                tv_road_tax_reciept.setText(file1.getName());
                                break;

                            case 7:
                                permit_copy = file.getPath();
                                tv_permit.setText(file1.getName());
                                break;

                            case 8:
                                ambulance_image = file.getPath();
                                Picasso.with(this).load(file1).resize(100, 100).into(img_set);

                                break;
                        }

                    }

                }
                break;
            // Same routing as the image picker. Here the entries come from the document picker,
            // limited to the suffixes set in selectImageWithDoc.
            case Constant.REQUEST_CODE_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                    StringBuilder sb = new StringBuilder();
                    for (NormalFile file: list) {
                        sb.append(file.getPath() + "\n");
                        String stringpath=file.getPath();
                        switch (check) {
                            case 1:
                                File file11=new File(stringpath);
                                imgBackPath = file.getPath();
                                tv_doc_reg.setText(file11.getName());

                                break;
                            case 2:
                                File file2=new File(stringpath);
                                pollutionImage = file.getPath();
                                tv_puc.setText(file2.getName());

                                break;


                            case 3:
                                File file3=new File(stringpath);
                                insurance_image = file.getPath();
                                tv_comm_ins.setText(file3.getName());
                                break;
                            case 4:
                                File file4=new File(stringpath);
                                sale_deed_copy = file.getPath();
                                tv_saleseed.setText(file4.getName());
                                break;
                            case 5:
                                File file5=new File(stringpath);
                                fitness_certificate_copy = file.getPath();
                                tv_fitness_certificate.setText(file5.getName());
                                Picasso.with(this).load(file5).resize(300, 200).into(imgBack);

                                break;
                            case 6:
                                File file6=new File(stringpath);
                                road_tax_reciept_copy = file.getPath();
                                tv_road_tax_reciept.setText(file6.getName());

                                break;

                            case 7:
                                File file7=new File(stringpath);
                                permit_copy = file.getPath();
                                tv_permit.setText(file7.getName());
                                break;

                            case 8:
                                File file8=new File(stringpath);
                                ambulance_image = file.getPath();
                                Picasso.with(this).load(file8).resize(100, 100).into(img_set);

                                break;

                        }

                    }

                }
                break;
            // Other request codes go to the superclass, so results meant for its fragments still
            // reach them.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Only REQUEST_WRITE_PERMISSION is handled. An empty result array, which can happen when the
     * request is interrupted, is ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION:
                if (grantResults.length > 0) {

                    boolean Storage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean Camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // If either permission was denied, both are requested again under the same
                    // code, and this method runs again with the new result.
                    if (!Storage || !Camera) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_WRITE_PERMISSION);
                    }
                }
                break;

        }
    }

    /**
     * Offers Camera, Gallery and File. The File picker allows one document with one of the listed
     * office or PDF suffixes. The slot code in check must already be set, because the result uses
     * it.
     */
    private void selectImageWithDoc() {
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

                }else if (options[item].equals("File")) {
                    Intent intent = new Intent(AddYourAmbulanceActivity.this, NormalFilePickActivity.class);
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("Suffix", new String[] {"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                    startActivityForResult(intent, Constant.REQUEST_CODE_PICK_FILE);
                }else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Used only for the ambulance photo (slot 8). It offers Camera and Gallery, and both dismiss
     * the dialog before starting.
     */
    private void selectImage() {
        final CharSequence[] options = {"Camera", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

    /**
     * Opens the image picker for one file. The result returns under REQUEST_CODE_PICK_IMAGE.
     */
    private void galleryPick() {
        Intent intent = new Intent(AddYourAmbulanceActivity.this, ImagePickActivity.class);
        intent.putExtra("MaxNumber", 1);
        startActivityForResult(intent, Constant.REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * The file name is "image2" followed by the current time in milliseconds, so a time of 1234
     * gives "image21234.png". As a side effect, imgPath is set to this file, and that is the path
     * the camera result is later read from.
     */
    private Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image2" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }

    /**
     * Like setImageUri, this records its path in imgPath, but the name is fixed, so each call
     * points at the same file.
     */
    private Uri setUri() {
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "CabDiver" + File.separator + "amb0.mp3");
        Uri imgUri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }

    /**
     * Below Android N a plain file Uri is passed as the output. From N on, file Uris cannot be
     * handed to another app, so a FileProvider content Uri with authority package name plus
     * ".provider" is used. If no app can handle the capture intent, nothing starts and no result
     * arrives.
     */
    public void launchCamera() {
        Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            i.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {
            File newFile = new File(setImageUri().getPath());
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName()+".provider", newFile);
            i.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (i.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(i, SELECT_CAMERA);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow shows the same cancel confirmation as the back key. Every item returns true as
     * handled.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                alertForSubmit();

            }
        return true;
    }

    /**
     * super is not called, so the back key never closes the screen directly. Leaving goes through
     * the confirmation and back().
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onBackPressed() {
        // back button pressed
        alertForSubmit();
    }



    //select date and show in textview
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * SelectDateFragment is a static nested class and writes only to the static views and the
         * static datecheck. The dialog opens on today's date and uses the Holo light dialog theme.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it

            final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            DatePickerDialog datePickerDialog = new DatePickerDialog(contextThemeWrapper, this, year, month, day);
            return datePickerDialog;

        }

        /**
         * With no zero padding, day 5 of the first month reaches populateSetDate as day 5, month
         * 1.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // the picker reports months from 0
            month = month + 1;
            try {
                populateSetDate(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }

        /**
         * The date is written as day-month-year without padding, for example "5-1-" followed by
         * the year. In each case the parse runs before setText, so a ParseException leaves the
         * field unchanged. onDateSet catches that exception. A datecheck value with no case writes
         * nothing.
         */
        public void populateSetDate(int year, int month, int day) throws ParseException {
            // Case mapping: 1 registration, 2 pollution, 3 fitness, 4 permit, 5 insurance, 6 road
            // tax receipt, 8 the registered date field.
            switch (datecheck){
                case 1:

                    String dateInString = String.valueOf(day + "-" + month + "-" + year);
                    Date date = new SimpleDateFormat("dd-MM-yyyy").parse(dateInString);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    tv_exp_reg.setText(String.valueOf(day + "-" + month + "-"  + year));
                    break;

                case 2:

                    String dateInString1 = String.valueOf(day + "-" + month + "-" + year);
                    Date date1 = new SimpleDateFormat("dd-MM-yyyy").parse(dateInString1);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                    tv_exp_puc.setText(String.valueOf(day + "-" + month + "-" + year));
                    break;

                case 3:

                    String dateInString2 = String.valueOf(day + "-" + month + "-" + year);
                    Date date2 = new SimpleDateFormat("dd-MM-yyyy").parse(dateInString2);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                    tv_exp_fit.setText(String.valueOf(day + "-" + month + "-" + year));
                    break;


                case 4:

                    String dateInString3 = String.valueOf(month + "-" + day + "-" + year);
                    Date date3 = new SimpleDateFormat("dd-MM-yyyy").parse(dateInString3);
                    SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
                    tv_exp_permit.setText(String.valueOf(day + "-" + month + "-" + year));
                    break;


                case 5:

                    String dateInString4 = String.valueOf(day + "-" + month + "-" + year);
                    Date date4 = new SimpleDateFormat("dd-MM-yyyy").parse(dateInString4);
                    SimpleDateFormat sdf4 = new SimpleDateFormat("dd-MM-yyyy");
                    tv_exp_ins.setText(String.valueOf(day + "-" + month + "-" + year));
                    break;


                case 6:

                    String dateInString5 = String.valueOf(day + "-" + month + "-" + year);
                    Date date5 = new SimpleDateFormat("dd-MM-yyyy").parse(dateInString5);
                    SimpleDateFormat sdf5 = new SimpleDateFormat("dd-MM-yyyy");
                    tv_exp_road_tax_reciept.setText(String.valueOf(day + "-" + month + "-" + year));
                    break;
                case 8:

                    String dateInString8 = String.valueOf(month + "-" + day + "-" + year);
                    Date date8 = new SimpleDateFormat("dd-MM-yyyy").parse(dateInString8);
                    SimpleDateFormat sdf8 = new SimpleDateFormat("dd-MM-yyyy");

                     etPurchaseYear.setText(String.valueOf(day + "-" + month + "-" + year));

                    break;

            }
        }
    }


    /**
     * Uploads the form off the UI thread. doInBackground fills resp and success, and onPostExecute
     * reads them on the UI thread afterwards.
     */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the dialog cancelable. The user can dismiss it while the
            // upload keeps running.
            loading = ProgressDialog.show(AddYourAmbulanceActivity.this, "Please wait...", "Sending...", false, true);

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String charset = "UTF-8";
                String requestURLupdate = "https://backend.example/admin/restapi/driver/add_ambulance.php";
                FileUploader multipart = new FileUploader(requestURLupdate, charset);
                multipart.addFormField("phone", phone);
                multipart.addFormField("owner_id", ownId);
                multipart.addFormField("model_no", model_id);
                multipart.addFormField("brand", brand);
                multipart.addFormField("vehicle_no",vehicle_no );
                multipart.addFormField("purchase_year",purchase_year );
                multipart.addFormField("ambu_type",facilities);
                multipart.addFormField("engine_number",chasisNumber );
                // The expiry dates are sent as the label text. A label with no picked date still
                // holds the placeholder set by setLang, and that text is what gets sent.
                multipart.addFormField("rc_date",tv_exp_reg.getText().toString());
                multipart.addFormField("pollution_date",tv_exp_puc.getText().toString());
                multipart.addFormField("fitness_certificate_date",tv_exp_fit.getText().toString());
                multipart.addFormField("permit_date",tv_exp_permit.getText().toString());
                multipart.addFormField("insurance_date",tv_exp_ins.getText().toString());
                multipart.addFormField("road_tax_date",tv_exp_road_tax_reciept.getText().toString());

                // Each optional file part is added only when its path is set, so leaving a slot
                // empty just omits that part.
                if(ambulance_image!=null){
                        multipart.addFilePart("ambulance_image", new File(ambulance_image));

                }
                if(imgBackPath!=null)
                {

                    multipart.addFilePart("rc_copy", new File(imgBackPath));
                }
                if(pollutionImage!=null)
                {

                    multipart.addFilePart("pollution_copy", new File(pollutionImage));
                }
                if(insurance_image!=null)
                {

                    multipart.addFilePart("insurance_copy", new File(insurance_image));
                }
                if(sale_deed_copy!=null)
                {

                    multipart.addFilePart("sale_deed_copy", new File(sale_deed_copy));


                }


                if(fitness_certificate_copy!=null)
                {

                    multipart.addFilePart("fitness_certificate_copy", new File(fitness_certificate_copy));


                }

                if(permit_copy!=null)
                {

                    multipart.addFilePart("permit_copy", new File(permit_copy));


                }


                if(road_tax_reciept_copy!=null)
                {

                    multipart.addFilePart("road_tax_reciept_copy", new File(road_tax_reciept_copy));


                }

                // Each reply line goes through showJSON, so the last line that parses decides resp
                // and success.
                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");


                for (String line : response) {
                    showJSON(line);
                    Log.d("response",line);
                    System.out.println(line);
                }
            } catch (Exception ex) {
                // The exception message becomes the toast text, or the exception's toString when
                // the message is null. Setting success to 0 keeps the success dialog from showing.
                resp = ex.getMessage() == null ? ex.toString() : ex.getMessage();
                success = 0;
                Log.d("add_amb_ex",resp);
                System.err.println(ex);
            }
            // The returned value is not used. onPostExecute works from the resp and success
            // fields.
            return "";
        }

        /**
         * Shows resp as a toast either way. Only success equal to 1 leads on to alertForMessage.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // dismiss the progress dialog after receiving data from API
            Toast.makeText(AddYourAmbulanceActivity.this, resp, Toast.LENGTH_SHORT).show();

            loading.dismiss();
            if (success==1) {
                alertForMessage(ownId);

            }

        }
    }



    /**
     * POSTs through Volley with two fixed parameters. The progress dialog cannot be cancelled, so
     * it stays until onResponse or onErrorResponse dismisses it.
     */
    private void getCabtype(){
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/admin/restapi/user/cab_cat.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showSpinnerJSON(response);
                Log.d("response", response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Network, auth, connection and timeout errors share one message and parse
                        // errors get another. For any other error type, message stays null.
                        String message = null;
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        }
                        loading.dismiss();
                        Toast.makeText(AddYourAmbulanceActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("cur_latitude","28");
                params.put("cur_longitude","77");
                return params;
            }

        };
        // A new request queue is created for each call to this method.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Appends each category from "data" after the prompt and sets a fresh adapter. Entries are
     * never cleared, so a second call would add them again. If success is not 1, the adapter is
     * still reset and the spinner shows the prompt alone.
     */
    private void showSpinnerJSON(String response) {
        try {
            JSONObject j = new JSONObject(response);
            JSONArray jArray = j.getJSONArray("result");
            JSONObject jObj2 = jArray.getJSONObject(0);

            // This local success hides the field of the same name, so the category reply never
            // changes the upload's success flag.
            int success = jObj2.getInt("success");
            if (success == 1) {

                JSONArray jArray2 = jObj2.getJSONArray("data");

                for (int k = 0; k < jArray2.length(); k++) {

                    JSONObject cabs = jArray2.getJSONObject(k);

                    Driver cab = new Driver();
                    cab.setCabtype(cabs.getString("cabtype"));
                    cab.setCat_id(cabs.getString("cat_id"));
                    cabList.add(cab);

                }
            }
            adapter = new LocationAdapter2(this,cabList);
            spinCat.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets hints, labels and the validation messages. The alert strings stay null until this runs,
     * so it must follow initViews and come before any validation.
     */
    private void setLang() {
        // Both branches set the same views and alerts and differ only in the string resources they
        // use. A view or alert added to one branch must be added to the other.
        if (lan.equalsIgnoreCase("e")) {
            getSupportActionBar().setTitle(R.string.add_amb);
            etPhone.setHint(R.string.phone);
            etBrand.setHint(getResources().getString(R.string.brand));
            etVehicleNo.setHint(R.string.vehicle_num);
            et_chasis_number.setHint(R.string.engine_num);
            etPurchaseYear.setHint(R.string.registered_year);
            etRc.setText(R.string.cer_of_reg);
            etPollution.setText(R.string.pol_under_cont);
            etInsurance.setText(R.string.com_ins_pol);
            etSale.setText(R.string.purchase_deed);
            etFitness.setText(R.string.fit_cert);
            etPermit.setText(R.string.permit);
            etRoadTaxReciept.setText(R.string.road_tax_reci);


            tv_doc_reg.setText(R.string.doc);
            tv_puc.setText(R.string.doc);
            tv_comm_ins.setText(R.string.doc);
            tv_fitness_certificate.setText(R.string.doc);
            tv_road_tax_reciept.setText(R.string.doc);
            tv_permit.setText(R.string.doc);
            tv_saleseed.setText(R.string.doc);


            tv_exp_reg.setText(R.string.exp_date);
            tv_exp_puc.setText(R.string.exp_date);
            tv_exp_fit.setText(R.string.exp_date);
            tv_exp_ins.setText(R.string.exp_date);
            tv_exp_road_tax_reciept.setText(R.string.exp_date);
            tv_exp_permit.setText(R.string.exp_date);

            butinfo.setText(R.string.info);
            butDoc.setText(R.string.doc);
            btSave.setText(R.string.save);
            bt_next.setText(R.string.next);
            phoneNumberAlert = getString(R.string.please_add_phone_num);
            vehicleNoAlert = getString(R.string.please_add_veh_number);
            brandAlert = getString(R.string.brand_alert);
            modelNoalert = getString(R.string.model_no_alert);
            engineNoalert= getString(R.string.engine_alert);
            ambulanceTypeAlert = getString(R.string.amb_type_alert);
            registerYearAlert = getString(R.string.reg_year_alert);
        } else {
            getSupportActionBar().setTitle(R.string.add_amb_h);
            etPhone.setHint(R.string.phone_numb_h);
            etBrand.setHint(R.string.brand_h);
            etVehicleNo.setHint(R.string.vehicle_num_h);
            et_chasis_number.setHint(R.string.engine_num_h);
            etPurchaseYear.setHint(R.string.registered_year_h);
            etRc.setText(R.string.cer_of_reg_h);
            etPollution.setText(R.string.pol_under_con_h);
            etInsurance.setText(R.string.com_ins_pol_h);
            etSale.setText(R.string.pur_deed_h);
            etFitness.setText(R.string.fitness_cert_h);
            etPermit.setText(R.string.permit_h);
            etRoadTaxReciept.setText(R.string.road_tax_reciept_h);

            tv_saleseed.setText(R.string.doc_h);
            tv_doc_reg.setText(R.string.doc_h);
            tv_puc.setText(R.string.doc_h);
            tv_comm_ins.setText(R.string.doc_h);
            tv_fitness_certificate.setText(R.string.doc_h);
            tv_road_tax_reciept.setText(R.string.doc_h);
            tv_permit.setText(R.string.doc_h);

            tv_exp_reg.setText(R.string.exp_date_h);
            tv_exp_puc.setText(R.string.exp_date_h);
            tv_exp_fit.setText(R.string.exp_date_h);
            tv_exp_ins.setText(R.string.exp_date_h);
            tv_exp_road_tax_reciept.setText(R.string.exp_date_h);
            tv_exp_permit.setText(R.string.exp_date_h);


            butinfo.setText(R.string.info_h);
            butDoc.setText(R.string.doc_h);
            btSave.setText(R.string.save_h);
            bt_next.setText(R.string.next_h);
            phoneNumberAlert = getString(R.string.please_add_phone_h);
            vehicleNoAlert = getString(R.string.please_add_veh_number_h);
            brandAlert = getString(R.string.brand_alert_h);
            modelNoalert = getString(R.string.model_no_alert_h);
            engineNoalert= getString(R.string.engine_alert_h);
            ambulanceTypeAlert = getString(R.string.amb_type_alert_h);
            registerYearAlert = getString(R.string.reg_year_alert_h);
        }
    }

    /**
     * With backType 1 it opens the ambulance driver list for ownId, otherwise the main screen.
     * This activity is not finished, so it stays in the back stack.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void back() {
        if (backType == 1) {
            Intent i = new Intent(getApplicationContext(), AmbulanceDriverListActivity.class);
            i.putExtra("ownid", ownId);
            startActivity(i);
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    /**
     * The OK button opens the driver list with the field ownId.
     */
    public void alertForMessage(String ownerid){
        androidx.appcompat.app.AlertDialog.Builder alertDialog2 = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog2.setTitle("");
        alertDialog2.setCancelable(true);

        // Setting Dialog Message
        alertDialog2.setMessage("Profile has been created successfully. It'll be activated within 24 hours from Admin.");

        // Setting OK Button
        alertDialog2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(AddYourAmbulanceActivity.this, AmbulanceDriverListActivity.class);
                i.putExtra("ownid", ownId);
                startActivity(i);

            }
        });


        // Showing Alert Message
        alertDialog2.show();


    }

    /**
     * Yes leaves through back(), and No only closes the dialog. The dialog is cancelable, so
     * tapping outside it also stays on the form.
     */
    public void alertForSubmit(){
        androidx.appcompat.app.AlertDialog.Builder alertDialog2 = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog2.setTitle("");
        alertDialog2.setCancelable(true);

        // Setting Dialog Message
        alertDialog2.setMessage("Do you want to cancel this form submission.");

        // Setting Yes Button
        alertDialog2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                back();

            }
        });

        // Setting No Button
        alertDialog2.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        // Showing Alert Message
        alertDialog2.show();


    }




    /**
     * Moves focus across a row of one-character fields held in editTexts, based on what each
     * change inserted.
     */
    public class PinTextWatcher implements TextWatcher {


    /*
     * if length = 1 -- move to next opt
     * if length = 0 -- back to prev opt
     */


        private int currentIndex;
        private boolean isFirst = false, isLast = false;
        private String newTypedString = "";


        /**
         * Index 0 is marked first, and the last index of editTexts is marked last. Because of the
         * else-if, a one-element array marks its only field as first and not as last.
         */
        PinTextWatcher(int currentIndex) {
            this.currentIndex = currentIndex;

            if (currentIndex == 0)
                this.isFirst = true;
            else if (currentIndex == editTexts.length - 1)
                this.isLast = true;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps only the newly inserted characters. Typing "7" into a field that holds "3"
            // gives "7", and a deletion gives an empty string.
            newTypedString = s.subSequence(start, start + count).toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {

            String text = newTypedString;


        /* Detect paste event and set first char */
            if (text.length() > 1)
                text = String.valueOf(text.charAt(0));


            // The watcher is removed before setText so the write does not trigger this same
            // watcher again. It is added back afterwards.
            editTexts[currentIndex].removeTextChangedListener(this);
            editTexts[currentIndex].setText(text);
            editTexts[currentIndex].setSelection(text.length());
            editTexts[currentIndex].addTextChangedListener(this);


            // One kept character moves focus forward, and an empty result, from a deletion, moves
            // it back.
            if (text.length() == 1)
                moveToNext();
            else if (text.length() == 0)
                moveToPrevious();
        }

        /* created method for better readability */
        private void moveToNext() {
            // Every field except the last passes focus on. When the last one is filled and no
            // field is empty, focus is cleared and the keyboard is hidden.
            if (!isLast)
                editTexts[currentIndex + 1].requestFocus();


            if (isAllEditTextsFilled() && isLast) {
                editTexts[currentIndex].clearFocus();
                hideKeyboard();
            }
        }

        private void moveToPrevious() {
            if (!isFirst)
                editTexts[currentIndex - 1].requestFocus();
        }

        /**
         * Returns false at the first field whose trimmed text is empty, so a field holding only a
         * space counts as empty.
         */
        private boolean isAllEditTextsFilled() {
            for (EditText editText : editTexts)
                if (editText.getText().toString().trim().length() == 0)
                    return false;
            return true;
        }

        /**
         * Needs a focused view for its window token. With none, the keyboard is left as it is.
         */
        private void hideKeyboard() {
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }


    /**
     * A delete key pressed in an empty field moves focus to the previous field, except in the
     * first one.
     */
    public class PinOnKeyListener implements View.OnKeyListener {
        private int currentIndex;

        PinOnKeyListener(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (editTexts[currentIndex].getText().toString().isEmpty() && currentIndex != 0)
                    editTexts[currentIndex - 1].requestFocus();
            }
            // Returning false leaves the key event unconsumed, so the field still handles the
            // delete itself.
            return false;
        }
    }

    public class GenericTextWatcher implements TextWatcher
    {
        private View view;
        private GenericTextWatcher(View view)
        {
            this.view = view;
        }
        /**
         * For example, typing "AB" into etv1 moves focus to etv2, and clearing etv2 moves it back
         * to etv1. etv4 never moves forward, and etv1 never moves back.
         */
        public void afterTextChanged(Editable editable) {
            // move focus between the vehicle number parts as they fill or empty
            String text = editable.toString();
            switch(view.getId())
            {

                case R.id.etv1:
                    if(text.length()==2)
                        etv2.requestFocus();
                    break;
                case R.id.etv2:
                    if(text.length()==2)
                        etv3.requestFocus();
                    else if(text.length()==0)
                        etv1.requestFocus();
                    break;
                case R.id.etv3:
                    if(text.length()==2)
                        etv4.requestFocus();
                    else if(text.length()==0)
                        etv2.requestFocus();
                    break;
                case R.id.etv4:

                    if(text.length()==0)
                        etv3.requestFocus();
                    break;
            }
        }
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    }

}
