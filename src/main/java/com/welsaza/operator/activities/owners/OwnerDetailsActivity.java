/*
 * Shows one vehicle owner's profile and lets the operator switch between information, family
 * contact and document tabs. The data is not fetched; all of it arrives in intent extras. onCreate
 * reads the extras into fields, marks missing documents, fills the views, then calls setData and
 * setLang, which overwrite some of the same views, so that order decides what the user finally
 * sees. The edit menu item and the edit button forward the same extras to UpdateOwnerActiivty,
 * while the driver and ambulance list entries pass only ownid. Deleting goes through a
 * confirmation dialog, a Volley POST and showJson, which opens OwnersActivity only when the server
 * reports success.
 */
package com.welsaza.operator.activities.owners;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welsaza.operator.R;
import com.welsaza.operator.activities.ambulances.AmbulanceDriverListActivity;
import com.welsaza.operator.activities.drivers.DriverListActivity;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch serves the tab buttons, edit,
 * delete and the two list links registered in onCreate.
 */
public class OwnerDetailsActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Value views bound in initViews; tvadress shows the current address line and tvPadress the
     * permanent one.
     */
    private TextView tvName,tvEmail,tvNumber,tvadress,tvPadress,tvAccountNo,tvbankname,tvBankifsc,tvm1Name,tvm2Name,tvm1Number,tvm2Number;
    private CircleImageView img_profileimage;
    private Button butinfo;
    private Button butDoc;
    private Button butFamilyDetails;
    private Button butEdit;
    private CardView linearInfo;
    private CardView linearFamilyContacts;
    private CardView linearDetails;
    /**
     * Profile values copied from the launching intent and kept in fields so the edit paths can
     * send them on unchanged.
     */
    private String name,pan_card,public_service_badge,owner_image;
    private String epic_card,address_proof,vehicle_ownership_proof,cancelled_cheque,email,number;
    /**
     * The c-prefixed fields belong to the current address and the p-prefixed ones to the permanent
     * address; ownid is the owner key sent with the edit, list and delete requests.
     */
    private  String cadress,cZipCode,cCountry,cCity,cState,ownid,padress,pZipCode,pCountry,pCity,pState,accountNumber,iFSCCode,bankName,m1Name,m2Name,m2number,m1number;

    /**
     * Label views whose text setLang picks by language; they carry no owner data.
     */
    private TextView tvDrvList,tvAmbList,editPersoalServiceBadge;
    private Button imgDelete;
    private LinearLayout linAddDriver, linAddAmb;
    private TextView et_epic,et_pancard,et_adresspr,et_veh_own,et_canneeld,tv_phone_n_t,tv_email_t,tv_adresst,tv_bank_account_details_t,tv_bank_name_t;
    private TextView tv_bank_ifsc_t,tv_acccount_no_t,tv_padresst;
    /**
     * Profile image URL from the "pimg" extra; it is loaded into the avatar, and both edit paths
     * send it as the "owner_image" extra in place of the owner_image field.
     */
    private String pimg;
    /**
     * Per-document status icons; onCreate swaps an icon to the not_submit drawable only when its
     * status is 0.
     */
    private ImageView img_pcb;
    private ImageView img_epiccard;
    private ImageView img_pancard;
    private ImageView img_addres_proof;
    private ImageView img_canceeld_check;
    private ImageView img_vehicle;
    /**
     * Document status flags read with a default of 1, so a missing extra acts like any non-zero
     * value and leaves the layout's own icon in place.
     */
    int psb_status, epic_status,pan_status,cheque_status,vop_status,address_status;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_details);

        // initViews must run before any listener or text is set, since every view field is null
        // until it binds them.
        initViews();
        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);

        name = getIntent().getStringExtra("name");
        email=getIntent().getStringExtra("email");
        number=getIntent().getStringExtra("number");
        // Kept local because it only feeds the current address line shown below; the edit paths
        // send cadress instead.
        String adress=getIntent().getStringExtra("adress");
        pimg=getIntent().getStringExtra("pimg");

        cadress=getIntent().getStringExtra("cadress");
        cCity=getIntent().getStringExtra("cCity");
        cZipCode=getIntent().getStringExtra("cZipCode");
        cCountry=getIntent().getStringExtra("cCountry");
        cState=getIntent().getStringExtra("cState");

        padress=getIntent().getStringExtra("padress");
        pCity=getIntent().getStringExtra("pCity");
        pState=getIntent().getStringExtra("pState");
        pCountry=getIntent().getStringExtra("pCountry");
        pZipCode=getIntent().getStringExtra("pZipCode");

        bankName=getIntent().getStringExtra("bankName");
        accountNumber=getIntent().getStringExtra("accountNumber");
        iFSCCode=getIntent().getStringExtra("iFSCCode");

        m1Name=getIntent().getStringExtra("m1Name");
        m1number=getIntent().getStringExtra("m1number");
        m2Name=getIntent().getStringExtra("m2Name");
        m2number=getIntent().getStringExtra("m2number");

        public_service_badge =getIntent().getStringExtra("public_service_badge");
        epic_card =getIntent().getStringExtra("epic_card");
        pan_card =getIntent().getStringExtra("pan_card");
        cancelled_cheque =getIntent().getStringExtra("cancelled_cheque");
        address_proof =getIntent().getStringExtra("address_proof");
        vehicle_ownership_proof =getIntent().getStringExtra("vehicle_ownership_proof");
        owner_image =getIntent().getStringExtra("owner_image");
        // Example: an intent with epic_status=0 and no pan_status gives epic_status 0 and
        // pan_status 1, so of these two only the voter card icon becomes not_submit.
        psb_status=getIntent().getIntExtra("psb_status",1);
        epic_status=getIntent().getIntExtra("epic_status",1);
        pan_status=getIntent().getIntExtra("pan_status",1);
        cheque_status=getIntent().getIntExtra("cheque_status",1);
        vop_status=getIntent().getIntExtra("vop_status",1);
        address_status=getIntent().getIntExtra("address_status",1);

        // Each check is independent, so any mix of the six documents can show as not submitted.
        if (epic_status==0)
        {
            img_epiccard.setImageResource(R.drawable.not_submit);
        }
        if (psb_status==0)
        {
            img_pcb.setImageResource(R.drawable.not_submit);
        }
        if (pan_status==0)
        {
            img_pancard.setImageResource(R.drawable.not_submit);
        }
        if (cheque_status==0)
        {
            img_canceeld_check.setImageResource(R.drawable.not_submit);
        }
        if (vop_status==0)
        {
            img_vehicle.setImageResource(R.drawable.not_submit);
        }
        if (address_status==0)
        {
            img_addres_proof.setImageResource(R.drawable.not_submit);
        }
        // setData sets these three texts again; tvEmail ends as "No email" when the extra is null
        // or empty.
        tvName.setText(name);
        tvEmail.setText(email);
        tvNumber.setText(number);

        // String concatenation turns a null part into the text "null", so a missing cZipCode ends
        // the line with " , null".
        tvadress.setText(adress+ " , "+cCity+ " , "+cState+ " , "+cCountry+ " , "+cZipCode);
        tvbankname.setText(bankName);
        tvBankifsc.setText(iFSCCode);
        tvAccountNo.setText(accountNumber);

        // getSupportActionBar assumes the theme provides an action bar; setLang replaces the title
        // set here in either language.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Owner Details");
        // ownid is read here and used later by the menu items and by the edit, list and delete
        // clicks.
        ownid=getIntent().getStringExtra("ownid");

        // Picasso loads asynchronously, scales the image to 300 by 200 pixels and shows the avatar
        // drawable until the image arrives.
        Picasso.with(OwnerDetailsActivity.this).load(pimg).resize(300,200).placeholder(R.drawable.avatar).into(img_profileimage);

        // setData runs after the direct setText calls above, so its email fallback and permanent
        // address line win. setLang runs last, so its labels replace the title set above.
        setData();
        setLang();
        // Order among these registrations does not matter, since nothing can be clicked until
        // onCreate returns.
        linAddDriver.setOnClickListener(this);
        linAddAmb.setOnClickListener(this);
        butEdit.setOnClickListener(this);
        imgDelete.setOnClickListener(this);


    }

    /**
     * Binds every view field to the layout; an id missing from activity_owner_details leaves its
     * field null, and the first use in onCreate then throws a NullPointerException.
     */
    private void initViews()
    {
        imgDelete = findViewById(R.id.img_delete);
        butEdit = findViewById(R.id.but_edit);
        tvName = findViewById(R.id.tv_name);
        tvEmail = findViewById(R.id.tv_email);
        tvNumber = findViewById(R.id.tv_number);
        tvadress = findViewById(R.id.tv_adress);

        tvPadress=findViewById(R.id.tv_padress);

        tvAccountNo=findViewById(R.id.tv_bank_name);
        tvbankname=findViewById(R.id.tv_bank_name);
        tvAccountNo=findViewById(R.id.tv_acccount_no);
        tvBankifsc=findViewById(R.id.tv_bank_ifsc);

        // The family contact views use edt_ ids, but they are held as TextView fields and only
        // receive text.
        tvm1Name=findViewById(R.id.edt_name_m1);
        tvm2Name=findViewById(R.id.edt_name_m2);
        tvm1Number=findViewById(R.id.edt_number_m1);
        tvm2Number=findViewById(R.id.edt_number_m2);

        img_profileimage=findViewById(R.id.img_profileimage);
        linearInfo=findViewById(R.id.linear_info);
        linearFamilyContacts=findViewById(R.id.linear_family_contacts);
        linearDetails=findViewById(R.id.linear_details);

        linAddAmb=findViewById(R.id.lin_add_amb);
        linAddDriver=findViewById(R.id.lin_add_drv);

        butDoc=findViewById(R.id.but_doc);
        butFamilyDetails=findViewById(R.id.but_familydetails);
        butinfo=findViewById(R.id.but_info);

        tvDrvList=findViewById(R.id.tv_drv_list);
        tvAmbList=findViewById(R.id.tv_amb_list);

        editPersoalServiceBadge=findViewById(R.id.etpsb);

        et_epic=findViewById(R.id.et_epic);
        et_pancard=findViewById(R.id.et_pancard);
        et_veh_own=findViewById(R.id.et_veh_own);
        et_adresspr=findViewById(R.id.et_adresspr);
        et_canneeld=findViewById(R.id.et_canneeld);

        tv_phone_n_t=findViewById(R.id.tv_phone_n_t);
        tv_email_t=findViewById(R.id.tv_email_t);
        tv_adresst=findViewById(R.id.tv_adresst);
        tv_bank_account_details_t=findViewById(R.id.tv_bank_account_details_t);
        tv_bank_name_t=findViewById(R.id.tv_bank_name_t);
        tv_bank_ifsc_t=findViewById(R.id.tv_bank_ifsc_t);
        tv_acccount_no_t=findViewById(R.id.tv_acccount_no_t);
        tv_padresst=findViewById(R.id.tv_padresst);
        img_pcb=findViewById(R.id.img_pcb);
        img_epiccard=findViewById(R.id.img_epiccard);
        img_pancard=findViewById(R.id.img_pancard);
        img_addres_proof=findViewById(R.id.img_addres_proof);
        img_canceeld_check=findViewById(R.id.img_canceeld_check);
        img_vehicle=findViewById(R.id.img_vehicle);

    }

    /**
     * Back starts a fresh OwnersActivity for result instead of finishing, so this screen stays on
     * the back stack beneath the list.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent=new Intent(getApplicationContext(), OwnersActivity.class);
        startActivityForResult(intent,0);
    }

    /**
     * Inflates owner_option, whose send, driver_list and amb_list items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.owner_option,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The superclass result is ignored and true is returned for every item, so any menu id not
        // listed below is consumed without action.
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate closes this screen, unlike the back key, which
            // opens OwnersActivity.
            case android.R.id.home:
                finish();
                break;
            // Carries the same extras as the edit button in onClick; a key changed in one place
            // must change in the other, or the edit screen gets different data depending on how it
            // was opened.
            case R.id.send:
                Intent intent=new Intent(getApplicationContext(), UpdateOwnerActiivty.class);
                intent.putExtra("ownid",ownid);
                intent.putExtra("name",name);
                intent.putExtra("email",email);
                intent.putExtra("number",number);

                intent.putExtra("cadress",cadress);
                intent.putExtra("cCity",cCity);
                intent.putExtra("cState",cState);
                intent.putExtra("cCountry",cCountry);
                intent.putExtra("cZipCode",cZipCode);

                intent.putExtra("padress",padress);
                intent.putExtra("pCity",pCity);
                intent.putExtra("pState",pState);
                intent.putExtra("pCountry",pCountry);
                intent.putExtra("pZipCode",pZipCode);

                intent.putExtra("bankName",bankName);
                intent.putExtra("accountNumber",accountNumber);
                intent.putExtra("iFSCCode",iFSCCode);

                intent.putExtra("m1Name",m1Name);
                intent.putExtra("m1number",m1number);
                intent.putExtra("m2Name",m2Name);
                intent.putExtra("m2number",m2number);

                intent.putExtra("public_service_badge", public_service_badge);
                intent.putExtra("epic_card", epic_card);
                intent.putExtra("pan_card", pan_card);
                intent.putExtra("cancelled_cheque", cancelled_cheque);
                intent.putExtra("address_proof", address_proof);
                intent.putExtra("vehicle_ownership_proof", vehicle_ownership_proof);
                           intent.putExtra("owner_image", pimg);
                startActivity(intent);
                break;
            // Both list screens receive only ownid and are started for result with request code 0.
            case R.id.driver_list:
                 Intent intent2=new Intent(getApplicationContext(), DriverListActivity.class);
                intent2.putExtra("ownid",ownid);
                startActivityForResult(intent2,0);
                break;
            case R.id.amb_list:
                Intent intent3=new Intent(getApplicationContext(), AmbulanceDriverListActivity.class);
                intent3.putExtra("ownid",ownid);
                startActivityForResult(intent3,0);
                break;
                  }
        return true;
    }

    /**
     * Fills the info and family tabs; email is the only value here with a fallback, showing "No
     * email" when it is null or empty.
     */
    private void setData()
    {
        tvName.setText(name);
        if (email==null || email.isEmpty())
        {
            tvEmail.setText("No email");
        }
        else
        {
            tvEmail.setText(email);
        }


        tvNumber.setText(number);

        // Built like the current address line, so missing parts show as "null" between the
        // separators.
        tvPadress.setText(padress+ " , "+pCity+ " , "+pState+ " , "+pCountry+ " , "+pZipCode);

        tvm1Name.setText(m1Name);
        tvm2Name.setText(m2Name);
        tvm2Number.setText(m2number);
        tvm1Number.setText(m1number);
    }
    /**
     * The language choice is read from key "lan" in the private "lan" preferences file. Only "e",
     * in any case, selects English; any other value selects Hindi, including the "Not Available"
     * default used when nothing is saved.
     */
    private void setLang()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("lan",MODE_PRIVATE);
        String lan = sharedPreferences.getString("lan", "Not Available");

        if (lan.equalsIgnoreCase("e"))
        {

            butFamilyDetails.setText(R.string.family_contacts);
            butinfo.setText("Information");
            butDoc.setText("Documents");
            getSupportActionBar().setTitle("Owner Details");

            tvDrvList.setText("Driver List");
            tvAmbList.setText("Ambulance List");
            editPersoalServiceBadge.setText("Public Service Badge");
            // The English branch puts the document names in as hints, which are visible only while
            // the view has no text.
            et_epic.setHint(getString(R.string.voter_id_card));
            et_pancard.setHint(getString(R.string.pancard));
            et_adresspr.setHint(getString(R.string.aadhaar_card));
            et_canneeld.setHint(getString(R.string.canceled_cheque_or_passbook));
            et_veh_own.setHint(getString(R.string.vehicle_ownershi_proof));

            tv_phone_n_t.setText(R.string.phone_num);
            tv_email_t.setText(R.string.email);
            tv_adresst.setText(R.string.curreent_addrss);
            tv_bank_account_details_t.setText(R.string.bank_acc_details);

            tv_bank_name_t.setText(getString(R.string.banl_name)+ " : ");
            tv_bank_ifsc_t.setText(getString(R.string.ifsc_code)+ " : ");
            tv_acccount_no_t.setText(getString(R.string.accoutn_num)+ " : ");
            imgDelete.setText(getString(R.string.delete));
            butEdit.setText(getString(R.string.edit));
            tv_padresst.setText(R.string.permanent_address);
        }
        else
        {
            butFamilyDetails.setText("पारिवारिक संपर्क");
            butinfo.setText("व्यक्तिगत जानकारी");
            butDoc.setText("दस्तावेज़");
            getSupportActionBar().setTitle("मालिक का विवरण");

            tvDrvList.setText("ड्राइवर सूची");
            tvAmbList.setText("एम्बुलेंस सूची");
            editPersoalServiceBadge.setText("लोक सेवा बिल्ला");

            // The Hindi branch sets the document names as the views' text.
            et_epic.setText(getString(R.string.voter_id_card_h));
            et_pancard.setText(getString(R.string.pan_card_h));
            et_adresspr.setText(getString(R.string.aadhaar_card_h));
            et_canneeld.setText(getString(R.string.cancelled_cheque_passbook_h));
            et_veh_own.setText(getString(R.string.vehicle_own_h));

            tv_phone_n_t.setText(R.string.phone_number_h);
            tv_email_t.setText(R.string.email_h);
            tv_adresst.setText(R.string.cureent_address_h);
            tv_bank_account_details_t.setText(R.string.bank_acc_details_h);

            tv_bank_name_t.setText(getString(R.string.bank_name_h)+ " : ");
            tv_bank_ifsc_t.setText(getString(R.string.bankifsc_h)+ " : ");
            tv_acccount_no_t.setText(getString(R.string.account_number_h)+ " : ");
            imgDelete.setText(getString(R.string.delete_h));
            butEdit.setText(getString(R.string.edit_h));
            tv_padresst.setText(R.string.permannet_adres_h);
        }
    }

    /**
     * Single handler for every view registered in onCreate; an id not listed falls through with no
     * effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Builds the same extras as the send menu item, taking owner_image from pimg.
            case R.id.but_edit:
                Intent intent=new Intent(getApplicationContext(), UpdateOwnerActiivty.class);
                intent.putExtra("ownid",ownid);
                intent.putExtra("name",name);
                intent.putExtra("email",email);
                intent.putExtra("number",number);

                intent.putExtra("cadress",cadress);
                intent.putExtra("cCity",cCity);
                intent.putExtra("cState",cState);
                intent.putExtra("cCountry",cCountry);
                intent.putExtra("cZipCode",cZipCode);

                intent.putExtra("padress",padress);
                intent.putExtra("pCity",pCity);
                intent.putExtra("pState",pState);
                intent.putExtra("pCountry",pCountry);
                intent.putExtra("pZipCode",pZipCode);

                intent.putExtra("bankName",bankName);
                intent.putExtra("accountNumber",accountNumber);
                intent.putExtra("iFSCCode",iFSCCode);

                intent.putExtra("m1Name",m1Name);
                intent.putExtra("m1number",m1number);
                intent.putExtra("m2Name",m2Name);
                intent.putExtra("m2number",m2number);

                intent.putExtra("public_service_badge", public_service_badge);
                intent.putExtra("epic_card", epic_card);
                intent.putExtra("pan_card", pan_card);
                intent.putExtra("cancelled_cheque", cancelled_cheque);
                intent.putExtra("address_proof", address_proof);
                intent.putExtra("vehicle_ownership_proof", vehicle_ownership_proof);
                intent.putExtra("owner_image", pimg);
                startActivity(intent);
                break;
            // The three tab buttons act as one segmented control. The selected button gets a
            // filled drawable with white text, the other two outlined drawables with black text,
            // and exactly one of the three cards is made visible.
            case R.id.but_info:
                butinfo.setBackgroundResource(R.drawable.round_green_left_fill);
                butinfo.setTextColor(Color.parseColor("#ffffff"));
                butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));
                linearInfo.setVisibility(View.VISIBLE);
                linearDetails.setVisibility(View.GONE);
                linearFamilyContacts.setVisibility(View.GONE);
                break;
            // Family tab: the centre button gets the filled drawable, and the info and document
            // cards are hidden.
            case R.id.but_familydetails:
                butinfo.setBackgroundResource(R.drawable.roundgreen_left);
                butinfo.setTextColor(Color.parseColor("#000000"));
                butFamilyDetails.setBackgroundResource(R.drawable.round_green_centre_fill);
                butFamilyDetails.setTextColor(Color.parseColor("#ffffff"));
                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));
                linearInfo.setVisibility(View.GONE);
                linearDetails.setVisibility(View.GONE);
                linearFamilyContacts.setVisibility(View.VISIBLE);
                break;
            // The documents tab shows linearDetails, which holds the status icons set in onCreate.
            case R.id.but_doc:
                butinfo.setBackgroundResource(R.drawable.roundgreen_left);
                butinfo.setTextColor(Color.parseColor("#000000"));
                butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.round_green_right_fill);
                butDoc.setTextColor(Color.parseColor("#ffffff"));
                linearInfo.setVisibility(View.GONE);
                linearDetails.setVisibility(View.VISIBLE);
                linearFamilyContacts.setVisibility(View.GONE);
                break;
            // No delete request is sent from here; alertForDelete asks for confirmation first and
            // passes ownid on.
            case R.id.img_delete:
                alertForDelete(ownid);
                break;
            case R.id.lin_add_drv:
                Intent intent2=new Intent(getApplicationContext(), DriverListActivity.class);
                intent2.putExtra("ownid",ownid);
                startActivityForResult(intent2,0);
                break;
            case R.id.lin_add_amb:
                Intent intent3=new Intent(getApplicationContext(), AmbulanceDriverListActivity.class);
                intent3.putExtra("ownid",ownid);
                startActivityForResult(intent3,0);
                break;
        }
    }
    /**
     * Sends owner_id as a form field in a POST and hands the body to showJson, creating a new
     * RequestQueue on each call. Volley delivers both listeners on the main thread, so they can
     * touch the dialog and toasts directly.
     */
    void deleteOwner(final String owner_id)
    {
        // The last argument lets back cancel the dialog, but cancelling only hides it; the request
        // still completes and its listeners still run.
        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://operator.example/admin/restapi/driver/owner_delete.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        loading.dismiss();
                        showJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The first matching instanceof wins. Network, auth, no-connection and
                        // timeout errors all show the same connectivity message, a parse error
                        // gets its own text, and anything else shows "Try Again".
                        String message = null;
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else {
                            message = "Try Again";
                        }
                        // Both listeners dismiss the dialog before reporting, so it never stays
                        // open after a reply or a failure.
                        loading.dismiss();
                        makeToast(message);
                    }
                })
        {
            // Volley calls getParams while building the POST body and encodes the map as form
            // data; owner_id comes from the final parameter captured by this anonymous class.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("owner_id", owner_id);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Expects an object whose "result" array holds at least one object with a "Result" message and
     * a numeric "success"; only the first element is read. Example:
     * {"result":[{"Result":"Deleted","success":1}]} toasts "Deleted" and opens OwnersActivity.
     */
    public void showJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject object = jsonArray.getJSONObject(0);
            String str = object.getString("Result");
            int success=object.getInt("success");
            // Any success value other than 1 shows the server's message and keeps this screen
            // open.
            if (success==1)
            {
                Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
                // The owners list is started as a new activity, and this screen stays below it on
                // the stack.
                Intent intent2=new Intent(getApplicationContext(), OwnersActivity.class);
                intent2.putExtra("ownid",ownid);
                startActivity(intent2);
            }
            else
            {
                Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A non-JSON body, an empty array or a missing key ends here and is only printed, so
            // after the dialog closes the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * setCancelable(false) keeps the dialog open on back or outside touches, so only Yes or No
     * closes it.
     */
    public void alertForDelete(final String owner_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Owner");
        builder.setCancelable(false);
        builder.setMessage("Are you sure want to delete this Owner.");

        // Yes starts the delete request with the id captured when the dialog was built.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                deleteOwner(owner_id);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
