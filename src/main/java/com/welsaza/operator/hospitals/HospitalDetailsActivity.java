/*
 * Shows one hospital or partner record passed in through the launching Intent's extras, and offers
 * to edit it or delete it on the server. onCreate copies every extra into fields, fills the text
 * views, and sets which rows and labels show from user_type and the saved language. The Info and
 * Documents buttons switch between two cards. Edit forwards the same fields to
 * UpdateHospitalActivity. Delete first asks for confirmation, then posts the id with Volley and
 * shows the server's Result text in a toast.
 */
package com.welsaza.operator.hospitals;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welsaza.operator.R;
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
 * Handles clicks for its own buttons through one onClick switch on view ids, so any button wired
 * with setOnClickListener(this) needs a case there.
 */
public class HospitalDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private Button butinfo, butFamilyDetails, butDoc, butEdit, imgDelete;
    /**
     * Holds the raw extras from the launching Intent so that onClick can forward them unchanged to
     * the edit screen. Several are kept only for that forwarding and are never displayed here.
     */
    private String name, email, number, cadress, padress, accountNumber, epic_card, pan_card, cancelled_cheque, address_proof, vehicle_ownership_proof, owner_image, pZipCode, cCity, cZipCode, cCountry, cState, pCity, pState, pCountry, bankName, iFSCCode, public_service_badge, ownid, m1Name, m1number, m2Name, m2number, pimg, countryId, cityId, stateId, userType;
    private TextView tvName, tvEmail, tvNumber, tvadress, tvPadress, tvbankname, tvAccountNo, tvBankifsc;
    private TextView tv_phone_n_t, tv_email_t, tv_adresst, tv_bank_account_details_t, tv_bank_name_t, tv_bank_ifsc_t, tv_acccount_no_t, etpsb;
    private CircleImageView img_profileimage;
    private ImageView img_submit_cor;
    /**
     * Only one of these two cards is visible at a time; the Info and Documents buttons toggle
     * them.
     */
    private CardView linearInfo, linearDetails;
    /**
     * Which of these rows are shown depends on user_type, set at the end of onCreate.
     */
    private RelativeLayout rel_cmo, linear_cancelled_check, lin_pan_card, linear_adhar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_details);

        // Must run before any view field is used below, since all of them start out null.
        initViews();

        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        // Values are read as strings, and several are dereferenced later (pimg, user_type,
        // rc_proof), so the caller must supply those keys with non-null values.
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        number = getIntent().getStringExtra("number");
        String adress = getIntent().getStringExtra("adress");

        pimg = getIntent().getStringExtra("pimg");

        cadress = getIntent().getStringExtra("cadress");
        cCity = getIntent().getStringExtra("cCity");
        cZipCode = getIntent().getStringExtra("cZipCode");
        cCountry = getIntent().getStringExtra("cCountry");
        cState = getIntent().getStringExtra("cState");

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
        public_service_badge = getIntent().getStringExtra("public_service_badge");
        epic_card = getIntent().getStringExtra("epic_card");
        pan_card = getIntent().getStringExtra("pan_card");
        cancelled_cheque = getIntent().getStringExtra("cancelled_cheque");
        address_proof = getIntent().getStringExtra("address_proof");
        // The proof value arrives under the key rc_proof but is forwarded under
        // vehicle_ownership_proof in onClick.
        vehicle_ownership_proof = getIntent().getStringExtra("rc_proof");
        owner_image = getIntent().getStringExtra("owner_image");
        countryId = getIntent().getStringExtra("cid");
        stateId = getIntent().getStringExtra("sid");
        cityId = getIntent().getStringExtra("ciid");
        userType = getIntent().getStringExtra("user_type");

        tvName.setText(name);
        tvEmail.setText(email);
        tvNumber.setText(number);

        // Builds the display address from the adress extra plus the current city, state, country
        // and zip, joined by commas. For example A, B, C, D, E gives "A,B,C,D,E". A missing extra
        // shows as the text null, because Java string concatenation renders null that way.
        tvadress.setText(adress + "," + cCity + "," + cState + "," + cCountry + "," + cZipCode);

        tvbankname.setText(bankName);
        tvBankifsc.setText(iFSCCode);
        tvAccountNo.setText(accountNumber);

        // This title is a placeholder: setLang below replaces it with a localized one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Owner Details");
        // Read here, but used only later, as the delete id and as an extra for the edit screen.
        ownid = getIntent().getStringExtra("ownid");
        // An empty URL skips loading, so the layout's default image stays. Otherwise Picasso shows
        // the avatar while the image loads, then resizes it to 300 by 200.
        if (!pimg.isEmpty()) {
            Picasso.with(HospitalDetailsActivity.this).load(pimg).resize(300, 200).placeholder(R.drawable.avatar).into(img_profileimage);
        }
        // setData repeats the name, email and number assignments made above, and also sets the
        // permanent address and the proof icon.
        setData();
        setLang();
        // Hidden here, but onClick still restyles it when switching tabs.
        butFamilyDetails.setVisibility(View.GONE);
        butEdit.setOnClickListener(this);
        imgDelete.setOnClickListener(this);


        // Type "1" shows the etpsb and rel_cmo rows and hides the PAN and adhar rows. Any other
        // value does the reverse. The cancelled-cheque row is visible in both cases.
        if (userType.equalsIgnoreCase("1")) {
            etpsb.setVisibility(View.VISIBLE);
            rel_cmo.setVisibility(View.VISIBLE);
            lin_pan_card.setVisibility(View.GONE);
            linear_adhar.setVisibility(View.GONE);
            linear_cancelled_check.setVisibility(View.VISIBLE);
        } else {
            etpsb.setVisibility(View.GONE);
            rel_cmo.setVisibility(View.GONE);
            lin_pan_card.setVisibility(View.VISIBLE);
            linear_adhar.setVisibility(View.VISIBLE);
            linear_cancelled_check.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds each field to its layout view. Ids missing from activity_hospital_details would leave
     * that field null and fail on first use.
     */
    private void initViews() {
        imgDelete = findViewById(R.id.img_delete);
        butEdit = findViewById(R.id.but_edit);
        tvName = findViewById(R.id.tv_name);
        tvEmail = findViewById(R.id.tv_email);
        tvNumber = findViewById(R.id.tv_number);
        tvadress = findViewById(R.id.tv_adress);
        tvPadress = findViewById(R.id.tv_padress);
        tvAccountNo = findViewById(R.id.tv_bank_name);
        tvbankname = findViewById(R.id.tv_bank_name);
        tvAccountNo = findViewById(R.id.tv_acccount_no);
        tvBankifsc = findViewById(R.id.tv_bank_ifsc);
        img_profileimage = findViewById(R.id.img_profileimage);
        linearInfo = findViewById(R.id.linear_info);
        linearDetails = findViewById(R.id.linear_detail);
        butDoc = findViewById(R.id.but_doc);
        butFamilyDetails = findViewById(R.id.but_familydetails);
        butinfo = findViewById(R.id.but_info);
        etpsb = findViewById(R.id.etpsb);
        img_submit_cor = findViewById(R.id.img_submit_cor);
        tv_phone_n_t = findViewById(R.id.tv_phone_n_t);
        tv_email_t = findViewById(R.id.tv_email_t);
        tv_adresst = findViewById(R.id.tv_adresst);
        tv_bank_account_details_t = findViewById(R.id.tv_bank_account_details_t);
        tv_bank_name_t = findViewById(R.id.tv_bank_name_t);
        tv_bank_ifsc_t = findViewById(R.id.tv_bank_ifsc_t);
        tv_acccount_no_t = findViewById(R.id.tv_acccount_no_t);
        rel_cmo = findViewById(R.id.rel_cmo);
        linear_cancelled_check = findViewById(R.id.linear_cancelled_check);
        lin_pan_card = findViewById(R.id.lin_pan_card);
        linear_adhar = findViewById(R.id.linear_adhar);
    }

    /**
     * Closes the screen directly rather than calling super, so any back handling the superclass
     * adds is skipped.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflater is fetched but no menu resource is inflated, so the bar shows only the up
        // arrow enabled in onCreate.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * The up arrow (android.R.id.home) closes the screen. Every item is reported as handled by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Writes the permanent address and marks the proof icon when no proof was supplied.
     */
    private void setData() {
        tvName.setText(name);
        tvEmail.setText(email);
        tvNumber.setText(number);
        tvPadress.setText(padress);
        // Only the empty case changes the icon; a non-empty value keeps whatever image the layout
        // sets.
        if (vehicle_ownership_proof.isEmpty()) {
            img_submit_cor.setImageResource(R.drawable.not_submit);
        }
    }

    /**
     * Localizes labels and the title from the saved language preference, and must run after
     * initViews and after userType is read.
     */
    private void setLang() {
        SharedPreferences sp1 = getSharedPreferences("lan", Context.MODE_PRIVATE);
        // When nothing is stored, the default Not Available is not "e", so the Hindi branch runs.
        String lang = sp1.getString("lan", "Not Available");
        // Exactly "e", ignoring case, selects English; every other value falls to the else branch.
        if (lang.equalsIgnoreCase("e")) {
            butFamilyDetails.setText(R.string.family_contacts);
            butinfo.setText(getString(R.string.info));
            butDoc.setText("Documents");
            // Type "2" gets the partner title; every other type, including "1", gets the hospital
            // title.
            if (userType.equalsIgnoreCase("2"))
                getSupportActionBar().setTitle(R.string.par_details);
            else
                getSupportActionBar().setTitle(R.string.hos_details);
            tv_phone_n_t.setText(R.string.phone_num);
            tv_email_t.setText(R.string.email);
            tv_adresst.setText(R.string.adres);
            tv_bank_account_details_t.setText(R.string.bank_acc_details);
            tv_bank_name_t.setText(getString(R.string.banl_name) + " : ");
            tv_bank_ifsc_t.setText(getString(R.string.ifsc_code) + " : ");
            tv_acccount_no_t.setText(getString(R.string.accoutn_num) + " : ");
            etpsb.setText(R.string.cmo);
            imgDelete.setText(getString(R.string.delete));
            butEdit.setText(getString(R.string.edit));
        } else {
            // Hindi labels, some written as literals and some taken from resources ending in _h.
            butFamilyDetails.setText("पारिवारिक संपर्क");
            butinfo.setText("व्यक्तिगत जानकारी");
            butDoc.setText("दस्तावेज़");
            if (userType.equalsIgnoreCase("2"))
                getSupportActionBar().setTitle(R.string.par_details_h);
            else
                getSupportActionBar().setTitle(R.string.hos_details_h);
            tv_phone_n_t.setText(R.string.phone_number_h);
            tv_email_t.setText(R.string.email_h);
            tv_adresst.setText(R.string.adress);
            tv_bank_account_details_t.setText(R.string.bank_acc_details_h);
            tv_bank_name_t.setText(getString(R.string.bank_name_h) + " : ");
            tv_bank_ifsc_t.setText(getString(R.string.ifsc_code_h) + " : ");
            tv_acccount_no_t.setText(getString(R.string.accoount_number_h) + " : ");
            etpsb.setText(R.string.cer_of_reg_h);
            imgDelete.setText(getString(R.string.delete_h));
            butEdit.setText(getString(R.string.edit_h));
        }
    }


    /**
     * Dispatches on view id. Ids without a case, such as but_familydetails, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                alertForDelete(ownid);
                break;
            // Documents tab: fills the right button with white text, resets the other two to
            // outlined black, and shows the details card in place of the info card.
            case R.id.but_doc:
                butinfo.setBackgroundResource(R.drawable.roundgreen_left);
                butinfo.setTextColor(Color.parseColor("#000000"));
                butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.round_green_right_fill);
                butDoc.setTextColor(Color.parseColor("#ffffff"));
                linearInfo.setVisibility(View.GONE);
                linearDetails.setVisibility(View.VISIBLE);
                break;
            // Opens the edit screen with every stored field. Nothing is passed back, so this
            // screen keeps its old values after an edit.
            case R.id.but_edit:
                Intent intent = new Intent(getApplicationContext(), UpdateHospitalActivity.class);
                intent.putExtra("ownid", ownid);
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
                // The image is forwarded under owner_image but carries pimg, the URL shown above,
                // not the owner_image extra read in onCreate.
                intent.putExtra("owner_image", pimg);
                intent.putExtra("cid", countryId);
                intent.putExtra("sid", stateId);
                intent.putExtra("ciid", cityId);
                intent.putExtra("user_type", userType);

                startActivity(intent);

                break;

            // Info tab: the mirror of the Documents case, filling the left button and showing the
            // info card.
            case R.id.but_info:
                butinfo.setBackgroundResource(R.drawable.round_green_left_fill);
                butinfo.setTextColor(Color.parseColor("#ffffff"));
                butFamilyDetails.setBackgroundResource(R.drawable.round_green_rec);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));
                linearInfo.setVisibility(View.VISIBLE);
                linearDetails.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posts partner_id as a form parameter to the partner delete endpoint. Both the success and
     * the error path dismiss the progress dialog before reporting to the user.
     */
    void deletePartner(final String partnerId) {


        // Not indeterminate-locked: the last argument makes it cancelable, but cancelling only
        // hides the dialog and does not stop the request.
        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);

        // Volley calls both listeners on the main thread, so they may touch views and show toasts
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/my_ambulancy/admin/restapi/user/partner_delete.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();
                        showJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Maps the Volley error class to a message. Network, auth, no-connection
                        // and timeout failures share the connection message, parse failures get
                        // their own, and anything else gets Try Again.
                        String message = null;
                        if (volleyError instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (volleyError instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (volleyError instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (volleyError instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (volleyError instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "Try Again";
                        }


                        // Dismissed after the message is chosen, so the dialog stays until the
                        // toast is about to show.
                        loading.dismiss();
                        makeToast(message);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("partner_id", partnerId);

                return params;
            }
        };


        // A new queue is built for each delete, rather than reusing a shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(HospitalDetailsActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Uses the long duration, unlike the short toasts in showJson.
     */
    private void makeToast(String msg) {

        Toast.makeText(HospitalDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Expects a body shaped like {"result":[{"Result":text,"success":number}]} and reads only the
     * first array element.
     */
    public void showJson(String response) {

        try {
            JSONObject jo = new JSONObject(response);
            JSONArray jsonArray = jo.getJSONArray("result");

            // An empty result array throws JSONException here, so no toast is shown.
            JSONObject jsonobject = jsonArray.getJSONObject(0);
            String result = jsonobject.getString("Result");
            int success = jsonobject.getInt("success");

            // Both branches show the server's Result text, so the user sees the same kind of toast
            // whether success is 1 or not.
            if (success == 1) {
                Toast.makeText(HospitalDetailsActivity.this, result, Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(HospitalDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // Any malformed or missing field ends here with only a logged stack trace, so the user
            // gets no message at all.
            e.printStackTrace();
        }

    }


    /**
     * Wraps deletePartner in a confirmation dialog. The id is captured when the dialog is built,
     * so it is the ownid current at the time of the click.
     */
    public void alertForDelete(final String partnerId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HospitalDetailsActivity.this);

        alertDialogBuilder.setTitle("Delete Hospital");

        // Touching outside or pressing back cannot close it, so the user must choose Yes or No.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setMessage(R.string.delete_hos_image);

        // Yes starts the delete request; the builder dismisses the dialog itself after this
        // listener runs.
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                deletePartner(partnerId);

            }
        });

        // No only closes the dialog and sends nothing.
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Builds and shows the dialog in one call; the returned instance is not kept.
        alertDialogBuilder.show();
    }


}
