/*
 * Lets an operator edit an existing driver's profile and documents, then send the changes to a
 * server as a multipart form. onCreate reads the driver's current values from the launching intent
 * and fills the text fields and profile picture. It seeds each of the three spinners with the
 * current country, state or city, then fetches the country list; picking a country loads its
 * states, and picking a state loads its cities. Tapping a document row or the profile image stores
 * a slot number in check and opens a camera, gallery or file chooser, and onActivityResult writes
 * the returned path into the field for that slot. Save copies the edited text into fields and runs
 * SubmitDataAsyncTask, which uploads them with any picked files, reads resp and success from the
 * reply, and opens the driver list when success is 1.
 */
package com.welsaza.operator.activities.drivers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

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
 * One onClick serves every view registered in onCreate and picks its action by view ID, and one
 * onItemSelected serves all three spinners and picks its action by the spinner's ID.
 */
public class UpdateDriverActivity extends AppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    private SegmentedButtonGroup group;
    /**
     * Labels that show the file name picked for each document slot. setLang first fills them with
     * a prompt string, and onActivityResult replaces that prompt with the name.
     */
    private TextView tv_doc_ad, tv_doc_dl, tv_doc_pan, tv_doc_pol;
    private LinearLayout linDoc, linInfo;
    private EditText etFirstName, etLastName, etEmailId, etMobile, etAddress, etCity, etZipCode, etState, etCountry;
    /**
     * imattach, imattach2, imattach3 and imgAttachP receive the previews for slots 1 to 4 in
     * onActivityResult. The imgAttachment views only get click listeners.
     */
    private ImageView imgAttachment, imattach3, imattach2, imattach, imgAttachment1, imgAttachment3, imgAttachmentP, imgAttachP;
    private ProgressDialog loading;
    private Button butDoc, butFamilyDetails, butinfo, butNext, butSave;
    /**
     * Written by SelectDateFragment in dd-MMM-yyyy form. It is static because that nested class is
     * static and has no reference to the activity.
     */
    private static String expdate;
    /**
     * Static for the same reason as expdate: SelectDateFragment writes the picked date into it
     * directly. Its text also becomes licDate on save.
     */
    private static TextView tv_exp_dl;
    /**
     * Backing lists for the three spinner adapters. Spinner positions index straight into them, so
     * each adapter must be rebuilt over the same list after the list changes. Each list starts
     * with one entry holding the current name. ctrylist is only appended to, while statelist and
     * citylist are cleared when a fetch returns.
     */
    private ArrayList<Driver> ctrylist = new ArrayList<>();
    private ArrayList<Driver> statelist = new ArrayList<>();
    private ArrayList<Driver> citylist = new ArrayList<>();

    /**
     * Document slot that the next picker result is stored into: 1 police verification, 2 driving
     * licence, 3 idproof_copy, 4 pan_card, 5 driver_image and 6 aadhar_back. onClick sets it
     * before opening a chooser and onActivityResult reads it, so a later tap retargets any result
     * still pending.
     */
    private int check;

    private Spinner spinCountry, spinState, spinCity;
    private Uri imageUri;

    /**
     * Values sent on save. They start from intent extras, and the save click overwrites the ones
     * backed by edit texts. city, state and country are never read back from their edit texts;
     * they change only through spinner selections in onItemSelected.
     */
    private String fName, lName, emailId, mobileNo, address, city, zipCode, state, country, imgBackPath, licDate;
    /**
     * From the launching intent. ownid and did are sent as owner_id and driver_id, and ownid is
     * passed on to the driver list.
     */
    private String amid, ownid, did;
    /**
     * resp and success are written by showJSON on the background thread and read in onPostExecute.
     * success starts at 0, so a reply that never parses does not navigate away.
     */
    private String resp;
    private int success;
    private static final int REQUEST_WRITE_PERMISSION = 20;
    private static final int REQUEST_GALLERY = 0;
    private LinearLayout linear_drv_licence, lin_pan_card, lin_address_prf, lin_pol_ver_doc;
    private TextView et_pancard, etaddressP, et_dl, et_pva;
    private CircleImageView img_set;
    private ImageView img_profileimage;
    /**
     * Scratch File used by the camera branch of onActivityResult to get a name and a preview
     * source.
     */
    private File file_c;
    /**
     * Absolute paths of files picked in this session, null until a pick for that slot. Only
     * non-null ones become file parts in the upload.
     */
    private String driver_image, idproof_copy, pan_card, driving_licience_copy, idproof_id,
            aadhar_back, police_verification_copy;
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    /**
     * Ids of the selected country and state. stateId requests reuse the countryId left by the
     * latest country pick.
     */
    private String countryId, stateId;

    private LinearLayout lin_aadhar_back;
    private TextView tv_doc_adharback;

    private String countryMessage, cityMessage, stateMessage;
    /**
     * Image location from the "pimg" extra, loaded into img_set by setData.
     */
    private String pImg;

    /**
     * setContentView and initViews must run before anything touches a view, since every field
     * starts null. Registering a listener twice is harmless, because setOnClickListener replaces
     * the previous one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_driver);
        initViews();
        butSave.setOnClickListener(this);
        butNext.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Update Driver Details");
        getSharedPreferences("olxclone", MODE_PRIVATE);

        // Extras are looked up by exact key, including "adress", so the keys must match those the
        // caller puts. A missing key leaves the field null.
        amid = getIntent().getStringExtra("amid");
        ownid = getIntent().getStringExtra("ownid");
        did = getIntent().getStringExtra("did");
        fName = getIntent().getStringExtra("fName");
        lName = getIntent().getStringExtra("lName");
        emailId = getIntent().getStringExtra("email");
        mobileNo = getIntent().getStringExtra("number");
        address = getIntent().getStringExtra("adress");
        city = getIntent().getStringExtra("city");
        zipCode = getIntent().getStringExtra("zipCode");
        state = getIntent().getStringExtra("state");
        country = getIntent().getStringExtra("country");

        pImg = getIntent().getStringExtra("pimg");


        imgAttachment1.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAttachment3.setOnClickListener(this);
        imgAttachmentP.setOnClickListener(this);
        // Needs both initViews and the extras above, because it copies the extras into the views.
        setData();
        // The family details tab stays hidden, so only the info and document panels can be
        // reached.
        butFamilyDetails.setVisibility(View.GONE);
        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);

        linear_drv_licence.setOnClickListener(this);
        lin_address_prf.setOnClickListener(this);
        lin_pan_card.setOnClickListener(this);
        lin_pol_ver_doc.setOnClickListener(this);
        tv_exp_dl.setOnClickListener(this);

        lin_aadhar_back.setOnClickListener(this);



        // setLang also sets the action bar title, replacing the literal title set a few lines
        // earlier.
        setLang();

        butSave.setOnClickListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amid = getIntent().getStringExtra("amid");
        ownid = getIntent().getStringExtra("ownid");
        imgAttachment1.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);
        imgAttachment3.setOnClickListener(this);
        imgAttachmentP.setOnClickListener(this);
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
        setLang();
        // Runs last because it sets the spinner listeners. Android reports a spinner's first
        // selection to its listener once it is laid out, so onItemSelected then runs for the
        // seeded entries.
        dropDown();

    }

    /**
     * Each list gets one Driver carrying the current name, stored through setCountryName even for
     * state and city, so the spinners show the present values before any fetch. getCountryData is
     * asynchronous, and its reply appends to the same ctrylist behind this seed.
     */
    private void dropDown() {

        Driver getcountry = new Driver();
        getcountry.setCountryName(country);
        ctrylist.add(getcountry);
        CountryListAdapter adapter = new CountryListAdapter(this, ctrylist);
        spinCountry.setAdapter(adapter);


        Driver getState = new Driver();
        getState.setCountryName(state);
        statelist.add(getState);
        CountryListAdapter adapter1 = new CountryListAdapter(this, statelist);
        spinState.setAdapter(adapter1);

        Driver getCity = new Driver();
        getCity.setCountryName(city);
        citylist.add(getCity);
        CountryListAdapter adapter2 = new CountryListAdapter(this, citylist);
        spinCity.setAdapter(adapter2);

        spinCountry.setOnItemSelectedListener(this);
        spinCity.setOnItemSelectedListener(this);
        spinState.setOnItemSelectedListener(this);
        getCountryData();
    }

    /**
     * Fills the form from the fields loaded out of the intent. The city, state and country edit
     * texts are display only, because save does not read them. The profile image is resized to
     * 300x200, and the avatar placeholder shows while it loads.
     */
    private void setData() {
        etFirstName.setText(fName);
        etLastName.setText(lName);
        etEmailId.setText(emailId);
        etMobile.setText(mobileNo);
        etAddress.setText(address);
        etCity.setText(city);
        etState.setText(state);
        etCountry.setText(country);
        etZipCode.setText(zipCode);

        Picasso.with(this)
                .load(pImg).resize(300, 200)
                .placeholder(R.drawable.avatar)
                .into(img_set);

    }

    /**
     * Must run right after setContentView, since every later call uses these references. An ID
     * missing from the layout leaves its field null, and the first use of that field throws.
     */
    private void initViews() {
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
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_save:
                // Only the fields backed by edit texts are refreshed here. licDate takes whatever
                // tv_exp_dl shows, which may still be the prompt, and doInBackground filters that
                // case.
                fName = etFirstName.getText().toString();
                lName = etLastName.getText().toString();
                emailId = etEmailId.getText().toString();
                mobileNo = etMobile.getText().toString();
                address = etAddress.getText().toString();
                zipCode = etZipCode.getText().toString();
                licDate = tv_exp_dl.getText().toString();
                // An AsyncTask instance can run only once, so each tap builds a new one.
                new SubmitDataAsyncTask().execute();

                break;
            case R.id.but_info:

                // Marks the info tab as selected (filled background, white text) and the others as
                // outlined. It shows the info panel and puts Next in place of Save, so Save is
                // reachable only from the document panel.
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

            case R.id.bt_next:

                // Next and the document tab lead to the same state: the document panel is visible,
                // Save is shown and Next is hidden.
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
                break;
            case R.id.but_doc:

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

                break;

            case R.id.lin_pol_ver_doc:

                // Each document row records its slot and opens the three-way chooser. The slot
                // decides which path field and label onActivityResult updates.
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
                // The picked date comes back through the static tv_exp_dl and expdate, not through
                // a callback into this activity.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");

                break;
            case R.id.img_profileimage:

                // The profile image uses selectImage, which offers only camera and gallery, with
                // no file option.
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
     * Expects {"result":[{"Result":..., "success":...}]} and reads only the first element. On a
     * JSONException, resp and success keep their earlier values.
     */
    public void showJSON(String json) {
        try {

            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            // Index 0 on an empty array throws JSONException, which is caught below. The keys are
            // case-sensitive: "Result" is capitalised and "success" is not.
            JSONObject c = result.getJSONObject(0);
            resp = c.getString("Result");
            success = c.getInt("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs the blocking
     * upload off it. The three share state only through the activity fields.
     */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not indeterminate and is cancelable, so the user can dismiss it with
            // back while the upload keeps running.
            loading = ProgressDialog.show(UpdateDriverActivity.this, "Please wait...", "Sending...", false, true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String charset = "UTF-8";
                String requestURL1 = "https://operator-portal.example/admin/restapi/driver/update_driver.php";
                // Parts are added in order: text fields, then file parts. finish comes last and
                // returns the reply as a list of lines.
                FileUploader multipart = new FileUploader(requestURL1, charset);
                multipart.addFormField("owner_id", ownid);
                multipart.addFormField("driver_id", did);
                multipart.addFormField("fname", fName);
                multipart.addFormField("lname", lName);
                multipart.addFormField("phone", mobileNo);
                multipart.addFormField("email", emailId);
                // Location is sent as names, not ids; the ids serve only to fetch the next
                // dropdown level.
                multipart.addFormField("state", state);
                multipart.addFormField("country", country);
                multipart.addFormField("city", city);
                multipart.addFormField("zipcode", zipCode);
                multipart.addFormField("address", address);
                // The licence expiry goes as the add form sends it (M-d-yyyy), and only when picked;
                // the label otherwise holds its prompt.
                if (licDate.matches("\\d+-\\d+-\\d+")) {
                    multipart.addFormField("driving_licience_date", licDate);
                }
                // A file part is added only when a file was picked in this session. Otherwise
                // the request carries text fields alone.
                if (driver_image != null) {
                    multipart.addFilePart("driver_image", new File(driver_image));
                }
               if(aadhar_back != null){
                    multipart.addFilePart("aadhar_back",new File(aadhar_back));
                }
                if (police_verification_copy != null) {
                    multipart.addFilePart("police_verification_copy", new File(police_verification_copy));
                }
                if (driving_licience_copy != null) {
                    multipart.addFilePart("driving_licience_copy", new File(driving_licience_copy));
                }
                if (idproof_copy != null) {
                    multipart.addFilePart("idproof_copy", new File(idproof_copy));
                }
                if (pan_card != null) {
                    // The slot 4 path held in pan_card is sent under the address_proof_copy key,
                    // while slot 3 goes under idproof_copy.
                    multipart.addFilePart("address_proof_copy", new File(pan_card));
                }

                List<String> response1 = multipart.finish();
                System.out.println("SERVER REPLIED:");
                // Each line of the reply is parsed on its own. The JSON must sit on a single line
                // to set resp and success, and the last line that parses wins.
                for (String line : response1) {
                    showJSON(line);
                    Log.d("response", line);
                    System.out.println(line);
                }


            } catch (Exception ex) {
                // Any failure, such as a network error or an unreadable file, lands here. resp and
                // success are then left as they were, so onPostExecute shows the earlier message.
                System.err.println(ex);
            }

            // The return value is never used; the outcome travels through the resp and success
            // fields.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs whether or not the upload succeeded. It toasts the server's message, dismisses
            // the dialog, and moves on only when success is 1.
            Toast.makeText(UpdateDriverActivity.this, resp, Toast.LENGTH_SHORT).show();
            loading.dismiss();
            if (success == 1) {
                // The driver list gets ownid so it can load that owner's drivers. This activity is
                // not finished, so back returns to the form.
                Intent listIntent = new Intent(UpdateDriverActivity.this, DriverListActivity.class);
                listIntent.putExtra("ownid", ownid);
                startActivity(listIntent);
            }
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each is treated as handled. Only the home arrow does
        // anything, acting as back.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the list behind the spinner that fired. A country pick fetches its
        // states, and a state pick fetches cities for that state together with the last countryId.
        // The replies rebuild the next spinner, whose new selection drives the following level.
        switch (parent.getId()) {
            case R.id.spin_country:
                // Driver's country accessors hold the name and id for all three levels.
                country = ctrylist.get(position).getCountryName();
                countryId = ctrylist.get(position).getcId();
                getStateData(countryId);
                break;

            case R.id.spin_state:
                state = statelist.get(position).getCountryName();
                stateId = statelist.get(position).getcId();
                getCityData(countryId, stateId);
                break;
            case R.id.spin_city:
                city = citylist.get(position).getCountryName();
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private static final int RESULT_LOAD_IMG = 1;
    /**
     * Path that the camera was told to write to. setImageUri sets it before the camera starts, and
     * getImagePath returns it when the result arrives, because the camera's result intent carries
     * no path. A single field means one capture can be pending at a time.
     */
    private String imgPath;

    private Uri setUri() {
        Uri uri;
        File file;

        file = new File(Environment.getExternalStorageDirectory() + File.separator + "CabDiver" + File.separator + "amb0.mp3");
        uri = Uri.fromFile(file);
        imgPath = file.getAbsolutePath();
        return uri;
    }

    /**
     * Queries only the MediaStore DATA column for the URI and returns the first row's value. The
     * finally block closes the cursor even after the return.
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
     * Request code for the camera capture started in launchCamera, used by onActivityResult to
     * route the result.
     */
    private static final int SELECT_CAMERA = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Results are routed first by request code, which tells the source apart, and then by
        // check, which tells the document slot apart.
        switch (requestCode) {
            case SELECT_CAMERA:
                if (resultCode == RESULT_OK) {

                    switch (check) {
                        case 1:
                            // Slot 1 example: the path comes from imgPath, the label shows the
                            // file's name, and imattach shows a 300x200 preview. Slots 2 to 4 use
                            // 100x100 previews.
                            police_verification_copy = getImagePath();
                            file_c = new File(police_verification_copy);
                            tv_doc_pol.setText(file_c.getName());

                            Picasso.with(this)
                                    .load(file_c)
                                    .resize(300, 200)
                                    .into(imattach);

                            break;
                        case 2:
                            driving_licience_copy = getImagePath();
                            file_c = new File(driving_licience_copy);
                            tv_doc_dl.setText(file_c.getName());

                            Picasso.with(this)
                                    .load(file_c)
                                    .resize(100, 100)
                                    .into(imattach2);

                            break;
                        case 3:
                            idproof_copy = getImagePath();
                            file_c = new File(idproof_copy);
                            tv_doc_ad.setText(file_c.getName());

                            Picasso.with(this)
                                    .load(file_c)
                                    .resize(100, 100)
                                    .into(imattach3);


                            break;
                        case 4:
                            pan_card = getImagePath();
                            file_c = new File(pan_card);
                            tv_doc_pan.setText(file_c.getName());

                            Picasso.with(this)
                                    .load(file_c)
                                    .resize(100, 100)
                                    .into(imgAttachP);
                            break;

                        case 5:

                            driver_image = getImagePath();
                            file_c = new File(driver_image);
                            Picasso.with(this)
                                    .load(file_c)
                                    .resize(300, 200)
                                    .into(img_set);
                            break;

                        case 6:

                            // Slot 6 only records the path and label; it has no preview view.
                            aadhar_back = getImagePath();
                            file_c = new File(aadhar_back);
                            tv_doc_adharback.setText(file_c.getName());


                            break;
                    }

                }
                break;

            case RESULT_LOAD_IMG:
                if (resultCode == RESULT_OK) {
                    // Gallery results give a content URI, which CommonClass resolves to a file
                    // path. That path is what the upload later opens as a File.
                    imageUri = imageReturnedIntent.getData();

                    File file = new File(CommonClass.getRealPathFromURI(imageUri, this));
                    switch (check) {
                        case 1:
                            tv_doc_pol.setText(file.getName());
                            police_verification_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this)
                                    .load(imageUri)
                                    .resize(300, 200)
                                    .into(imattach);
                            break;
                        case 2:

                            tv_doc_dl.setText(file.getName());
                            driving_licience_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this)
                                    .load(imageUri)
                                    .resize(100, 100)
                                    .into(imattach2);
                            break;
                        case 3:


                            tv_doc_ad.setText(file.getName());
                            idproof_copy = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this)
                                    .load(imageUri)
                                    .resize(100, 100)
                                    .into(imattach3);
                            break;
                        case 4:

                            tv_doc_pan.setText(file.getName());
                            pan_card = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this)
                                    .load(imageUri)
                                    .resize(100, 100)
                                    .into(imgAttachP);
                            break;
                        case 5:

                            driver_image = CommonClass.getRealPathFromURI(imageUri, this);
                            Picasso.with(this)
                                    .load(imageUri)
                                    .resize(100, 100)
                                    .into(img_set);
                            Glide.with(this)
                                    .load(driver_image).into(img_set);
                            break;
                        case 6:

                            tv_doc_adharback.setText(file.getName());
                            aadhar_back = CommonClass.getRealPathFromURI(imageUri, this);

                            break;
                    }
                }

                break;

            // result of the image picker started by galleryPick(), or of the file picker (1024)
            case Constant.REQUEST_CODE_PICK_IMAGE:
            case Constant.REQUEST_CODE_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    // The extra's key depends on which picker returned: the image picker uses
                    // ResultPickImage with ImageFile items, and the file picker uses
                    // ResultPickFILE with NormalFile items. Both were started with MaxNumber 1. If
                    // several items came back, the last one would overwrite the slot.
                    ArrayList<Parcelable> list1 = imageReturnedIntent.getParcelableArrayListExtra(requestCode == Constant.REQUEST_CODE_PICK_IMAGE ? "ResultPickImage" : "ResultPickFILE");
                    StringBuilder stringBuilderImage = new StringBuilder();
                    for (Parcelable picked : list1) {
                        // The instanceof test picks the matching cast, because both picker
                        // branches share this loop.
                        String path = picked instanceof ImageFile ? ((ImageFile) picked).getPath() : ((NormalFile) picked).getPath();
                        File finalFile = new File(path);
                        switch (check) {
                            case 1:
                                tv_doc_pol.setText(finalFile.getName());
                                police_verification_copy = path;
                                break;
                            case 2:
                                tv_doc_dl.setText(finalFile.getName());
                                driving_licience_copy = path;
                                break;
                            case 3:
                                tv_doc_ad.setText(finalFile.getName());
                                idproof_copy = path;
                                break;
                            case 4:
                                tv_doc_pan.setText(finalFile.getName());
                                pan_card = path;
                                break;
                            case 5:
                                driver_image = path;
                                Picasso.with(this)
                                        .load(finalFile)
                                        .resize(100, 100)
                                        .into(img_set);
                                break;
                            case 6:
                                tv_doc_adharback.setText(finalFile.getName());
                                aadhar_back = path;
                                break;
                        }

                        stringBuilderImage.append(path + "\n");


                    }
                }
                break;

            default:
                // Request codes not handled here go to the superclass, so results meant for
                // fragments or other components still reach them.
                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                break;

        }

    }


    /**
     * Returns the path that setImageUri last prepared, or null if no capture was ever started.
     */
    public String getImagePath() {
        return imgPath;
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into a byte stream, then inserts the bitmap
     * into MediaStore and parses the returned string as the URI.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Builds a fresh file name in DCIM from the current time in milliseconds, for example
     * image1234.png for a time of 1234. As a side effect it stores the absolute path in imgPath,
     * which is what onActivityResult later reads.
     */
    private Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }


    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {
            File file = new File(setImageUri().getPath());
            // The authority is the package name plus ".provider"; FileProvider throws
            // IllegalArgumentException unless a provider with that authority covers the file's
            // directory.
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".provider",
                    file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);


        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        // If no app can take pictures, nothing starts and no result arrives, so the slot stays as
        // it was.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, SELECT_CAMERA);
        }
    }


    /**
     * Static so the framework can recreate it with the default constructor. It therefore reaches
     * the activity's state only through the static expdate and tv_exp_dl. The picker opens on
     * today's date in a Holo light dialog theme.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(ctw, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months run 0 to 11, so adding 1 gives the 1 to 12 that the M-d-yyyy
            // pattern expects.
            int localMonth = month + 1;
            try {
                populateSetDate(year, localMonth, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Example: month 3 and day 7 give the label 3-7-yyyy with the year's four digits, and in
         * an English locale expdate becomes 07-Mar-yyyy. The string is built in exactly the parse
         * pattern, so the parse matches it.
         */
        public void populateSetDate(int year, int month, int day) throws ParseException {

            String dateinString = String.valueOf(month + "-" + day + "-" + year);
            SimpleDateFormat formatter = new SimpleDateFormat("M-d-yyyy");
            Date date = formatter.parse(dateinString);
            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
            expdate = dateformat.format(date);
            tv_exp_dl.setText(String.valueOf(month + "-" + day + "-" + year));
        }
    }


    /**
     * which indexes options, so the checked labels must match the array entries exactly.
     */
    private void selectImage() {
        final CharSequence[] options = {"Camera", "Gallery"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add from!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Camera")) {
                    launchCamera();
                    dialog.dismiss();
                } else if (options[which].equals("Gallery")) {
                    galleryPick();
                    dialog.dismiss();
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }

            }

        });
        builder.show();
    }

    /**
     * The "lan" preference selects the string set. A value of "e", in either case, picks one set;
     * any other value, including the "Not Available" default when nothing is stored, picks the _h
     * set. The two branches do not label et_pancard and etaddressP with the same resources.
     */
    private void setLang() {

        final SharedPreferences prefs = getSharedPreferences("lan", MODE_PRIVATE);

        String language = prefs.getString("lan", "Not Available");
        if (language.equalsIgnoreCase("e")) {
            butinfo.setText(R.string.info);
            butDoc.setText(R.string.doc);
            getSupportActionBar().setTitle(R.string.update_drv);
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
            tv_doc_pan.setText(R.string.doc);
            tv_exp_dl.setText(R.string.exp_date);
            butSave.setText(R.string.save);
            butNext.setText(R.string.next);
            countryMessage = getString(R.string.select_cntry);
            cityMessage = getString(R.string.select_city);
            stateMessage = getString(R.string.select_state);

        } else {
            butinfo.setText(R.string.info_h);
            butDoc.setText(R.string.doc_h);
            getSupportActionBar().setTitle(R.string.update_drv_h);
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
            tv_doc_pan.setText(R.string.doc_h);
            tv_exp_dl.setText(R.string.exp_date_h);
            butSave.setText(R.string.save_h);
            butNext.setText(R.string.next_h);
            countryMessage = getString(R.string.select_cntry_h);
            cityMessage = getString(R.string.select_city_h);
            stateMessage = getString(R.string.select_state_h);

        }
    }

    /**
     * The country list is a POST with no parameters. The reply feeds showCountryJson, which adds to
     * ctrylist.
     */
    private void getCountryData() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://operator-portal.example/admin/restapi/driver/country_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showCountryJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // Four connection-type errors share one message, and ParseError gets its
                        // own. Any other VolleyError type, such as a server error, shows no toast.
                        if (volleyError instanceof NetworkError) {

                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof AuthFailureError) {

                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof NoConnectionError) {

                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof ParseError) {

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
        requestQueue.add(stringRequest);

    }

    /**
     * Uses LENGTH_LONG, unlike the short toast shown after saving.
     */
    private void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Expects {"result":{"countrylist":[{"name","id"}]}}. Entries are appended, so the seeded
     * current country stays at position 0. A missing key stops the loop at that item and skips the
     * adapter rebuild.
     */
    private void showCountryJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray jsonArray = result.getJSONArray("countrylist");


            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject j = jsonArray.getJSONObject(i);
                Driver place = new Driver();
                place.setCountryName(j.getString("name"));
                place.setcId(j.getString("id"));

                ctrylist.add(place);

            }
            // A new adapter over the same list makes the spinner show all the appended entries.
            CountryListAdapter adapter = new CountryListAdapter(this, ctrylist);
            spinCountry.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends country_id as a POST parameter; the reply replaces the state list in showStateJson.
     */
    private void getStateData(final String cID) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://operator-portal.example/admin/restapi/driver/state_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showStateJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (volleyError instanceof NetworkError) {

                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof AuthFailureError) {

                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof NoConnectionError) {

                            makeToast("Cannot connect to Internet...Please check your connection!");

                        } else if (volleyError instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof ParseError) {

                            makeToast("Parsing error! Please try again after some time!!");

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                //Adding parameters to request
                params.put("country_id", cID);

                //returning parameter
                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }

    /**
     * Same reply shape as countries, under statelist. The list is cleared only after the array has
     * parsed, so a malformed reply keeps the previous states. Once states arrive, the seeded
     * current state is gone from the list.
     */
    private void showStateJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray jsonArray = result.getJSONArray("statelist");
            statelist.clear();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject j = jsonArray.getJSONObject(i);
                Driver place = new Driver();
                place.setCountryName(j.getString("name"));
                place.setcId(j.getString("id"));

                statelist.add(place);

            }
            CountryListAdapter adapter = new CountryListAdapter(this, statelist);
            spinState.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends both country_id and state_id; the reply replaces the city list in showCityJson.
     */
    private void getCityData(final String cID, final String sID) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://operator-portal.example/admin/restapi/driver/city_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showCityJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (volleyError instanceof NetworkError) {

                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof AuthFailureError) {

                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof NoConnectionError) {

                            makeToast("Cannot connect to Internet...Please check your connection!");

                        } else if (volleyError instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");


                        } else if (volleyError instanceof ParseError) {


                            makeToast("Parsing error! Please try again after some time!!");

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                //Adding parameters to request
                params.put("country_id", cID);
                params.put("state_id", sID);


                //returning parameter
                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }

    /**
     * Same pattern as showStateJson, under citylist. The seeded current city is dropped once a
     * fetch for a picked state succeeds.
     */
    private void showCityJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray jsonArray = result.getJSONArray("citylist");
            citylist.clear();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject j = jsonArray.getJSONObject(i);
                Driver place = new Driver();
                place.setCountryName(j.getString("name"));
                place.setcId(j.getString("id"));

                citylist.add(place);

            }
            CountryListAdapter adapter = new CountryListAdapter(this, citylist);
            spinCity.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the library's image picker limited to one image. Its result arrives under
     * REQUEST_CODE_PICK_IMAGE and is stored into the slot held in check.
     */
    private void galleryPick() {
        Intent intent1 = new Intent(this, ImagePickActivity.class);
        intent1.putExtra("MaxNumber", 1);
        startActivityForResult(intent1, Constant.REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Offers camera, gallery and file for document slots. Each choice starts a different request
     * code, and all three are routed through check in onActivityResult.
     */
    private void selectImageWithDoc() {
        final CharSequence[] options = {"Camera", "Gallery", "File"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add from!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Camera")) {
                    launchCamera();
                    dialog.dismiss();
                } else if (options[which].equals("Gallery")) {
                    galleryPick();
                } else if (options[which].equals("File")) {
                    Intent intent2 = new Intent(UpdateDriverActivity.this, NormalFilePickActivity.class);
                    intent2.putExtra("MaxNumber", 1);
                    // Limits the file picker to spreadsheet, word processor, presentation and PDF
                    // extensions; images come through the gallery option instead.
                    intent2.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                    startActivityForResult(intent2, Constant.REQUEST_CODE_PICK_FILE);
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }

            }

        });
        builder.show();
    }

}
