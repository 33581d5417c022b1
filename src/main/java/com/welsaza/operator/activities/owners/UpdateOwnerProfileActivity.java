/*
 * Lets an owner edit a profile that arrives pre-filled through Intent extras, using three tabs
 * (personal info, family contacts, documents), and sends it as one multipart upload. The country,
 * state and city spinners chain three POST lookups: picking a country fetches its states, and
 * picking a state fetches its cities. Six document slots and the profile photo share one picker
 * flow: the check field is set before a camera, gallery or file chooser opens, and
 * onActivityResult uses it to pick the path field to fill. Saving validates the form, then
 * SubmitDataAsyncTask uploads the fields and the chosen files, showJSON stores the reply, and a
 * success reopens OwnerProfileActivity.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

import com.welsaza.operator.Config;
import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.adapters.CountryListAdapter;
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
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and spinner listener. onClick switches on the view id and
 * onItemSelected on the spinner id, so a view wired with setOnClickListener(this) that has no
 * matching case is ignored.
 */
public class UpdateOwnerProfileActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private EditText edtName, edtmail, editnumber, edtCAddress, edtCCity, edtCState, edtCCountry, edtCZipCode, edtPAddress, edtPCity, edtPState, edtPCountry, edtPZipCode, edtBankName,
            edtaccountNumber, edtIFSCCode, edtM1Name, editM1number, edtM2Name, editM2number;

    /**
     * These start as the Intent extras and are overwritten from the edit texts when Save is
     * pressed, and the upload reads them after that. Spinner picks also overwrite cCity, cState
     * and cCountry between those two points.
     */
    private String name, email, number, cadress, cCity, cState, cCountry, cZipCode, padress, pCity, pState, pCountry, pZipCode, bankName, accountNumber, iFSCCode, m1Name, m1number,
            m2Name, m2number, eid, did, eId, imgPro;
    /**
     * Each document path stays null until a picker result fills it, and the upload sends only
     * non-null paths as file parts. resp and success carry the server reply from showJSON to
     * onPostExecute. oid is sent as owner_id.
     */
    private String oid, resp, cancelled_cheque, address_proof, pan_card, epic_card, imgPath, public_service_badge, owner_image, vehicle_ownership_proof;
    private int success;

    private Button butSave, butDoc, butinfo, butNext, butFamilyDetails;
    private CheckBox checkBox;
    private ImageView imgAttachment, img_attachmentca, img_profileimage, imattach, imattach2, imattach3, imgAttachmentA, imgAttachment3,
            imgAttachmentP, imattcancellled, imattcancelllveg, imgAttachP, img_attachmentveh;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute of the submit task.
     */
    private ProgressDialog loading;

    /**
     * onActivityResult routes on these two request codes and on the file picker library's own
     * code.
     */
    private static final int RESULT_LOAD_IMG = 1;
    private static final int SELECT_CAMERA = 3;
    private Uri imageUri;
    /**
     * Names the slot that the next picker result fills: 1 public_service_badge, 2 epic_card, 3
     * address_proof, 4 pan_card, 5 cancelled_cheque, 6 vehicle_ownership_proof, 7 owner_image.
     * onClick sets it just before the chooser opens.
     */
    private int check;
    private TextView tv_pub, tv_epic, tv_add, tv_pan, tv_can_chq, tv_veh_ow, tvPersonalnfo, tvCurenAdress, tvPAddress, tvBank, editPersoalServiceBadge, et_epic, et_pancard, et_adresspr, et_canneeld,
            et_veh_own, tv_add_family;
    private LinearLayout linPersonalInfo, linDoc, linFamily, lin_public_service_badge, lin_adres_proof, linear_cancelled_check, linear_vehicle_ownership_prooof, lin_epic_card, lin_pan_card;
    private Spinner spinCountry, spinState, spinCity;
    /**
     * Backing lists for the three spinners. Each one holds a name in countryName and an id in cId,
     * even for states and cities. onItemSelected indexes them by position, so each list must match
     * the adapter currently set on its spinner.
     */
    private ArrayList<Driver> ctrylist = new ArrayList<Driver>();
    private ArrayList<Driver> statelist = new ArrayList<Driver>();
    private ArrayList<Driver> citylist = new ArrayList<Driver>();
    /**
     * countryId is kept after a country pick so that a later state pick can send both ids to the
     * city lookup.
     */
    private String stateId, countryId, cityId, countryMessage, cityMessage, stateMessage;
    /**
     * Scratch File for the latest camera or file-picker result, used for its name in the label and
     * as the Picasso source.
     */
    private File file_c;
    private CircleImageView img_set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be bound before setData writes the extras into them and before any listener
        // is attached.
        initViews();

        // A missing extra leaves its field null. TextView.setText(null) then shows an empty field
        // instead of failing.
        oid = getIntent().getStringExtra("ownid");
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        number = getIntent().getStringExtra("number");
        cadress = getIntent().getStringExtra("cadress");
        cCity = getIntent().getStringExtra("cCity");
        cState = getIntent().getStringExtra("cState");
        cCountry = getIntent().getStringExtra("cCountry");
        cZipCode = getIntent().getStringExtra("cZipCode");
        padress = getIntent().getStringExtra("padress");
        pCity = getIntent().getStringExtra("pCity");
        pState = getIntent().getStringExtra("pState");
        pCountry = getIntent().getStringExtra("pCountry");
        pZipCode = getIntent().getStringExtra("pZipCode");
        bankName = getIntent().getStringExtra("bankName");
        accountNumber = getIntent().getStringExtra("accountNumber");
        iFSCCode = getIntent().getStringExtra("iFSCCode");
        m1Name = getIntent().getStringExtra("m1Name");
        m1number = getIntent().getStringExtra("m1number");
        m2Name = getIntent().getStringExtra("m2Name");
        m2number = getIntent().getStringExtra("m2number");
        // Location of the current photo, which setData loads through Picasso into img_set.
        imgPro = getIntent().getStringExtra("owner_image");

        imgAttachmentA.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAttachment3.setOnClickListener(this);
        imgAttachmentP.setOnClickListener(this);

        imattcancellled.setOnClickListener(this);
        imattcancelllveg.setOnClickListener(this);
        img_profileimage.setOnClickListener(this);

        // Runs after the extras are read because it copies them into the views and seeds the
        // spinners with cCountry, cState and cCity.
        setData();

        SharedPreferences sharedpreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);

        // Both values fall back to "Not Available" when the preference key is absent.
        did = sharedpreferences.getString("did", "Not Available");
        eid = sharedpreferences.getString("eid", "Not Available");

        butSave.setOnClickListener(this);

        // Ticking the box copies the current address into the permanent fields, and unticking
        // clears all five, including anything typed there by hand.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Address and zip code are copied from the edit texts as typed. City, state
                    // and country come from the fields, so they hold the last spinner pick or the
                    // extra, not the text in edtCCity, edtCState or edtCCountry.
                    edtPAddress.setText(edtCAddress.getText().toString());
                    edtPCity.setText(cCity);
                    edtPState.setText(cState);
                    edtPCountry.setText(cCountry);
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

        // The tab buttons, document rows and Next are all routed through onClick.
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
        butNext.setOnClickListener(this);

        // Runs last, so its hints and labels replace earlier text. Each document label, such as
        // tv_pub, starts as the placeholder string until a picked file's name overwrites it.
        setLang();
    }

    private void setData() {
        // Writes each extra into its edit text. Null extras show as empty.
        edtName.setText(name);
        edtmail.setText(email);
        editnumber.setText(number);
        edtCAddress.setText(cadress);
        edtCCity.setText(cCity);
        edtCState.setText(cState);
        edtCCountry.setText(cCountry);
        edtCZipCode.setText(cZipCode);
        edtPAddress.setText(padress);
        edtPCity.setText(pCity);
        edtPState.setText(pState);
        edtPZipCode.setText(pZipCode);
        edtPCountry.setText(pCountry);
        edtM1Name.setText(m1Name);
        editM1number.setText(m1number);
        edtM2Name.setText(m2Name);
        editM2number.setText(m2number);
        edtIFSCCode.setText(iFSCCode);
        edtaccountNumber.setText(accountNumber);
        edtBankName.setText(bankName);
        // Shows the current photo scaled to 100×100.
        Picasso.with(this).load(imgPro).resize(100, 100).into(img_set);
        // TYPE_NULL opens no soft keyboard, so the phone number normally stays as it was passed
        // in.
        editnumber.setInputType(InputType.TYPE_NULL);

        // With no active network the country list is never requested, and the spinners keep only
        // the seed entries added below.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();

        } else {
            // Volley delivers the reply later on the main thread, after setData has returned, so
            // ctrylist already holds its seed when showJson reads ctrylist.get(0).
            getCountryData();
        }
        // Each spinner is seeded with one entry holding only the current name and no id. showJson
        // appends to ctrylist without clearing, so the country seed stays at position 0 and takes
        // the id of the listed country of its name. The state and city lists are cleared when
        // their replies arrive, so their seeds are replaced.
        Driver driver = new Driver();
        driver.setCountryName(cCountry);
        ctrylist.add(driver);
        CountryListAdapter countryListAdapter = new CountryListAdapter(UpdateOwnerProfileActivity.this, ctrylist);
        // A spinner reports its initial selection to onItemSelected once laid out, so the seeds
        // can trigger lookups. The country seed has no id until the country reply copies one onto
        // it.
        spinCountry.setAdapter(countryListAdapter);


        Driver driver1 = new Driver();
        driver1.setCountryName(cState);
        statelist.add(driver1);
        CountryListAdapter stateAdapter = new CountryListAdapter(UpdateOwnerProfileActivity.this, statelist);
        spinState.setAdapter(stateAdapter);

        Driver driver2 = new Driver();
        driver2.setCountryName(cCity);
        citylist.add(driver2);
        CountryListAdapter cityAdapter = new CountryListAdapter(UpdateOwnerProfileActivity.this, citylist);
        spinCity.setAdapter(cityAdapter);

        // Listeners are attached only after every spinner has an adapter, because onItemSelected
        // indexes the list behind the spinner it is given.
        spinCountry.setOnItemSelectedListener(this);
        spinCity.setOnItemSelectedListener(this);
        spinState.setOnItemSelectedListener(this);
    }

    /**
     * Binds every view field from the activity_employee_login layout. onCreate uses them straight
     * after, so an id absent from that layout leaves its field null.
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
     * The Up arrow starts OwnerProfileActivity. Every menu item reports as handled because true is
     * returned for all ids.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == android.R.id.home) {

            startActivity(new Intent(UpdateOwnerProfileActivity.this, OwnerProfileActivity.class));
        }
        return true;
    }

    /**
     * super is not called, so the default finish does not run. OwnerProfileActivity is started on
     * top instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(UpdateOwnerProfileActivity.this, OwnerProfileActivity.class));
    }


    /**
     * Dispatches on the clicked view's id. Views with no case, such as imgAttachment, fall through
     * and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                // Reads every edit text back into its field. This replaces any city, state or
                // country picked from a spinner with the text of edtCCity, edtCState and
                // edtCCountry.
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

                // Checks run in order and only the first empty field is reported. For example, a
                // form with an empty zip code and an empty bank name shows only "Please add
                // Zipcode", and nothing is sent until every check passes.
                if (number.equals("")) {
                    makeToast("Please add phone no.");
                    makeToast("Please add Adress");
                } else if (cCity.equals("")) {
                    makeToast("Please add City Name");
                } else if (cCountry.equals("")) {
                    makeToast("Please add Country Name");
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
                } else if (m2Name.equals("")) {
                    makeToast("Please add member name");
                } else if (m2number.equals("")) {
                    makeToast("Please add member number");
                } else if (!email.isEmpty() && !(email.matches(getString(R.string.email_validation)))) {
                    makeToast("Please enter valid email id");
                } else {
                    // The upload runs off the main thread. Its onPostExecute reports the result
                    // and may leave this screen.
                    new SubmitDataAsyncTask().execute();
                }
                break;

            // Personal info tab: the filled left shape and white text mark it active, and Next
            // replaces Save because Save appears only on the documents tab.
            case R.id.but_info:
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

            // Documents tab: the only state in which Save is visible and Next hidden.
            case R.id.but_doc:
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
                break;

            // Family tab: shows Next, which leads on to the documents tab.
            case R.id.but_familydetails:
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
                break;

            // The profile photo uses selectImage, which offers only camera and gallery. The
            // document rows below use selectImageWithDoc, which also offers a file picker.
            case R.id.img_profileimage:
                check = 7;
                selectImage();
                break;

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

            // Next walks info → family → documents. From family it opens documents; from any other
            // visible tab it opens family. Next is hidden on the documents tab, so in practice the
            // else branch runs from info.
            case R.id.bt_next:
                if (linFamily.getVisibility() == View.VISIBLE) {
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
                } else {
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
                break;
        }
    }

    /**
     * Short toast on this activity.
     */
    private void makeToast(String s) {
        Toast.makeText(UpdateOwnerProfileActivity.this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads result[0].Result into resp, for example {"result":[{"Result":"Updated"}]} gives
     * "Updated". On malformed input resp keeps its previous value. On "success":1 the saved values
     * are written to the "olxclone" preferences that OwnerProfileActivity shows. It is called from
     * the background thread.
     */
    public void showJSON(String json) {
        JSONObject jsonObjectMain = null;
        try {

            jsonObjectMain = new JSONObject(json);
            JSONArray jsonArray = jsonObjectMain.getJSONArray("result");
            // Only the first element of the result array is read, and any further elements are
            // ignored.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            resp = jsonObject.getString("Result");
            // optInt yields 0 when "success" is missing or not numeric, so such a reply counts as
            // failure and writes no preferences.
            success = jsonObject.optInt("success");
            if (success == 1) {
                // This key set is written only on success, so a failed update leaves the stored
                // profile untouched.
                SharedPreferences.Editor editor = getSharedPreferences("olxclone", MODE_PRIVATE).edit();
                editor.putString("name", name);
                editor.putString("email", email);
                editor.putString("phone", number);
                // The current address is stored twice, under "address" and under
                // "current_address".
                editor.putString("address", cadress);
                editor.putString("member_one_Name", m1Name);
                editor.putString("member_two_Name", m2Name);
                editor.putString("member_one_phone_number", m1number);
                editor.putString("member_two_phone_number", m2number);
                editor.putString(Config.BANK_NAME, bankName);
                editor.putString(Config.BANK_IFSC_CODE, iFSCCode);
                editor.putString(Config.BANK_ACCOUNT_NUMBER, accountNumber);
                editor.putString("current_address", cadress);
                editor.putString("current_city", cCity);
                editor.putString("current_state", cState);
                editor.putString("current_country", cCountry);
                editor.putString("current_zipcode", cZipCode);
                editor.putString("permanent_address", padress);
                editor.putString("permanent_city", pCity);
                editor.putString("permanent_state", pState);
                editor.putString("permanent_country", pCountry);
                editor.putString("permanent_zipcode", pZipCode);
                // commit writes synchronously, so the preferences are on disk before
                // doInBackground moves to the next reply line.
                editor.commit();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes on the request code, then on check, to decide which path field, label and preview a
     * result updates. A cancelled chooser does not return RESULT_OK, so nothing changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        switch (requestCode) {
            case RESULT_LOAD_IMG:
                if (resultCode == RESULT_OK) {
                    // The gallery returns a content URI. CommonClass turns it into a file-system
                    // path so that the upload can open it as a File.
                    imageUri = resultData.getData();
                    File file_b = new File(CommonClass.getRealPathFromURI(imageUri, UpdateOwnerProfileActivity.this));

                    // For gallery picks, cases 1 to 4 and 7 load a preview from the URI. Cases 5
                    // and 6 set only the label and the path.
                    switch (check) {
                        case 1:
                            tv_pub.setText(file_b.getName());
                            public_service_badge = CommonClass.getRealPathFromURI(imageUri, UpdateOwnerProfileActivity.this);
                            Picasso.with(this).load(imageUri).resize(300, 200).into(imattach);
                            break;
                        case 2:
                            tv_epic.setText(file_b.getName());
                            epic_card = CommonClass.getRealPathFromURI(imageUri, UpdateOwnerProfileActivity.this);
                            Picasso.with(this).load(imageUri).resize(100, 100).into(imattach2);
                            break;
                        case 3:
                            tv_add.setText(file_b.getName());
                            address_proof = CommonClass.getRealPathFromURI(imageUri, UpdateOwnerProfileActivity.this);
                            Picasso.with(this).load(imageUri).resize(100, 100).into(imattach3);
                            break;
                        case 4:
                            tv_pan.setText(file_b.getName());
                            pan_card = CommonClass.getRealPathFromURI(imageUri, UpdateOwnerProfileActivity.this);
                            Picasso.with(this).load(imageUri).resize(100, 100).into(imgAttachP);
                            break;
                        case 5:
                            tv_can_chq.setText(file_b.getName());
                            cancelled_cheque = CommonClass.getRealPathFromURI(imageUri, UpdateOwnerProfileActivity.this);
                            break;
                        case 6:
                            tv_veh_ow.setText(file_b.getName());
                            vehicle_ownership_proof = CommonClass.getRealPathFromURI(imageUri, UpdateOwnerProfileActivity.this);
                            break;
                        case 7:
                            owner_image = CommonClass.getRealPathFromURI(imageUri, UpdateOwnerProfileActivity.this);
                            Picasso.with(this).load(imageUri).resize(100, 100).into(img_set);
                            break;
                    }
                }
                break;

            // A camera given EXTRA_OUTPUT writes to that file, and the path comes from imgPath,
            // which launchCamera set through setImageUri before the camera started. Calling
            // setImageUri or setUri again before the result arrives would point this at another
            // file.
            case SELECT_CAMERA:
                if (resultCode == RESULT_OK) {
                    switch (check) {
                        // Badge and cancelled-cheque previews are resized to 300×200, the others
                        // to 100×100.
                        case 1:
                            public_service_badge = getImagePath();
                            file_c = new File(public_service_badge);
                            tv_pub.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(300, 200).into(imattach);
                            break;
                        case 2:
                            epic_card = getImagePath();
                            file_c = new File(epic_card);
                            tv_epic.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(100, 100).into(imattach2);
                            break;
                        case 3:
                            address_proof = getImagePath();
                            file_c = new File(address_proof);
                            tv_add.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(100, 100).into(imattach3);
                            break;
                        case 4:
                            pan_card = getImagePath();
                            file_c = new File(pan_card);
                            tv_pan.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(100, 100).into(imgAttachP);
                            break;
                        case 5:
                            cancelled_cheque = getImagePath();
                            file_c = new File(cancelled_cheque);
                            tv_can_chq.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(300, 200).into(img_attachmentca);
                            break;
                        case 6:
                            vehicle_ownership_proof = getImagePath();
                            file_c = new File(vehicle_ownership_proof);
                            tv_veh_ow.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(100, 100).into(imattcancelllveg);
                            break;
                        case 7:
                            owner_image = getImagePath();
                            file_c = new File(owner_image);
                            Picasso.with(this).load(file_c).resize(300, 200).into(img_set);
                            break;
                    }
                }

                break;
            // result of the file picker
            case Constant.REQUEST_CODE_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    // The picker returns its choices as a parcelable list under the
                    // "ResultPickFILE" key.
                    ArrayList<NormalFile> list = resultData.getParcelableArrayListExtra("ResultPickFILE");

                    StringBuilder sb = new StringBuilder();
                    // Each chosen file goes into the same slot, so with several entries the last
                    // one wins. selectImageWithDoc requests at most one.
                    for (NormalFile file : list) {
                        String m_imgPath = file.getPath();
                        switch (check) {
                            case 1:
                                public_service_badge = m_imgPath;
                                file_c = new File(public_service_badge);
                                tv_pub.setText(file_c.getName());
                                Picasso.with(UpdateOwnerProfileActivity.this).load(file_c).resize(300, 200).into(imattach);
                                break;
                            case 2:
                                epic_card = m_imgPath;
                                file_c = new File(epic_card);
                                tv_epic.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(100, 100).into(imattach2);
                                break;
                            case 3:
                                address_proof = m_imgPath;
                                file_c = new File(address_proof);
                                tv_add.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(100, 100).into(imattach3);
                                break;
                            case 4:
                                pan_card = m_imgPath;
                                file_c = new File(pan_card);
                                tv_pan.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(100, 100).into(imgAttachP);
                                break;
                            case 5:
                                cancelled_cheque = m_imgPath;
                                file_c = new File(cancelled_cheque);
                                tv_can_chq.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(300, 200).into(img_attachmentca);
                                break;
                            case 6:
                                vehicle_ownership_proof = m_imgPath;
                                file_c = new File(vehicle_ownership_proof);
                                tv_veh_ow.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(100, 100).into(imattcancelllveg);
                                break;
                            case 7:
                                owner_image = getImagePath();
                                file_c = new File(owner_image);
                                Picasso.with(this).load(file_c).resize(300, 200).into(img_set);
                                break;
                        }
                        sb.append(m_imgPath + "\n");
                    }
                }
                break;
            default:
                // Request codes not handled here go to the superclass, which delivers results to
                // fragments.
                super.onActivityResult(requestCode, resultCode, resultData);

        }

    }

    private Uri setUri() {
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + "CabDiver");
        File file = new File(folder, "amb0.mp3");
        Uri mUri = Uri.fromFile(file);
        imgPath = file.getAbsolutePath();
        return mUri;
    }

    /*
    Get Real Path From URI
     */

    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = UpdateOwnerProfileActivity.this.getContentResolver().query(contentUri, proj, null, null, null);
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
     * Returns the file path last prepared by setImageUri or setUri. Camera results depend on it
     * still naming the file the camera wrote.
     */
    public String getImagePath() {
        return imgPath;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 into a memory buffer. It then inserts the
     * bitmap into MediaStore under the title "Title" and parses the returned string as the new
     * entry's URI.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Prepares a new capture target in the external DCIM folder and records its absolute path in
     * imgPath as a side effect. A clock value of 123456 ms gives image123456.png, so captures made
     * in different milliseconds never share a name.
     */
    private Uri setImageUri() {
        File folder = new File(Environment.getExternalStorageDirectory()
                + "/DCIM/");
        File file = new File(folder, "image" + new Date().getTime() + ".png");
        Uri mUri = Uri.fromFile(file);
        imgPath = file.getAbsolutePath();
        return mUri;
    }

    /**
     * Starts the system camera to write into the file chosen by setImageUri. onActivityResult
     * later reads that file's path back through getImagePath.
     */
    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before Android N a plain file URI can go to the camera app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {
            File newfile = new File(setImageUri().getPath());
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", newfile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        }
        // Lets the receiving camera app open the content URI passed in EXTRA_OUTPUT.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no activity can handle image capture, nothing starts and check keeps its new value.
        if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(cameraIntent, SELECT_CAMERA);
        }
    }

    /**
     * Chooser for the profile photo. Camera leads to the SELECT_CAMERA result and Gallery to
     * RESULT_LOAD_IMG. Options are matched by their literal text.
     */
    private void selectImage() {
        final CharSequence[] options = {"Camera", "Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateOwnerProfileActivity.this);

        builder.setTitle("Add from!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {
                    launchCamera();
                    dialog.dismiss();
                } else if (options[item].equals("Gallery")) {
                    // ACTION_PICK on the external images collection returns the chosen image's
                    // content URI in the result's data.
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(i, RESULT_LOAD_IMG);
                    dialog.dismiss();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * A stored "lan" value of "e", in any case, selects the first set of strings. Any other value,
     * including the "Not Available" fallback when the key is missing, selects the _h set.
     */
    private void setLang() {
        SharedPreferences sh = getSharedPreferences("lan", MODE_PRIVATE);
        String lan = sh.getString("lan", "Not Available");

        if (lan.equalsIgnoreCase("e")) {
            butFamilyDetails.setText(R.string.family_contacts);
            butinfo.setText(R.string.info);
            butDoc.setText(R.string.documnets);
            getSupportActionBar().setTitle(R.string.update_owner_details);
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
            et_adresspr.setText(R.string.address_proof);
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
            editM2number.setHint(R.string.phone_num);
            butSave.setText(R.string.save);
            butNext.setText(R.string.next);

            // The three selection prompts are read into fields here.
            countryMessage = this.getString(R.string.select_cntry);
            cityMessage = this.getString(R.string.select_city);
            stateMessage = this.getString(R.string.select_state);

        } else {
            butFamilyDetails.setText(R.string.family_details_h);
            butinfo.setText(R.string.personal_info_h);
            butDoc.setText(R.string.doc_h);
            getSupportActionBar().setTitle(R.string.update_owner_h);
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
            et_adresspr.setText(R.string.adress_proof_h);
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
            editM1number.setHint(R.string.mobile_num_h);
            editM2number.setHint(R.string.mobile_num_h);
            butSave.setText(R.string.save_h);
            butNext.setText(R.string.next_h);

            countryMessage = this.getString(R.string.select_cntry_h);
            cityMessage = this.getString(R.string.select_city_h);
            stateMessage = this.getString(R.string.select_state_h);
        }

    }

    /**
     * Picking a country stores its name and id and requests its states. Picking a state stores it
     * and requests its cities for the current countryId. Picking a city only stores it, so these
     * three calls form a cascade.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spin_country:
                cCountry = ctrylist.get(position).getCountryName();
                countryId = ctrylist.get(position).getcId();
                // countryId is null while the country seed has no id, for example before the
                // country reply arrives or when no listed country matches the seed's name.
                getStateData(countryId);
                break;

            case R.id.spin_state:
                cState = statelist.get(position).getCountryName();
                stateId = statelist.get(position).getcId();
                // Uses the countryId from the last country pick, so a state pick before any
                // country pick sends a null country id.
                getCityData(countryId, stateId);
                break;

            case R.id.spin_city:
                cCity = citylist.get(position).getCountryName();
                cityId = citylist.get(position).getcId();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Posts with no parameters. The reply arrives on the main thread and goes to showJson.
     */
    private void getCountryData() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://fleet-portal.example/admin/restapi/driver/country_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection, auth and timeout failures share one toast and parse failures
                        // get another. Any other VolleyError, such as a server error, shows
                        // nothing.
                        if (error instanceof com.android.volley.NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");

                        } else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Each lookup builds its own request queue with Volley.newRequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads result.countrylist, an array of objects with "name" and "id", and rebuilds the country
     * adapter over ctrylist.
     */
    private void showJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
            JSONArray jsonArray = jsonObject1.getJSONArray("countrylist");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                Driver driver = new Driver();
                driver.setCountryName(jsonObject2.getString("name"));
                driver.setcId(jsonObject2.getString("id"));
                // Copies the listed id onto the seed when names match exactly, including case. A
                // reply such as [{"name":"X","id":"5"}] with seed name "X" gives the seed id "5".
                if (driver.getCountryName().equals(ctrylist.get(0).getCountryName())) ctrylist.get(0).setcId(driver.getcId());
                ctrylist.add(driver);
            }

            // A new adapter resets the spinner to position 0, the seed, so onItemSelected fires
            // again and can now request states with the seed's id.
            CountryListAdapter countryListAdapter = new CountryListAdapter(UpdateOwnerProfileActivity.this, ctrylist);
            spinCountry.setAdapter(countryListAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests the states of one country, sending its id as country_id. The reply goes to
     * showStateJson.
     */
    private void getStateData(final String countryId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://fleet-portal.example/admin/restapi/driver/state_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showStateJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error handling as the country lookup, but with long toasts.
                        if (error instanceof com.android.volley.NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            Toast.makeText(UpdateOwnerProfileActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();

                        } else if (error instanceof ParseError) {
                            Toast.makeText(UpdateOwnerProfileActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("country_id", countryId);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Replaces statelist with result.statelist and installs a new adapter, which drops the seed
     * that held the current state's name.
     */
    private void showStateJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // The list is emptied once the reply parses as JSON, before the result keys are read,
            // so a reply missing "result" or "statelist" leaves statelist empty.
            statelist.clear();
            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
            JSONArray jsonArray = jsonObject1.getJSONArray("statelist");


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                Driver driver = new Driver();
                driver.setCountryName(jsonObject2.getString("name"));
                driver.setcId(jsonObject2.getString("id"));
                statelist.add(driver);
            }

            CountryListAdapter stateAdapter = new CountryListAdapter(UpdateOwnerProfileActivity.this, statelist);
            spinState.setAdapter(stateAdapter);
            // The owner's state stays picked while the country's list holds it; another country
            // starts at its first state.
            for (int i = 0; i < statelist.size(); i++) {
                // If several states share the name, the last match is selected. setSelection fires
                // onItemSelected, which in turn requests that state's cities.
                if (statelist.get(i).getCountryName().equals(cState))
                    spinState.setSelection(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends both ids, because the city lookup is keyed on the country and the state together. The
     * reply goes to showCityJson.
     */
    private void getCityData(final String countryId, final String stateId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://fleet-portal.example/admin/restapi/driver/city_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showCityJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof com.android.volley.NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");

                        } else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("country_id", countryId);
                params.put("state_id", stateId);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Replaces citylist with result.citylist, drops the city seed, and installs a new adapter.
     */
    private void showCityJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            citylist.clear();
            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
            JSONArray jsonArray = jsonObject1.getJSONArray("citylist");


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                Driver driver = new Driver();
                driver.setCountryName(jsonObject2.getString("name"));
                driver.setcId(jsonObject2.getString("id"));
                citylist.add(driver);
            }

            CountryListAdapter cityAdapter = new CountryListAdapter(UpdateOwnerProfileActivity.this, citylist);
            spinCity.setAdapter(cityAdapter);
            // Selects the entry whose name equals cCity, with the last match winning. With no
            // match the spinner stays at position 0, and its selection callback overwrites cCity
            // with that city's name.
            for (int i = 0; i < citylist.size(); i++) {
                if (citylist.get(i).getCountryName().equals(cCity))
                    spinCity.setSelection(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooser for the six document slots. Camera and gallery work as in selectImage, and the third
     * option opens a document picker. Options are matched by comparing each label with the
     * localized resource string.
     */
    private void selectImageWithDoc() {
        final CharSequence[] options = {getString(R.string.camera), getString(R.string.gallery),
                getString(R.string.file)};

        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateOwnerProfileActivity.this);

        builder.setTitle(R.string.add_from);

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(getString(R.string.camera))) {
                    launchCamera();
                    dialog.dismiss();
                } else if (options[item].equals(getString(R.string.gallery))) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(i, RESULT_LOAD_IMG);
                    dialog.dismiss();
                } else if (options[item].equals(getString(R.string.file))) {
                    // open the document file picker
                    Intent intent = new Intent(UpdateOwnerProfileActivity.this, NormalFilePickActivity.class);
                    // MaxNumber 1 limits the picker to a single file, and Suffix lists the
                    // extensions it offers.
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                    startActivityForResult(intent, Constant.REQUEST_CODE_PICK_FILE);

                } else if (options[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /*
   Submit data to server
    */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Clears the previous outcome before each upload, so an earlier success cannot reopen the
         * profile after a failed retry.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate = false and cancelable = true, so the user can dismiss
            // it while the upload keeps running.
            loading = ProgressDialog.show(UpdateOwnerProfileActivity.this, "Please wait...", "Sending...", false, true);
            success = 0;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String charset = "UTF-8";

                String requestURL = "https://fleet-portal.example/admin/restapi/driver/update_owner.php";
                // All text fields are encoded in UTF-8.
                FileUploader multipart = new FileUploader(requestURL, charset);
                // The owner id comes from the "ownid" extra and identifies which record is
                // updated.
                multipart.addFormField("owner_id", oid);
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

                // Only slots that received a file in this session are attached. A slot never
                // picked sends no part for that name.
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
                // Finishes the request and returns the reply body split into lines.
                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                // Each line is parsed on its own, so with several lines the last one that parses
                // sets resp and success.
                for (String line : response) {
                    showJSON(line);
                    Log.d("response", line);
                    System.out.println(line);
                }
            } catch (Exception ex) {
                System.err.println(ex);
                resp = ex.getMessage();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Shows resp, the server's Result text or the upload's error, and opens
            // OwnerProfileActivity only when the server accepted the update.
            Toast.makeText(UpdateOwnerProfileActivity.this, resp, Toast.LENGTH_SHORT).show();
            // The dialog is dismissed whatever the outcome.
            loading.dismiss();
            if (success == 1) {
                Intent intent = new Intent(UpdateOwnerProfileActivity.this, OwnerProfileActivity.class);
                startActivity(intent);
            }
        }

    }

}
