/*
 * Shows the signed-in owner's profile, read from the private "olxclone" preferences, and lets the
 * user switch between three tabbed panels: information, documents and family contacts. onCreate
 * fixes the order: inflate the layout, bind views in initViews, copy preference values into fields
 * and views, then apply English or Hindi labels in setLang. The fields filled in onCreate are
 * shared state that onClick later reads. It forwards them as intent extras to the edit screen, or
 * forwards the owner id to the driver and ambulance list screens. Back and the up arrow both start
 * MainActivity instead of simply finishing.
 */
package com.welsaza.operator.activities.owners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welsaza.operator.Config;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.ambulances.AmbulanceDriverListActivity;
import com.welsaza.operator.activities.drivers.DriverListActivity;
import com.welsaza.operator.activities.others.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class OwnerProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvName,tvNumber,tvadress,tvPadress,tvEmail,tvAccountNo,tv_acccount_no_t,tv_bank_ifsc_t,tv_bank_account_details_t,tv_bank_name_t;
    private CircleImageView img_profileimage;
    private Button butinfo, butDoc, butFamilyDetails, imgDelete, butEdit;
    private TextView tvbankname, tvBankifsc, tvDrvList,tvm1Name,tvm1Number,tvm2Name,tvm2Number, tvAmbList;
    private CardView  linearInfo,linearDetails,linearFamilyContacts;
    private LinearLayout linAddDriver,linAddAmb;
    private TextView  editPersoalServiceBadge,et_epic,et_pancard,et_adresspr,et_canneeld,et_veh_own,tv_phone_n_t,tv_email_t,tv_adresst;
    /**
     * Mirrors of stored profile values, later forwarded as extras by the Edit button. The document
     * fields and pimg are not assigned anywhere in this class, so their extras carry their default
     * null.
     */
    private String name, email, number, adress, padress, bankName, accountNumber, iFSCCode ,public_service_badge, epic_card, pan_card, cancelled_cheque,vehicle_ownership_proof, address_proof,pimg;
    private String pCountry, pState, pCity, pZipCode, cCountry, cState, cCity, cZipCode,m1Name,m1number,m2Name,m2number ,cadress;
    /**
     * Owner id taken from the "oid" preference; it is the "ownid" extra on every screen this
     * activity starts.
     */
    private String ownid;








    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because findViewById only resolves views once
        // the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_details);
        initViews();
        // Assumes the theme supplies an action bar, otherwise getSupportActionBar returns null and
        // this throws. The title set here is replaced by setLang.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Owner Profile");

        // Every getString here defaults to "", so a missing key shows as an empty field rather
        // than null text.
        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        name=sharedPreferences.getString("name","");
        email=sharedPreferences.getString("email","");
        number=sharedPreferences.getString("phone","");
        adress=sharedPreferences.getString("address","");
        m1Name=sharedPreferences.getString("member_one_Name", "");
        m2Name=sharedPreferences.getString("member_two_Name", "");
        m1number=sharedPreferences.getString("member_one_phone_number", "");
        m2number=sharedPreferences.getString("member_two_phone_number", "");
        bankName=sharedPreferences.getString(Config.BANK_NAME,"");
        accountNumber=sharedPreferences.getString(Config.BANK_ACCOUNT_NUMBER ,"");
        iFSCCode=sharedPreferences.getString(Config.BANK_IFSC_CODE,"");
        cadress=sharedPreferences.getString("current_address"  ,"");
        cCity=sharedPreferences.getString("current_city","");
        cState=sharedPreferences.getString("current_state","");
        cCountry=sharedPreferences.getString("current_country"  ,"");
        cZipCode=sharedPreferences.getString("current_zipcode","");
        padress=sharedPreferences.getString("permanent_address","");
        pCity=sharedPreferences.getString("permanent_city","");
        pState=sharedPreferences.getString("permanent_state","");
        pCountry=sharedPreferences.getString("permanent_country","");
        ownid=sharedPreferences.getString("oid","");






        tvNumber.setText(number);
        tvName.setText(name);
        tvadress.setText(cadress);
        tvPadress.setText(padress);
        tvEmail.setText(email);
        tvm1Name.setText(m1Name);
        tvm2Name.setText(m2Name);
        tvm1Number.setText(m1number);
        tvm2Number.setText(m2number);


        // These re-read the same keys already copied into bankName, accountNumber and iFSCCode, so
        // views and fields hold equal values.
        tvbankname.setText(sharedPreferences.getString(Config.BANK_NAME,""));
        tvAccountNo.setText(sharedPreferences.getString(Config.BANK_ACCOUNT_NUMBER  ,""));
        tvBankifsc.setText(sharedPreferences.getString(Config.BANK_IFSC_CODE,""));


        // Must run after initViews, since it writes labels into the looked-up views.
        setLang();

            // Read after setLang but still inside onCreate, so it is set before any click can
            // forward it as the "pZipCode" extra.
            pZipCode=sharedPreferences.getString("permanent_zipcode","");
        // Both rows hidden, and no click listener is attached to either in this class.
        linAddAmb.setVisibility(View.GONE);
        linAddDriver.setVisibility(View.GONE);





        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        butEdit.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        // The delete button gets this activity as listener, but onClick has no case for its id, so
        // a click on it falls through the switch and does nothing.
        imgDelete.setVisibility(View.GONE);








    }

    /**
     * Binds every view field to the inflated layout. Any field not bound here stays null and
     * throws when onCreate or setLang writes to it.
     */
    private void initViews() {
        imgDelete=findViewById(R.id.img_delete);

        butEdit=findViewById(R.id.but_edit);
        tvName=findViewById(R.id.tv_name);
        tvEmail=findViewById(R.id.tv_email);
        tvNumber=findViewById(R.id.tv_number);
        tvadress=findViewById(R.id.tv_adress);

        tvPadress=findViewById(R.id.tv_padress);
        tvAccountNo=findViewById(R.id.tv_bank_name);





        tvbankname=findViewById(R.id.tv_bank_name);
        tvAccountNo=findViewById(R.id.tv_acccount_no);
        tvBankifsc=findViewById(R.id.tv_bank_ifsc);

        tvm1Name=findViewById(R.id.edt_name_m1);
        tvm2Name=findViewById(R.id.edt_name_m2);
        tvm1Number=findViewById(R.id.edt_number_m1);
        tvm2Number=findViewById(R.id.edt_number_m2);

        img_profileimage=findViewById(R.id.img_profileimage);



        linearInfo=findViewById(R.id.linear_info);
        linearFamilyContacts=findViewById(R.id.linear_family_contacts);
        linearDetails=findViewById(R.id.linear_details);
        linAddAmb    =  findViewById(R.id.lin_add_amb);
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



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The inflater is fetched but no menu resource is inflated, so the bar shows only what the
        // superclass adds.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);

    }


    /**
     * Handles the up arrow enabled in onCreate by opening MainActivity. The result of super is
     * ignored, and true is returned for every item, marking every selection as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // android.R.id.home is the id the action bar gives the up arrow.
        if(item.getItemId()==android.R.id.home){
            Intent returnIntent = new Intent(getApplicationContext(),
                    MainActivity.class);

            // Request code 0. No onActivityResult is defined in this class, so any result comes
            // back unused.
            startActivityForResult(returnIntent, 0);
        }



        return true;
    }
    /**
     * Because super is not called, back does not finish this screen. It starts MainActivity on top
     * of it, leaving this activity on the stack.
     */
    @Override
    public void onBackPressed() {
        Intent p = new Intent(getApplicationContext(),
                MainActivity.class);
        startActivityForResult(p, 0);
    }
    /**
     * Picks label language from the "lan" preference. Only "e" (any case) selects English. Any
     * other value, including the "Not Available" default for a missing key, selects Hindi. For
     * example, an empty store gives "Not Available", which fails the check, so the Hindi branch
     * runs.
     */
    private void setLang() {
        SharedPreferences sharedPreferencelan = getSharedPreferences("lan", Context.MODE_PRIVATE);
        String mlanguage = sharedPreferencelan.getString("lan", "Not Available");
        if (mlanguage.equalsIgnoreCase("e")) {
            butFamilyDetails.setText("Family Contacts");
            butinfo.setText("Information");
            butDoc.setText("Documents");
            // Overrides the title set in onCreate. The Hindi branch does the same with its own
            // text.
            getSupportActionBar().setTitle("Owner Profile");


            tvDrvList.setText("Driver List");
            tvAmbList.setText("Ambulance List");
            editPersoalServiceBadge.setText("Public Service Badge");
            et_epic.setText("EPIC Card");
            et_pancard.setText("Pancard");
            et_adresspr.setText("Address Proof");
            et_canneeld.setText("Cancelled Cheque or Passbook");
            et_veh_own.setText("Vehicle Ownership Proof");

            tv_phone_n_t.setText(R.string.phone_num);
            tv_email_t.setText(R.string.email);
            tv_adresst.setText(R.string.adres);



            tv_bank_account_details_t.setText(R.string.bank_acc_details);
            // " : " is appended in code, so the string resources hold the bare label.
            tv_bank_name_t.setText(getString(R.string.banl_name)+" : ");
            tv_bank_ifsc_t.setText(getString(R.string.ifsc_code)+" : ");
            tv_acccount_no_t.setText(getString(R.string.accoutn_num)+" : ");






        } else {

            // Each view set in the English branch gets a Hindi counterpart here, so both languages
            // leave the same views labelled.
            butFamilyDetails.setText("पारिवारिक संपर्क");
            butinfo.setText("व्यक्तिगत जानकारी");
            butDoc.setText("दस्तावेज़");
            getSupportActionBar().setTitle("मालिक रूपरेखा");




            tvDrvList.setText("ड्राइवर सूची");
            tvAmbList.setText("एम्बुलेंस सूची");
            editPersoalServiceBadge.setText("लोक सेवा बिल्ला");
            et_epic.setText("ईपीआईसी कार्ड");
            et_pancard.setText("पैन कार्ड");
            et_adresspr.setText("पते का सबूत");
            et_canneeld.setText("रद्द किया गया चेक या पासबुक");
            et_veh_own.setText("वाहन स्वामित्व प्रमाण");

            tv_phone_n_t.setText(R.string.phone_number_h);
            tv_email_t.setText(R.string.email_h);
            tv_adresst.setText(R.string.adress);




            tv_bank_account_details_t.setText(R.string.bank_acc_details_h);
            tv_bank_name_t.setText(getString(R.string.bank_name_h)+" : ");
            tv_bank_ifsc_t.setText(getString(R.string.bankifsc_h)+" : ");
            tv_acccount_no_t.setText(getString(R.string.account_number_h)+" : ");









        }
    }



    /**
     * One handler serves every button. The three tab cases each make exactly one panel VISIBLE and
     * the other two GONE, and give the chosen button a filled drawable with white text.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {



            // Opens the driver list scoped to this owner by passing the id as the "ownid" extra.
            case R.id.lin_add_drv:
                Intent returnIntent = new Intent(getApplicationContext(),
                        DriverListActivity.class);
                returnIntent.putExtra("ownid",ownid);

                startActivityForResult(returnIntent, 0);


                break;


            // Same pattern as the driver case, but for the ambulance list, with the same "ownid"
            // extra.
            case R.id.lin_add_amb:
                Intent amb = new Intent(getApplicationContext(),
                        AmbulanceDriverListActivity.class);

                amb.putExtra("ownid",ownid);

                startActivityForResult(amb, 0);


                break;

            case R.id.but_edit:


                // Sends every profile value under its own key, and the edit screen must read the
                // same key strings.
                Intent intent = new Intent(getApplicationContext(), UpdateOwnerProfileActivity.class);
                intent.putExtra("ownid",ownid);
                intent.putExtra("name", name);
                intent.putExtra("email", email);
                intent.putExtra("number", number);
                intent.putExtra("cadress", cadress);
                intent.putExtra("cCity", cCity);
                intent.putExtra("cState", cState);
                intent.putExtra("cCountry", cCountry);
                intent.putExtra("cZipCode", cZipCode);
                intent.putExtra("padress", padress);
                intent.putExtra("pCity", pCity);
                intent.putExtra("pState", pState);
                intent.putExtra("pCountry", pCountry);
                intent.putExtra("pZipCode", pZipCode);
                intent.putExtra("bankName", bankName);
                intent.putExtra("accountNumber", accountNumber);
                intent.putExtra("iFSCCode", iFSCCode);
                intent.putExtra("m1Name", m1Name);
                intent.putExtra("m1number", m1number);
                intent.putExtra("m2Name", m2Name);
                intent.putExtra("m2number", m2number);
                intent.putExtra("public_service_badge", public_service_badge);
                intent.putExtra("epic_card", epic_card);
                intent.putExtra("pan_card", pan_card);
                intent.putExtra("cancelled_cheque", cancelled_cheque);
                intent.putExtra("address_proof", address_proof);
                intent.putExtra("vehicle_ownership_proof", vehicle_ownership_proof);
                intent.putExtra("owner_image", pimg);
                // Started without a result. Values here are read only in onCreate, so edits saved
                // there appear only after this activity is created again.
                startActivity(intent);

                break;

            // Information tab: the left segment gets the filled drawable. The family button keeps
            // the centre outline and the documents button the right outline, so the three form one
            // segmented bar.
            case R.id.but_info:
                butinfo.setBackgroundResource(R.drawable.round_green_left_fill);
                butinfo.setTextColor(Color.parseColor("#ffffff"));

                butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
                butFamilyDetails .setTextColor(Color.parseColor("#000000"));

                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));

                linearInfo.setVisibility(View.VISIBLE);
                linearDetails.setVisibility(View.GONE);
                linearFamilyContacts.setVisibility(View.GONE);
                break;
            // Documents tab: the right segment filled, the left and centre outlined, and only
            // linearDetails shown.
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


            // Family tab: the centre segment filled, both ends outlined, and only the family
            // contacts card shown.
            case R.id.but_familydetails:
                butinfo.setBackgroundResource(R.drawable.roundgreen_left);
                butinfo.setTextColor(Color.parseColor("#000000"));

                butFamilyDetails.setBackgroundResource(R.drawable.round_green_centre_fill);
                butFamilyDetails .setTextColor(Color.parseColor("#ffffff"));

                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));

                linearInfo.setVisibility(View.GONE);
                linearDetails.setVisibility(View.GONE);
                linearFamilyContacts.setVisibility(View.VISIBLE);


                break;






        }


    }




}
