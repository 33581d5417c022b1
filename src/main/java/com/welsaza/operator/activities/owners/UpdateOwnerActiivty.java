/*
 * Lets an operator edit an existing owner's record across three tabs (personal info, family
 * contacts, documents) and send it to the server as one multipart upload. onCreate reads the
 * current values from Intent extras, fills the form, and asks the server for a country list that
 * cascades through the spinners to state and city lists. Moving between tabs goes through
 * familyCheck and doccheck, which validate the personal-info and family fields, and the Save
 * button is only made visible by doccheck on the documents tab. Every photo or document pick first
 * stores a code in the shared field check, so onActivityResult knows which path field and preview
 * to fill. SubmitDataAsyncTask then sends the text fields plus each chosen file, and showJSON
 * turns the reply into resp and success, which decide the toast and whether the screen moves on.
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
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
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
 * The activity is its own click and spinner-selection listener, so onClick and onItemSelected both
 * switch on the id of the view that fired.
 */
public class UpdateOwnerActiivty extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Text inputs for the form. The C fields feed the current_* upload fields and the P fields the
     * permanent_* ones; M1 and M2 are the two family contacts.
     */
    private EditText edtName, edtmail, editnumber, edtCAddress, edtCCity, edtCState, edtCCountry, edtCZipCode, edtPAddress, edtPCity, edtPState,
            edtPCountry, edtPZipCode, edtBankName, edtaccountNumber, edtIFSCCode, edtM1Name, editM1number, edtM2Name, editM2number;
    /**
     * Working copies of the form values. They start from the Intent extras, are read back from the
     * views before each check and before submitting, and are what SubmitDataAsyncTask sends. The
     * six document paths (pan_card, epic_card and so on) stay null until a pick sets them, and a
     * null path means that file part is left out of the upload.
     */
    private String name,   number, padress, pCity, pCountry, pZipCode,
            bankName, oid, did, eid,  email, iFSCCode, cCity, cCountry, cZipCode, cadress, cState, pState, m1Name,
            pan_card, m1number, m2Name, m2number, epic_card, vehicle_ownership_proof, address_proof, cancelled_cheque, public_service_badge,
            accountNumber, eId;
    /**
     * Content Uri from the last RESULT_LOAD_IMG result, kept only while that result is handled.
     */
    private Uri imageUri;
    /**
     * Scratch File built from whichever path a camera or document-pick result just produced, used
     * for its name and preview.
     */
    private File file_c;
    /**
     * Request codes that onActivityResult uses to tell its own camera and load results apart from
     * the picker library's Constant codes, so they must stay distinct from those.
     */
    private static final int RESULT_LOAD_IMG = 1, SELECT_CAMERA = 3;

    private Button butSave, butinfo, butDoc, butFamilyDetails, butNext;
    private CircleImageView img_set;
    private LinearLayout linPersonalInfo, linDoc, linFamily, linear_vehicle_ownership_prooof, lin_public_service_badge, lin_adres_proof, lin_epic_card, linear_cancelled_check, lin_pan_card;
    private ImageView img_profileimage, imgAttachment, imgAttachment3, imgAttachmentP, imgAttachmentA, imattach, imattach2, imattach3, imgAttachP, imattcancellled, imattcancelllveg;
    private TextView tvPersonalnfo, tv_pub, tv_epic, tv_add,tv_pan, tv_can_chq, tv_veh_ow, tvCurenAdress, tvBank, tvPAddress, tv_add_family, et_epic, et_pancard, et_adresspr, et_canneeld, et_veh_own;
    private ImageView img_attachmentca, img_attachmentveh;
    private CheckBox checkBox;
    /**
     * imgPath holds the absolute path of the file the camera is told to write; setImageUri and
     * setUri set it and getImagePath reads it back when the camera returns. The alert and select
     * messages are filled by setLang in the chosen language.
     */
    private String imgPath, owner_image, cityMessage, stateMessage, stateId, countryId, cityId, imgPro, accountNumberalert, countryMessage;
    private TextView editPersoalServiceBadge;
    private Spinner spinCountry, spinState, spinCity;
    /**
     * resp and success are written by showJSON on the upload's background thread and read in
     * onPostExecute on the main thread.
     */
    private String resp;
    private int success;

    /**
     * Backing lists for the three spinners. Spinner positions index straight into them, so an
     * adapter must always be built on the list its spinner's position is looked up in.
     */
    private ArrayList<Driver> ctrylist = new ArrayList<>();
    private ArrayList<Driver> statelist = new ArrayList<>();
    private ArrayList<Driver> citylist = new ArrayList<>();
    /**
     * Progress dialog shown while an upload runs; created in onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The up arrow enabled here is handled in onOptionsItemSelected, which treats it like
        // back.
        setContentView(R.layout.activity_employee_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before anything below touches a view field, or those fields would still be
        // null.
        initViews();
        // The record being edited arrives as string extras; "ownid" becomes the owner_id form
        // field that identifies the record on the server.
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
        // The "owner_image" extra is only displayed in img_set by setData. The owner_image field
        // is different: it holds a newly picked local file and stays null otherwise, so an
        // unchanged photo is never re-sent.
        imgPro = getIntent().getStringExtra("owner_image");

        imgAttachmentA.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAttachment3.setOnClickListener(this);
        imgAttachmentP.setOnClickListener(this);
        imattcancellled.setOnClickListener(this);
        imattcancelllveg.setOnClickListener(this);
        // The profile photo tap sets check to 7 and opens the camera or gallery dialog.
        img_profileimage.setOnClickListener(this);
        // Runs after the extras are read because it copies them into the views and names the
        // spinner placeholders from cCountry, cState and cCity.
        setData();

        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", MODE_PRIVATE);
        // Both values fall back to "Not Available" when the "olxclone" preferences have no entry.
        did = sharedPreferences.getString("did", "Not Available");
        eid = sharedPreferences.getString("eid", "Not Available");

        butSave.setOnClickListener(this);
        // Ticking the box copies the current address into the permanent fields; unticking blanks
        // all five, including any permanent address that came in with the Intent.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edtPAddress.setText(edtCAddress.getText().toString());
                    // City, state and country come from the fields, not the views, so they hold
                    // either the values passed in or the last spinner pick, while address and zip
                    // are taken from what is typed.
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

        // The three tab buttons and Next all route through onClick; familyCheck and doccheck gate
        // the family and documents tabs.
        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        // Each document row sets its own check code in onClick and then offers camera, gallery or
        // file as the source.
        lin_public_service_badge.setOnClickListener(this);
        lin_adres_proof.setOnClickListener(this);
        linear_cancelled_check.setOnClickListener(this);
        linear_vehicle_ownership_prooof.setOnClickListener(this);
        lin_epic_card.setOnClickListener(this);
        lin_pan_card.setOnClickListener(this);
        tv_pub.setOnClickListener(this);
        butNext.setOnClickListener(this);

        // Runs last so its labels replace any text set earlier, and it also fills
        // accountNumberalert, which familyCheck shows.
        setLang();
    }

    private void setData() {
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
        // Loads the existing photo into the round image at 100 by 100 pixels.
        Picasso.with(this).load(imgPro).resize(100, 100).into(img_set);


        // Only the country request depends on connectivity; with no active network the toast
        // appears and each spinner keeps just its one placeholder entry.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();

        } else {
            // The request is queued before the placeholders below are added, but Volley delivers
            // its response on the main thread, which cannot happen until onCreate returns, so
            // showJson always finds the country placeholder at index 0.
            getCountryData();
        }


        // Each spinner first gets a one-entry list holding the name passed in, so the current
        // value shows before the server lists arrive. The placeholder has no id until the country
        // list arrives and names its country.
        Driver driver = new Driver();
        driver.setCountryName(cCountry);
        ctrylist.add(driver);

        CountryListAdapter custom = new CountryListAdapter(this, ctrylist);
        spinCountry.setAdapter(custom);

        // The state and city placeholders are replaced when showStateJson and showCityJson clear
        // their lists. The country placeholder is not, because showJson appends to ctrylist, so it
        // stays at position 0, with the id of the listed country of its name.
        Driver driver1 = new Driver();
        driver1.setCountryName(cState);
        statelist.add(driver1);

        CountryListAdapter custom1 = new CountryListAdapter(this, statelist);
        spinState.setAdapter(custom1);

        Driver driver2 = new Driver();
        driver2.setCountryName(cCity);
        citylist.add(driver2);

        CountryListAdapter custom2 = new CountryListAdapter(this, citylist);
        spinCity.setAdapter(custom2);

        // Listeners are attached only after each spinner has its adapter, so every selection
        // callback can index into a filled list.
        spinCountry.setOnItemSelectedListener(this);
        spinCity.setOnItemSelectedListener(this);
        spinState.setOnItemSelectedListener(this);

    }

    /**
     * Binds every view field to the layout set in onCreate; any id the layout lacks leaves its
     * field null.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), OwnersActivity.class);
            startActivityForResult(intent, 0);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), OwnersActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                // Every field is read back from its view first, so the checks and the upload both
                // use what is on screen. This also means the typed city, state and country replace
                // any values chosen in the spinners.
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

                // Checks run in order and only the first failure is reported, so the user fixes
                // one field at a time. Length rules live in familyCheck and doccheck, which guard
                // the tab changes.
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
                }
                else if (iFSCCode.equals("")) {
                    makeToast("Please add IFSC code");
                } else if (m1Name.equals("")) {
                    makeToast("Please add member name");
                } else if (m1number.equals("")) {
                    makeToast("Please add member number");
                }else if (!email.isEmpty() && !email.matches(getString(R.string.email_validation))) {
                    makeToast("Please enter valid email id");
                }
                else {
                    // A new task is created on each tap because an AsyncTask instance can be
                    // executed only once.
                    new SubmitDataAsyncTask().execute();

                }

                break;
            case R.id.bt_next:
                // A visible family tab means Next should lead to documents through doccheck; from
                // the info tab it leads to the family tab through familyCheck.
                if (linFamily.getVisibility() == View.VISIBLE) {
                    doccheck();
                } else {

                    familyCheck();
                }
                break;
            case R.id.but_info:
                // Going back to the info tab needs no validation; it highlights the left button,
                // shows the info panel and swaps Save for Next.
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
            case R.id.but_familydetails:
                familyCheck();
                break;
            case R.id.but_doc:
                doccheck();
                break;
            case R.id.img_profileimage:
                // check must be set before the dialog opens because the camera or picker result
                // comes back later to onActivityResult, which reads it to know where the file
                // belongs.
                check = 7;

                selectImage();
                break;
            case R.id.lin_public_service_badge:

                // Document codes: 1 public service badge, 2 epic card, 3 address proof, 4 pan
                // card, 5 cancelled cheque, 6 vehicle ownership proof; 7 is the owner photo.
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

    private void makeToast(String s) {
        // Short toast shared by the validation paths and two of the Volley error handlers.
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects {"result":[{"Result":...,"success":...}]} and keeps the first entry's text in resp and
     * its success in success. A line that is not this shape only logs a stack trace and leaves them
     * unchanged.
     */
    public void showJSON(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray dataArray = obj.getJSONArray("result");

            // Only the first element is read; an empty result array throws a JSONException, which
            // is caught below.
            JSONObject jo = dataArray.getJSONObject(0);
            resp = jo.getString("Result");
            // optInt gives 0 when "success" is missing or not a number, so such a reply counts as
            // not accepted.
            success = jo.optInt("success");

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Uploads the owner record as a multipart form off the main thread, then returns to
     * OwnersActivity once the server accepted it. An exception's message becomes the toast.
     */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The final true makes the dialog cancelable; cancelling it hides the dialog but does
            // not stop the upload.
            loading = ProgressDialog.show(UpdateOwnerActiivty.this, "Please wait...", "Sending...", false, true);
            // Cleared before every upload so a success left over from an earlier attempt cannot
            // send the user away after this one fails.
            success = 0;
        }

        @Override
        protected String doInBackground(String... strings) {
            List<String> response;
            try {
                // Form fields are encoded as UTF-8.
                FileUploader multipart = new FileUploader("https://backend.example/admin/restapi/driver/update_owner.php", "UTF-8");
                // Text fields go out even when empty, since the strings were read from the views
                // on Save.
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
                // Each file part is added only when a pick set its path, so untouched documents
                // are not uploaded again.
                if (owner_image != null)
                    multipart.addFilePart("owner_image", new File(owner_image));

                if (public_service_badge != null)
                    multipart.addFilePart("public_service_badge", new File(public_service_badge));
                if (epic_card != null)
                    multipart.addFilePart("epic_card", new File(epic_card));

                if (pan_card != null)
                    multipart.addFilePart("pan_card", new File(pan_card));

                if (cancelled_cheque != null)
                    multipart.addFilePart("cancelled_cheque", new File(cancelled_cheque));

                if (address_proof != null)
                    multipart.addFilePart("address_proof", new File(address_proof));

                if (vehicle_ownership_proof != null)
                    multipart.addFilePart("vehicle_ownership_proof", new File(vehicle_ownership_proof));

                // finish sends the request and returns the reply as lines.
                response = multipart.finish();
                System.out.println("SERVER REPLIED:");

                // Every line goes through showJSON, so a later well-formed line overwrites resp
                // and success from an earlier one and the last valid line decides the outcome.
                for (String line : response) {
                    showJSON(line);
                    Log.d("response", line);
                    System.out.println(line);

                }

            } catch (Exception ex) {
                // Any failure, including one building a file part, ends up here; its message
                // becomes the toast, and success keeps whatever parsing set, which is 0 if no line
                // was parsed.
                System.err.println(ex);
                resp = ex.getMessage();
            }


            // The return value is not used; onPostExecute reads resp and success instead.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Shows the server's Result text or the exception message, whichever doInBackground
            // left in resp.
            Toast.makeText(UpdateOwnerActiivty.this, resp, Toast.LENGTH_SHORT).show();
            loading.dismiss();

            // A refused or failed upload leaves the form open, with its reason in the toast.
            if (success == 1) {
                // Opens the owners list on success without finishing this activity.
                Intent intent = new Intent(UpdateOwnerActiivty.this, OwnersActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Which upload target the next pick result belongs to; 0 until the first pick, and no result
     * branch has a case for 0, so a result then is ignored.
     */
    private int check;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Branches on the request code; a code none of these match goes to the superclass.
        if (requestCode == RESULT_LOAD_IMG) {
            if (resultCode == RESULT_OK) {
                imageUri = data.getData();
                // The content Uri is resolved to a file path through CommonClass; the file name is
                // shown in the row and the same path is stored for upload.
                File file = new File(CommonClass.getRealPathFromURI(imageUri, this));

                switch (check) {
                    case 1:
                        tv_pub.setText(file.getName());
                        public_service_badge = CommonClass.getRealPathFromURI(imageUri, this);
                        // Previews are 300 by 200 for the badge and cheque rows and 100 by 100 for
                        // the rest.
                        Picasso.with(this).load(imageUri).resize(300, 200).into(imattach);
                        break;
                    case 2:
                        tv_epic.setText(file.getName());
                        epic_card = CommonClass.getRealPathFromURI(imageUri, this);
                        Picasso.with(this).load(imageUri).resize(100, 100).into(imattach2);
                        break;
                    case 3:
                        tv_add.setText(file.getName());
                        address_proof = CommonClass.getRealPathFromURI(imageUri, this);

                        Picasso.with(this).load(imageUri).resize(100, 100).into(imattach3);
                        break;
                    case 4:
                        tv_pan.setText(file.getName());
                        pan_card = CommonClass.getRealPathFromURI(imageUri, this);

                        Picasso.with(this).load(imageUri).resize(100, 100).into(imgAttachP);
                        break;
                    case 5:
                        tv_can_chq.setText(file.getName());

                        cancelled_cheque = CommonClass.getRealPathFromURI(imageUri, this);
                        Picasso.with(this).load(imageUri).resize(300, 200).into(img_attachmentca);
                        break;
                    case 6:
                        tv_veh_ow.setText(file.getName());
                        vehicle_ownership_proof = CommonClass.getRealPathFromURI(imageUri, this);
                        Picasso.with(this).load(imageUri).resize(100, 100).into(imattcancelllveg);
                        break;
                    case 7:
                        owner_image = CommonClass.getRealPathFromURI(imageUri, this);
                        Picasso.with(this).load(imageUri).resize(100, 100).into(img_set);
                        break;


                }
            }

        } else if (requestCode == SELECT_CAMERA) {
            // A camera result carries no useful data; the photo is at the path setImageUri stored
            // just before launch, read back through getImagePath.
            if (resultCode == RESULT_OK) {

                switch (check) {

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

                        // From the camera the owner photo preview is 300 by 200, while a gallery
                        // pick shows it at 100 by 100.
                        Picasso.with(this).load(file_c).resize(300, 200).into(img_set);
                        break;

                }


            }

        } else if (requestCode == Constant.REQUEST_CODE_PICK_IMAGE) {
            // result of the image picker
            if (resultCode == RESULT_OK) {
                // MaxNumber was set to 1 in galleryPick, but the loop handles any list; with
                // several images the last one would win for the current check.
                ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
                StringBuilder sb = new StringBuilder();
                for (ImageFile image : list) {
                    String path = image.getPath();
                    File file = new File(path);

                    // In this branch only the owner photo gets a preview; document rows just show
                    // the picked file's name.
                    switch (check) {
                        case 1:
                            tv_pub.setText(file.getName());
                            public_service_badge = path;

                            break;

                        case 2:
                            tv_epic.setText(file.getName());
                            epic_card = path;
                            break;
                        case 3:
                            tv_add.setText(file.getName());
                            address_proof = path;

                            break;
                        case 4:
                            tv_pan.setText(file.getName());
                            pan_card = path;

                            break;
                        case 5:
                            tv_can_chq.setText(file.getName());
                            cancelled_cheque = path;


                            break;
                        case 6:
                            tv_veh_ow.setText(file.getName());
                            vehicle_ownership_proof = path;

                            break;
                        case 7:
                            owner_image = path;

                            Picasso.with(this).load(file).resize(100, 100).into(img_set);
                            break;


                    }



                    sb.append(path + "\n");
                }

            }

        } else if (requestCode == Constant.REQUEST_CODE_PICK_FILE) {
            // result of the document file picker
            if (resultCode == RESULT_OK) {
                // Files from the document picker, limited to the suffixes passed in
                // selectImageWithDoc.
                ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                StringBuilder sb = new StringBuilder();
                // The path is stored, its name shown in the row, and Picasso is asked to draw the
                // file in the row's image view.
                for (NormalFile file : list) {
                    String path = file.getPath();

                    switch (check) {
                        case 1:

                            public_service_badge = path;
                            file_c = new File(public_service_badge);
                            tv_pub.setText(file_c.getName());

                            Picasso.with(this).load(file_c).resize(300, 200).into(imattach);
                            break;
                        case 2:
                            epic_card = path;
                            file_c = new File(epic_card);
                            tv_epic.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(100, 100).into(imattach2);
                            break;
                        case 3:
                            address_proof = path;
                            file_c = new File(address_proof);
                            tv_add.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(100, 100).into(imattach3);
                            break;
                        case 4:
                            pan_card = path;
                            file_c = new File(pan_card);
                            tv_pan.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(100, 100).into(imgAttachP);
                            break;
                        case 5:
                            cancelled_cheque = path;
                            file_c = new File(cancelled_cheque);
                            tv_can_chq.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(300, 200).into(img_attachmentca);
                            break;
                        case 6:
                            vehicle_ownership_proof = path;

                            file_c = new File(vehicle_ownership_proof);
                            tv_veh_ow.setText(file_c.getName());
                            Picasso.with(this).load(file_c).resize(100, 100).into(imattcancelllveg);
                            break;
                        case 7:
                            path = getImagePath();
                            owner_image = path;

                            file_c = new File(owner_image);

                            Picasso.with(this).load(file_c).resize(300, 200).into(img_set);
                            break;
                    }
                    sb.append(path + "\n");
                }
            }
        } else {
            // Leaves results for other request codes to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Points imgPath at CabDiver/amb0.mp3 under external storage and returns that file's Uri. It
     * shares imgPath with setImageUri, so whichever ran last decides what getImagePath returns.
     */
    private Uri setUri() {

        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "CabDiver" + File.separator + "amb0.mp3");

        Uri imgUri = Uri.fromFile(file);

        this.imgPath = file.getAbsolutePath();

        return imgUri;

    }

    /**
     * Looks up the MediaStore DATA column for the Uri and returns the first row's value. The
     * cursor is closed in finally, whether the read succeeds or throws.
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
     * Returns the path stored by the last setImageUri or setUri call.
     */
    public String getImagePath() {
        return imgPath;
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into a byte stream, then inserts the bitmap
     * into MediaStore under the title "Title" and parses the returned string into a Uri.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Builds a new file in DCIM named from the current time in milliseconds, so getTime() of 123
     * gives image123.png; the name changes every millisecond.
     */
    private Uri setImageUri() {

        File file = new File(Environment.getExternalStorageDirectory()
                + "/DCIM/", "image" + new Date().getTime() + ".png");


        Uri imgUri = Uri.fromFile(file);


        // Kept so the SELECT_CAMERA branch can find the photo, because the camera returns no path
        // of its own.
        this.imgPath = file.getAbsolutePath();

        return imgUri;
    }

    /**
     * Asks a camera app to write a full-size photo to a fresh file and returns through
     * SELECT_CAMERA.
     */
    public void launchCamera() {


        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        // Below Android N a plain file Uri is passed; from N on, file Uris cannot be shared with
        // other apps, so the file is wrapped in a content Uri from FileProvider, whose authority
        // packageName + ".provider" must match a provider declared for this app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {
            File file = new File(setImageUri().getPath());
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }
        // Lets the receiving camera app open the content Uri.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        // With no app able to take the picture, nothing is started and no message is shown.
        if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

            startActivityForResult(takePictureIntent, SELECT_CAMERA);
        }


    }

    /**
     * Source dialog for the owner photo only, with Camera and Gallery; documents use
     * selectImageWithDoc, which adds a file choice.
     */
    private void selectImage() {

        final CharSequence[] options = {"Camera", "Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add from!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so each label here must equal the
                // string it is compared with.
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

    private void setLang() {
        // Reads "lan" from the "lan" preferences. The value "e" in any case picks the first set of
        // strings; anything else, including the "Not Available" default, picks the _h set.
        SharedPreferences pref = getSharedPreferences("lan", MODE_PRIVATE);
        String language = pref.getString("lan", "Not Available");
        if (language.equalsIgnoreCase("e")) {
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
            // These messages are stored rather than shown, so familyCheck and any later use show
            // them in the chosen language.
            accountNumberalert=getString(R.string.alert_acccount_no_limit);
            countryMessage=getString(R.string.select_cntry);
            cityMessage=getString(R.string.select_city);
            stateMessage=getString(R.string.select_state);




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
            accountNumberalert=getString(R.string.alert_acccount_no_limit_h);
            countryMessage=getString(R.string.select_cntry_h);
            cityMessage=getString(R.string.select_city_h);
            stateMessage=getString(R.string.select_state_h);



        }
    }

    /**
     * Selection cascades downward. A country loads its states, and a state loads its cities using
     * the countryId stored by the last country pick. Each new adapter selects the owner's state or
     * city when it lists it, else its first entry, which triggers the next level. Positions index
     * straight into the matching list, so list and adapter must stay in step.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spin_country:
                // The picked name replaces cCountry, which the copy checkbox and the state
                // placeholder matching both read.
                cCountry = ctrylist.get(position).getCountryName();
                // For the placeholder this id is null until showJson finds a listed country of the
                // same name.
                countryId = ctrylist.get(position).getcId();
                getStateData(countryId);
                break;

            case R.id.spin_state:
                cState = statelist.get(position).getCountryName();
                stateId = statelist.get(position).getcId();
                // countryId is whatever the last country selection stored, so the city query
                // always pairs a state with its country.
                getCityData(countryId, stateId);
                break;
            case R.id.spin_city:
                cCity = citylist.get(position).getCountryName();
                // City is the last level, so no request follows this pick.
                cityId = citylist.get(position).getcId();
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * POSTs with no parameters and hands the body to showJson.
     */
    private void getCountryData() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/admin/restapi/driver/country_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection, auth and timeout errors share one toast and parse errors get
                        // another; any other VolleyError shows nothing.
                        if (error instanceof NetworkError || error instanceof AuthFailureError
                                || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");

                        } else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();


                return params;
            }
        };

        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);

    }


    /**
     * Expects {"result":{"countrylist":[{"name":...,"id":...}]}} and appends every entry after the
     * placeholder, then rebuilds the adapter; malformed JSON only logs a stack trace and leaves
     * the spinner as it was.
     */
    private void showJson(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject dataObject = obj.getJSONObject("result");
            JSONArray dataArray = dataObject.getJSONArray("countrylist");


            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataobj = dataArray.getJSONObject(i);
                Driver driver = new Driver();

                driver.setCountryName(dataobj.getString("name"));
                driver.setcId(dataobj.getString("id"));
                // The placeholder takes the id of the listed country with its name. With
                // placeholder A and a reply of A (id 5) and B (id 7), the list becomes A(5), A(5),
                // B(7), so position 0 now carries a usable id.
                if (driver.getCountryName().equals(ctrylist.get(0).getCountryName())) ctrylist.get(0).setcId(driver.getcId());
                ctrylist.add(driver);

            }
            // A fresh adapter over the same list makes the spinner show the appended entries.
            CountryListAdapter custom = new CountryListAdapter(this, ctrylist);
            spinCountry.setAdapter(custom);

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * POSTs country_id to the state list service and passes the body to showStateJson; errors are
     * reported as in getCountryData, but with long toasts.
     */
    private void getStateData(String countryId) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/admin/restapi/driver/state_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showStateJson(response);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        if (error instanceof NetworkError || error instanceof AuthFailureError
                                || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            Toast.makeText(UpdateOwnerActiivty.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();

                        } else if (error instanceof ParseError) {
                            Toast.makeText(UpdateOwnerActiivty.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("country_id", countryId);

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(UpdateOwnerActiivty.this);

        requestQueue.add(stringRequest);

    }

    /**
     * Expects {"result":{"statelist":[...]}} with name and id per entry. Clearing first removes
     * the placeholder and the previous country's states, so positions stay aligned with the new
     * adapter.
     */
    private void showStateJson(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            statelist.clear();
            JSONObject dataObject = obj.getJSONObject("result");
            JSONArray dataArray = dataObject.getJSONArray("statelist");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataobj = dataArray.getJSONObject(i);
                Driver driver = new Driver();

                driver.setCountryName(dataobj.getString("name"));
                driver.setcId(dataobj.getString("id"));
                statelist.add(driver);

            }
            CountryListAdapter custom = new CountryListAdapter(this, statelist);
            spinState.setAdapter(custom);
            // The owner's state stays picked while the country's list holds it; another country
            // starts at its first state.
            for (int i = 0; i < statelist.size(); i++) {
                if (statelist.get(i).getCountryName().equals(cState))
                    spinState.setSelection(i);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * POSTs both country_id and state_id to the city service and passes the body to showCityJson.
     */
    private void getCityData(String countryId, String stateId) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/admin/restapi/driver/city_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showCityJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof NetworkError || error instanceof AuthFailureError
                                || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");

                        } else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");

                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("country_id", countryId);
                params.put("state_id", stateId);

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);


    }

    /**
     * Same shape as the state reply under "citylist"; clearing drops the placeholder and the
     * previous state's cities.
     */
    private void showCityJson(String response) {


        try {
            JSONObject obj = new JSONObject(response);
            citylist.clear();

            JSONObject dataObject = obj.getJSONObject("result");
            JSONArray dataArray = dataObject.getJSONArray("citylist");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataobj = dataArray.getJSONObject(i);
                Driver driver = new Driver();

                driver.setCountryName(dataobj.getString("name"));
                driver.setcId(dataobj.getString("id"));
                citylist.add(driver);

            }


            CountryListAdapter custom = new CountryListAdapter(this, citylist);
            spinCity.setAdapter(custom);
            // The owner's city stays selected when the new list holds a city of that name;
            // otherwise the spinner keeps its first entry.
            for (int i = 0; i < citylist.size(); i++) {
                if (citylist.get(i).getCountryName().equals(cCity))
                    spinCity.setSelection(i);
            }


        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
    /**
     * Validates the personal-info fields and, when all pass, shows the family tab. Permanent
     * address and state are read but not checked. Lengths count characters, not digits: a
     * 10-character mobile passes and 9 fails; an account number passes from 10 to 16 characters,
     * so 9 and 17 fail; the IFSC code must be exactly 11.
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

        if (number.equals("")) {
            makeToast("Please add phone no.");
        } else if (number.length()!=10) {
            makeToast("Mobile number will not less than 10 digit");
        }else if (cadress.equals("")) {
            makeToast("Please add Address");
        } else if (cCity.equals("")) {
            makeToast("Please add City Name");
        } else if (cCountry.equals("")) {
            makeToast("Please add Country Name");
        } else if (cZipCode.equals("")) {
            makeToast("Please add ZipCode");
        } else if (bankName.equals("")) {
            makeToast("Please add Bank Name");
        } else if (accountNumber.equals("")) {
            makeToast("Please add Account Number");
        }else if (accountNumber.length()<10 ||accountNumber.length()>16){
            makeToast(accountNumberalert);

        } else if (iFSCCode.equals("")) {
            makeToast("Please add IFSC code");
        }  else if (iFSCCode.length()!=11) {
            makeToast("IFSC code should not be less than 11 digit.");
        }else {

            // Highlights the centre button and shows the family panel; Next stays visible so
            // doccheck can move on to documents.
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
     * Validates the family tab: member one needs a name and a number of exactly 10 characters,
     * while member two is optional. On success it shows the documents tab.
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
        } else if (m1number.length()!=10) {
            makeToast("Member Phone number length is less than 10 ");
        } else {


            butinfo.setBackgroundResource(R.drawable.roundgreen_left);
            butinfo.setTextColor(Color.parseColor("#000000"));
            butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
            butFamilyDetails.setTextColor(Color.parseColor("#000000"));
            butDoc.setBackgroundResource(R.drawable.round_green_right_fill);
            butDoc.setTextColor(Color.parseColor("#ffffff"));
            linPersonalInfo.setVisibility(View.GONE);
            linDoc.setVisibility(View.VISIBLE);
            linFamily.setVisibility(View.GONE);
            // Save becomes visible only here, so an upload can start only after both checks have
            // passed on the way in.
            butSave.setVisibility(View.VISIBLE);
            butNext.setVisibility(View.GONE);

        }
    }
    /**
     * Opens the library's image picker for one image; the result comes back under
     * REQUEST_CODE_PICK_IMAGE with the "ResultPickImage" list.
     */
    private void galleryPick() {

        Intent intent = new Intent(this, ImagePickActivity.class);
        intent.putExtra("MaxNumber", 1);
        startActivityForResult(intent, Constant.REQUEST_CODE_PICK_IMAGE);

    }
    /**
     * Source dialog for document rows. Labels come from resources and are compared with the same
     * resources, so matching works in whichever language the strings resolve to.
     */
    private void selectImageWithDoc() {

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
                    // Opens the document picker for one file with one of the listed office or pdf
                    // suffixes; its result arrives under REQUEST_CODE_PICK_FILE.
                    Intent intent = new Intent(UpdateOwnerActiivty.this, NormalFilePickActivity.class);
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


}
