/*
 * Edits an existing hospital or partner record on an Android screen. Current values arrive as
 * intent extras, are copied into fields and shown by setData. Three spinners are seeded with the
 * current country, state and city and refresh through Volley calls: a country pick fetches states,
 * and a state pick fetches cities. Document rows set a slot number in check and open a chooser,
 * and onActivityResult stores the returned local path in that slot's field. Save validates the
 * form on the main thread; SubmitDataAsyncTask then uploads the fields and any picked files,
 * showJSON parses the reply into resp and saved, and onPostExecute acts on them.
 */
package com.welsaza.operator.hospitals;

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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
 * Acts as its own click listener for buttons and document rows, and as its own selection listener
 * for all three spinners, telling them apart by view id in onClick and onItemSelected.
 */
public class UpdateHospitalActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private AutoCompleteTextView autoCountry;
    private Button butNext, butSave, butinfo, butDoc, butFamilyDetails;
    private CircleImageView img_set;
    private EditText edtName, edtmail, editnumber, edtCAddress, edtCCity, edtCState, edtCCountry, edtCZipCode, edtBankName, edtaccountNumber,
            edtIFSCCode;
    private ImageView img_profileimage;
    private LinearLayout linPersonalInfo, linDoc, linearcertificate_of_reg,lin_pan_card,lin_public_service_badge,linear_adhar,linear_cancelled_check;
    private TextView tvPersonalInfo, tvCurrentAddress, tvBank, tv_reg_cer, et_cancedcheck,tv_addhar,et_pancard,tv_can_chq,tv_pan,et_adhar,etpsb,tv_user_type;
    private RadioButton radioButtonEng, radioButtonHindi;
    /**
     * Request code for a result whose Intent carries the picked Uri in getData; onActivityResult
     * resolves that Uri to a path and routes it by check.
     */
    private static final int RESULT_LOAD_IMG = 1;
    /**
     * Request code launchCamera passes to the capture intent; its result is read from the path
     * kept in imgPath, not from the returned Intent.
     */
    private static final int SELECT_CAMERA = 3;
    private ArrayList<String> clist = new ArrayList<String>();
    private File file_c;
    /**
     * imgPath holds the absolute path of the file the camera is told to write. userType is "1" or
     * another value, and it picks both the user type label and which document rows show.
     * countryId, stateId and cityId are the ids sent on save, updated by spinner picks.
     */
    private String countryMessage, cityMessage, stateMessage, imgPath, userType, countryId, stateId, cityId,partner,hospital,userTypeLabel;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute of the upload task.
     */
    private ProgressDialog loading;
    private Uri imageUri;
    /**
     * imgPro is the current image location from the "owner_image" extra, loaded by setData; oid is
     * the record id sent as "id".
     */
    private String imgPro,oid,eId;
    /**
     * Each list backs one spinner's adapter, so the position onItemSelected receives indexes
     * straight into it; changing a list's contents without giving its spinner a matching adapter
     * would break that.
     */
    private ArrayList<Driver> ctrylist = new ArrayList<Driver>();
    private ArrayList<Driver> statelist = new ArrayList<Driver>();
    private ArrayList<Driver> citylist = new ArrayList<Driver>();
    private Spinner spinCountry,spinState,spinCity;
    /**
     * Message toasted after an upload: the server's "Result" text or an exception message.
     */
    private String resp;
    // Whether the last save reply said success; only then does the screen go back to the list.
    private boolean saved;
    // Which document slot the next picked file belongs to (1 = registration, 2 = profile, 3 = PAN, 4 = Aadhaar, 5 = cheque)
    private int check;
    /**
     * Form values. The five document fields hold local file paths and stay null until a file is
     * picked for that slot. eid comes from shared preferences and is sent as employee_id.
     */
    private String name, number, email, cadress, cCity, cState,cCountry, cZipCode, padress,
            pCity, pState, pZipCode, pCountry, bankName, accountNumber, iFSCCode, did,
            eid, pan_card,aadhaar,cancelled_cheque,owner_image,cer_of_reg,address_proof,vehicle_ownership_proof,epic_card;

    private String accountNumberalert;

    /**
     * Views are bound first because every later step touches them. Then come listeners,
     * shared-preference ids, labels, the intent's record values, the seeded spinners and the
     * document rows for the user type. The "user_type" and "owner_image" extras must be present,
     * since setData and the row choice call methods on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hospital);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        // The listener maps the two radio buttons to "1" and "2", but the group is hidden right
        // after and userType is overwritten from the "user_type" extra further down, so the extra
        // decides the type.
        RadioGroup radioGroup = findViewById(R.id.radio_group);

        radioButtonEng = findViewById(R.id.rad_eng);
        radioButtonHindi = findViewById(R.id.rad_hindi);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rad_eng:
                        userType = "1";
                        break;
                    case R.id.rad_hindi:
                        userType = "2";
                        break;

                    default:
                        userType = "1";
                        break;
                }
            }
        });
        radioGroup.setVisibility(View.GONE);


        // did and eid fall back to "Not Available" when the keys are missing; that text would then
        // be posted as employee_id.
        SharedPreferences mSharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        did = mSharedPreferences.getString("did", "Not Available");
        eid = mSharedPreferences.getString("eid", "Not Available");


        butSave.setOnClickListener(this);
        img_profileimage.setOnClickListener(this);
        linearcertificate_of_reg.setOnClickListener(this);
        butinfo.setOnClickListener(this);
        butNext.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        tv_reg_cer.setOnClickListener(this);

        // setLang must run before setData and before any save. It fills userTypeLabel, hospital and
        // partner, which setData uses for the user type label, and accountNumberalert, which the
        // account length check shows.
        setLang();
        butFamilyDetails.setVisibility(View.GONE);

        // getActiveNetworkInfo returns null when there is no active network; then no country list
        // is requested and the country spinner holds only the seeded current country.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            getCountryData();
        }
        // Any extra the caller leaves out reads as null. cCity and cCountry are checked with
        // equals on save, so they must be non-null by then, either from these extras or from a
        // spinner pick.
        oid=getIntent().getStringExtra("ownid");
        name=getIntent().getStringExtra("name");
        email=getIntent().getStringExtra("email");
        number= getIntent().getStringExtra("number");
        cadress=getIntent().getStringExtra("cadress");
        cCity= getIntent().getStringExtra("cCity");
        cState=getIntent().getStringExtra("cState");
        cCountry=getIntent().getStringExtra("cCountry");
        cZipCode=getIntent().getStringExtra("cZipCode");
        padress=getIntent().getStringExtra("padress");
        pCity=getIntent().getStringExtra("pCity");
        pState=getIntent().getStringExtra("pState");
        pCountry=getIntent().getStringExtra("pCountry");
        pZipCode=getIntent().getStringExtra("pZipCode");
        bankName=getIntent().getStringExtra("bankName");
        accountNumber=getIntent().getStringExtra("accountNumber");
        iFSCCode=getIntent().getStringExtra("iFSCCode");
        countryId=getIntent().getStringExtra("cid");
        stateId=getIntent().getStringExtra("sid");
        cityId=getIntent().getStringExtra("ciid");
        imgPro=getIntent().getStringExtra("owner_image");
        userType=getIntent().getStringExtra("user_type");



        // Each spinner is seeded with one entry holding the current country, state or city name and id,
        // so the existing values show before any list loads. Volley delivers responses on the main
        // thread only after onCreate returns, so the country seed always stays at index 0 and
        // fetched countries are appended after it. A fetched state or city list replaces its seed
        // and keeps the current state or city picked when it holds it.
        Driver country = new Driver();
        country.setCountryName(cCountry);
        country.setcId(countryId);
        ctrylist.add(country);
        CountryListAdapter countryAdapter = new CountryListAdapter(UpdateHospitalActivity.this, ctrylist);
        spinCountry.setAdapter(countryAdapter);

        Driver state = new Driver();
        state.setCountryName(cState);
        state.setcId(stateId);
        statelist.add(state);
        CountryListAdapter stateAdapter = new CountryListAdapter(UpdateHospitalActivity.this, statelist);
        spinState.setAdapter(stateAdapter);

        Driver city = new Driver();
        city.setCountryName(cCity);
        city.setcId(cityId);
        citylist.add(city);
        CountryListAdapter cityAdapter = new CountryListAdapter(UpdateHospitalActivity.this, citylist);
        spinCity.setAdapter(cityAdapter);

        // Listeners are attached after the adapters. A Spinner reports its initial selection once
        // laid out, so the seeded country at position 0 triggers getStateData for the current
        // country. The state reply in turn triggers the city request, which is how the existing
        // state and city end up picked.
        spinCountry.setOnItemSelectedListener(this);
        spinCity.setOnItemSelectedListener(this);
        spinState.setOnItemSelectedListener(this);
        setData();
        // Type "1" shows the public service badge and cancelled cheque rows and hides PAN and
        // Aadhaar; any other value shows PAN, Aadhaar and cheque. For example, "2" gives three
        // upload rows and no badge.
        if(userType.equalsIgnoreCase("1")){
            etpsb.setVisibility(View.VISIBLE);
            lin_public_service_badge.setVisibility(View.VISIBLE);
            lin_pan_card.setVisibility(View.GONE);
            linear_adhar.setVisibility(View.GONE);
            linear_cancelled_check.setVisibility(View.VISIBLE);
            et_cancedcheck.setVisibility(View.VISIBLE);
            et_pancard.setVisibility(View.GONE);
            et_adhar.setVisibility(View.GONE);
        }else {
            etpsb.setVisibility(View.GONE);
            et_cancedcheck.setVisibility(View.VISIBLE);
            et_pancard.setVisibility(View.VISIBLE);
            et_adhar.setVisibility(View.VISIBLE);
            lin_public_service_badge.setVisibility(View.GONE);
            lin_pan_card.setVisibility(View.VISIBLE);
            linear_adhar.setVisibility(View.VISIBLE);
            linear_cancelled_check.setVisibility(View.VISIBLE);
        }
        // The badge row gets no click listener, so it has no slot number and opens no chooser.
        linear_cancelled_check.setOnClickListener(this);
        lin_pan_card.setOnClickListener(this);
        linear_adhar.setOnClickListener(this);
    }

    /**
     * Binds every widget from activity_add_hospital. It must run before setLang, setData and any
     * listener setup, which would otherwise touch null fields.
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
        edtBankName = findViewById(R.id.et_bankname);
        edtaccountNumber = findViewById(R.id.et_account_no);
        edtIFSCCode = findViewById(R.id.et_ifsc);
        butSave = findViewById(R.id.bt_save);
        img_profileimage = findViewById(R.id.img_profileimage);
        img_set = findViewById(R.id.img_set);
        linPersonalInfo = findViewById(R.id.lin_personal_info);
        linDoc = findViewById(R.id.linear_details);
        tv_user_type= findViewById(R.id.tv_user_type);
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
        linear_cancelled_check= findViewById(R.id.linear_cancelled_check);
        lin_pan_card= findViewById(R.id.lin_pan_card);
        linear_adhar= findViewById(R.id.linear_adhar);
        lin_public_service_badge= findViewById(R.id.lin_public_service_badge);
        tv_can_chq= findViewById(R.id.tv_can_chq);
        tv_pan= findViewById(R.id.tv_pan);
        tv_addhar= findViewById(R.id.tv_addhar);
        et_adhar= findViewById(R.id.et_adhar);
        etpsb= findViewById(R.id.etpsb);
        et_cancedcheck= findViewById(R.id.et_cancedcheck);
        et_pancard= findViewById(R.id.et_pancard);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The Up arrow starts HospitalListActivity as a new activity instead of finishing this one.
     * Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(),HospitalListActivity.class));
                break;

        }
        return true;
    }
    /**
     * Back starts the list screen and never calls super, so the back key does not finish this
     * activity; it stays beneath the new list screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),HospitalListActivity.class));
    }
    /**
     * Tab buttons switch which panel shows and restyle the three tab buttons; Save shows only on
     * the documents panel and Next only elsewhere. Document rows record a slot in check before
     * opening a chooser, because onActivityResult reads check only when the result returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Next and the documents tab do the same thing: move to the documents panel.
            case R.id.bt_next:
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
                break;
            case R.id.bt_save:
                // Only these edit texts are read back. City and country come from the spinner
                // picks held in cCity and cCountry, not from edtCCity or edtCCountry, and the
                // state is not checked at all.
                name = edtName.getText().toString();
                email = edtmail.getText().toString();
                number = editnumber.getText().toString();
                cadress = edtCAddress.getText().toString();
                cZipCode = edtCZipCode.getText().toString();
                bankName = edtBankName.getText().toString();
                accountNumber = edtaccountNumber.getText().toString();
                iFSCCode = edtIFSCCode.getText().toString();

                // Checks run in order, and the first failure shows its one toast and stops. So a
                // form with an empty phone and an empty bank name reports only the phone.
                if (number.equals("")) {
                    makeToast("Please add phone no.");
                }else if (cadress.equals("")) {
                    makeToast("Please add Adress");
                }else if (cCity.equals("")) {
                    makeToast("Please add City Name");

                }else if (cCountry.equals("")) {
                    makeToast("Please add Country Name");
                }else if (cZipCode.equals("")) {
                    makeToast("Please add Zipcode");
                } else if (bankName.equals("")) {
                    makeToast("Please add Bank Name");
                } else if (accountNumber.equals("")) {
                    makeToast("Please add Account Number");
                } else if (iFSCCode.equals("")) {
                    makeToast("Please add IFSC code");
                } else if (accountNumber.length() < 10 || accountNumber.length() > 16) {
                    makeToast(accountNumberalert);
                } else if (iFSCCode.length() != 11) {
                    makeToast("IFSC code must be of 11 digit");
                } else {
                    // An empty email is allowed; a non-empty one must match the pattern stored in
                    // R.string.email_validation.
                    if (!email.isEmpty() && !email.matches(getString(R.string.email_validation))) {
                        makeToast("Please enter valid email id");
                    } else {
                        // A new task is created and run for each tap that passes every check.
                        new SubmitDataAsyncTask().execute();
                    }
                }
                break;
            case R.id.but_doc:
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
                break;
            // The family tab hides both panels and shows Next; this button is hidden in onCreate.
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
            // Profile and registration use selectImage and the other three slots use
            // selectImageWithDoc; both offer camera, gallery and file.
            case R.id.img_profileimage:
                check = 2;
                selectImage();
                break;
            case R.id.tv_reg_cer:
                check = 1;
                selectImage();
                break;
            case R.id.lin_pan_card:
                check = 3;
                selectImageWithDoc();
                break;
            case R.id.linear_adhar:
                check = 4;
                selectImageWithDoc();
                break;
            case R.id.linear_cancelled_check:
                check = 5;
                selectImageWithDoc();
                break;

        }
    }

    private void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Called from doInBackground for each reply string, so it runs on the worker thread;
     * onPostExecute reads resp and saved after the task finishes. With several reply strings, the
     * last one that parses decides both.
     */
    public void showJSON(String json) {

        try {
            JSONObject jsonObj = new JSONObject(json);
            // Expects {"result":[{"success": ..., "Result": ...}]} and reads only the first
            // element. On a parse error resp and saved keep their previous values.
            JSONArray result = jsonObj.getJSONArray("result");
            JSONObject c=result. getJSONObject(0);
            resp = c.getString("Result");
            saved = c.getInt("success") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Three routes fill the same five slots chosen by check: a Uri-based result, the camera, and
     * the two picker screens whose request codes come from Constant. Each route stores the path in
     * the slot's field and shows the file name. For slot 2 it loads the image into img_set
     * instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_LOAD_IMG) {
            if (resultCode == RESULT_OK) {
                // getData gives the picked Uri. CommonClass.getRealPathFromURI is called on it
                // once for the File and again for each stored value.
                imageUri = data.getData();
                File file = new File(CommonClass.getRealPathFromURI(imageUri, UpdateHospitalActivity.this));
                String path = CommonClass.getRealPathFromURI(imageUri, UpdateHospitalActivity.this);
                switch (check) {
                    case 1:
                        tv_reg_cer.setText(file.getName());
                        cer_of_reg = CommonClass.getRealPathFromURI(imageUri, UpdateHospitalActivity.this);
                        break;
                    case 2:
                        owner_image = CommonClass.getRealPathFromURI(imageUri, UpdateHospitalActivity.this);
                        Picasso.with(this)
                                .load(owner_image)
                                .resize(100, 100)
                                .into(img_set);
                        break;
                    case 3:
                        pan_card=path;
                        tv_pan.setText(file.getName());
                        break;
                    case 4:
                        aadhaar=path;
                        tv_addhar.setText(file.getName());
                        break;
                    case 5:
                        tv_can_chq.setText(file.getName());
                        cancelled_cheque=path;
                        break;
                }
            }
        }
        else if (requestCode == SELECT_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The capture result carries no path; the file is the one setImageUri named when
                // launchCamera ran, read back through getImagePath.
                String path = getImagePath();
                File file = new File(path);
                switch (check) {
                    case 1:
                        cer_of_reg = path;
                        tv_reg_cer.setText(file.getName());
                        break;
                    case 2:
                        owner_image = path;
                        file_c = new File(path);
                        // Camera images are drawn at 300 by 200, while the other routes use 100 by
                        // 100.
                        Picasso.with(this)
                                .load(file_c)
                                .resize(300, 200)
                                .into(img_set);
                        break;
                    case 3:
                        pan_card=path;
                        tv_pan.setText(file.getName());
                        break;
                    case 4:
                        aadhaar=path;
                        tv_addhar.setText(file.getName());
                        break;
                    case 5:
                        tv_can_chq.setText(file.getName());
                        cancelled_cheque=path;
                        break;
                }
            }

        }
        else {
            switch (requestCode) {
                // image picker request
                case Constant.REQUEST_CODE_PICK_IMAGE:
                    if (resultCode == RESULT_OK) {
                        // The picker is opened with MaxNumber 1, so the list holds at most one
                        // file; with more, each would overwrite the same slot and the last would
                        // stay.
                        ArrayList<ImageFile> returnValue = data.getParcelableArrayListExtra("ResultPickImage");
                        StringBuilder stringBuffer = new StringBuilder();
                        for (ImageFile file : returnValue) {
                            String path = file.getPath();
                            File file_s = new File(path);
                            switch (check) {
                                case 1:
                                    tv_reg_cer.setText(file_s.getName());
                                    cer_of_reg = path;
                                    break;
                                case 2:
                                    owner_image = path;
                                    Picasso.with(this)
                                            .load(file_s)
                                            .resize(100, 100)
                                            .into(img_set);
                                    break;
                                case 3:
                                    pan_card=path;
                                    tv_pan.setText(file_s.getName());
                                    break;
                                case 4:
                                    aadhaar=path;
                                    tv_addhar.setText(file_s.getName());
                                    break;
                                case 5:
                                    tv_can_chq.setText(file_s.getName());
                                    cancelled_cheque=path;
                                    break;
                            }

                            stringBuffer.append(path + "\n");
                        }
                    }
                    break;
                // document file picker request
                case Constant.REQUEST_CODE_PICK_FILE:
                    if (resultCode == RESULT_OK) {
                        // There is no case for slot 2 here, so a document picked for the profile
                        // image sets no field.
                        ArrayList<NormalFile> returnValue = data.getParcelableArrayListExtra("ResultPickFILE");
                        StringBuilder stringBuffer = new StringBuilder();
                        for (NormalFile file : returnValue) {
                            String path = file.getPath();
                            File file_s = new File(path);
                            switch (check) {
                                case 1:
                                    cer_of_reg = path;
                                    file_c = new File(path);
                                    tv_reg_cer.setText(file_c.getName());
                                    break;
                                case 3:
                                    pan_card=path;
                                    tv_pan.setText(file_s.getName());
                                    break;
                                case 4:
                                    aadhaar=path;
                                    tv_addhar.setText(file_s.getName());
                                    break;
                                case 5:
                                    tv_can_chq.setText(file_s.getName());
                                    cancelled_cheque=path;
                                    break;
                            }

                            stringBuffer.append(path + "\n");
                        }
                    }
                    break;
                default:
                    // Any other request code goes to the superclass handling.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Builds a fixed file path under external storage and records it in imgPath, so a later
     * getImagePath returns it; every call names the same file.
     */
    private Uri setUri() {
        File file = new File(
                Environment.getExternalStorageDirectory() + File.separator
                        + "CabDiver" + File.separator
                        + "amb" + "0" + ".mp3");
        Uri imgUri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }

    /**
     * Reads the MediaStore DATA column of the first row for the Uri. The cursor is closed in
     * finally even when the lookup throws; getColumnIndexOrThrow throws when the column is
     * missing.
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
     * Returns the path last recorded by setImageUri or setUri; null before either has run.
     */
    public String getImagePath() {

        return imgPath;

    }

    /**
     * Inserts the bitmap into MediaStore as a new image titled "Title" and parses the returned
     * location string into a Uri.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Names a new PNG file under DCIM from the millisecond clock, so launches at different
     * milliseconds write different files. It records the absolute path in imgPath for the camera
     * result to read.
     */
    private Uri setImageUri() {
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }

    /**
     * Below API 24 the raw file Uri is passed. From API 24 on, sharing a file Uri in an intent
     * throws FileUriExposedException, so the file is wrapped by FileProvider under the authority
     * package name plus ".provider", which must match a provider declared in the manifest.
     * setImageUri runs exactly once on either branch, so imgPath matches the file handed to the
     * camera.
     */
    public void launchCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {
            File file = new File(setImageUri().getPath());
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no app handles the capture intent, nothing starts and no message is shown.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, SELECT_CAMERA);
        }
    }
    private void dialogAddCountry() {
    }
    /**
     * The tapped text is matched against the same string resources that built the options, so
     * those strings must stay distinct. The file option opens the document picker limited to one
     * file with office and PDF suffixes, and its result returns under REQUEST_CODE_PICK_FILE.
     */
    private void selectImage() {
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
                    Intent intent = new Intent(UpdateHospitalActivity.this, NormalFilePickActivity.class);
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
    /**
     * Reads the "lan" key from the "lan" preferences. Only "e", in any case, selects the English
     * strings; any other value selects the _h set, including the "Not Available" default when the
     * key is missing.
     */
    private void setLang(){
        SharedPreferences sharedPreferences = getSharedPreferences("lan", Context.MODE_PRIVATE);
        String lang = sharedPreferences.getString("lan", "Not Available");
        if (lang.equalsIgnoreCase("e")) {

            butFamilyDetails.setText(R.string.family_contacts);
            butinfo.setText(R.string.info);
            butDoc.setText(R.string.documnets);
            getSupportActionBar().setTitle(R.string.update_hospital);
            edtName.setHint(R.string.name);
            editnumber.setHint(R.string.mobile_num);
            edtmail.setHint(R.string.email);
            tvPersonalInfo.setText(R.string.perso_info);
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
            // These strings are kept in fields rather than set on views, for later use by the
            // account length toast and the user type label.
            accountNumberalert = getString(R.string.alert_acccount_no_limit);

            countryMessage = getString(R.string.select_cntry);
            cityMessage = getString(R.string.select_city);
            stateMessage = getString(R.string.select_state);
            partner= getString(R.string.partner);
            hospital= getString(R.string.hospital);
            userTypeLabel= getString(R.string.user_type);

        } else {

            butFamilyDetails.setText(R.string.family_details_h);
            butinfo.setText(R.string.personal_info_h);
            butDoc.setText(R.string.doc_h);
            getSupportActionBar().setTitle(R.string.update_hospital_h);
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
            partner= getString(R.string.partner_h);
            hospital= getString(R.string.hospital_h);
            userTypeLabel= getString(R.string.user_type_h);

        }

    }
    /**
     * Uploads the edited record off the main thread. It reads the activity's fields when
     * doInBackground runs, so they must still hold the values validated in onClick. The outcome
     * travels back through resp and saved, not through the returned string.
     */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable, so back can close it while the upload keeps running;
            // onPostExecute still calls dismiss on it.
            loading = ProgressDialog.show(UpdateHospitalActivity.this, "Please wait...", "Sending...", false, true);
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                FileUploader multipart = new FileUploader("https://upload.example/my_ambulancy/admin/restapi/user/update_partner.php", "UTF-8");
                // Location is sent as ids, not names; the names in cCity, cState and cCountry
                // serve only the save checks and the fields filled by setData.
                multipart.addFormField("id", oid);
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

                // A file is attached only when it was picked during this visit; otherwise the part
                // is left out.
                if(owner_image!=null)
                multipart.addFilePart("profile", new File(owner_image));

                if(cer_of_reg!=null)
                multipart.addFilePart("rc_proof", new File(cer_of_reg));
                if(cancelled_cheque!=null)
                multipart.addFilePart("cancelled_cheque", new File(cancelled_cheque));
                if(pan_card!=null)
                multipart.addFilePart("pan_card", new File(pan_card));
                if(aadhaar!=null)
                multipart.addFilePart("aadhar", new File(aadhaar));





                // finish sends the request and returns the reply as a list of strings; each one is
                // handed to showJSON and logged.
                List<String> response = multipart.finish();

                System.out.println("SERVER REPLIED:");

                for (String line : response) {
                    showJSON(line);
                    Log.d("response", line);
                    System.out.println(line);
                }

            } catch (Exception ex) {
                // A failure is printed and its message kept for the toast. doInBackground still
                // returns "" and onPostExecute still runs.
                System.err.println(ex);
                resp = ex.getMessage();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // resp holds the server's message or the failure's. The list screen is opened only
            // when the server saved the record; otherwise the form stays for another try.
            Toast.makeText(UpdateHospitalActivity.this, resp, Toast.LENGTH_SHORT).show();
            loading.dismiss();
            if (saved) {
                Intent intent = new Intent(UpdateHospitalActivity.this, HospitalListActivity.class);
                startActivity(intent);
            }
        }
    }
    /**
     * Posts with no parameters and builds a new RequestQueue for this one request. Only
     * connection, auth, timeout and parse failures show a toast; other Volley errors, such as a
     * server error status, show nothing.
     */
    private void getCountryData() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/admin/restapi/driver/country_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showCountryJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ((error instanceof NetworkError) || (error instanceof AuthFailureError) || (error instanceof NoConnectionError) || (error instanceof TimeoutError)) {
                    makeToast("Cannot connect to Internet...Please check your connection!");
                } else if (error instanceof ParseError) {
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
        RequestQueue requestQueue = Volley.newRequestQueue(UpdateHospitalActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"result":{"countrylist":[{"name":...,"id":...}]}}. Rows are appended after the
     * seed, so position 0 still holds the current country and the fetched list may show it a
     * second time. On a parse error, rows read before it stay in ctrylist and no new adapter is
     * set.
     */
    private void showCountryJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("result");
            JSONArray jsonArray = data.getJSONArray("countrylist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Driver d = new Driver();
                d.setCountryName(jsonObject1.getString("name"));
                d.setcId(jsonObject1.getString(("id")));
                ctrylist.add(d);
            }
            CountryListAdapter dataAdapter = new CountryListAdapter(UpdateHospitalActivity.this, ctrylist);
            spinCountry.setAdapter(dataAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts country_id; Volley hands the reply to showStateJson on the main thread.
     */
    private void getStateData(String countryId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/admin/restapi/driver/state_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showStateJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ((error instanceof NetworkError) || (error instanceof AuthFailureError) || (error instanceof NoConnectionError) || (error instanceof TimeoutError)) {
                    makeToast("Cannot connect to Internet...Please check your connection!");
                } else if (error instanceof ParseError) {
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
        RequestQueue requestQueue = Volley.newRequestQueue(UpdateHospitalActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"result":{"statelist":[...]}} with a name and an id per row, and clears the list
     * first, dropping the seed. For example, ids "4", "7", "9" with stateId "7" select position 1.
     * With no match, position 0 stays selected and the resulting pick replaces stateId.
     */
    private void showStateJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("result");
            JSONArray jsonArray = data.getJSONArray("statelist");
            statelist.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Driver d = new Driver();
                d.setCountryName(jsonObject1.getString("name"));
                d.setcId(jsonObject1.getString(("id")));
                // The adapter is rebuilt from this same list, so spinner positions line up with
                // list indexes.
                statelist.add(d);
            }
            CountryListAdapter dataAdapter = new CountryListAdapter(UpdateHospitalActivity.this, statelist);
            spinState.setAdapter(dataAdapter);
            // The current state stays picked while its country's list holds it; another country
            // starts at its first state.
            for (int i = 0; i < statelist.size(); i++) {
                if (statelist.get(i).getcId().equals(stateId))
                    spinState.setSelection(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts both ids; the reply goes to showCityJson.
     */
    private void getCityData(String countryId, String stateId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/admin/restapi/driver/city_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showCityJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ((error instanceof NetworkError) || (error instanceof AuthFailureError) || (error instanceof NoConnectionError) || (error instanceof TimeoutError)) {
                    makeToast("Cannot connect to Internet...Please check your connection!");
                } else if (error instanceof ParseError) {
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
        RequestQueue requestQueue = Volley.newRequestQueue(UpdateHospitalActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same shape as the state reply, under "citylist". The last row whose id equals cityId is
     * selected; with no match, position 0 stays picked and becomes the new cityId once reported.
     */
    private void showCityJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("result");
            JSONArray jsonArray = data.getJSONArray("citylist");
            citylist.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Driver d = new Driver();
                d.setCountryName(jsonObject1.getString("name"));
                d.setcId(jsonObject1.getString(("id")));
                // The adapter is rebuilt from this same list, so spinner positions line up with
                // list indexes.
                citylist.add(d);
            }
            CountryListAdapter dataAdapter = new CountryListAdapter(UpdateHospitalActivity.this, citylist);
            spinCity.setAdapter(dataAdapter);
            for (int i = 0; i < citylist.size(); i++) {
                if (citylist.get(i).getcId().equals(cityId))
                    spinCity.setSelection(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * position comes from the spinner whose adapter wraps the matching list, so the get calls stay
     * in range while adapter and list agree. A country pick does not clear states or cities. Until
     * the state reply lands, stateId and cityId still belong to the previous country, and a save
     * in that window sends them.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spin_country:
                cCountry = ctrylist.get(position).getCountryName();
                countryId = ctrylist.get(position).getcId();
                getStateData(countryId);

                break;
            // A state pick starts the city request with the country id currently held.
            case R.id.spin_state:
                cState = statelist.get(position).getCountryName();
                stateId = statelist.get(position).getcId();
                getCityData(countryId, stateId);

                break;
            // A city pick only records the name and id; nothing further is fetched.
            case R.id.spin_city:
                cCity = citylist.get(position).getCountryName();
                cityId = citylist.get(position).getcId();

                break;
        }
    }

    /**
     * Nothing is reset here; the last picked name and id stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Copies the record values into the views. It needs a non-null imgPro, and an empty imgPro
     * skips the image load.
     */
    private void setData(){
        edtName.setText(name);
        edtmail.setText(email);
        editnumber.setText(number);
        edtCAddress.setText(cadress);
        edtCCity.setText(cCity);
        edtCState.setText(cState);
        edtCCountry.setText(cCountry);
        edtCZipCode.setText(cZipCode);

        edtIFSCCode.setText(iFSCCode);
        edtaccountNumber.setText(accountNumber);
        edtBankName.setText(bankName);

        if(!imgPro.isEmpty()){
            Picasso.with(this)
                    .load(imgPro)
                    .resize(100, 100)
                    .into(img_set);
        }
        // TYPE_NULL keeps the soft keyboard from opening on the phone field; the shown number is
        // still read back on save.
        editnumber.setInputType(InputType.TYPE_NULL);
        // This label uses userTypeLabel, hospital and partner, which setLang must already have filled.
        if(userType.equalsIgnoreCase("1")){
            tv_user_type.setText(userTypeLabel+" : "+hospital);
        }else {
            tv_user_type.setText(userTypeLabel+" : "+partner);
        }
    }


    /**
     * Opens the library image picker for one image; the result returns under
     * REQUEST_CODE_PICK_IMAGE with the list under "ResultPickImage".
     */
    private void galleryPick() {
        Intent imagePickIntent = new Intent(UpdateHospitalActivity.this, ImagePickActivity.class);
        imagePickIntent.putExtra("MaxNumber", 1);
        startActivityForResult(imagePickIntent, Constant.REQUEST_CODE_PICK_IMAGE);

    }

    /**
     * Shows the same three choices as selectImage and routes them the same way; it serves the PAN,
     * Aadhaar and cheque slots.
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
                    Intent intent = new Intent(UpdateHospitalActivity.this, NormalFilePickActivity.class);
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
