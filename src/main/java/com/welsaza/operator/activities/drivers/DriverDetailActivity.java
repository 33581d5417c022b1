/*
 * Shows one driver's profile and document status from values passed in the launching Intent, and
 * lets the operator open related screens, edit the driver or delete them. onCreate reads every
 * extra into fields, fills the views, sets labels from a stored language preference, and wires all
 * click listeners to this activity; those fields are then re-sent as extras when starting the
 * edit, rides or location screens. Deletion goes through a confirmation dialog, then a Volley POST
 * whose JSON reply is parsed by showJson, which returns to the driver list on success. The
 * language choice is read separately in setLang and updateMenuTitles, so both must change
 * together.
 */
package com.welsaza.operator.activities.drivers;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click handler for every button on the screen, dispatching by view id in
 * onClick.
 */
public class DriverDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnRides;
    private Button butEdit, imgDelete;
    private Button butDoc;
    private Button butFamilyDetails;
    private Button butinfo;
    private Button butLoc;
    private CardView linearInfo;
    private CardView linearDetails;
    /**
     * Driver values copied from the launching Intent in onCreate; they are kept as fields so the
     * edit, rides, location and delete actions can forward them without re-reading the Intent.
     */
    private String name;
    private String number;
    private String adress;
    private String city, zipCode, state, country;
    private String fName, lName;
    private String email;
    /**
     * Owner and driver ids; did identifies the driver in every outgoing Intent and in the delete
     * request.
     */
    private String ownid;
    private String did;
    private String drv_lic_date;
    private TextView tvEmail, tvEmailt;
    private TextView tvName;
    private TextView tvAdress, tvAdreesst;
    private TextView tvContactNo, tvPhonet;
    private ImageView img_tick_police_ver, img_tick_adhar_card, img_tick_id_proof, img_tick_dl;
    /**
     * Profile image location handed to Picasso as is.
     */
    private String pImg;

    private CircleImageView img_profileimage;
    /**
     * Labels in the documents panel whose text setLang chooses by language.
     */
    private TextView et_pancard, etaddressP, et_dl, et_pva, tv_exp_dl;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        // Views must be looked up before any of the setText calls below, which use these fields.
        initViews();
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        number = getIntent().getStringExtra("number");
        adress = getIntent().getStringExtra("adress");
        pImg = getIntent().getStringExtra("pimg");
        ownid = getIntent().getStringExtra("ownid");
        did = getIntent().getStringExtra("did");
        fName = getIntent().getStringExtra("fName");
        lName = getIntent().getStringExtra("lName");
        city = getIntent().getStringExtra("city");
        zipCode = getIntent().getStringExtra("zipCode");
        state = getIntent().getStringExtra("state");
        country = getIntent().getStringExtra("country");
        drv_lic_date = getIntent().getStringExtra("drv_lic_date");

        // Fills the always-visible contact block straight from the extras without reformatting.
        tvContactNo.setText(number);
        tvName.setText(name);
        // Joins street, city, state, country and zip in that order, each separated by " ,".
        tvAdress.setText(adress + " ," + city + " ," + state + " ," + country + " ," + zipCode);
        tvEmail.setText(email);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Loads the profile photo asynchronously, scaled to 300 by 200 pixels, showing the avatar
        // drawable until it arrives.
        Picasso.with(this).
                load(pImg)
                .resize(300, 200)
                .placeholder(R.drawable.avatar)
                .into(img_profileimage);

        // Runs only after drv_lic_date has been read, because the expiry label built in setLang
        // includes it.
        setLang();
        // The family-details tab is hidden, though onClick still restyles it when switching tabs.
        butFamilyDetails.setVisibility(View.GONE);

        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        btnRides.setOnClickListener(this);
        butLoc.setOnClickListener(this);
        butEdit.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        // Each document extra holds that document's value; an empty string means it was not
        // submitted.
        String drv_lic = getIntent().getStringExtra("driving_licience");
        String aadhar = getIntent().getStringExtra("address_proof");
        String p_ver_doc = getIntent().getStringExtra("police_verification_doc");
        String id_proof = getIntent().getStringExtra("id_proof");
        // Only the not-submitted case changes the icon; a non-empty value keeps whatever image the
        // layout defines.
        if (drv_lic.isEmpty()) {
            img_tick_dl.setImageResource(R.drawable.not_submit);
        }
        if (aadhar.isEmpty()) {
            img_tick_adhar_card.setImageResource(R.drawable.not_submit);
        }
        if (p_ver_doc.isEmpty()) {
            img_tick_police_ver.setImageResource(R.drawable.not_submit);
        }
        if (id_proof.isEmpty()) {
            img_tick_id_proof.setImageResource(R.drawable.not_submit);
        }
    }

    private void initViews() {
        butLoc = findViewById(R.id.btn_loc);
        tvEmail = findViewById(R.id.tv_email);
        tvName = findViewById(R.id.tv_name);
        tvAdress = findViewById(R.id.tv_adress);
        tvContactNo = findViewById(R.id.tv_number);
        img_profileimage = findViewById(R.id.img_profileimage);
        linearInfo = findViewById(R.id.linear_info);
        linearDetails = findViewById(R.id.linear_details);
        imgDelete = findViewById(R.id.img_delete);
        butEdit = findViewById(R.id.but_edit);
        butDoc = findViewById(R.id.but_doc);
        butFamilyDetails = findViewById(R.id.but_familydetails);
        butinfo = findViewById(R.id.but_info);
        et_pancard = findViewById(R.id.et_pancard);
        etaddressP = findViewById(R.id.etaddressP);
        et_dl = findViewById(R.id.et_dl);
        et_pva = findViewById(R.id.et_pva);
        tv_exp_dl = findViewById(R.id.tv_exp_dl);
        img_tick_police_ver = findViewById(R.id.img_tick_police_ver);
        img_tick_adhar_card = findViewById(R.id.img_tick_adhar_card);
        img_tick_id_proof = findViewById(R.id.img_tick_id_proof);
        img_tick_dl = findViewById(R.id.img_tick_dl);
        tvPhonet = findViewById(R.id.tv_numbert);
        tvEmailt = findViewById(R.id.tv_emailt);
        tvAdreesst = findViewById(R.id.tv_adresst);
        btnRides = findViewById(R.id.btn_rides);
        // Repeats the btn_loc lookup above; both assign the same view.
        butLoc = findViewById(R.id.btn_loc);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu must be inflated before updateMenuTitles, since it looks up the send item by
        // id.
        getMenuInflater().inflate(R.menu.edit_2, menu);
        updateMenuTitles(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; this method returns true for every item, including
        // unmatched ones.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The action-bar Up arrow, enabled in onCreate, behaves like the back key and finishes
            // this screen.
            case android.R.id.home:
                super.onBackPressed();
                break;
            // The menu edit action forwards the same driver fields as the Edit button, plus
            // drv_lic_date.
            case R.id.send:
                Intent intent = new Intent(getApplicationContext(), UpdateDriverActivity.class);
                intent.putExtra("ownid", ownid);
                intent.putExtra("name", name);
                intent.putExtra("email", email);
                intent.putExtra("number", number);
                intent.putExtra("did", did);
                intent.putExtra("fName", fName);
                intent.putExtra("lName", lName);
                intent.putExtra("city", city);
                intent.putExtra("zipCode", zipCode);
                intent.putExtra("state", state);
                intent.putExtra("country", country);
                intent.putExtra("adress", adress);
                intent.putExtra("pimg", pImg);
                intent.putExtra("did", did);
                intent.putExtra("drv_lic_date", drv_lic_date);
                startActivity(intent);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setLang() {
        // Both this method and updateMenuTitles read key "lan" from the "lan" preferences; only
        // "e" (any case) selects the first branch.
        SharedPreferences prefsp = getSharedPreferences("lan", MODE_PRIVATE);
        String value = prefsp.getString("lan", "Not Available");
        if (value.equalsIgnoreCase("e")) {
            et_pancard.setText(R.string.identity_proof);
            etaddressP.setText(getResources().getString(R.string.aadhaar_card));
            et_dl.setText(R.string.driving_lic);
            et_pva.setText(R.string.police_ver_doc);
            butinfo.setText(R.string.info);
            butDoc.setText(R.string.doc);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(R.string.driver_details);
            // Builds the expiry text as the localized label, " : ", then the raw date string from
            // the Intent.
            tv_exp_dl.setText(getString(R.string.exp_date) + " : " + drv_lic_date);
            tvEmailt.setText(R.string.email);
            tvPhonet.setText(R.string.phone);
            tvAdreesst.setText(R.string.adres);
            imgDelete.setText(getString(R.string.delete));
            butEdit.setText(getString(R.string.edit));
        } else {
            et_dl.setText(R.string.driving_lice_h);
            et_pancard.setText(R.string.identity_proofh);
            etaddressP.setText(getResources().getString(R.string.aadhaar_card_h));
            et_pva.setText(R.string.police_ver_doc_h);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(R.string.driver_details_h);
            butinfo.setText(R.string.info_h);
            butDoc.setText(R.string.doc_h);
            // Same expiry label as above but joined with ":" and no surrounding spaces.
            tv_exp_dl.setText(getString(R.string.exp_date_h) +":"+ drv_lic_date);
            tvEmailt.setText(R.string.email_h);
            tvPhonet.setText(R.string.phone_number_h);
            tvAdreesst.setText(R.string.adress);
            imgDelete.setText(getString(R.string.delete_h));
            butEdit.setText(getString(R.string.edit_h));
        }

    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through without action.
        switch (view.getId()) {
            case R.id.btn_rides:
                Intent intentRides = new Intent(getApplicationContext(), MyRidesActivity.class);
                intentRides.putExtra("did", did);
                startActivity(intentRides);
                break;
            // The location screen receives the driver id under "driver_id" rather than "did",
            // together with phone and name.
            case R.id.btn_loc:
                Intent intentloc = new Intent(getApplicationContext(), DriverLocationActivity.class);
                intentloc.putExtra("driver_id", did);
                intentloc.putExtra("phone", number);
                intentloc.putExtra("name", name);
                startActivity(intentloc);
                break;
            // Makes Info the selected tab: filled left background with white text, the other tabs
            // outlined with black text, and only the info card shown.
            case R.id.but_info:
                butinfo.setBackgroundResource(R.drawable.round_green_left_fill);
                butinfo.setTextColor(Color.parseColor("#ffffff"));
                butFamilyDetails.setBackgroundResource(R.drawable.roundgreen_centre);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.roundgreen_right);
                butDoc.setTextColor(Color.parseColor("#000000"));
                linearInfo.setVisibility(View.VISIBLE);
                linearDetails.setVisibility(View.GONE);
                break;
            // Mirror of the Info case: fills the right-hand Documents tab and swaps which card is
            // visible.
            case R.id.but_doc:
                butinfo.setBackgroundResource(R.drawable.roundgreen_left);
                butinfo.setTextColor(Color.parseColor("#000000"));
                butFamilyDetails.setBackgroundResource(R.drawable.roundgreen_centre);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.round_green_right_fill);
                butDoc.setTextColor(Color.parseColor("#ffffff"));
                linearInfo.setVisibility(View.GONE);
                linearDetails.setVisibility(View.VISIBLE);
                break;
            // Launches the same edit screen as the menu action, with the same extras except
            // drv_lic_date.
            case R.id.but_edit:
                Intent intentb = new Intent(getApplicationContext(), UpdateDriverActivity.class);
                intentb.putExtra("ownid", ownid);
                intentb.putExtra("name", name);
                intentb.putExtra("email", email);
                intentb.putExtra("number", number);
                intentb.putExtra("did", did);
                intentb.putExtra("fName", fName);
                intentb.putExtra("lName", lName);
                intentb.putExtra("city", city);
                intentb.putExtra("zipCode", zipCode);
                intentb.putExtra("state", state);
                intentb.putExtra("country", country);
                intentb.putExtra("adress", adress);
                intentb.putExtra("pimg", pImg);
                intentb.putExtra("did", did);
                startActivity(intentb);
                break;
            // Deletion never starts directly; it waits for confirmation in alertForDelete.
            case R.id.img_delete:
                alertForDelete(did, ownid);
                break;
        }
    }

    private void updateMenuTitles(Menu menu) {

        MenuItem edit = menu.findItem(R.id.send);

        // Same preference rule as setLang, so the menu title follows the language of the rest of
        // the screen.
        SharedPreferences prefsp = getSharedPreferences("lan", MODE_PRIVATE);
        String value = prefsp.getString("lan", "Not Available");
        if (value.equalsIgnoreCase("e")) {
            edit.setTitle(R.string.edit);
        } else {
            edit.setTitle(R.string.edit_h);
        }

    }

    /**
     * Sends the delete request and shows a progress dialog until either Volley listener fires; the
     * reply is handled on the main thread by showJson or by the error branch.
     */
    void deleteDriver(final String driver_id, final String oid) {

        // Indeterminate is false and cancelable is true, so the user can dismiss the dialog with
        // back while the request continues.
        final ProgressDialog loading = ProgressDialog.show(this,"Please wait...", "Sending...",false,true);
        /*Creating a string request*/
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/admin/restapi/driver/driver_delete.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJson(response);
            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                // Network, auth, no-connection and timeout failures all share one connectivity
                // message; parse failures get their own; anything else shows "Try Again".
                if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else {
                    message = "Try Again";
                }
                // The dialog is dismissed on failure as well as success, so it never stays on
                // screen after a reply.
                loading.dismiss();
                makeToast(message);
            }
        }) {
            // Volley calls this when building the POST body; owner_id comes from the ownid field
            // set in onCreate, and driver_id from the argument.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError{
                /*Creating parameters*/
                Map<String,String> params = new HashMap<String, String>();
                params.put("owner_id", ownid);
                params.put("driver_id", driver_id);
                return params;
            }};
        /*Adding request to the queue*/
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A new request queue is created for each delete call; adding the request starts it.
        requestQueue.add(stringRequest);
    }
    /**
     * Expects a body shaped like {"result":[{"Result": text, "success": number}]}, reading only
     * the first array element.
     */
    public void showJson(String response){
        JSONObject jsonObject;
        try {

            jsonObject = (new JSONObject(response)).getJSONArray("result").getJSONObject(0);
            String message = jsonObject.getString("Result");
            // Both outcomes show the server's Result text; only success equal to 1 also navigates
            // away.
            if (jsonObject.getInt("success") == 1) {
                makeToast(message);
                // Reopens the driver list for the same owner so the deleted driver is no longer
                // listed.
                Intent intent = new Intent(getApplicationContext(), DriverListActivity.class);
                intent.putExtra("ownid", ownid);
                startActivity(intent);
            } else {
                makeToast(message);
            }
        } catch (JSONException e) {
            // A malformed reply is only logged; the progress dialog is already dismissed and no
            // toast is shown.
            e.printStackTrace();
        }
    }
    /**
     * Short toast shown against this activity for both server messages and connection errors.
     */
    private void makeToast(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds the yes/no confirmation shown before deleting a driver.
     */
    public void alertForDelete(final String driverid, final String ownerId){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Delete Driver");
        // Not cancelable, so tapping outside or pressing back does not close it; only Yes or No
        // does.
        alert.setCancelable(false);
        alert.setMessage("Are you sure want to delete this Driver.");
        alert.setPositiveButton("Yes" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the owner id from the "olxclone" preferences under "oid", falling back to
                // "no value", and passes it with the driver id.
                SharedPreferences prefs = getSharedPreferences("olxclone",
                        MODE_PRIVATE);
                String oid = prefs.getString("oid", "no value");
                deleteDriver(driverid, oid);
            }
        });

        // Choosing No just closes the dialog, leaving the driver untouched.
        alert.setNegativeButton("No" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
}
