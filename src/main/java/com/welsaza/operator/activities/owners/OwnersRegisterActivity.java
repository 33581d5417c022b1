/*
 * Runs a three-tab form that collects a vehicle owner's personal and bank details, family contacts
 * and document files, then posts them as one multipart upload to a registration endpoint. Country,
 * state and city spinners are filled from chained POST requests, and the current address fields
 * may be prefilled from a geocoded GPS fix. Document slots share one pattern: onClick sets check,
 * a camera, gallery or file picker is launched, and onActivityResult stores the returned path in
 * that slot's field and shows its name. Save validates the form and starts SubmitDataAsyncTask.
 * When the server reports success and the driver box is ticked, DriverLoginAsyncTask sends a
 * second upload with the returned owner id, and both paths end in the confirmation dialog.
 */
package com.welsaza.operator.activities.owners;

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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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

/**
 * Acts as its own click, checked-change and spinner-selection listener, so onClick,
 * onCheckedChanged and onItemSelected each dispatch on the view id. Form text is copied into
 * String fields before validation and upload, and the two AsyncTasks read those fields rather than
 * the views.
 */
public class OwnersRegisterActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * Request code matched by the first branch of onActivityResult, which resolves a content Uri
     * to a file path.
     */
    private static final int RESULT_LOAD_IMG = 1;
    /**
     * Request code passed by launchCamera. The image is read from the output path recorded in
     * imgPath, not from the returned Intent.
     */
    private static final int SELECT_CAMERA = 3;
    /**
     * Licence expiry in dd-MMM-yyyy form, written by SelectDateFragment and sent by
     * DriverLoginAsyncTask as driving_licience_date. It is static because the static fragment has
     * no reference to the activity instance. It stays null until a date is picked.
     */
    private static String expdl;
    /**
     * Static for the same reason as expdl, because SelectDateFragment writes the picked date into
     * it. It holds the view found by the most recent initViews call.
     */
    private static TextView tv_exp_dl;
    private TextView tvPersonalnfo, tvCurenAdress, tvPAddress, tvBank, editPersoalServiceBadge, tv_epic;


    private ImageView imgAttachment,imgAttachmentA,imgAttachment3,imgAttachmentP,imattcancellled,imattcancelllveg, imattach, imattach2, imattach3, imgAttachP;
    private ImageView img_attachmentca, img_attachmentveh, img_profileimage;
    private CircleImageView img_set;
    /**
     * Absolute paths of the picked documents, null until a chooser result fills the slot. Save
     * refuses to submit while pan_card, address_proof or cancelled_cheque is null. Each upload
     * adds a file part only for paths that are not null. docDl and aadhaarBack are sent only in
     * the driver upload.
     */
    private String owner_image, public_service_badge, epic_card, pan_card, cancelled_cheque, address_proof, vehicle_ownership_proof, docDl, aadhaarBack;
    /**
     * Content Uri returned to the RESULT_LOAD_IMG branch, used there for both the path lookup and
     * the Picasso or Glide load.
     */
    private Uri imageUri;
    private TextView tv_add_back, tv_doc_dl;
    /**
     * Which document slot the next picker, camera or file result fills: 1 public service badge, 2
     * epic card, 3 address proof, 4 pan card, 5 cancelled cheque, 6 vehicle ownership proof, 7
     * owner image, 8 the tv_add_back slot (aadhaarBack), 9 the tv_doc_dl slot (docDl). Each
     * chooser sets it just before it opens, and the result handler reads it when the result
     * returns. Opening another chooser before a result arrives redirects that pending result to
     * the new slot.
     */
    private int check;
    /**
     * did and eid come from the olxclone preferences and default to the text Not Available. eid is
     * sent as employee_id. resp holds the message of the latest server reply or exception and is
     * shown as a toast when each task ends.
     */
    private String did, eid, resp;
    /**
     * The three tab panels. Each tab switch shows one and hides the other two, and bt_next reads
     * linFamily's visibility to decide which check runs next.
     */
    private LinearLayout linPersonalInfo, linDoc, linFamily;

    private AutoCompleteTextView autoCountry;
    /**
     * Snapshots of the form text, taken by familyCheck, doccheck or Save. The spinners also write
     * cCountry, cState and cCity, but familyCheck and Save read those three again from the text
     * fields, so the typed values are the ones uploaded.
     */
    private String name, email, number, cadress, cCity, cState, cCountry, cZipCode, padress, pCity, pState, pCountry, pZipCode, bankName, accountNumber, iFSCCode, m1Name, m1number, m2Name, m2number;
    private Button butFamilyDetails, butinfo, butDoc, butSave, butNext;

    private LinearLayout lin_public_service_badge, lin_adres_proof, linear_cancelled_check, linear_vehicle_ownership_prooof, lin_epic_card, lin_pan_card;
    private TextView tv_pub, tv_pan, tv_add, tv_can_chq, tv_veh_ow, tv_add_family, et_dl, et_veh_own, et_pancard, et_canneeld, et_epic, et_adresspr;
    private LinearLayout linear_dl;
    private ProgressDialog loading;
    private CheckBox check_driver;
    /**
     * 1 while the driver box is ticked, 0 otherwise. SubmitDataAsyncTask reads it after a
     * successful owner upload to decide whether to register the owner as a driver too.
     */
    private int driverlogin;
    private EditText edtName, edtmail, editnumber, edtCAddress, edtCCity, edtCState, edtCCountry, edtCZipCode, edtPAddress, edtPCity, edtPState, edtPCountry, edtPZipCode, edtBankName, edtaccountNumber, edtIFSCCode, edtM1Name, editM1number, edtM2Name, editM2number;
    private CheckBox checkBox;

    private ArrayList<String> clist = new ArrayList<>();
    /**
     * Ids of the current spinner selections. countryId is kept so that a later state selection can
     * send it with the city request.
     */
    private String countryId, stateId, cityId;
    private Spinner spinCountry, spinState, spinCity;
    /**
     * Spinner backing lists, each seeded in onCreate with one placeholder entry holding the prompt
     * text from setLang. Country rows from the server are appended after that placeholder. The
     * state and city lists are cleared and refilled by each reply, which drops their placeholders.
     */
    private ArrayList<Driver> ctrylist = new ArrayList<>();
    private ArrayList<Driver> statelist = new ArrayList<>();
    private ArrayList<Driver> citylist = new ArrayList<>();
    /**
     * Prompt texts for the spinner placeholders, filled by setLang in the chosen language. They
     * must be set before onCreate builds the placeholder rows.
     */
    private String countryMessage, cityMessage, stateMessage;
    private String accountNumberalert;
    /**
     * Last File built from a picked or captured path. It is used only to read the name for the
     * label and to load the thumbnail.
     */
    private File file_c;
    private String driver_image, idproof_copy, driving_licience_copy;
    /**
     * Filled from the owner upload's reply by showJSON. ownId is passed to DriverLoginAsyncTask,
     * and success must equal 1 for the flow to go past the toast.
     */
    private int ownId;
    private int success;
    private String eId;
    /**
     * Path of the file last handed to the camera as its output target. getImagePath returns it
     * when the camera result comes back, and every launchCamera call overwrites it.
     */
    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_owner);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();

        // Missing keys fall back to Not Available, and for eid that text is then sent as
        // employee_id.
        SharedPreferences pref = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        did = pref.getString("did", "Not Available");
        eid = pref.getString("eid", "Not Available");
        butSave.setOnClickListener(this);
        // Copies the current address into the permanent fields once, at the moment the box is
        // ticked; later edits to the current address are not mirrored. Unticking empties all five
        // permanent fields, including any text typed there by hand.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
        // The licence section starts hidden whatever the checkbox's layout state. Only the
        // checked-change listener shows it.
        linear_dl.setVisibility(View.GONE);
        et_dl.setVisibility(View.GONE);
        // Toggles the licence section and driverlogin together. A CompoundButton keeps only one
        // such listener, so the registration at the end of onCreate replaces this one with
        // onCheckedChanged, which does the same work.
        check_driver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    driverlogin = 1;
                    linear_dl.setVisibility(View.VISIBLE);
                    et_dl.setVisibility(View.VISIBLE);
                } else {
                    linear_dl.setVisibility(View.GONE);
                    et_dl.setVisibility(View.GONE);
                    driverlogin = 0;
                }
            }
        });

        imgAttachmentA.setOnClickListener(this);
        imgAttachment.setOnClickListener(this);

        imgAttachment3.setOnClickListener(this);

        imgAttachmentP.setOnClickListener(this);

        imattcancellled.setOnClickListener(this);

        imattcancelllveg.setOnClickListener(this);

        img_profileimage.setOnClickListener(this);

        tv_add_back.setOnClickListener(this);

        tv_doc_dl.setOnClickListener(this);

        butinfo.setOnClickListener(this);

        butNext.setOnClickListener(this);

        butDoc.setOnClickListener(this);

        tv_exp_dl.setOnClickListener(this);

        butFamilyDetails.setOnClickListener(this);

        lin_public_service_badge.setOnClickListener(this);

        lin_adres_proof.setOnClickListener(this);

        linear_cancelled_check.setOnClickListener(this);

        linear_vehicle_ownership_prooof.setOnClickListener(this);

        lin_epic_card.setOnClickListener(this);

        lin_pan_card.setOnClickListener(this);

        tv_pub.setOnClickListener(this);


        // This must run before the spinner placeholders below, because it fills countryMessage,
        // stateMessage and cityMessage. It also resets the document labels, which the Save checks
        // read to tell whether a file was picked.
        setLang();


        // Countries are requested only when an active network exists. Without one, the country
        // spinner keeps only its placeholder for the life of this screen.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm
                .getActiveNetworkInfo();
        if (activeNetwork == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();

        } else {
            // Volley delivers the reply on the main thread after onCreate returns. The placeholder
            // added to ctrylist below is therefore in place first and stays at index 0.
            getCountryData();
        }

        check_driver.setVisibility(View.VISIBLE);

        // Replaces the anonymous listener set earlier. onCheckedChanged toggles the same views and
        // flag.
        check_driver.setOnCheckedChangeListener(this);
        // getStringExtra returns null when the extra is absent, which leaves the field empty, so
        // Save then stops at the phone check.
        editnumber.setText(getIntent().getStringExtra("phone"));
        // Each spinner starts with a single Driver whose name is the prompt text and whose id is
        // not set here.
        Driver driver = new Driver();
        driver.setCountryName(countryMessage);
        ctrylist.add(driver);
        CountryListAdapter2 countryListAdapter = new CountryListAdapter2(this, ctrylist);
        spinCountry.setAdapter(countryListAdapter);
        Driver driver1 = new Driver();
        driver1.setCountryName(stateMessage);
        statelist.add(driver1);
        CountryListAdapter2 countryListAdapter2 = new CountryListAdapter2(this, statelist);
        spinState.setAdapter(countryListAdapter2);
        Driver driver2 = new Driver();
        driver2.setCountryName(cityMessage);
        citylist.add(driver2);
        CountryListAdapter2 countryListAdapter3 = new CountryListAdapter2(this, citylist);
        spinCity.setAdapter(countryListAdapter3);
        // Android spinners report their initial position to this listener once laid out, so
        // onItemSelected runs for the placeholder rows as well as for user choices.
        spinCountry.setOnItemSelectedListener(this);
        spinCity.setOnItemSelectedListener(this);
        spinState.setOnItemSelectedListener(this);
        // When GPSTracker can give a fix, it prefills the current address. Otherwise
        // showSettingsAlert is called and the fields stay empty.
        GPSTracker gpsTracker = new GPSTracker(OwnersRegisterActivity.this);
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            try {

                // Geocoding runs synchronously here. An IOException from the geocoder is only
                // logged, and the address fields stay as they were.
                setaddress(latitude, longitude);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            gpsTracker.showSettingsAlert();
        }

    }
    /**
     * Chooser used only for the profile photo (check 7). Camera starts the capture intent and
     * Gallery opens the single-image picker. The chosen item is found by comparing its label
     * against the literal strings in the options array.
     */
    private void selectImage() {

        final CharSequence[] options = {"Camera", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(OwnersRegisterActivity.this);
        builder.setTitle("Add from!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Matching by label means a change to the option text must be made in both the
                // array and these comparisons.
                if (options[item].equals("Camera")) {
                    // take a picture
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

    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } else {
            // Only the path of the file Uri from setImageUri is used here; the content Uri built
            // from it is what the camera receives.
            File file = new File(setImageUri().getPath());
            Uri outputUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no app can handle the capture intent, nothing is launched and no message is shown.
        // check stays set for whatever result comes next.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null)
            startActivityForResult(intent, SELECT_CAMERA);
    }


    /**
     * Chooser for document slots 1 to 6, 8 and 9. It adds a third option that opens the library's
     * file picker for one office or PDF document. Options are compared with freshly loaded string
     * resources, so the labels in the array and in the comparisons come from the same resources. A
     * file picker result arrives under Constant.REQUEST_CODE_PICK_FILE.
     */
    private void selectImageWithDoc() {
        String strCamera = getString(R.string.camera);
        String strGallery = getString(R.string.gallery);
        String strFile = getString(R.string.file);
        final CharSequence[] options = {strCamera, strGallery, strFile};
        AlertDialog.Builder builder = new AlertDialog.Builder(OwnersRegisterActivity.this);
        builder.setTitle(R.string.add_from);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(getString(R.string.camera))) {
                    // take a picture
                    launchCamera();
                    dialog.dismiss();
                } else if (options[item].equals(getString(R.string.gallery))) {
                    dialog.dismiss();
                    galleryPick();
                } else if (options[item].equals(getString(R.string.file))) {
                    Intent in = new Intent(OwnersRegisterActivity.this, NormalFilePickActivity.class);
                    // MAX_NUMBER 1 limits the picker to a single file, matching the one path each
                    // slot can hold.
                    in.putExtra(Constant.MAX_NUMBER, 1);
                    // Only these extensions are listed in the file picker. Images reach a slot
                    // through the camera or gallery options instead.
                    in.putExtra(NormalFilePickActivity.SUFFIX, new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                    startActivityForResult(in, Constant.REQUEST_CODE_PICK_FILE);
                } else if (options[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Binds every view used by the class. It must run before setLang and the listener wiring in
     * onCreate, which both use these fields.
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

        imattcancellled = findViewById(R.id.imattcancellled);
        imattcancelllveg = findViewById(R.id.imattcancelllveg);


        imgAttachment3 = findViewById(R.id.img_attachment3);
        imgAttachmentP = findViewById(R.id.img_attachmentp);
        et_dl = findViewById(R.id.et_dl);
        linear_dl = findViewById(R.id.linear_dl);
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
        tv_exp_dl = findViewById(R.id.tv_exp_dl);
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
        tv_add_back = findViewById(R.id.tv_add_back);
        tv_doc_dl = findViewById(R.id.tv_doc_dl);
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
        check_driver=findViewById(R.id.check_driver);
        spinCountry = findViewById(R.id.spin_country);
        spinState = findViewById(R.id.spin_state);
        spinCity = findViewById(R.id.spin_city);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the action bar shows only the Up button enabled in onCreate.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_exp_dl:
                // The picker fragment writes into the static tv_exp_dl and expdl fields rather
                // than calling back into this instance.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
                break;

            case R.id.img_profileimage:
                // The profile photo gets the camera-or-gallery chooser, without the file option.
                check = 7;
                selectImage();
                break;

            case R.id.tv_add_back:

                // Slots 8 and 9 are the tv_add_back and tv_doc_dl rows, which feed only the driver
                // upload.
                check = 8;
                selectImageWithDoc();
                break;

            case R.id.tv_doc_dl:

                check = 9;
                selectImageWithDoc();
                break;

            case R.id.bt_save:

                // Every field is copied before validation. SubmitDataAsyncTask sends this
                // snapshot, not the live views.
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
                tv_can_chq.getText().toString().trim();
                tv_pan.getText().toString().trim();
                tv_add.getText().toString().trim();
                tv_epic.getText().toString().trim();


                // Checks run in order and only the first failing one is shown; the upload starts
                // only when every check passes. Save repeats the emptiness checks of the first two
                // tabs, but not the exact 10-character phone and 11-character IFSC checks, which
                // run only in familyCheck.
                if (number.equals("")) {
                    makeToast("Please add phone no.");

                } else if (cadress.equals("")) {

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

                } else if (accountNumber.length() < 10 || accountNumber.length() > 16) {

                    // Reached for lengths outside 10 to 16 characters. A 9-character number shows
                    // this message, while 10 and 16 pass.
                    makeToast(getString(R.string.alert_acccount_no_limit));


                } else if (iFSCCode.equals("")) {

                    makeToast("Please add IFSC code");

                } else if (m1Name.equals("")) {

                    makeToast("Please add member name");

                } else if (m1number.equals("")) {

                    makeToast("Please add member Phone number");

                } else if (m1number.length() != 10) {

                    // Reached when member 1's number has any length other than 10, including more
                    // than 10.
                    makeToast("Member Phone number length is less than 10 ");

                } else if (pan_card == null)
                    makeToast("Please add Pan Card");

                else if (address_proof == null)
                    makeToast("Please add Aadhaar Card");

                else if (cancelled_cheque == null)
                    makeToast("Please add Cancelled check");

                else if (!(email.isEmpty()) && !(email.matches(getString(R.string.email_validation)))) {

                    // Email is optional. An empty field passes, and a non-empty one must match the
                    // email_validation resource as a whole, because String.matches anchors the
                    // pattern at both ends.
                    makeToast("Please enter valid email id");
                } else {

                    // Only pan_card, address_proof and cancelled_cheque are required among the
                    // documents. The other paths and the profile photo may still be null and are
                    // then left out of the upload. Ticking the driver box adds no further checks
                    // here.
                    new SubmitDataAsyncTask().execute();

                }

                break;


            case R.id.lin_public_service_badge:

                // Slot numbers set in these cases must match the cases in onActivityResult.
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

            case R.id.but_info:
                // The info tab opens with no validation and hides Save. Save is made visible again
                // only by doccheck.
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
                // Moving to the family tab first validates the info tab.
                familyCheck();

                break;

            case R.id.but_doc:
                // The documents tab validates only member 1, so it can be opened straight from the
                // info tab. Save runs the info checks again before uploading.
                doccheck();

                break;
            case R.id.bt_next:
                // Next advances one tab. From the family tab it runs doccheck, and from any other
                // visible tab it runs familyCheck.
                if (linFamily.getVisibility() == View.VISIBLE)
                    doccheck();
                else
                    familyCheck();

                break;


            default:
                break;
        }
    }


    /**
     * Validates the info tab in order, shows the first failure only, and on success switches to
     * the family tab. The length checks count characters, not digits: 10 letters pass the phone
     * check, while 9 or 11 characters of any kind fail it. cState is read but never required.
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

        } else if (number.length() != 10) {

            makeToast("Mobile number will not less than 10 digit");
        } else if (cadress.equals("")) {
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

        } else if (accountNumber.length() < 10 || accountNumber.length() > 16) {

            makeToast(getString(R.string.alert_acccount_no_limit));


        } else if (iFSCCode.equals("")) {

            makeToast("Please add IFSC code");

        } else if (iFSCCode.length() !=11) {
            makeToast("IFSC code should not be less than 11 digit.");
        }



        else {


            // Highlights the middle button and resets the other two, then shows the family panel
            // with Next still in place of Save.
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
     * Validates only member 1. Member 2's name and number are read for the upload but may stay
     * empty. On success it shows the documents tab and swaps Next for Save, which is the only way
     * Save becomes visible.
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

    private void makeToast(String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }



    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


        switch (compoundButton.getId()) {


            case R.id.check_driver:
                if (b) {
                    linear_dl.setVisibility(View.VISIBLE);
                    et_dl.setVisibility(View.VISIBLE);
                    driverlogin = 1;

                } else {
                    linear_dl.setVisibility(View.GONE);
                    et_dl.setVisibility(View.GONE);
                    driverlogin = 0;
                }
                break;
            default:
                break;


        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {


            case R.id.spin_country:
                // The position indexes the backing list directly, so the adapter must list rows in
                // the same order as the list.
                cCountry = ctrylist.get(i).getCountryName();
                countryId = ctrylist.get(i).getcId();
                getStateData(countryId);
                break;
            case R.id.spin_state:
                cState = statelist.get(i).getCountryName();
                stateId = statelist.get(i).getcId();
                getCityData(countryId, stateId);

                break;
            case R.id.spin_city:
                // A city choice ends the chain and sends no request.
                cCity = citylist.get(i).getCountryName();
                cityId = citylist.get(i).getcId();
                break;
            default:
                break;


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Expects a result array whose first object holds Result, success and owner_id. The fields are
     * assigned in that order, so a reply missing owner_id still sets resp and success before the
     * JSONException is logged. success uses optInt, so a missing key gives 0. Called once per
     * reply line, so with several lines the last parsable one wins.
     */
    public void showJSON(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonMainNode = jsonObject.getJSONArray("result");
            JSONObject jo = jsonMainNode.getJSONObject(0);
            resp = jo.getString("Result");
            success = jo.optInt("success");
            ownId = jo.getInt("owner_id");
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_LOAD_IMG:

                if (resultCode == RESULT_OK) {

                    // The content Uri is resolved to a file path by
                    // CommonClass.getRealPathFromURI. The label takes the file name, and the slot
                    // field takes the same resolved path.
                    imageUri = data.getData();

                    File file = new File(CommonClass.getRealPathFromURI(imageUri, this));
                    switch (check) {

                        case 1:
                            tv_pub.setText(file.getName());
                            public_service_badge = CommonClass.getRealPathFromURI(imageUri, OwnersRegisterActivity.this);
                            Picasso.with(OwnersRegisterActivity.this).load(imageUri).resize(300, 200).into(imattach);
                            break;

                        case 2:
                            tv_epic.setText(file.getName());
                            epic_card = CommonClass.getRealPathFromURI(imageUri, OwnersRegisterActivity.this);
                            Picasso.with(OwnersRegisterActivity.this).load(imageUri).resize(100, 100).into(imattach2);
                            break;

                        case 3:
                            tv_add.setText(file.getName());
                            address_proof = CommonClass.getRealPathFromURI(imageUri, OwnersRegisterActivity.this);
                            Picasso.with(OwnersRegisterActivity.this).load(imageUri).resize(100, 100).into(imattach3);
                            break;

                        case 4:
                            tv_pan.setText(file.getName());
                            pan_card = CommonClass.getRealPathFromURI(imageUri, OwnersRegisterActivity.this);
                            Picasso.with(OwnersRegisterActivity.this).load(imageUri).resize(100, 100).into(imgAttachP);
                            break;

                        case 5:
                            tv_can_chq.setText(file.getName());
                            cancelled_cheque = CommonClass.getRealPathFromURI(imageUri, OwnersRegisterActivity.this);
                            Picasso.with(OwnersRegisterActivity.this).load(imageUri).resize(300, 200).into(img_attachmentca);
                            break;

                        case 6:
                            tv_veh_ow.setText(file.getName());
                            vehicle_ownership_proof = CommonClass.getRealPathFromURI(imageUri, OwnersRegisterActivity.this);
                            Picasso.with(OwnersRegisterActivity.this).load(imageUri).resize(100, 100).into(imattcancelllveg);
                            break;

                        case 7:
                            owner_image = CommonClass.getRealPathFromURI(imageUri, OwnersRegisterActivity.this);
                            Glide.with(this).load(imageUri).into(img_set);
                            break;

                    }

                }
                break;


            case Constant.REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The picker is opened with MAX_NUMBER 1, so the list normally holds one
                    // entry; with more, the last one decides the slot. Only the label and path are
                    // set here. The profile photo alone is also loaded with Glide.
                    ArrayList<ImageFile> list = data.getParcelableArrayListExtra(Constant.RESULT_PICK_IMAGE);
                    StringBuilder sb = new StringBuilder();

                    for (ImageFile f : list)
                    {          String rtv = f.getPath();
                        File file = new File(rtv);
                        switch (check) {
                            case 1:
                                tv_pub.setText(file.getName());
                                public_service_badge=rtv;
                                break;
                            case 2:
                                tv_epic.setText(file.getName());
                                epic_card=rtv;
                                break;
                            case 3:
                                tv_add.setText(file.getName());
                                address_proof=rtv;
                                break;
                            case 4:
                                tv_pan.setText(file.getName());
                                pan_card=rtv;
                                break;
                            case 5:
                                tv_can_chq.setText(file.getName());
                                cancelled_cheque=rtv;
                                break;
                            case 6:
                                tv_veh_ow.setText(file.getName());
                                vehicle_ownership_proof=rtv;
                                break;
                            case 7:
                                owner_image = f.getPath();
                                Glide.with(this).load(rtv).into(img_set);
                                break;

                            case 8:
                                tv_add_back.setText(file.getName());
                                aadhaarBack=rtv;
                                break;

                            case 9:
                                tv_doc_dl.setText(file.getName());
                                docDl=rtv;
                                break;

                        }

                        sb.append(rtv +"\n");
                    }
                }
                break;
            case Constant.REQUEST_CODE_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    // Document results for every slot. The path from the picker is used as given.
                    // Cases 1 to 6 also load the file into that slot's thumbnail with Picasso.
                    ArrayList<NormalFile> list = data.getParcelableArrayListExtra(Constant.RESULT_PICK_FILE);
                    StringBuilder sb = new StringBuilder();

                    for (NormalFile f : list)
                    {          String rtv = f.getPath();


                        switch (check) {
                            case 1:
                                public_service_badge=rtv;
                                file_c = new File(public_service_badge);
                                tv_pub.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(300, 200).into(imattach);
                                break;
                            case 2:
                                epic_card=rtv;
                                file_c = new File(epic_card);

                                tv_epic.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(100, 100).into(imattach2);
                                break;
                            case 3:
                                address_proof=rtv;
                                file_c = new File(address_proof);
                                tv_add.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(100, 100).into(imattach3);
                                break;
                            case 4:
                                pan_card=rtv;
                                file_c = new File(pan_card);
                                tv_pan.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(100, 100).into(imgAttachP);
                                break;
                            case 5:
                                cancelled_cheque=rtv;
                                file_c = new File(cancelled_cheque);

                                tv_can_chq.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(300, 200).into(img_attachmentca);
                                break;
                            case 6:
                                vehicle_ownership_proof=rtv;
                                file_c = new File(vehicle_ownership_proof);
                                tv_veh_ow.setText(file_c.getName());
                                Picasso.with(this).load(file_c).resize(100, 100).into(imattcancelllveg);
                                break;
                            case 7:
                                rtv = getImagePath();
                                owner_image = rtv;
                                Glide.with(this).load(owner_image).into(img_set);
                                file_c = new File(rtv);
                                break;

                            case 8:
                                aadhaarBack=rtv;
                                file_c = new File(rtv);
                                tv_add_back.setText(file_c.getName());

                                break;

                            case 9:
                                docDl=rtv;
                                file_c = new File(rtv);
                                tv_doc_dl.setText(file_c.getName());
                                break;
                        }

                        sb.append(rtv +"\n");
                    }
                }
                break;
            case SELECT_CAMERA:
                // Each case takes the path that launchCamera passed as EXTRA_OUTPUT and stored in
                // imgPath. For example, with check 4 the captured file's path goes into pan_card,
                // and tv_pan shows its name, image followed by the millisecond count and .png.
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
                            Glide.with(this).load(owner_image).into(img_set);
                            break;

                        case 8:
                            // Slots 8 and 9 get only a label and a path, with no thumbnail.
                            String rtv = getImagePath();
                            file_c = new File(rtv);
                            aadhaarBack=rtv;
                            tv_add_back.setText(file_c.getName());
                            break;

                        case 9:
                            String rt = getImagePath();
                            file_c = new File(rt);
                            docDl=rt;
                            tv_doc_dl.setText(file_c.getName());
                            break;
                    }
                }
                break;
            default:
                // Other request codes go to the superclass, which also forwards results to
                // fragments.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Sends the owner registration as one multipart POST off the main thread. Back on the main
     * thread, it reports the outcome and picks the next step. It reads the activity's String
     * fields captured by Save, so those must not change while it runs.
     */
    private class SubmitDataAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is cancelable, but cancelling it does not stop the upload.
            // success is reset so that a 1 left from an earlier run cannot pass the check in
            // onPostExecute.
            loading = ProgressDialog.show(OwnersRegisterActivity.this, "Please wait...", "Sending...", false, true);
            success = 0;
        }

        @Override
        protected String doInBackground(String... strings) {


            try {
                // The endpoint and charset go to FileUploader. Form fields are added first and
                // file parts after them.
                FileUploader multipart = new FileUploader("https://operator-api.example/admin/restapi/driver/add_owner.php", "UTF-8");

                // employee_id carries eid from preferences, not anything typed in the form.
                multipart.addFormField("employee_id",
                        eid);

                multipart.addFormField("emailID",
                        email);

                multipart.addFormField("current_address",
                        cadress);

                multipart.addFormField("current_city",
                        cCity);

                multipart.addFormField("current_state",
                        cState);

                multipart.addFormField("current_country",
                        cCountry);

                multipart.addFormField("current_zipcode",
                        cZipCode);

                multipart.addFormField("permanent_address",
                        padress);

                multipart.addFormField("permanent_city",
                        pCity);

                multipart.addFormField("permanent_state",
                        pState);

                multipart.addFormField("permanent_country",
                        pCountry);

                multipart.addFormField("permanent_zipcode",
                        pZipCode);

                multipart.addFormField("bank_name",
                        bankName);

                multipart.addFormField("bank_account_number",
                        accountNumber);

                multipart.addFormField("bank_ifsc_code",
                        iFSCCode);

                multipart.addFormField("member_one_Name",
                        m1Name
                        );

                multipart.addFormField("member_one_phone_number",
                        m1number
                );

                multipart.addFormField("member_two_Name",
                        m2Name
                );

                multipart.addFormField("member_two_phone_number",
                        m2number
                );

                // fname carries the whole name field; the owner upload has no separate last name.
                multipart.addFormField("fname",
                        name
                );

                multipart.addFormField("mobile",
                        number
                );

                // File parts are added only for slots that hold a path. Optional documents that
                // were never picked are simply absent from the request.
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
                // finish returns the reply as lines, and each line is passed to showJSON.
                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                for (String line : response) {
                    showJSON(line);
                    Log.d("response", line);

                    System.out.println(line);
                }
            } catch (Exception e) {
                System.err.println(e);
                // On any failure the exception message becomes the toast text. success keeps the 0
                // from onPreExecute unless showJSON already parsed a line.
                resp = e.getMessage();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // resp is not reset before a run. It shows the server's Result text, an exception
            // message, or the text left from an earlier run if neither was set this time.
            Toast.makeText(OwnersRegisterActivity.this, resp, Toast.LENGTH_SHORT).show();
            loading.dismiss();
            // A refused or failed upload leaves the form open, with its reason in the toast.
            if (success != 1) {
                return;
            }
            if (driverlogin == 1) {
                // ownId is passed as a string because DriverLoginAsyncTask takes String parameters
                // and reads it as strings[0].
                new DriverLoginAsyncTask().execute(ownId + "");
            } else {
                alertForMessage("");
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setLang() {
        SharedPreferences preferences = getSharedPreferences("lan", Context.MODE_PRIVATE);
        String lan = preferences.getString("lan", "Not Available");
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
            // Each document label starts as the placeholder text. A picked file replaces it with
            // the file name.
            tv_pub.setText(R.string.doc);
            tv_epic.setText(R.string.doc);
            tv_add.setText(R.string.doc);
            tv_pan.setText(R.string.doc);
            tv_can_chq.setText(R.string.doc);
            tv_veh_ow.setText(R.string.doc);

            tv_add_family.setText(R.string.add_ypur_family_contact_detais);

            edtM1Name.setHint(R.string.name);
            edtM2Name.setHint(R.string.name2);

            editM1number.setHint(R.string.phone_num);
            editM2number.setHint(R.string.phone);

            butSave.setText(R.string.save);
            butNext.setText(R.string.next);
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
            edtM2Name.setHint(R.string.first_name_h2);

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

    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Wraps the activity in the Holo light dialog theme, so the picker shows in that
            // style.
            Context contextThemeWrapper  = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(contextThemeWrapper, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months run from 0 to 11, so one is added before the text is built.
            month += 1;
            try {
                populateSetDate(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds an M-d-yyyy string, parses it, and formats it again as dd-MMM-yyyy into expdl.
         * The label shows the unpadded M-d-yyyy text. For example, day 5 of month 3 gives the
         * label 3-5 followed by the year, and in an English locale expdl becomes 05-Mar followed
         * by the year.
         */
        public void populateSetDate(int year, int month, int day) throws ParseException {

            String pickedDate = String.valueOf(month + "-" + day + "-" + year);
            String pickedPattern = "M-d-yyyy";
            Date date = new SimpleDateFormat(pickedPattern).parse(pickedDate);
            String sentPattern = "dd-MMM-yyyy";
            // No Locale is given, so the month abbreviation follows the device's default locale.
            SimpleDateFormat sentFormat = new SimpleDateFormat(sentPattern);
            expdl = sentFormat.format(date);
            tv_exp_dl.setText(String.valueOf( month + "-" + day + "-" + year));
        }
    }

    private Uri setUri() {
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + "CabDiver"
                + File.separator
                + "amb0.mp3");
        Uri outputFileUri = Uri.fromFile(file);
        imgPath = file.getAbsolutePath();
        return outputFileUri;
    }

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
     * Returns the output path recorded by the latest setImageUri call. It is null until a camera
     * launch has recorded one in this instance, and the camera branch of onActivityResult depends
     * on it.
     */
    public String getImagePath() {
        return imgPath;
    }

    public Uri getImageUri(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Names a new file in the DCIM folder of external storage after the current time in
     * milliseconds, as image, the count and .png. It records the absolute path in imgPath and
     * returns a file Uri. The file is not created here; the camera app writes it.
     */
    private Uri setImageUri() {
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().
                getTime() + ".png");

        Uri imgUri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;

    }

    /**
     * Shows the fixed confirmation text. OK opens OwnerLoginActivity on top of this screen. The
     * dialog is cancelable, so dismissing it leaves the user on the filled form.
     */
    public void alertForMessage(String msg) {

        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(OwnersRegisterActivity.this);

        alertDialog.setTitle("");
        alertDialog.setCancelable(true);
        alertDialog.setMessage("Profile has been created successfully. It'll be activated within 24 hours from Admin.");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(OwnersRegisterActivity.this, OwnerLoginActivity.class);
                startActivity(intent);

            }
        });
        alertDialog.show();
    }

    /**
     * Reverse-geocodes the coordinates and writes the first result's address line, locality, admin
     * area, country and postal code into the current address fields. A null or empty result leaves
     * the fields untouched. Any part that comes back null clears its field.
     */
    private void setaddress(double latitude, double longitude) throws IOException

    {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        addresses = geocoder.getFromLocation(latitude, longitude, 1); // 1 = max number of results
        if (addresses == null || addresses.isEmpty()) return;
        String featureName = addresses.get(0).getFeatureName();
        String no = addresses.get(0).getPhone();
        edtCAddress.setText(addresses.get(0).getAddressLine(0));
        edtCCity.setText(addresses.get(0).getLocality());
        edtCState.setText(addresses.get(0).getAdminArea());
        edtCCountry.setText(addresses.get(0).getCountryName());
        edtCZipCode.setText(addresses.get(0).getPostalCode());
    }

    /**
     * POSTs with no parameters and hands the reply to showJson. Errors are turned into toasts by
     * Volley error type. Types not listed, such as ServerError, show nothing. Each call creates a
     * new RequestQueue.
     */
    private void getCountryData() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://operator-api.example/admin/restapi/driver/country_list.php"
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Volley calls this on the main thread, so the adapter can be replaced
                        // directly.
                        showJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof NetworkError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");
                        } else if (error instanceof NoConnectionError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof AuthFailureError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        }

                    }
                }){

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
     * Expects result as an object holding a countrylist array of name and id pairs. Each pair is
     * appended as a Driver after the placeholder, and the country adapter is then rebuilt. If a
     * JSONException occurs partway through, the rows added so far stay in ctrylist, but the
     * adapter is not rebuilt.
     */
    private void showJson(String response) {

        try {
        JSONObject jsonObject = new JSONObject(response);

            JSONObject object = jsonObject.getJSONObject("result");

            JSONArray result = object.getJSONArray("countrylist");


            for (int i = 0; i < result.length(); i++) {

                JSONObject jo = result.getJSONObject(i);
                Driver td = new Driver();
                // The same CountryListAdapter2 serves all three spinners, so states and cities are
                // also stored with setCountryName.
                td.setCountryName(jo.getString("name"));
                td.setcId(jo.getString("id"));
                ctrylist.add(td);
            }

            CountryListAdapter2 countryListAdapter = new CountryListAdapter2(this, ctrylist);
            spinCountry.setAdapter(countryListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends country_id and passes the reply to showStateJson. Errors show long toasts with the
     * same wording as the country request.
     */
    private void getStateData(final String cID) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://operator-api.example/admin/restapi/driver/state_list.php"
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showStateJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof NetworkError) {
                            Toast.makeText(OwnersRegisterActivity.this,"Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(OwnersRegisterActivity.this,"Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(OwnersRegisterActivity.this,"Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(OwnersRegisterActivity.this,"Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(OwnersRegisterActivity.this,"Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                        }

                    }
                }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("country_id", cID);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * statelist is cleared only after the reply parses as JSON, so a reply that is not JSON keeps
     * the previous rows. A reply missing result or statelist has already cleared the list but does
     * not rebuild the adapter.
     */
    private void showStateJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            statelist.clear();

            JSONObject object = jsonObject.getJSONObject("result");

            JSONArray result = object.getJSONArray("statelist");

            for (int i = 0; i < result.length(); i++) {

                JSONObject jo = result.getJSONObject(i);
                Driver td = new Driver();
                td.setCountryName(jo.getString("name"));
                td.setcId(jo.getString("id"));
                statelist.add(td);
            }

            CountryListAdapter2 countryListAdapter = new CountryListAdapter2(this, statelist);
            spinState.setAdapter(countryListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both country_id and state_id, and the reply goes to showCityJson.
     */
    private void getCityData(final String countryID, final String stateID) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://operator-api.example/admin/restapi/driver/city_list.php"
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showCityJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof NetworkError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof ParseError) {
                            makeToast("Parsing error! Please try again after some time!!");
                        } else if (error instanceof NoConnectionError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof TimeoutError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        } else if (error instanceof AuthFailureError) {
                            makeToast("Cannot connect to Internet...Please check your connection!");
                        }

                    }
                }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("country_id", countryID);
                params.put("state_id", stateID);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Handles the city reply like showStateJson, using the citylist key, citylist and spinCity.
     */
    private void showCityJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            citylist.clear();

            JSONObject object = jsonObject.getJSONObject("result");

            JSONArray result = object.getJSONArray("citylist");

            for (int i = 0; i < result.length(); i++) {

                JSONObject jo = result.getJSONObject(i);
                Driver td = new Driver();
                td.setCountryName(jo.getString("name"));
                td.setcId(jo.getString("id"));
                citylist.add(td);
            }

            CountryListAdapter2 countryListAdapter = new CountryListAdapter2(this, citylist);
            spinCity.setAdapter(countryListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the Result message of the driver reply into resp. success and ownId keep the
     * values from the owner upload, so the final dialog appears whatever this reply says.
     */
    public void showJSONDriver(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonMainNode = jsonObject.getJSONArray("result");
            JSONObject jo = jsonMainNode.getJSONObject(0);
            resp = jo.getString("Result");
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    private void galleryPick() {
        // Opens the library's image picker, limited to one image. The result comes back under
        // Constant.REQUEST_CODE_PICK_IMAGE and is routed by check.
        Intent intent=new Intent(this,ImagePickActivity.class);
        intent.putExtra(Constant.MAX_NUMBER, 1);
        startActivityForResult(intent, Constant.REQUEST_CODE_PICK_IMAGE);

    }

    /**
     * Registers the new owner as a driver with a second multipart POST. It sends the owner id
     * passed as its argument, the contact and address snapshot taken by Save, and the expiry date
     * from the date picker.
     */
    private class DriverLoginAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the loading reference. The owner task's dialog has already been dismissed
            // in its onPostExecute before this task starts.
            loading = ProgressDialog.show(OwnersRegisterActivity.this, "Please wait...", "Sending...", false, true);
        }

        @Override
        protected String doInBackground(String... strings) {


            FileUploader multipart;
            try {
                multipart = new FileUploader("https://operator-api.example/admin/restapi/driver/add_driver.php"
                        , "UTF-8");
                // strings[0] is the owner id taken from the first upload's reply.
                multipart.addFormField("owner_id",
                        strings[0]);
                // The single name field is sent as both fname and lname.
                multipart.addFormField("fname",
                        name);
                multipart.addFormField("lname",
                        name);
                multipart.addFormField("phone",
                        number);
                multipart.addFormField("email",
                        email);
                multipart.addFormField("state",
                        cState);
                multipart.addFormField("country",
                        cCountry);
                multipart.addFormField("city",
                        cCity);
                multipart.addFormField("zipcode", cZipCode);
                multipart.addFormField("address", cadress);
                // expdl is null unless a date was picked in this process.
                multipart.addFormField("driving_licience_date", expdl);
                // The profile photo is also sent as driver_image. The licence copy and the
                // tv_add_back file are the driver-only files, each sent only when picked.
                if (owner_image != null)
                    multipart.addFilePart("driver_image", new File(owner_image));
                if (docDl != null)
                    multipart.addFilePart("driving_licience_copy", new File(docDl));
                if (aadhaarBack != null)
                    multipart.addFilePart("aadhar_back", new File(aadhaarBack));


                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                for (String line : response) {
                    showJSONDriver(line);
                    Log.d("response", line);
                    System.out.println(line);
                }
            } catch (Exception e) {
                // A failure is only printed. resp keeps the owner reply's message, and the toast
                // then shows it.
                System.err.println(e);
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Shows resp, closes the dialog, and opens the confirmation whether or not the driver
            // upload succeeded.
            super.onPostExecute(result);
            Toast.makeText(OwnersRegisterActivity.this, resp, Toast.LENGTH_SHORT).show();
            loading.dismiss();
            alertForMessage("");
        }
    }

}
