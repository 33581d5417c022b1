/*
 * Collects a new hospital or partner record, with personal, address and bank details in one panel
 * and document picks in another, and posts it as one multipart upload. onCreate reads the user
 * type and phone from the launching intent, sets the labels for the saved language and starts a
 * country fetch. Picking a country fetches its states, and picking a state fetches its cities.
 * Each document slot sets check before opening a camera, gallery or file picker, and
 * onActivityResult uses check to store the returned path in that slot's field. docCheck validates
 * the details before the documents panel opens; saveCheck validates again, requires documents per
 * user type, then SubmitDataAsyncTask uploads and showJSON turns the reply into resp and added.
 */
package com.welsaza.operator.hospitals;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.welsaza.operator.Driver;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so one onClick switch handles every clickable view and one
 * onItemSelected switch handles all three location spinners, each keyed on the view id.
 */
public class AddHospitalActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final int RESULT_LOAD_IMG = 1;
    /**
     * Request code for the capture started by launchCamera; its result is read from imgPath, not
     * from the returned intent.
     */
    private static final int SELECT_CAMERA = 3;
    /**
     * Extra key passed to ImagePickActivity so the gallery picker also offers its own camera
     * entry.
     */
    private static final String IS_NEED_CAMERA = "IsNeedCamera";
    private RelativeLayout activity_vehical_details;
    private Uri imageUri;
    private EditText edtName, edtmail, edtCAddress, edtCState, edtCCity, editnumber, edtCZipCode, edtCCountry, edtBankName, edtaccountNumber, edtIFSCCode;
    private Button butSave, butDoc, butinfo, butNext, butFamilyDetails;
    private ImageView img_profileimage;
    private CircleImageView img_set;
    private LinearLayout linPersonalInfo, linDoc, linearcertificate_of_reg, linear_cancelled_check, lin_pan_card, linear_adhar, lin_public_service_badge;
    private TextView tvPersonalInfo, tvCurrentAddress, tvBank, tv_reg_cer, tv_can_chq, tv_pan, tv_addhar, tv_user_type, et_adhar, et_cancedcheck, et_pancard, etpsb;
    private AutoCompleteTextView autoCountry;


    private ArrayList<String> clist = new ArrayList<>();
    // Whether the last upload reply said success; only then is the profile reported created.
    private boolean added;
    /**
     * resp holds the server's "Result" text or an exception message and is what onPostExecute
     * toasts. The document path fields stay null until a file is picked for their slot; saveCheck
     * tests them for null and the upload attaches only the non-null ones.
     */
    private String resp, owner_image, cancelled_cheque, cer_of_reg, address_proof, epic_card, pan_card, aadhaar, vehicle_ownership_proof;
    private RadioButton radioButtonEng, radioButtonHindi;

    /**
     * cCountry, cState and cCity are filled from spinner selections rather than text fields. The
     * four message strings are set by setLang, and countryMessage doubles as the "nothing chosen"
     * marker that the validators compare against.
     */
    private String name, number, email, cadress, cState, cCountry, cZipCode, cCity, m1Name, m1number, m2Name, m2number, bankName, accountNumber, iFSCCode, did, eid, cityMessage, countryMessage, accountNumberalert, stateMessage;
    /**
     * Each list backs one spinner adapter, so a spinner position is an index into its list;
     * onItemSelected depends on that to read the chosen name and id.
     */
    private ArrayList<Driver> ctrylist;
    private ArrayList<Driver> statelist;
    private ArrayList<Driver> citylist;
    private Spinner spinCountry;
    private Spinner spinState;
    private Spinner spinCity;
    /**
     * Ids of the current spinner choices. These ids, not the names, are sent as cur_country,
     * cur_state and cur_city.
     */
    private String countryId;
    private String stateId;
    private String cityId;
    /**
     * Replaced in onCreate by the intent extra and then normalised, so validation and upload only
     * ever see "1" or "2".
     */
    private String userType = "1";
    // Slot the next picked file fills: 1 registration, 2 profile, 3 PAN, 4 Aadhaar, 5 cancelled cheque
    private int check;
    /**
     * file_c is only scratch space for reading a picked file's name into a label.
     */
    private File file_c, file;
    /**
     * imgPath is set by setImageUri or setUri when a camera shot is prepared and read back through
     * getImagePath when the camera returns.
     */
    private String path, imgPath, eId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hospital);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ctrylist = new ArrayList<>();
        statelist = new ArrayList<>();
        citylist = new ArrayList<>();
        initViews();
        RadioGroup radioGroup = findViewById(R.id.radio_group);

        radioButtonEng = findViewById(R.id.rad_eng);
        radioButtonHindi = findViewById(R.id.rad_hindi);

        // Any value other than "1" (ignoring case) takes the else branch and is rewritten to "2",
        // so the rest of the screen handles exactly two types.
        userType = getIntent().getStringExtra("utype");
        // These lines set the type-1 layout as a default; the branch below either repeats it or
        // switches to the type-2 layout.
        lin_pan_card.setVisibility(View.GONE);
        linear_adhar.setVisibility(View.GONE);
        number = getIntent().getStringExtra("phone");
        editnumber.setText(number);
        linear_cancelled_check.setVisibility(View.VISIBLE);
        etpsb.setVisibility(View.VISIBLE);
        et_cancedcheck.setVisibility(View.VISIBLE);
        et_pancard.setVisibility(View.GONE);
        et_adhar.setVisibility(View.GONE);
        lin_public_service_badge.setVisibility(View.VISIBLE);
        // Type "1" shows the badge and cancelled cheque slots and hides PAN and Aadhaar. The other
        // type shows cheque, PAN and Aadhaar, which are exactly the slots saveCheck later demands
        // for type "2".
        if (userType.equalsIgnoreCase("1")) {
            etpsb.setVisibility(View.VISIBLE);
            lin_public_service_badge.setVisibility(View.VISIBLE);
            lin_pan_card.setVisibility(View.GONE);
            linear_adhar.setVisibility(View.GONE);
            linear_cancelled_check.setVisibility(View.VISIBLE);
            et_cancedcheck.setVisibility(View.VISIBLE);
            et_pancard.setVisibility(View.GONE);
            et_adhar.setVisibility(View.GONE);
        } else {
            etpsb.setVisibility(View.GONE);
            et_cancedcheck.setVisibility(View.VISIBLE);
            et_pancard.setVisibility(View.VISIBLE);
            et_adhar.setVisibility(View.VISIBLE);
            lin_public_service_badge.setVisibility(View.GONE);
            lin_pan_card.setVisibility(View.VISIBLE);
            linear_adhar.setVisibility(View.VISIBLE);
            linear_cancelled_check.setVisibility(View.VISIBLE);
            userType = "2";
        }

        // Values saved under "olxclone" at login; both fall back to "Not Available", and eid is
        // sent to the server as employee_id.
        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        did = sharedPreferences.getString("did", "Not Available");
        eid = sharedPreferences.getString("eid", "Not Available");
        butSave.setOnClickListener(this);
        img_profileimage.setOnClickListener(this);
        linearcertificate_of_reg.setOnClickListener(this);
        butinfo.setOnClickListener(this);
        butNext.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        tv_reg_cer.setOnClickListener(this);
        // setLang must run after userType is settled and before the spinner placeholders below. It
        // picks the title from userType and fills countryMessage, stateMessage, cityMessage and
        // accountNumberalert, so calling it later would leave those placeholder texts null.
        setLang();
        // The family-details tab is labelled by setLang but hidden here, so users only switch
        // between the info and documents tabs.
        butFamilyDetails.setVisibility(View.GONE);

        //Check network connectivity
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the country request is skipped and never retried here, so the
        // country spinner holds only its placeholder.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            getCountryData();
        }

        // The placeholder sits at index 0. The country request is asynchronous, and showCountryJson
        // appends to ctrylist without clearing it, so the placeholder stays first even after the
        // server list arrives.
        Driver countryPlaceholder = new Driver();
        countryPlaceholder.setCountryName(countryMessage);
        ctrylist.add(countryPlaceholder);

        CountryListAdapter2 countryAdapter = new CountryListAdapter2(this, ctrylist);
        spinCountry.setAdapter(countryAdapter);

        // The state and city placeholders are replaced rather than kept: showStateJson and
        // showCityJson clear their lists before adding server rows.
        Driver statePlaceholder = new Driver();
        statePlaceholder.setCountryName(stateMessage);
        statelist.add(statePlaceholder);

        CountryListAdapter2 stateAdapter = new CountryListAdapter2(this, statelist);
        spinState.setAdapter(stateAdapter);

        Driver cityPlaceholder = new Driver();
        cityPlaceholder.setCountryName(cityMessage);

        citylist.add(cityPlaceholder);

        CountryListAdapter2 cityAdapter = new CountryListAdapter2(this, citylist);
        spinCity.setAdapter(cityAdapter);

        // The listeners are attached after the adapters so each spinner's first selection event
        // already has a list to index into.
        spinCountry.setOnItemSelectedListener(this);
        spinCity.setOnItemSelectedListener(this);
        spinState.setOnItemSelectedListener(this);

        linear_cancelled_check.setOnClickListener(this);
        lin_pan_card.setOnClickListener(this);
        linear_adhar.setOnClickListener(this);
        // Touching the background hides the keyboard; returning true consumes the touch so it goes
        // no further.
        activity_vehical_details.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0);
                return true;
            }
        });

        // Hides the keyboard but returns false so the spinner still receives the touch and opens
        // its dropdown.
        spinCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeypad();
                return false;
            }
        });
    }

    /**
     * Binds every widget field; it must run before onCreate touches visibility, text or listeners
     * on any of them.
     */
    private void initViews() {
        activity_vehical_details = findViewById(R.id.activity_vehical_details);
        edtName = findViewById(R.id.etname);
        edtmail = findViewById(R.id.etemailid);
        editnumber = findViewById(R.id.etmobileno);
        edtCAddress = findViewById(R.id.etaddress);
        edtCCity = findViewById(R.id.etcityname);
        edtCState = findViewById(R.id.etstatename);
        edtCCountry = findViewById(R.id.etcountry);
        edtCZipCode = findViewById(R.id.etzipzpcode);
        edtBankName = findViewById(R.id.et_bankname);
        edtaccountNumber = findViewById(R.id.et_account_no);
        edtIFSCCode = findViewById(R.id.et_ifsc);
        butSave = findViewById(R.id.bt_save);
        tv_user_type = findViewById(R.id.tv_user_type);

        img_profileimage = findViewById(R.id.img_profileimage);
        img_set = findViewById(R.id.img_set);

        linPersonalInfo = findViewById(R.id.lin_personal_info);
        linDoc = findViewById(R.id.linear_details);
        butDoc = findViewById(R.id.but_doc);
        butFamilyDetails = findViewById(R.id.but_familydetails);
        butinfo = findViewById(R.id.but_info);
        linearcertificate_of_reg = findViewById(R.id.certificate_of_reg);
        tv_reg_cer = findViewById(R.id.tv_reg_cer);
        tvPersonalInfo = findViewById(R.id.tv_personalinfo);
        tvCurrentAddress = findViewById(R.id.tv_currenr_adress);
        tvBank = findViewById(R.id.tv_bank_account_details);
        autoCountry = findViewById(R.id.auto_country);
        butNext = findViewById(R.id.bt_next);
        spinCountry = findViewById(R.id.spin_country);
        spinState = findViewById(R.id.spin_state);
        spinCity = findViewById(R.id.spin_city);
        linear_cancelled_check = findViewById(R.id.linear_cancelled_check);
        lin_pan_card = findViewById(R.id.lin_pan_card);
        linear_adhar = findViewById(R.id.linear_adhar);
        lin_public_service_badge = findViewById(R.id.lin_public_service_badge);
        tv_can_chq = findViewById(R.id.tv_can_chq);
        tv_pan = findViewById(R.id.tv_pan);
        tv_addhar = findViewById(R.id.tv_addhar);
        et_adhar = findViewById(R.id.et_adhar);
        etpsb = findViewById(R.id.etpsb);
        et_cancedcheck = findViewById(R.id.et_cancedcheck);
        et_pancard = findViewById(R.id.et_pancard);

    }


    /**
     * Adds no menu items of its own; it only returns the superclass result.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar up arrow starts HospitalListActivity as a new screen instead of finishing this
     * one, and every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent home = new Intent(getApplicationContext(), HospitalListActivity.class);
                startActivity(home);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Does not call super, so back does not finish this activity; it opens the hospital list
     * instead.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(getApplicationContext(), HospitalListActivity.class);
        startActivity(home);
    }

    /**
     * Each document slot sets check before opening a picker, because the picker result comes back
     * to onActivityResult without saying which slot asked for it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Save reads the fields afresh because the user may edit them after passing docCheck.
            case R.id.bt_save:

                name = edtName.getText().toString();
                email = edtmail.getText().toString();
                number = editnumber.getText().toString();
                cadress = edtCAddress.getText().toString();
                cZipCode = edtCZipCode.getText().toString();
                bankName = edtBankName.getText().toString();
                accountNumber = edtaccountNumber.getText().toString();
                iFSCCode = edtIFSCCode.getText().toString();
                saveCheck();

                break;


            // The profile photo offers only camera and gallery, so no file-picker result ever
            // arrives with check set to 2.
            case R.id.img_profileimage:
                check = 2;
                selectImage();
                break;

            case R.id.tv_reg_cer:
                check = 1;
                selectImageWithDoc();

                break;

            case R.id.linear_cancelled_check:
                check = 5;

                selectImageWithDoc();

                break;

            case R.id.lin_pan_card:
                check = 3;
                selectImageWithDoc();
                break;

            case R.id.linear_adhar:
                check = 4;
                selectImageWithDoc();
                break;

            case R.id.but_familydetails:
                butinfo.setBackgroundResource(R.drawable.roundgreen_left);
                butinfo.setTextColor(Color.parseColor("#000000"));
                butFamilyDetails.setBackgroundResource(R.drawable.round_green_centre_fill);
                butFamilyDetails.setTextColor(Color.parseColor("#ffffff"));
                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));
                linPersonalInfo.setVisibility(View.GONE);
                linDoc.setVisibility(View.GONE);
                butSave.setVisibility(View.GONE);
                butNext.setVisibility(View.VISIBLE);
                break;

            // Returns to the details panel and swaps Save for Next, so a changed form must pass
            // docCheck again to reach the documents.
            case R.id.but_info:
                butinfo.setBackgroundResource(R.drawable.round_green_left_fill);
                butinfo.setTextColor(Color.parseColor("#ffffff"));
                butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));
                linPersonalInfo.setVisibility(View.VISIBLE);
                linDoc.setVisibility(View.GONE);
                butSave.setVisibility(View.GONE);
                butNext.setVisibility(View.VISIBLE);
                break;
            // Both Next and the Documents tab go through docCheck, so the documents panel and its
            // Save button are reachable only with valid details.
            case R.id.bt_next:
                docCheck();
                break;

            case R.id.but_doc:
                docCheck();

                break;
            default:
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. Phone length and IFSC
     * length are checked only in docCheck, which gates the panel holding Save. The account number
     * must be 10 to 16 characters: 9 characters shows accountNumberalert, 16 passes, 17 fails. A
     * blank email is allowed; a non-blank one must match the email_validation pattern.
     */
    private void saveCheck() {
        if (name.isEmpty()) {
            makeToast("Please add Name");
        } else if (number.equals("")) {
            makeToast("Please add phone no.");
        } else if (!email.isEmpty() && !email.matches(getString(R.string.email_validation))) {
            makeToast("Please enter valid email id");
        } else if (cadress.equals("")) {
            makeToast("Please add Address");
        } else if (cCity.equals("")) {
            makeToast("Please add City Name");
        } else if (cCountry.equals(countryMessage)) {
            makeToast("Please add Country Name");
        } else if (cZipCode.equals("")) {
            makeToast("Please add Zipcode");
        } else if (bankName.equals("")) {
            makeToast("Please add Bank Name");
        } else if (accountNumber.equals("")) {
            makeToast("Please add Account Number");
        } else if (iFSCCode.equals("")) {
            makeToast("Please add IFSC code");
        } else if (accountNumber.length() >= 10 && accountNumber.length() <= 16) {
            if (userType.equalsIgnoreCase("1")) {
                // A document slot counts as missing while no file was picked for it, in either
                // language. onActivityResult keeps the picked file's path, and that is what makes
                // the slot count as filled. Type "1" needs the registration document and the
                // cancelled cheque.
                if (cer_of_reg == null) {
                    makeToast("Please add CMO");
                    tv_reg_cer.setError("Please add CMO");

                } else if (cancelled_cheque == null) {
                    makeToast("Please add Cancelled check");
                    tv_can_chq.setError("Please add Cancelled check");
                } else {
                    new SubmitDataAsyncTask().execute();
                }
            } else if (userType.equalsIgnoreCase("2")) {
                if (cancelled_cheque == null) {
                    makeToast("Please add Cancelled check");
                    tv_can_chq.setError("Please add Identity Proof");
                } else if (pan_card == null) {
                    makeToast("Please add PAN");
                    tv_pan.setError("Please add PAN");

                } else if (aadhaar == null) {
                    makeToast("Please add Aadhaar Card");
                    tv_addhar.setError("Please add Aadhaar Card");

                } else {
                    new SubmitDataAsyncTask().execute();
                }
            }
        } else {
            makeToast(accountNumberalert);
        }
    }

    /**
     * Reads the fields itself because Next and the Documents tab reach it without Save. The phone
     * must be exactly 10 characters, so "98765" fails and so does an 11-digit entry. The IFSC code
     * must be exactly 11 characters. Only when every check passes does the view switch to the
     * documents panel and show Save in place of Next.
     */
    private void docCheck() {
        name = edtName.getText().toString();
        email = edtmail.getText().toString();
        number = editnumber.getText().toString();
        cadress = edtCAddress.getText().toString();
        cZipCode = edtCZipCode.getText().toString();
        bankName = edtBankName.getText().toString();
        accountNumber = edtaccountNumber.getText().toString();
        iFSCCode = edtIFSCCode.getText().toString();
        if (name.isEmpty()) {
            makeToast("Please add Name");
        } else if (number.equals("")) {
            makeToast("Please add phone no.");
        } else if (number.length() != 10) {
            makeToast("Phone number can not less than 10 digit.");
        } else if (cadress.equals("")) {
            makeToast("Please add Adress");
        } else if (cCity.equals("")) {
            makeToast("Please add City Name");
        } else if (cCountry.equals(countryMessage)) {
            makeToast("Please add Country Name");
        } else if (cZipCode.equals("")) {
            makeToast("Please add Zipcode");
        } else if (bankName.equals("")) {
            makeToast("Please add Bank Name");
        } else if (accountNumber.equals("")) {
            makeToast("Please add Account Number");
        } else if (iFSCCode.equals("")) {
            makeToast("Please add IFSC code");
        } else if (accountNumber.length() >= 10 && accountNumber.length() <= 16) {
            if (iFSCCode.length() != 11) {
                makeToast("IFSC code must be of 11 digit");
            } else if (!email.isEmpty() && !email.matches(getString(R.string.email_validation))) {
                makeToast("Please enter valid email id");
            } else {
                butinfo.setBackgroundResource(R.drawable.roundgreen_left);
                butinfo.setTextColor(Color.parseColor("#000000"));
                butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.round_green_right_fill);
                butDoc.setTextColor(Color.parseColor("#ffffff"));
                linPersonalInfo.setVisibility(View.GONE);
                linDoc.setVisibility(View.VISIBLE);
                butSave.setVisibility(View.VISIBLE);
                butNext.setVisibility(View.GONE);

            }
        } else {
            makeToast(accountNumberalert);
        }
    }

    /**
     * Short toast bound to this activity, used for every validation message.
     */
    private void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the AsyncTask background thread for every reply line. It takes "Result" and
     * "success" from the first element of the "result" array. A line that does not parse leaves
     * resp and added unchanged, so the last line that parses decides the toast and the dialog.
     */
    public void showJSON(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);

            // getString and getInt throw if their key is absent. A reply with "Result" but no
            // usable "success" therefore updates resp and leaves added as it was.
            resp = c.getString("Result");
            // Success means the value equals 1; any other number marks the upload as not accepted.
            added = c.getInt("success") == 1;

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes each picker reply by request code, then by the check value set when the slot was
     * tapped, storing the picked path in that slot's field and its file name in the slot's label.
     * Results with any status other than RESULT_OK change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        switch (requestCode) {
            case RESULT_LOAD_IMG:
                if (resultCode == RESULT_OK) {
                    imageUri = imageReturnedIntent.getData();
                    // The same URI is resolved through CommonClass.getRealPathFromURI for the
                    // File, the local path and case 1, so all three hold one path.
                    File file = new File(CommonClass.getRealPathFromURI(imageUri, this));

                    String path = CommonClass.getRealPathFromURI(imageUri, this);
                    switch (check) {
                        case 1:
                            tv_reg_cer.setText(file.getName());

                            cer_of_reg  = CommonClass.getRealPathFromURI(imageUri, this);
                            break;

                        case 2:
                            owner_image = CommonClass.getRealPathFromURI(imageUri, this);
                            // The profile preview loads from the stored path and is scaled to 100
                            // by 100 pixels before going into img_set.
                            Picasso.with(this).load(owner_image).resize(100, 100).into(img_set);
                            break;
                        case 3:
                            pan_card = path;
                            tv_pan.setText(file.getName());
                            break;
                        case 4:
                            aadhaar = path;
                            tv_addhar.setText(file.getName());

                            break;
                        case 5:
                            tv_can_chq.setText(file.getName());
                            cancelled_cheque = path;
                            break;
                        default:
                            break;
                    }
                }
                break;
            case SELECT_CAMERA:
                if ((resultCode) == RESULT_OK) {

                    // The camera wrote its photo to the file that setImageUri named before launch,
                    // so the path comes from imgPath rather than from the returned intent.
                    String path = getImagePath();

                    File file;
                    // There is no default branch; a check value outside 1 to 5 stores nothing.
                    switch (check) {

                        case 1:
                            cer_of_reg = path;
                            file = new File(path);
                            tv_reg_cer.setText(file.getName());
                            break;
                        case 2:
                            owner_image = getImagePath();
                            file = new File(owner_image);
                            // Camera profile shots are previewed at 300 by 200 pixels, unlike the
                            // 100 by 100 used for gallery picks.
                            Picasso.with(this).load(file).resize(300, 200).into(img_set);
                            break;
                        case 3:
                            pan_card = getImagePath();
                            file_c = new File(pan_card);
                            tv_pan.setText(file_c.getName());
                            break;
                        case 4:
                            aadhaar = getImagePath();
                            file_c = new File(aadhaar);
                            tv_addhar.setText(file_c.getName());
                            break;
                        case 5:
                            cancelled_cheque = getImagePath();
                            file_c = new File(cancelled_cheque);
                            tv_can_chq.setText(file_c.getName());
                            break;
                    }
                }
                break;
            case Constant.REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Picked images come back as a list under "ResultPickImage". galleryPick asks
                    // for at most one, and if more arrived each would overwrite the previous one
                    // in the same slot.
                    ArrayList<ImageFile> list = imageReturnedIntent.getParcelableArrayListExtra("ResultPickImage");
                    StringBuilder sb = new StringBuilder();

                    for (ImageFile file : list) {
                        String path2 = file.getPath();

                        File file2 = new File(path2);
                        switch (check) {

                            case 1:

                                tv_reg_cer.setText(file2.getName());

                                cer_of_reg=path2;
                                break;

                            case 2:
                                owner_image = path2;
                                Picasso.with(this).load(file2).resize(100, 100).into(img_set);
                                break;
                            case 3:
                                pan_card = path2;
                                tv_pan.setText(file2.getName());
                                break;
                            case 4:
                                aadhaar = path2;
                                tv_addhar.setText(file2.getName());

                                break;
                            case 5:
                                tv_can_chq.setText(file2.getName());
                                cancelled_cheque = path2;
                                break;
                            default:
                                break;
                        }
                        sb.append(path2 + "\n");

                    }

                }
                break;
            // Results from the document-file picker. There is no case 2 here, so the profile image
            // can only come from the camera or the gallery.
            case Constant.REQUEST_CODE_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    ArrayList<NormalFile> list1 = imageReturnedIntent.getParcelableArrayListExtra("ResultPickFILE");
                    StringBuilder sb = new StringBuilder();

                    for (NormalFile file : list1) {
                        String path1 = file.getPath();
                        File file1 = new File(path1);

                        switch (check) {

                            case 1:
                                cer_of_reg = path1;
                                file_c = new File(cer_of_reg);
                                tv_reg_cer.setText(file_c.getName());
                                break;

                            case 3:
                                pan_card = path1;
                                tv_pan.setText(file1.getName());
                                break;
                            case 4:
                                aadhaar = path1;
                                tv_addhar.setText(file1.getName());

                                break;
                            case 5:
                                tv_can_chq.setText(file1.getName());
                                cancelled_cheque = path1;
                                break;
                            default:
                                break;
                        }
                        sb.append(path1 + "\n");

                    }

                }
                break;

            // Request codes not handled here go to the superclass.
            default:
                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                break;
        }
    }

    /**
     * Points imgPath at one fixed file under external storage and returns its file URI; unlike
     * setImageUri the name is the same on every call.
     */
    private Uri setUri() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "CabDiver" + File.separator + "amb0.mp3");
        Uri outputFileUri = Uri.fromFile(file);
        imgPath = file.getAbsolutePath();
        return outputFileUri;
    }

    /**
     * Queries the media DATA column for the URI and reads the first row; the finally block closes
     * the cursor whether or not the read throws.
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

    public void launchCamera() {


        Intent cameraIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {

            File photo = new File(setImageUri().getPath());
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName()+".provider",
                    photo);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }

        // Lets the camera app use the content URI it is handed on newer Android versions.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(cameraIntent, SELECT_CAMERA);
        }
    }


    /**
     * Reads the language from preferences "lan". "e" in either case picks English text, and any
     * other value, including the "Not Available" default, picks the resources ending in _h. Only
     * the English branch chooses the title by userType; the other branch always uses
     * add_hospital_h. Both branches set the four message fields that the spinner placeholders and
     * validators depend on.
     */
    private void setLang() {

        SharedPreferences sharedPreferences = getSharedPreferences("lan", Context.MODE_PRIVATE);
        String lang = sharedPreferences.getString("lan", "Not Available");
        if (lang.equalsIgnoreCase("e")) {
            butFamilyDetails.setText(R.string.family_contacts);
            butinfo.setText(R.string.info);
            butDoc.setText(R.string.documnets);
            if (userType.equalsIgnoreCase("1")) {
                getSupportActionBar().setTitle(R.string.add_hospital);

            } else {
                getSupportActionBar().setTitle(R.string.add_partner);
            }

            edtName.setHint(R.string.name);
            editnumber.setHint(R.string.mobile_num);
            edtmail.setHint(R.string.email);
            tvPersonalInfo.setText(R.string.basic_information);
            tvCurrentAddress.setText(R.string.curreent_addrss);
            edtCAddress.setHint(R.string.addrees);
            edtCCity.setHint(R.string.city);
            edtCState.setHint(R.string.state);
            edtCZipCode.setHint(R.string.zipcode);
            edtCCountry.setHint(R.string.country);
            tvBank.setText(R.string.bank_acc_details);
            edtBankName.setHint(R.string.banl_name);
            edtaccountNumber.setHint(R.string.accoutn_num);
            edtIFSCCode.setHint(R.string.ifsc_code);
            tv_reg_cer.setText(R.string.doc);
            butSave.setText(R.string.save);
            butNext.setText(R.string.next);
            accountNumberalert = getString(R.string.alert_acccount_no_limit);
            countryMessage = getString(R.string.select_cntry);
            cityMessage = getString(R.string.select_city);
            stateMessage = getString(R.string.select_state);
            radioButtonEng.setText(getString(R.string.hospital));
            radioButtonHindi.setText(getString(R.string.partner));
            tv_user_type.setText(getString(R.string.user_type));

        } else {

            butFamilyDetails.setText(R.string.family_details_h);
            butinfo.setText(R.string.personal_info_h);
            butDoc.setText(R.string.doc_h);
            getSupportActionBar().setTitle(R.string.add_hospital_h);
            edtName.setHint(R.string.name_h);
            editnumber.setHint(R.string.phone_number_h);
            edtmail.setHint(R.string.email_h);
            tvPersonalInfo.setText(R.string.info_h);
            tvCurrentAddress.setText(R.string.cureent_address_h);
            edtCAddress.setHint(R.string.address_h);
            edtCCity.setHint(R.string.city_h);
            edtCState.setHint(R.string.state_h);
            edtCZipCode.setHint(R.string.pincode_h);
            edtCCountry.setHint(R.string.country_h);
            tvBank.setText(R.string.bank_details_h);
            edtBankName.setHint(R.string.bank_name_h);
            edtaccountNumber.setHint(R.string.accoount_number_h);
            edtIFSCCode.setHint(R.string.ifsc_code_h);
            tv_reg_cer.setText(R.string.doc_h);
            butSave.setText(R.string.save_h);
            butNext.setText(R.string.next_h);
            accountNumberalert = getString(R.string.alert_acccount_no_limit_h);
            countryMessage = getString(R.string.select_cntry_h);
            cityMessage = getString(R.string.select_city_h);
            stateMessage = getString(R.string.select_state_h);
            radioButtonEng.setText(getString(R.string.hospital));
            radioButtonHindi.setText(getString(R.string.partner));
            tv_user_type.setText(getString(R.string.user_type_h));
        }

    }

    /**
     * POSTs with no parameters and hands the body to showCountryJson, which Volley calls on the
     * main thread so it can touch the spinner. Network, auth, no-connection and timeout failures
     * share one toast and parse failures get another; any other VolleyError is silent. Each call
     * builds a new RequestQueue.
     */
    private void getCountryData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://clinic-api.example/admin/restapi/driver/country_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showCountryJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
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

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Expects result.countrylist as an array of objects with name and id. Rows are appended after
     * the placeholder because the list is never cleared here, so a second reply would add the
     * countries again. A new adapter is set so the spinner shows the enlarged list.
     */
    private void showCountryJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray jsonArray = result.getJSONArray("countrylist");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                Driver driver2 = new Driver();
                driver2.setCountryName(jsonObject1.getString("name"));
                driver2.setcId(jsonObject1.getString("id"));

                ctrylist.add(driver2);

            }

            CountryListAdapter2 adapter = new CountryListAdapter2(this, ctrylist);
            spinCountry.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the chosen country's id as country_id; the reply goes to showStateJson.
     */
    private void getStateData(final String countryId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://clinic-api.example/admin/restapi/driver/state_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showStateJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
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


                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Clears statelist first, which also drops the placeholder, so after a reply position 0 is the
     * first real state. The rows read the same name and id keys as countries, under
     * result.statelist.
     */
    private void showStateJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            statelist.clear();
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray jsonArray = result.getJSONArray("statelist");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Driver driver2 = new Driver();
                driver2.setCountryName(jsonObject1.getString("name"));
                driver2.setcId(jsonObject1.getString("id"));
                statelist.add(driver2);

            }
            CountryListAdapter2 adapter1 = new CountryListAdapter2(this, statelist);
            spinState.setAdapter(adapter1);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends both country_id and state_id, taken from the current selection fields by
     * onItemSelected; the reply goes to showCityJson.
     */
    private void getCityData(final String countryId, final String stateId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://clinic-api.example/admin/restapi/driver/city_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showCityJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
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
     * Replaces the city list with result.citylist, dropping the placeholder in the same way as
     * showStateJson.
     */
    private void showCityJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            citylist.clear();
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray jsonArray = result.getJSONArray("citylist");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                Driver driver2 = new Driver();
                driver2.setCountryName(jsonObject1.getString("name"));
                driver2.setcId(jsonObject1.getString("id"));
                citylist.add(driver2);

            }
            CountryListAdapter2 adapter2 = new CountryListAdapter2(this, citylist);
            spinCity.setAdapter(adapter2);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Position i indexes the list behind the spinner that fired. A country choice fetches its
     * states, and a state choice fetches cities using the countryId stored earlier, so the country
     * must be chosen before the state. With the placeholder selected, cCountry equals
     * countryMessage, which both validators reject.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        switch (adapterView.getId()) {
            case R.id.spin_country:
                cCountry = ctrylist.get(i).getCountryName();
                countryId = ctrylist.get(i).getcId();
                getStateData(countryId);
                hideKeypad();
                break;

            case R.id.spin_state:
                cState = statelist.get(i).getCountryName();
                stateId = statelist.get(i).getcId();
                getCityData(countryId, stateId);
                hideKeypad();
                break;
            case R.id.spin_city:
                cCity = citylist.get(i).getCountryName();
                cityId = citylist.get(i).getcId();
                hideKeypad();
                break;


        }

    }

    /**
     * Opens the library image picker limited to one image with its camera entry enabled; the
     * result returns under Constant.REQUEST_CODE_PICK_IMAGE.
     */
    private void galleryPick() {
        Intent imagePickIntent = new Intent(this, ImagePickActivity.class);
        imagePickIntent.putExtra(IS_NEED_CAMERA, true);
        imagePickIntent.putExtra("MaxNumber", 1);
        startActivityForResult(imagePickIntent, Constant.REQUEST_CODE_PICK_IMAGE);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Shows a fixed confirmation text whatever msg holds; OK starts HospitalListActivity, and the
     * dialog can also be dismissed without navigating.
     */
    public void alertForMessage(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("");
        alertDialog.setCancelable(true);
        alertDialog.setMessage("Profile has been created successfully. It'll be activated within 24 hours from Admin.");
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(AddHospitalActivity.this, HospitalListActivity.class);
                        startActivity(intent);
                    }
                });


        alertDialog.show();
    }

    /**
     * Returns the path prepared by the last setImageUri or setUri call, or null if neither has run
     * yet.
     */
    public String getImagePath() {
        return imgPath;
    }

    /**
     * Inserts the bitmap into the MediaStore under the title "Title" and parses the returned
     * location string into a Uri.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Picker for document slots: camera, gallery or a file. The check value set by the caller
     * decides where the result lands.
     */
    private void selectImageWithDoc() {
        final CharSequence[] options = { "Camera", "Gallery", "File"};
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add from!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Camera")) {

                    launchCamera();
                    dialog.dismiss();
                } else if (options[item].equals("Gallery")) {
                    galleryPick();
                }
                else if (options[item].equals("File")) {
                    Intent intent = new Intent(AddHospitalActivity.this, NormalFilePickActivity.class);
                    intent.putExtra("MaxNumber", 1);
                    // Limits the file picker to spreadsheet, word-processor, slide and PDF files,
                    // with at most one file.
                    intent.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                    startActivityForResult(intent, Constant.REQUEST_CODE_PICK_FILE);

                }  else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Picker for the profile photo, offering only camera and gallery.
     */
    private void selectImage() {
        final CharSequence[] options = { "Camera", "Gallery"};


        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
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
     * Names a new file in the DCIM folder of external storage using the current time in
     * milliseconds, so 123456 gives "image2123456.png" and repeated shots do not overwrite each
     * other. The absolute path goes into imgPath for the camera result branch.
     */
    private Uri setImageUri() {

        final String fname = "image2" + (new Date()).getTime() + ".png";

        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/",
                fname);
        Uri outputFileUri = Uri.fromFile(file);
        imgPath = file.getAbsolutePath();
        return outputFileUri;
    }
    /**
     * Uploads the whole form off the main thread. The background step reads the activity's fields
     * directly, so they must be filled by the Save path before execute is called.
     */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // display a progress dialog for good user experiance
            loading = ProgressDialog.show(AddHospitalActivity.this,
                    "Please wait...", "Sending...", false, true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // Form fields carry the spinner ids rather than the location names, plus the text
                // fields captured when Save was pressed.
                FileUploader multipart = new FileUploader("https://partner-api.example/my_ambulancy/admin/restapi/user/add_partner.php", "UTF-8");

                multipart.addFormField("employee_id", eid);
                multipart.addFormField("emailID", email);
                multipart.addFormField("cur_address", cadress);
                multipart.addFormField("cur_city", cityId);
                multipart.addFormField("cur_state", stateId);
                multipart.addFormField("cur_country", countryId);
                multipart.addFormField("cur_zipcode", cZipCode);
                multipart.addFormField("bank_name", bankName);
                multipart.addFormField("bank_account", accountNumber);
                multipart.addFormField("bank_ifsc_code", iFSCCode);
                multipart.addFormField("user_type", userType);
                multipart.addFormField("fname", name);
                multipart.addFormField("mobile", number);


                // A file part is added only for a slot that has a path, so a type-1 upload
                // normally carries no PAN or Aadhaar parts.
                if (owner_image != null) {
                    multipart.addFilePart("profile", new File(owner_image));
                }

                if (cer_of_reg != null) {
                    multipart.addFilePart("rc_proof", new File(cer_of_reg));
                }
                if (cancelled_cheque != null) {
                    multipart.addFilePart("cancelled_cheque", new File(cancelled_cheque));
                }

                if (pan_card != null) {
                    multipart.addFilePart("pan_card", new File(pan_card));
                }
                if (aadhaar != null) {
                    multipart.addFilePart("aadhar", new File(aadhaar));
                }

                // finish sends the request and returns the reply as lines; each line goes through
                // showJSON, so the last line that parses sets resp and added.
                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                for (String line : response) {
                    showJSON(line);
                    Log.d("response", line);
                    System.out.println(line);
                }


            } catch (Exception ex) {
                System.err.println(ex);
                // Any failure, network or file, leaves only its message in resp; added keeps
                // whatever value it had before.
                resp = ex.getMessage();
            }

            return "";
        }

        /**
         * Runs after every attempt, since doInBackground catches all exceptions and always returns
         * "". The toast shows the server's message or the failure's, and the confirmation dialog
         * follows only an upload the server accepted.
         */
        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(AddHospitalActivity.this, resp, Toast.LENGTH_SHORT).show();
            loading.dismiss();
            if (added)
                alertForMessage("");

        }
    }
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is only non-null once a
     * submission has started.
     */
    private ProgressDialog loading;

    /**
     * Hides the soft keyboard using editnumber's window token; any view in this window would
     * serve.
     */
    private void hideKeypad() {
        /** Code to hide keyboard */
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editnumber.getWindowToken(), 0);
    }
}
