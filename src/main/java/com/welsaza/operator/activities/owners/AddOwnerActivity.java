/*
 * Collects a new owner's profile over three tabs: personal info (with current address, permanent
 * address and bank details), family contacts, and documents. It then uploads everything as one
 * multipart POST. The tab buttons and bt_next move forward only after familyCheck or doccheck
 * pass, and bt_save checks the form again before SubmitDataAsyncTask runs. Photo and document
 * picks share the int field check: a tap stores a slot number, the camera or a picker opens, and
 * onActivityResult reads check to route the result to one slot. Country, state and city spinners
 * load through a chain of Volley requests, and GPS fills the current address once at start.
 */
package com.welsaza.operator.activities.owners;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.welsaza.operator.Driver;
import com.welsaza.operator.GPSTracker;
import com.welsaza.operator.R;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the tab buttons, save, next and the attachment views, and as
 * the item listener for all three spinners. onClick dispatches on the clicked view's id and
 * onItemSelected on the spinner's id, so one instance handles every widget.
 */
public class AddOwnerActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private ImageView imgAttachment, imgAttachmentA, imgAttachment3, imgAttachmentP, imgAttachP, imattach, imattach2, imattach3,
            imattcancelllveg
            , img_attachmentca, img_attachmentveh, img_profileimage, imattcancellled;
    private EditText edtName, edtmail, editnumber, edtCAddress, edtCCity, edtCState, edtCCountry, edtCZipCode,
            edtPAddress, edtPCity, edtPState, edtPCountry, edtPZipCode, edtBankName, edtaccountNumber,
            edtIFSCCode, edtM1Name, editM1number, edtM2Name, editM2number;
    private TextView tvPersonalnfo, tvCurenAdress, tvPAddress, tvBank, editPersoalServiceBadge, et_epic, et_pancard, et_adresspr, et_canneeld, et_veh_own,
            tv_pub, tv_epic, tv_add, tv_pan, tv_can_chq, tv_veh_ow, tv_add_family;
    private AutoCompleteTextView autoCountry;
    private CheckBox checkBox;
    private Button butSave, butNext, butinfo, butFamilyDetails, butDoc;
    private Spinner spinCountry, spinState, spinCity;
    private LinearLayout lin_public_service_badge, lin_adres_proof, linear_vehicle_ownership_prooof, linear_cancelled_check
            , lin_epic_card, lin_pan_card, linPersonalInfo, linFamily, linDoc;
    /**
     * Absolute paths of the files chosen for each upload slot. Each stays null until its slot gets
     * a camera, gallery or file result, and a null path means SubmitDataAsyncTask adds no file
     * part for that slot. bt_save will not submit while address_proof or cancelled_cheque is still
     * null.
     */
    private String owner_image, public_service_badge, epic_card, address_proof, pan_card, vehicle_ownership_proof, cancelled_cheque;
    /**
     * Snapshot of the form that SubmitDataAsyncTask sends. familyCheck, doccheck and the bt_save
     * branch copy the EditText contents into these fields on the main thread. The upload then
     * reads them on its worker thread, so the task never touches a view.
     */
    private String name, email, number, cadress, cCity, cState, cCountry, cZipCode;
    private String padress, pCity, pState, pCountry, pZipCode;
    private String bankName, accountNumber, iFSCCode;
    private String m1Name, m1number, m2Name, m2number;
    private String did, eId;
    private ArrayList<String> clist = new ArrayList<>();
    /**
     * Ids of the current spinner picks, taken from the row objects in onItemSelected. countryId
     * goes into the state request, and together with stateId into the city request.
     */
    private String countryId, stateId, cityId;
    private File file_c;
    private Uri imageUri;
    /**
     * Slot code for the pending pick: 1 public service badge, 2 epic card, 3 address proof, 4 pan
     * card, 5 cancelled cheque, 6 vehicle ownership proof, 7 owner photo. onClick sets it just
     * before a chooser opens, and onActivityResult reads it when the result arrives, so only the
     * slot tapped last receives a result.
     */
    private int check;
    /**
     * Request codes. SELECT_CAMERA tags the capture intent started by launchCamera, so its result
     * reaches the camera branch of onActivityResult.
     */
    private static final int SELECT_CAMERA = 3, RESULT_LOAD_IMG = 1;
    private ProgressDialog loading;
    /**
     * Localized texts chosen by setLang: the three spinner placeholder labels and the
     * account-length toast that bt_save shows.
     */
    private String countryMessage, cityMessage, stateMessage, accountNumberalert;
    /**
     * Outcome of the last upload. showJSON writes these on the worker thread and onPostExecute
     * reads them on the main thread. resp becomes the toast text, and only success == 1 opens the
     * confirmation dialog.
     */
    private String resp;
    private int success;
    /**
     * Employee id read from shared preferences at start and sent as employee_id. When the key is
     * absent, the literal default "Not Available" is what gets sent.
     */
    private String eid;

    /**
     * Absolute path of the photo file the camera was told to write. setImageUri sets it before
     * each capture, and getImagePath returns it when the SELECT_CAMERA result comes in.
     */
    private String imgPath;
    private CircleImageView img_set;

    /**
     * Backing lists for the three spinners. onCreate puts one placeholder row in each. Server
     * countries are appended after the placeholder, while the state and city lists are cleared on
     * each load, which drops their placeholder.
     */
    private ArrayList<Driver> ctrylist = new ArrayList<>();
    private ArrayList<Driver> statelist = new ArrayList<>();
    private ArrayList<Driver> citylist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_login);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        // Both preference reads fall back to "Not Available" when the key is missing.
        SharedPreferences prefs = getSharedPreferences("olxclone",
                Context.MODE_PRIVATE);
        did = prefs.getString("did", "Not Available");
        eid = prefs.getString("eid", "Not Available");
        // Phone number passed in by the starting screen under the "phone" extra. If the extra is
        // missing this is null, and setText(null) leaves the field empty.
        number = getIntent().getStringExtra("phone");
        editnumber.setText(number);
        butSave.setOnClickListener(this);
        // Copies the current address fields into the permanent fields.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The copy happens once. Edits to the current address after ticking the box are
                // not mirrored, and unticking clears the permanent fields even if the user typed
                // them by hand.
                if (isChecked) {
                    edtPAddress.setText(edtCAddress.getText().toString());
                    edtPCity.setText(edtCCity.getText().toString());
                    edtPState.setText(edtCState.getText().toString());
                    edtPCountry.setText(edtCCountry.getText().toString());
                    edtPZipCode.setText(edtCZipCode.getText().toString());

                } else {
                    edtPAddress.setText("");
                    edtPCity.setText("");
                    edtPState.setText("");
                    edtPCountry.setText("");
                    edtPZipCode.setText("");

                }
            }
        });

        // Every view here routes to onClick, which switches on the view id; a view whose id has no
        // case in that switch does nothing when tapped.
        imgAttachmentA.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAttachment3.setOnClickListener(this);
        imgAttachmentP.setOnClickListener(this);
        imattcancellled.setOnClickListener(this);
        imattcancelllveg.setOnClickListener(this);
        img_profileimage.setOnClickListener(this);
        butNext.setOnClickListener(this);
        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        lin_public_service_badge.setOnClickListener(this);
        lin_adres_proof.setOnClickListener(this);
        linear_cancelled_check.setOnClickListener(this);
        linear_vehicle_ownership_prooof.setOnClickListener(this);
        lin_epic_card.setOnClickListener(this);
        lin_pan_card.setOnClickListener(this);
        tv_pub.setOnClickListener(this);
        // This has to run before the placeholder rows below are built, because it sets
        // countryMessage, stateMessage and cityMessage. Called earlier, the placeholders would get
        // null names.
        setLang();

        // With no active network, only the country request is skipped. The placeholder rows below
        // are still built, so the spinners show just their prompt.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            getCountryData();
        }
        // Volley delivers responses on the main thread, which is busy running onCreate, so
        // showJson cannot run before this point. The placeholder therefore always sits at index 0,
        // with server countries after it.
        Driver driver = new Driver();
        driver.setCountryName(countryMessage);
        ctrylist.add(driver);
        CountryListAdapter2 adapter = new CountryListAdapter2(this, ctrylist);
        // A spinner reports its initial selection once laid out, and the listener is attached
        // below before that happens. So position 0 reaches onItemSelected, and the placeholder
        // row's id is sent to getStateData.
        spinCountry.setAdapter(adapter);


        Driver driver1 = new Driver();
        driver1.setCountryName(stateMessage);
        statelist.add(driver1);
        CountryListAdapter2 adapter1 = new CountryListAdapter2(this, statelist);
        spinState.setAdapter(adapter1);


        Driver driver2 = new Driver();
        driver2.setCountryName(cityMessage);
        citylist.add(driver2);
        CountryListAdapter2 adapter2 = new CountryListAdapter2(this, citylist);
        spinCity.setAdapter(adapter2);

        spinCountry.setOnItemSelectedListener(this);
        spinCity.setOnItemSelectedListener(this);
        spinState.setOnItemSelectedListener(this);

        // When a location fix is available, setaddress fills the current-address fields from the
        // device position. A Geocoder IOException is only printed, leaving the fields empty.
        // Without location access, the settings alert is shown instead.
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

    /**
     * Binds every view field. It must run before setLang and the listener setup in onCreate,
     * because both dereference these fields. findViewById returns null for any id the inflated
     * layout lacks.
     */
    private void initViews() {

        edtName = findViewById(R.id.etname);
        edtmail = findViewById(R.id.etemailid);
        editnumber = findViewById(R.id.etmobileno);
        edtCAddress = findViewById(R.id.etaddress);
        edtCCity = findViewById(R.id.etcityname);
        edtCState = findViewById(R.id.etstatename);
        edtCCountry = findViewById(R.id.etcountry);
        edtCZipCode = findViewById(R.id.etzipzpcode);
        edtPAddress = findViewById(R.id.etaddressP);
        edtPCity = findViewById(R.id.etcitynameP);
        edtPState = findViewById(R.id.etstatenameP);
        edtPCountry = findViewById(R.id.etcountryP);
        edtPZipCode = findViewById(R.id.etzipzpcodeP);
        edtBankName = findViewById(R.id.et_bankname);
        edtaccountNumber = findViewById(R.id.et_account_no);
        edtIFSCCode = findViewById(R.id.et_ifsc);
        edtM1Name = findViewById(R.id.edt_name_m1);
        editM1number = findViewById(R.id.edt_number_m1);
        edtM2Name = findViewById(R.id.edt_name_m2);
        editM2number = findViewById(R.id.edt_number_m2);
        butSave = findViewById(R.id.bt_save);
        checkBox = findViewById(R.id.chk_copy);
        imgAttachment = findViewById(R.id.img_attachment);
        imgAttachmentA = findViewById(R.id.img_attachmenta);
        imgAttachment3 = findViewById(R.id.img_attachment3);
        imgAttachmentP = findViewById(R.id.img_attachmentp);
        imgAttachment3 = findViewById(R.id.img_attachment3);
        imgAttachmentP = findViewById(R.id.img_attachmentp);
        imattcancellled = findViewById(R.id.imattcancellled);
        imattcancelllveg = findViewById(R.id.imattcancelllveg);
        imattach = findViewById(R.id.imattach);
        imattach2 = findViewById(R.id.imattaca);
        imattach3 = findViewById(R.id.imattach3);
        imgAttachP = findViewById(R.id.imattachp);
        img_attachmentca = findViewById(R.id.img_attachmentca);
        img_attachmentveh = findViewById(R.id.img_attachmentveh);
        img_profileimage = findViewById(R.id.img_profileimage);
        img_set = findViewById(R.id.img_set);
        linPersonalInfo = findViewById(R.id.lin_personal_info);
        linDoc = findViewById(R.id.linear_details);
        linFamily = findViewById(R.id.linear_family_contacts);
        butDoc = findViewById(R.id.but_doc);
        butFamilyDetails = findViewById(R.id.but_familydetails);
        butinfo = findViewById(R.id.but_info);
        lin_public_service_badge = findViewById(R.id.lin_public_service_badge);
        lin_adres_proof = findViewById(R.id.lin_adres_proof);
        linear_cancelled_check = findViewById(R.id.linear_cancelled_check);
        linear_vehicle_ownership_prooof = findViewById(R.id.linear_vehicle_ownership_prooof);
        lin_epic_card = findViewById(R.id.lin_epic_card);
        lin_pan_card = findViewById(R.id.lin_pan_card);
        tv_pub = findViewById(R.id.tv_pub);
        tv_epic = findViewById(R.id.tv_epic);
        tv_add = findViewById(R.id.tv_add);
        tv_pan = findViewById(R.id.tv_pan);
        tv_can_chq = findViewById(R.id.tv_can_chq);
        tv_veh_ow = findViewById(R.id.tv_veh_ow);
        tvPersonalnfo = findViewById(R.id.tv_personalinfo);
        tvCurenAdress = findViewById(R.id.tv_currenr_adress);
        tvPAddress = findViewById(R.id.tv_p_adress);
        tvBank = findViewById(R.id.tv_bank_account_details);
        editPersoalServiceBadge = findViewById(R.id.etpsb);
        et_epic = findViewById(R.id.et_epic);
        et_pancard = findViewById(R.id.et_pancard);
        et_veh_own = findViewById(R.id.et_veh_own);
        et_adresspr = findViewById(R.id.et_adresspr);
        et_canneeld = findViewById(R.id.et_canneeld);
        tv_add_family = findViewById(R.id.tv_add_family);
        autoCountry = findViewById(R.id.auto_country);
        butNext = findViewById(R.id.bt_next);
        spinCountry = findViewById(R.id.spin_country);
        spinState = findViewById(R.id.spin_state);
        spinCity = findViewById(R.id.spin_city);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item. Home starts OwnersActivity without finishing this one, so the
     * form stays below it on the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(getApplicationContext(), OwnersActivity.class);
                startActivity(i);
        }
        return true;
    }

    /**
     * Back does not call super, so this activity is not finished; OwnersActivity is started on top
     * of it instead.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), OwnersActivity.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:

                // bt_next is visible only on the personal and family tabs. On the family tab it
                // validates the contacts and opens documents; on the personal tab it validates
                // personal data and opens family.
                if (linFamily.getVisibility() == View.VISIBLE) {

                    doccheck();

                } else {

                    familyCheck();

                }


                break;
            case R.id.bt_save:
                // Every field is read again here because the documents tab can be reached through
                // but_doc, which checks only family contacts. Personal data may therefore never
                // have passed familyCheck.
                name = edtName.getText().toString();
                email = edtmail.getText().toString();
                number = editnumber.getText().toString();
                cadress = edtCAddress.getText().toString();
                cCity = edtCCity.getText().toString();
                cState = edtCState.getText().toString();
                cCountry = edtCCountry.getText().toString();
                cZipCode = edtCZipCode.getText().toString();

                padress = edtPAddress.getText().toString();
                pCity = edtPCity.getText().toString();
                pState = edtPState.getText().toString();
                pCountry = edtPCountry.getText().toString();
                pZipCode = edtPZipCode.getText().toString();

                bankName = edtBankName.getText().toString();
                accountNumber = edtaccountNumber.getText().toString();
                iFSCCode = edtIFSCCode.getText().toString();

                m1Name = edtM1Name.getText().toString();
                m1number = editM1number.getText().toString();
                m2Name = edtM2Name.getText().toString();
                m2number = editM2number.getText().toString();

                // Checks run in order and only the first failure is toasted, so the user fixes one
                // field per tap. The required documents are checked late in the chain, after all
                // the text checks.
                if (number.isEmpty()) {
                    makeToast("Please add phone no.");
                } else if (cZipCode.equals("")) {
                    makeToast("Please add Zipcode");

                } else if (bankName.equals("")) {
                    makeToast("Please add Bank Name");

                } else if (accountNumber.equals("")) {
                    makeToast("Please add Account Number");
                } else if (iFSCCode.equals("")) {
                    makeToast("Please add IFSC code");
                } else if (m1Name.equals("")) {
                    makeToast("Please add member name");

                } else if (m1number.equals("")) {
                    makeToast("Please add member number");

                } else if (((accountNumber.length() < 10) || (accountNumber.length() > 16))) {
                    makeToast(accountNumberalert);
                } else if (address_proof == null) {

                    makeToast("Please add Aadhaar Card");

                } else if (cancelled_cheque == null) {

                    makeToast("Please add Cancelled check");

                } else if ((!number.isEmpty()) && (number.length() != 10)) {
                    makeToast("Enter only 10 digit number");

                } else if ((!email.isEmpty()) && (!email.matches(getString(R.string.email_validation)))) {
                    makeToast("Please enter valid email id");

                } else {
                    // A fresh task is created on every tap, because an AsyncTask instance can be
                    // executed only once.
                    SubmitDataAsyncTask task = new SubmitDataAsyncTask();
                    task.execute();
                }
                break;
            // The owner photo uses slot 7 and the two-option chooser, camera or gallery.
            case R.id.img_profileimage:
                check = 7;
                selectImage();
                break;
            case R.id.but_info:
                // The filled left drawable and white text mark the info tab as active; the other
                // two tabs get outline drawables and black text. Save is hidden here, so saving is
                // possible only from the documents tab.
                butinfo.setBackgroundResource(R.drawable.round_green_left_fill);
                butinfo.setTextColor(Color.parseColor("#ffffff"));
                butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));
                linPersonalInfo.setVisibility(View.VISIBLE);
                linDoc.setVisibility(View.GONE);
                linFamily.setVisibility(View.GONE);
                butSave.setVisibility(View.GONE);
                butNext.setVisibility(View.VISIBLE);
                break;

            // The family tab opens only if personal info passes familyCheck.
            case R.id.but_familydetails:
                familyCheck();
                break;
            // Jumping straight to documents validates only the family contacts, not the personal
            // tab.
            case R.id.but_doc:
                doccheck();
                break;


            // Each document tile stores its slot code in check and opens the three-option chooser.
            // The result handler later uses that code to route the chosen file.
            case R.id.lin_public_service_badge:
                check = 1;
                selectImageWithDoc();
                break;
            case R.id.lin_epic_card:
                check = 2;
                selectImageWithDoc();
                break;
            case R.id.lin_adres_proof:
                check = 3;
                selectImageWithDoc();
                break;
            case R.id.lin_pan_card:
                check = 4;
                selectImageWithDoc();
                break;
            case R.id.linear_cancelled_check:
                check = 5;
                selectImageWithDoc();
                break;
            case R.id.linear_vehicle_ownership_prooof:
                check = 6;
                selectImageWithDoc();
                break;

        }

    }

    private void makeToast(String alert) {
        Toast.makeText(AddOwnerActivity.this, alert, Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects a body of the form {"result":[{"Result":...,"success":...}]} and keeps the first
     * element's Result in resp and its success in success for onPostExecute.
     */
    public void showJSON(String response) {
        try {
            // Called once per line of the server reply. A line that does not have this JSON shape
            // throws and is ignored, leaving resp and success unchanged, so the last matching line
            // wins.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject jo = jsonArray.getJSONObject(0);
            resp = jo.getString("Result");
            // optInt yields 0 when success is missing or not numeric, and onPostExecute treats 0
            // as a failure. Example: {"result":[{"Result":"Added","success":1}]} leaves resp as
            // "Added" and success as 1.
            success = jo.optInt("success");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes each result first by request code (camera, image picker or file picker), then by
     * check, to pick which slot's path field, name label and thumbnail are updated. A result other
     * than RESULT_OK changes nothing, and the slot keeps its previous file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {

            case RESULT_LOAD_IMG:
                if (resultCode == RESULT_OK) {

                    imageUri = intent.getData();

                    File file = new File(CommonClass.getRealPathFromURI(imageUri, AddOwnerActivity.this));
                    switch (check) {
                        case 1:
                            tv_pub.setText(file.getName());
                            public_service_badge = CommonClass.getRealPathFromURI(imageUri, AddOwnerActivity.this);
                            Picasso.with(AddOwnerActivity.this).load(imageUri).resize(300, 200).into(imattach);
                            break;
                        case 2:
                            tv_epic.setText(file.getName());
                            epic_card = CommonClass.getRealPathFromURI(imageUri, AddOwnerActivity.this);
                            Picasso.with(AddOwnerActivity.this).load(imageUri).resize(100, 100).into(imattach2);
                            break;
                        case 3:
                            tv_add.setText(file.getName());
                            address_proof = CommonClass.getRealPathFromURI(imageUri, AddOwnerActivity.this);
                            Picasso.with(AddOwnerActivity.this)
                                    .load(imageUri).resize(100, 100).into(imattach3);
                            break;
                        case 4:
                            tv_pan.setText(file.getName());
                            pan_card = CommonClass.getRealPathFromURI(imageUri, AddOwnerActivity.this);
                            Picasso.with(AddOwnerActivity.this)
                                    .load(imageUri).resize(100, 100).into(imgAttachP);
                            break;
                        case 5:
                            tv_can_chq.setText(file.getName());
                            cancelled_cheque = CommonClass.getRealPathFromURI(imageUri, AddOwnerActivity.this);
                            Picasso.with(AddOwnerActivity.this)
                                    .load(imageUri).resize(300, 200).into(img_attachmentca);
                            break;
                        case 6:
                            tv_veh_ow.setText(file.getName());
                            vehicle_ownership_proof = CommonClass.getRealPathFromURI(imageUri, AddOwnerActivity.this);
                            Picasso.with(AddOwnerActivity.this)
                                    .load(imageUri).resize(100, 100).into(imattcancelllveg);
                            break;
                        case 7:
                            owner_image = CommonClass.getRealPathFromURI(imageUri, AddOwnerActivity.this);
                            Picasso.with(AddOwnerActivity.this)
                                    .load(imageUri).resize(100, 100).into(img_set);
                            break;
                    }


                }
                break;
            // The camera wrote to the file named in EXTRA_OUTPUT, so the result intent is not
            // read; the path comes from imgPath. Thumbnails here are 300x200 for the badge, cheque
            // and owner photo, and 100x100 for the rest.
            case SELECT_CAMERA:
                if (resultCode == RESULT_OK) {


                    switch (check) {
                        case 1:
                            // getImagePath returns the path that setImageUri recorded when this
                            // capture was launched.
                            public_service_badge = getImagePath();
                            file_c = new File(public_service_badge);
                            tv_pub.setText(file_c.getName());
                            Picasso.with(AddOwnerActivity.this).load(file_c)
                                    .resize(300, 200).into(imattach);
                            break;
                        case 2:
                            epic_card = getImagePath();
                            file_c = new File(epic_card);
                            tv_epic.setText(file_c.getName());
                            Picasso.with(AddOwnerActivity.this).load(file_c)
                                    .resize(100, 100).into(imattach2);
                            break;
                        case 3:
                            address_proof = getImagePath();
                            file_c = new File(address_proof);
                            tv_add.setText(file_c.getName());
                            Picasso.with(AddOwnerActivity.this).load(file_c).resize(100, 100).into(imattach3);
                            break;
                        case 4:
                            pan_card = getImagePath();
                            file_c = new File(pan_card);
                            tv_pan.setText(file_c.getName());
                            Picasso.with(AddOwnerActivity.this).load(file_c).resize(100, 100).into(imgAttachP);
                            break;
                        case 5:
                            cancelled_cheque = getImagePath();
                            file_c = new File(cancelled_cheque);
                            tv_can_chq.setText(file_c.getName());
                            Picasso.with(AddOwnerActivity.this).load(file_c).resize(300, 200).into(img_attachmentca);
                            break;
                        case 6:
                            vehicle_ownership_proof = getImagePath();
                            file_c = new File(vehicle_ownership_proof);
                            tv_veh_ow.setText(file_c.getName());
                            Picasso.with(AddOwnerActivity.this).load(file_c).resize(100, 100).into(imattcancelllveg);
                            break;
                        case 7:
                            owner_image = getImagePath();
                            file_c = new File(owner_image);
                            Picasso.with(AddOwnerActivity.this).load(file_c).resize(300, 200).into(img_set);
                            break;

                    }


                }
                break;
            // The picker returns an ArrayList of ImageFile under "ResultPickImage". It was started
            // with MaxNumber 1, so there is normally one entry; with more, each iteration
            // overwrites the slot and the last entry wins. In this branch, document slots get only
            // a file-name label, and only the owner photo gets a thumbnail.
            case Constant.REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    ArrayList<ImageFile> list = intent.getParcelableArrayListExtra("ResultPickImage");
                    StringBuilder stringBuilder = new StringBuilder();

                    for (ImageFile file : list) {
                        String path = file.getPath();
                        File file1 = new File(path);
                        switch (check) {
                            case 1:
                                tv_pub.setText(file1.getName());
                                public_service_badge = path;
                                break;
                            case 2:
                                tv_epic.setText(file1.getName());
                                epic_card = path;
                                break;
                            case 3:
                                tv_add.setText(file1.getName());
                                address_proof = path;
                                break;
                            case 4:
                                tv_pan.setText(file1.getName());
                                pan_card = path;
                                break;
                            case 5:
                                tv_can_chq.setText(file1.getName());
                                cancelled_cheque = path;
                                break;
                            case 6:
                                tv_veh_ow.setText(file1.getName());
                                vehicle_ownership_proof = path;
                                break;
                            case 7:
                                owner_image = path;

                                Picasso.with(AddOwnerActivity.this).load(file1).resize(100, 100).into(img_set);

                                break;

                        }

                        stringBuilder.append(path + "\n");

                    }
                }
                break;

            // Files picked through NormalFilePickActivity arrive under "ResultPickFILE", and as
            // with images the last entry would win. Each document slot stores the path, shows the
            // file name and passes the file to Picasso for its thumbnail.
            case Constant.REQUEST_CODE_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    ArrayList<NormalFile> list = intent.getParcelableArrayListExtra("ResultPickFILE");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (NormalFile file : list) {
                        String path = file.getPath();


                        switch (check) {
                            case 1:
                                public_service_badge = path;
                                file_c = new File(public_service_badge);
                                tv_pub.setText(file_c.getName());
                                Picasso.with(AddOwnerActivity.this).load(file_c).resize(300, 200).into(imattach);
                                break;
                            case 2:
                                epic_card = path;
                                file_c = new File(epic_card);
                                tv_epic.setText(file_c.getName());
                                Picasso.with(AddOwnerActivity.this).load(file_c).resize(100, 100).into(imattach2);
                                break;
                            case 3:
                                address_proof = path;
                                file_c = new File(address_proof);
                                tv_add.setText(file_c.getName());
                                Picasso.with(AddOwnerActivity.this).load(file_c).resize(100, 100).into(imattach3);
                                break;
                            case 4:
                                pan_card = path;
                                file_c = new File(pan_card);
                                tv_pan.setText(file_c.getName());
                                Picasso.with(AddOwnerActivity.this).load(file_c).resize(100, 100).into(imgAttachP);
                                break;
                            case 5:
                                cancelled_cheque = path;
                                file_c = new File(cancelled_cheque);
                                tv_can_chq.setText(file_c.getName());
                                Picasso.with(AddOwnerActivity.this)
                                        .load(file_c).resize(300, 200).into(img_attachmentca);
                                break;
                            case 6:
                                vehicle_ownership_proof = path;
                                file_c = new File(vehicle_ownership_proof);
                                tv_veh_ow.setText(file_c.getName());
                                Picasso.with(AddOwnerActivity.this).load(file_c).resize(100, 100).into(imattcancelllveg);
                                break;
                            case 7:
                                path = getImagePath();
                                owner_image = path;
                                file_c = new File(owner_image);
                                Picasso.with(AddOwnerActivity.this).load(file_c).resize(300, 200).into(img_set);
                                break;

                        }
                        stringBuilder.append(path + "\n");

                    }
                }
                break;
            // Any other request code falls through to the framework's own handling.
            default:
                super.onActivityResult(requestCode, resultCode, intent);

        }

    }


    private Uri setUri() {
        File mediaFile = new File(Environment.getExternalStorageDirectory() + File.separator + "CabDiver"
                + File.separator + "amb" + "0" + ".mp3");
        Uri imgUri = Uri.fromFile(mediaFile);

        imgPath = mediaFile.getAbsolutePath();
        return imgUri;
    }

    /**
     * Looks up the MediaStore DATA column for the URI and returns the value in the first row. The
     * finally block closes the cursor even when the lookup throws.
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
     * Returns the path last recorded by setImageUri, or null if no capture has been launched yet.
     */
    public String getImagePath() {

        return imgPath;
    }

    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream outImage = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, outImage);
        String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Builds the target file for one camera shot: a PNG under the external DCIM directory named
     * "image" plus the current millisecond count, so captures do not overwrite each other. As a
     * side effect it records the absolute path in imgPath, which the camera result reads later.
     */
    private Uri setImageUri() {
        Uri imgUri;
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/",
                "image" + new Date().getTime() + ".png");
        imgUri = Uri.fromFile(file);
        imgPath = file.getAbsolutePath();

        return imgUri;
    }

    public void launchCamera() {

        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {
            // setImageUri is called exactly once in either branch, so imgPath always matches the
            // file the camera was told to write. getPath turns the file Uri back into a filesystem
            // path.
            File newfile = new File(setImageUri().getPath());
            // getUriForFile throws IllegalArgumentException unless a provider with this authority
            // (the package name plus ".provider") is declared and its paths cover the DCIM file.
            String authority = getPackageName() + ".provider";
            Uri outputUri = FileProvider.getUriForFile(getApplicationContext(), authority, newfile);
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        cameraintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no app can handle the capture intent, nothing starts and no message is shown; check
        // and imgPath keep their new values.
        if (cameraintent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(cameraintent, SELECT_CAMERA);
        }

    }


    /**
     * Offers camera or gallery only, and identifies the tapped option by comparing its label text.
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

                    galleryPick();

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Chooses between two sets of string resources using the "lan" preference. A value of "e", in
     * any case, picks the first set; anything else, including a missing key, picks the _h set.
     * Besides view texts, it fills the placeholder labels and the account alert that onCreate and
     * bt_save use later.
     */
    private void setLang() {
        SharedPreferences sharedPreferences = getSharedPreferences("lan", MODE_PRIVATE);
        String lan = sharedPreferences.getString("lan", "Not Available");
        if (lan.equalsIgnoreCase("e")) {
            butFamilyDetails.setText(R.string.family_contacts);
            butinfo.setText(R.string.info);
            butDoc.setText(R.string.documnets);
            getSupportActionBar().setTitle(R.string.add_own);
            edtName.setHint(R.string.name);
            editnumber.setHint(R.string.mobile_num);
            edtmail.setHint(R.string.email);
            tvPersonalnfo.setText(R.string.perso_info);
            tvCurenAdress.setText(R.string.curreent_addrss);
            edtCAddress.setHint(R.string.addrees);
            edtCCity.setHint(R.string.city);
            edtCState.setHint(R.string.state);
            edtCZipCode.setHint(R.string.zipcode);
            edtCCountry.setHint(R.string.country);
            tvPAddress.setText(R.string.permanent_address);
            checkBox.setText(R.string.same_as_current_adress);
            edtPAddress.setHint(R.string.addrees);
            edtPCity.setHint(R.string.city);
            edtPCountry.setHint(R.string.country);
            edtPState.setHint(R.string.state);
            edtPZipCode.setHint(R.string.zipcode);
            tvBank.setText(R.string.bank_acc_details);
            edtBankName.setHint(R.string.banl_name);
            edtaccountNumber.setHint(R.string.accoutn_num);
            edtIFSCCode.setHint(R.string.ifsc_code);
            editPersoalServiceBadge.setText(R.string.public_servicebadge);
            et_epic.setText(R.string.epic_card);
            et_pancard.setText(R.string.pancard);
            et_adresspr.setText(R.string.aadhaar_card);
            et_canneeld.setText(R.string.canceled_cheque_or_passbook);
            et_veh_own.setText(R.string.vehicle_ownershi_proof);
            tv_pub.setText(R.string.doc);
            tv_epic.setText(R.string.doc);
            tv_add.setText(R.string.doc);
            tv_pan.setText(R.string.doc);
            tv_can_chq.setText(R.string.doc);
            tv_veh_ow.setText(R.string.doc);
            tv_add_family.setText(R.string.add_ypur_family_contact_detais);
            edtM1Name.setHint(R.string.name);
            edtM2Name.setHint(R.string.name);
            editM1number.setHint(R.string.phone_num);
            editM2number.setHint(R.string.phone);
            butSave.setText(R.string.save);
            butNext.setText(R.string.next);
            // bt_save toasts this localized text, while familyCheck uses the first set's resource
            // whatever the language.
            accountNumberalert = getString(R.string.alert_acccount_no_limit);
            countryMessage = getString(R.string.select_cntry);
            cityMessage = getString(R.string.select_city);
            stateMessage = getString(R.string.select_state);


        } else {
            butFamilyDetails.setText(R.string.family_details_h);
            butinfo.setText(R.string.personal_info_h);
            butDoc.setText(R.string.doc_h);
            getSupportActionBar().setTitle(R.string.add_onwer_h);
            edtName.setHint(R.string.name_h);
            editnumber.setHint(R.string.phone_number_h);
            edtmail.setHint(R.string.email_h);
            tvPersonalnfo.setText(R.string.info_h);
            tvCurenAdress.setText(R.string.cureent_address_h);
            edtCAddress.setHint(R.string.address_h);
            edtCCity.setHint(R.string.city_h);
            edtCState.setHint(R.string.state_h);
            edtCZipCode.setHint(R.string.pincode_h);
            edtCCountry.setHint(R.string.country_h);
            tvPAddress.setText(R.string.permannet_adres_h);
            checkBox.setText(R.string.same_as_h);
            edtPAddress.setHint(R.string.address_h);
            edtPCity.setHint(R.string.city_h);
            edtPCountry.setHint(R.string.country_h);
            edtPState.setHint(R.string.state_h);
            edtPZipCode.setHint(R.string.pincode_h);
            tvBank.setText(R.string.bank_details_h);
            edtBankName.setHint(R.string.bank_name_h);
            edtaccountNumber.setHint(R.string.accoount_number_h);
            edtIFSCCode.setHint(R.string.ifsc_code_h);
            editPersoalServiceBadge.setText(R.string.personal_service_badge_h);
            et_epic.setText(R.string.voter_id_card_h);
            et_pancard.setText(R.string.pan_card_h);
            et_adresspr.setText(R.string.aadhaar_card_h);
            et_canneeld.setText(R.string.cancelled_cheque_passbook_h);
            et_veh_own.setText(R.string.vehicle_own_h);
            tv_pub.setText(R.string.doc_h);
            tv_epic.setText(R.string.doc_h);
            tv_add.setText(R.string.doc_h);
            tv_pan.setText(R.string.doc_h);
            tv_can_chq.setText(R.string.doc_h);
            tv_veh_ow.setText(R.string.doc_h);
            tv_add_family.setText(R.string.add_family_member_h);
            edtM1Name.setHint(R.string.name_h);
            edtM2Name.setHint(R.string.first_name_h);
            editM1number.setHint(R.string.phone_number_h);
            editM2number.setHint(R.string.phone_numb_h);
            butSave.setText(R.string.save_h);
            butNext.setText(R.string.next_h);
            accountNumberalert = getString(R.string.alert_acccount_no_limit_h);
            countryMessage = getString(R.string.select_cntry_h);
            cityMessage = getString(R.string.select_city_h);
            stateMessage = getString(R.string.select_state_h);
        }

    }

    //get country data
    private void getCountryData() {


        // POSTs with no parameters and passes the body to showJson on the main thread. Each call
        // builds and starts its own RequestQueue.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://operator-backend.example/admin/restapi/driver/country_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Maps Volley failure types to a toast. A failure type outside these five, such as
                // a server error status, shows nothing, and the spinner keeps only its
                // placeholder.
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
            // Volley encodes a body only from a non-empty map, so this request goes out with no
            // body at all.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(AddOwnerActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Expects {"result":{"countrylist":[{"name":...,"id":...}]}} and appends one row per entry
     * after the placeholder. A missing key stops the parse: rows already added stay in ctrylist,
     * but no new adapter is set.
     */
    private void showJson(String response) {

        try {


            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
            JSONArray array = jsonObject1.getJSONArray("countrylist");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Driver driver = new Driver();
                driver.setCountryName(object.getString("name"));
                driver.setcId(object.getString("id"));
                ctrylist.add(driver);

            }

            // ctrylist is not cleared first, so this relies on a single country load per activity
            // start; a second call would append the whole list again.
            CountryListAdapter2 adapter = new CountryListAdapter2(this, ctrylist);
            spinCountry.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    //get list of state
    private void getStateData(final String countryId) {


        // Same error handling as getCountryData, but with long toasts; the chosen country id is
        // the only form parameter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://operator-backend.example/admin/restapi/driver/state_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showStateJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NetworkError) {
                    Toast.makeText(AddOwnerActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(AddOwnerActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(AddOwnerActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(AddOwnerActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(AddOwnerActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                }

            }
        }) {
            // Volley calls getParams while building the request body, so the value sent is the
            // countryId captured when getStateData was called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("country_id", countryId);


                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(AddOwnerActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Parses {"result":{"statelist":[...]}} into fresh rows. The clear also removes the
     * placeholder, so after a load, index 0 is the first real state. If the body is valid JSON but
     * lacks these keys, the list is left empty while the old adapter stays in place.
     */
    private void showStateJson(String response) {

        try {


            JSONObject jsonObject = new JSONObject(response);
            statelist.clear();
            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
            JSONArray array = jsonObject1.getJSONArray("statelist");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Driver driver = new Driver();
                driver.setCountryName(object.getString("name"));
                driver.setcId(object.getString("id"));

                statelist.add(driver);

            }

            CountryListAdapter2 adapter = new CountryListAdapter2(this, statelist);
            // Setting an adapter resets the selection to row 0. That selection reaches
            // onItemSelected and starts the city request for the first state before the user
            // chooses anything.
            spinState.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    //get city list
    private void getCityData(final String countryId, final String stateId) {


        // Sends both the country id and the state id; onItemSelected passes countryId from the
        // last country pick.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://operator-backend.example/admin/restapi/driver/city_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showCityJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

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
                params.put("country_id", countryId);
                params.put("state_id", stateId);


                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(AddOwnerActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Same shape as showStateJson but under the "citylist" key; selecting a city does not start
     * any further request.
     */
    private void showCityJson(String response) {

        try {


            JSONObject jsonObject = new JSONObject(response);
            citylist.clear();
            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
            JSONArray array = jsonObject1.getJSONArray("citylist");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Driver driver = new Driver();
                driver.setCountryName(object.getString("name"));
                driver.setcId(object.getString("id"));

                citylist.add(driver);

            }

            CountryListAdapter2 adapter = new CountryListAdapter2(this, citylist);
            spinCity.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * position indexes the same list object the spinner's adapter was built from, so the row read
     * here is the one on screen. Each country pick reloads the states, and each state pick reloads
     * the cities.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spin_country:
                // cCountry, cState and cCity hold the spinner picks until familyCheck or bt_save
                // re-reads them from the EditTexts.
                cCountry = ctrylist.get(position).getCountryName();
                countryId = ctrylist.get(position).getcId();

                getStateData(countryId);
                break;

            case R.id.spin_state:
                cState = statelist.get(position).getCountryName();
                stateId = statelist.get(position).getcId();

                getCityData(countryId, stateId);
                break;
            case R.id.spin_city:
                // The city pick is stored, and nothing else on screen changes.
                cCity = citylist.get(position).getCountryName();
                cityId = citylist.get(position).getcId();

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //select image

    private void selectImageWithDoc() {
        // Labels come from string resources, and the tapped option is matched by its text, so the
        // labels must stay distinct from one another.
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

                } else if (options[item].equals(getString(R.string.file))) {


                    // The file picker is limited to one file with one of the listed office or PDF
                    // suffixes, and its result lands in the REQUEST_CODE_PICK_FILE branch.
                    Intent intent1 = new Intent(AddOwnerActivity.this, NormalFilePickActivity.class);
                    intent1.putExtra("MaxNumber", 1);
                    intent1.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});

                    startActivityForResult(intent1, Constant.REQUEST_CODE_PICK_FILE);

                } else if (options[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens the image picker for a single image. The result lands in the REQUEST_CODE_PICK_IMAGE
     * branch, which routes it by check.
     */
    private void galleryPick() {
        Intent intent = new Intent(AddOwnerActivity.this, ImagePickActivity.class);
        intent.putExtra("MaxNumber", 1);
        startActivityForResult(intent, Constant.REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Reverse-geocodes at most one address for the position and writes its first address line,
     * locality, admin area, country and postal code into the current-address fields. A null or
     * empty result returns before any field changes, and a null part leaves its field empty.
     */
    private void setaddress(double lat, double lng) throws IOException {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
        if (addresses == null || addresses.isEmpty()) return;
        addresses.get(0).getFeatureName();
        addresses.get(0).getPhone();
        edtCAddress.setText(addresses.get(0).getAddressLine(0));
        edtCCity.setText(addresses.get(0).getLocality());
        edtCState.setText(addresses.get(0).getAdminArea());
        edtCCountry.setText(addresses.get(0).getCountryName());
        edtCZipCode.setText(addresses.get(0).getPostalCode());
    }

    /**
     * Gate to the family tab. Reads the personal, address and bank fields into the snapshot
     * fields, toasts the first rule that fails, and switches tabs only when all rules pass.
     */
    private void familyCheck() {
        name = edtName.getText().toString();
        email = edtmail.getText().toString();
        number = editnumber.getText().toString();
        cadress = edtCAddress.getText().toString();
        cCity = edtCCity.getText().toString();
        cState = edtCState.getText().toString();
        cCountry = edtCCountry.getText().toString();
        cZipCode = edtCZipCode.getText().toString();

        padress = edtPAddress.getText().toString();
        pCity = edtPCity.getText().toString();
        pState = edtPState.getText().toString();
        pCountry = edtPCountry.getText().toString();
        pZipCode = edtPZipCode.getText().toString();

        bankName = edtBankName.getText().toString();
        accountNumber = edtaccountNumber.getText().toString();
        iFSCCode = edtIFSCCode.getText().toString();


        if (name.isEmpty()) {

            makeToast("Please add Owner Name");

        } else if (number.equals("")) {
            makeToast("Please add phone no.");
        } else if (number.length() != 10) {
            makeToast("Phone number should not be less than 10 digit");
        } else if (cadress.equals("")) {
            makeToast("Please add Address");
        } else if (cCountry.equals("Select Country")) {
            makeToast("Please add Country Name");
        } else if (cState.equalsIgnoreCase("Select State")) {
            makeToast("Please add State Name");
        } else if (cCity.equals("Select City")) {
            makeToast("Please add City Name");
        } else if (cZipCode.equals("")) {
            makeToast("Please add ZipCode");
        } else if (bankName.equals("")) {
            makeToast("Please add Bank Name");
        } else if (accountNumber.equals("")) {
            makeToast("Please add Account Number");
        } else if (((accountNumber.length() < 10) || (accountNumber.length() > 16))) {
            makeToast(getString(R.string.alert_acccount_no_limit));
        } else if (iFSCCode.equals("")) {
            makeToast("Please add IFSC code");
        } else if (iFSCCode.length() != 11) {
            makeToast("IFSC should be of 11 digit");
        } else {


            // The filled centre drawable marks the family tab as active; Save stays hidden and
            // Next moves on to documents.
            butinfo.setBackgroundResource(R.drawable.roundgreen_left);
            butinfo.setTextColor(Color.parseColor("#000000"));
            butFamilyDetails.setBackgroundResource(R.drawable.round_green_centre_fill);
            butFamilyDetails.setTextColor(Color.parseColor("#ffffff"));
            butDoc.setBackgroundResource(R.drawable.roundgreen_right);
            butDoc.setTextColor(Color.parseColor("#000000"));
            linFamily.setVisibility(View.VISIBLE);
            linPersonalInfo.setVisibility(View.GONE);
            linDoc.setVisibility(View.GONE);
            butSave.setVisibility(View.GONE);
            butNext.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Gate to the documents tab. Only member one is required, and its number must be exactly 10
     * characters; member two is read into the snapshot but not checked.
     */
    private void doccheck() {


        m1Name = edtM1Name.getText().toString();
        m1number = editM1number.getText().toString();
        m2Name = edtM2Name.getText().toString();
        m2number = editM2number.getText().toString();

        if (m1Name.equals("")) {
            makeToast("Please add member name");

        } else if (m1number.equals("")) {
            makeToast("Please add member Phone number");

        } else if (m1number.length() != 10) {
            makeToast("Member Phone number length is less than 10 ");
        } else {


            // The filled right drawable marks documents as active, and Save replaces Next because
            // this is the last tab.
            butinfo.setBackgroundResource(R.drawable.roundgreen_left);
            butinfo.setTextColor(Color.parseColor("#000000"));
            butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
            butFamilyDetails.setTextColor(Color.parseColor("#000000"));
            butDoc.setBackgroundResource(R.drawable.round_green_right_fill);
            butDoc.setTextColor(Color.parseColor("#ffffff"));
            linPersonalInfo.setVisibility(View.GONE);
            linDoc.setVisibility(View.VISIBLE);
            linFamily.setVisibility(View.GONE);
            butSave.setVisibility(View.VISIBLE);
            butNext.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the success dialog after an upload that returned success 1. OK starts OwnersActivity;
     * because the dialog is cancelable, back or a tap outside closes it without navigating.
     */
    public void alertForMessage(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setCancelable(true);
        builder.setMessage("Profile has been created successfully. It'll be activated within 24 hours from Admin.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AddOwnerActivity.this, OwnersActivity.class);
                startActivity(intent);

            }
        });
        builder.show();
    }

    private void dialogAddCountry() {

    }

    /**
     * Non-static inner task that reads and writes the activity's fields directly. onPreExecute
     * runs on the main thread, doInBackground on a worker thread, and onPostExecute back on the
     * main thread.
     */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {

        String charset = "UTF-8";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the progress dialog cancelable; cancelling it only hides it,
            // while the upload keeps running and onPostExecute still runs. success is reset to 0
            // so an upload with no parseable reply counts as failed.
            loading = ProgressDialog.show(AddOwnerActivity.this, "Please wait...", "Sending...", false, true);
            success = 0;
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                FileUploader multipart = new FileUploader(
                        "https://operator-backend.example/admin/restapi/driver/add_owner.php", charset);

                // These form field names are what the server reads; the values come from the
                // snapshot taken before execute.
                multipart.addFormField("employee_id", eid);

                multipart.addFormField("emailID", email);
                multipart.addFormField("current_address", cadress);
                multipart.addFormField("current_city", cCity);
                multipart.addFormField("current_state", cState);
                multipart.addFormField("current_country", cCountry);
                multipart.addFormField("current_zipcode", cZipCode);
                multipart.addFormField("permanent_address", padress);
                multipart.addFormField("permanent_city", pCity);
                multipart.addFormField("permanent_state", pState);
                multipart.addFormField("permanent_country", pCountry);
                multipart.addFormField("permanent_zipcode", pZipCode);
                multipart.addFormField("bank_name", bankName);
                multipart.addFormField("bank_account_number", accountNumber);
                multipart.addFormField("bank_ifsc_code", iFSCCode);
                multipart.addFormField("member_one_Name", m1Name);
                multipart.addFormField("member_one_phone_number", m1number);
                multipart.addFormField("member_two_Name", m2Name);
                multipart.addFormField("member_two_phone_number", m2number);
                multipart.addFormField("fname", name);
                multipart.addFormField("mobile", number);

                // A file part is added only for a slot that received a file, so an unpicked slot
                // sends no part at all.
                if (owner_image != null) {
                    multipart.addFilePart("owner_image", new File(owner_image));
                }
                if (public_service_badge != null) {
                    multipart.addFilePart("public_service_badge", new File(public_service_badge));
                }
                if (epic_card != null) {
                    multipart.addFilePart("epic_card", new File(epic_card));
                }
                if (pan_card != null) {
                    multipart.addFilePart("pan_card", new File(pan_card));
                }
                if (cancelled_cheque != null) {
                    multipart.addFilePart("cancelled_cheque", new File(cancelled_cheque));
                }
                if (address_proof != null) {
                    multipart.addFilePart("address_proof", new File(address_proof));
                }
                if (vehicle_ownership_proof != null) {
                    multipart.addFilePart("vehicle_ownership_proof", new File(vehicle_ownership_proof));
                }


                // Each returned line is passed to showJSON, and the success flag from the last
                // line that parses is what onPostExecute sees.
                List<String> response = multipart.finish();

                System.out.println("SERVER REPLIED:");

                for (String line : response) {
                    showJSON(line);
                    Log.d("response", line);
                    System.out.println(line);
                }


            } catch (Exception e) {
                // Any failure while building or sending lands here. resp takes the exception
                // message for the toast, and success normally stays at the 0 set in onPreExecute.
                System.err.println(e);
                resp = e.getMessage();
            }


            // The return value is not used; onPostExecute works from resp and success instead.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Shows the server's Result text, or the exception message, before the progress dialog
            // is dismissed.
            Toast.makeText(AddOwnerActivity.this, resp, Toast.LENGTH_SHORT).show();
            loading.dismiss();
            // A refused or failed upload leaves the form open, with its reason in the toast.
            if (success == 1) {
                alertForMessage("");
            }
        }
    }


}
