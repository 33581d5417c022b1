/*
 * Shows one ambulance's details, which arrive as Intent extras, and lets the operator edit the
 * record, delete it, or open its rides or location screens. onCreate copies the extras into
 * fields, fills the views found by initViews, and then calls setLang, which replaces labels
 * according to the "lan" preference. The edit button and the menu's send item pass the same fields
 * on to UpdateAmbulanceActivity. Deleting goes from alertForDelete to deleteAmbulance, which sends
 * a Volley POST, and then to showJson, which opens AmbulanceDriverListActivity when the server
 * reports success.
 */
package com.welsaza.operator.activities.ambulances;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves every button registered in onCreate and picks its action from the
 * clicked view's id.
 */
public class AmbulanceDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvOmni, tvModel, tvModelNo, tvBrand, tvEngineNo, tvPurchaseDate, tvPhoneNo;
  private   Button btnRides, butLoc;
    private Button butinfo, butDoc, butFamilyDetails, butEdit;
    private Button imgDelete;
    /**
     * These fields keep the Intent extras so that onClick and onOptionsItemSelected can forward
     * them after onCreate ends. Here facilities holds the "phone" extra, not a separate value.
     */
    private String omni, modal, modelNo, brand, purchasedate, facilities, ownId, phone, profile_image, ambulance_type;
    private CardView linearInfo, linearDetails;
    private ImageView imgProfileImg;
  private   TextView etRc, etPollution, etInsurance, etSale, etCancled, etFitness, etPermit, etRoadTaxReciept;
    private TextView tv_exp_reg, tv_exp_puc, tv_exp_fit, tv_exp_permit, tv_exp_ins, tv_exp_road_tax_reciept;
  private   ImageView img_road_tax, img_fitness, img_permit, img_saledeed, img_insurance, img_puc, img_certi;
    private String engineno, ambid;
    /**
     * These are read from the incoming Intent and forwarded unchanged by both edit paths.
     */
    String rc, pollution, insurance, addedDate;
    private SegmentedButtonGroup group;
    private TextView tv_mobile_t, tv_engine_t, tv_brand_t, tv_vehicle_no_t, tv_reg_date_t;
    String owner_id;
    /**
     * Filled from extras in onCreate and forwarded under the same keys when editing.
     */
    String model_no, vehicle_no , purchase_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambulance_detail);

        // initViews must run before anything below, because the document checks and the setText
        // calls use the view fields it assigns.
        initViews();
        owner_id = getIntent().getStringExtra("owner_id");
        brand = getIntent().getStringExtra("brand");
        model_no = getIntent().getStringExtra("model_no");
        vehicle_no = getIntent().getStringExtra("vehicle_no");
        purchase_year = getIntent().getStringExtra("purchase_year");
        // facilities is read from the "phone" key, so it always equals phone. It is shown in
        // tvPhoneNo and forwarded under the "facilities" key.
        facilities = getIntent().getStringExtra("phone");
        rc = getIntent().getStringExtra("rc");
        pollution = getIntent().getStringExtra("pollution");
        insurance = getIntent().getStringExtra("insurance");
        addedDate = getIntent().getStringExtra("addedDate");
        engineno = getIntent().getStringExtra("engineno");
        // The id is read from the "amid" extra, but the rides and location screens receive it
        // under the key "ambid".
        ambid = getIntent().getStringExtra("amid");
        phone = getIntent().getStringExtra("phone");
      profile_image=getIntent().getStringExtra("pro_image");
      ambulance_type=getIntent().getStringExtra("ambulance_type");
        String pollution_verification = getIntent().getStringExtra("pollution_verification");
        String insurance_verification = getIntent().getStringExtra("insurance_verification");
        String sale_deed_verification = getIntent().getStringExtra("sale_deed_verification");
        String cancelled_cheque_verification = getIntent().getStringExtra("cancelled_cheque_verification");
        String fitness_certificate_verification = getIntent().getStringExtra("fitness_certificate_verification");
        String permit_verification=getIntent().getStringExtra("permit_verification");
        String fitness_certificate=getIntent().getStringExtra("fitness_certificate");
        String cancelled_cheque=getIntent().getStringExtra("cancelled_cheque");
        String permit=getIntent().getStringExtra("permit");
        String sale_deed=getIntent().getStringExtra("sale_deed");
        String road_tax_reciept=getIntent().getStringExtra("road_tax_reciept");
        String road_tax_reciept_verification=getIntent().getStringExtra("road_tax_reciept_verification");

        cancelled_cheque.isEmpty();
        // The caller must supply these document extras. getStringExtra returns null for an absent
        // key, and isEmpty on null throws a NullPointerException.
        if(road_tax_reciept.isEmpty())
        {
            // Only an empty value changes the icon. A non-empty value keeps whatever image the
            // layout defines.
            img_road_tax.setImageResource(R.drawable.not_submit);
        }
        if(road_tax_reciept.isEmpty())
        {
            img_road_tax.setImageResource(R.drawable.not_submit);
        }
        if(fitness_certificate.isEmpty())
        {
            img_fitness.setImageResource(R.drawable.not_submit);
        }
        if(permit.isEmpty())
        {
            img_permit.setImageResource(R.drawable.not_submit);
        }
        if(sale_deed.isEmpty())
        {
            img_saledeed.setImageResource(R.drawable.not_submit);
        }




        // tvOmni and tvBrand both show the brand, and tvModel shows the vehicle number rather than
        // a model.
        tvOmni.setText(brand);
        tvModel.setText(vehicle_no);
        tvModelNo.setText(model_no);
        tvBrand.setText(brand);
        tvPurchaseDate.setText(purchase_year);
      tvPhoneNo.setText(facilities);
        // The engine number is read again from the same "engineno" extra already stored in
        // engineno, so both give the same text.
        tvEngineNo.setText(getIntent().getStringExtra("engineno"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ownId = getIntent().getStringExtra("ownid");
        // Picasso loads the "pro_image" extra as the profile picture and shows the avatar drawable
        // until loading finishes.
        Picasso.with(this)
                .load(profile_image)
                .placeholder(R.drawable.avatar)
                .into(imgProfileImg);

        // Segment 0 shows the info card and segment 1 shows the documents card. Any other position
        // leaves the current visibility unchanged.
        group.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(int position) {
                if (position == 0) {
                    linearInfo.setVisibility(View.VISIBLE);
                    linearDetails.setVisibility(View.GONE);
                } else if (position == 1) {
                    linearInfo.setVisibility(View.GONE);
                    linearDetails.setVisibility(View.VISIBLE);
                }

            }
        });
        // The family-details button is hidden, and onClick has no case for its id, so registering
        // it below has no visible effect.
        butFamilyDetails.setVisibility(View.GONE);
        butinfo.setOnClickListener(this);
        butDoc.setOnClickListener(this);
        butFamilyDetails.setOnClickListener(this);
        butEdit.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        btnRides.setOnClickListener(this);
        butLoc.setOnClickListener(this);
      // setLang runs last because it overwrites labels on views that must already be found, and it
      // reads the expiry-date extras.
      setLang();
    }

    /**
     * Each id must exist in activity_ambulance_detail. A missing id leaves its field null, and the
     * first call on that view in onCreate or setLang would fail.
     */
    private void initViews() {
        imgDelete = findViewById(R.id.img_delete);
        butEdit = findViewById(R.id.but_edit);
        tvOmni = findViewById(R.id.omni);
        tvModelNo = findViewById(R.id.tv_modelNo);
        tvPhoneNo = findViewById(R.id.tv_phone_no);
        tvModel = findViewById(R.id.tv_model);
        tvBrand = (TextView) findViewById(R.id.tv_brand_name);
        tvEngineNo = (TextView) findViewById(R.id.tvenginno);
        tvPurchaseDate = (TextView) findViewById(R.id.tv_purchase_date);
        imgProfileImg = (ImageView) findViewById(R.id.img_profileimage);
        linearInfo = findViewById(R.id.linear_info);
        linearDetails = findViewById(R.id.linear_details);
        group = (SegmentedButtonGroup) findViewById(R.id.gropu_segment);
        butDoc = (Button) findViewById(R.id.but_doc);
        butFamilyDetails = (Button) findViewById(R.id.but_familydetails);
        butinfo = (Button) findViewById(R.id.but_info);
        etRc = (TextView) findViewById(R.id.et_rc);
        etPollution = (TextView) findViewById(R.id.et_pllution);
        etInsurance = (TextView) findViewById(R.id.et_insurance);
      etCancled = (TextView) findViewById(R.id.et_cancedcheck);
      etFitness = (TextView) findViewById(R.id.et_fitness);
      etSale = (TextView) findViewById(R.id.et_saledeed);
      etPermit = (TextView) findViewById(R.id.et_permit);
      etRoadTaxReciept = (TextView) findViewById(R.id.et_roadtax);
        tv_exp_reg = findViewById(R.id.tv_exp_reg);
        tv_exp_puc = findViewById(R.id.tv_exp_puc);
        tv_exp_fit = findViewById(R.id.tv_exp_fit);
        tv_exp_permit = findViewById(R.id.tv_exp_permit);
        tv_exp_ins = findViewById(R.id.tv_exp_ins);
        tv_exp_road_tax_reciept = findViewById(R.id.tv_exp_road_tax_reciept);
        img_road_tax=findViewById(R.id.img_road_tax);
        img_fitness=findViewById(R.id.img_fitness);
        img_permit=findViewById(R.id.img_permit);
        img_saledeed=findViewById(R.id.img_saledeed);
        img_insurance=findViewById(R.id.img_insurance);
        img_puc=findViewById(R.id.img_puc);
        img_certi=findViewById(R.id.img_certi);
        tv_mobile_t = findViewById(R.id.tv_mobile_t);
        tv_engine_t = findViewById(R.id.tv_engine_t);
        tv_brand_t = findViewById(R.id.tv_brand_t);
        tv_vehicle_no_t = findViewById(R.id.tv_vehicle_no_t);
        tv_reg_date_t = findViewById(R.id.tv_reg_date_t);
        btnRides = findViewById(R.id.btn_rides);
        butLoc = findViewById(R.id.btn_loc);
    }

    /**
     * The cases have no overlap. Ids without a case, such as the hidden family button, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_doc:
                // The selected tab gets a filled drawable with white text and the others get
                // outline drawables with black text. The doc and info cases mirror each other, so
                // a style change must be made in both.
                butinfo.setBackgroundResource(R.drawable.roundgreen_left);
                butinfo.setTextColor(Color.parseColor("#000000"));
                butFamilyDetails.setBackgroundResource(R.drawable.roundgreen_centre);
                butFamilyDetails.setTextColor(Color.parseColor("#000000"));
                butDoc.setBackgroundResource(R.drawable.round_green_right_fill);
                butDoc.setTextColor(Color.parseColor("#ffffff"));
                linearInfo.setVisibility(View.GONE);
                linearDetails.setVisibility(View.VISIBLE);
                break;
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

            case R.id.but_edit:
                // The extras match those sent by the menu's send item, except that this path uses
                // startActivityForResult with request code 0.
                Intent intent=new Intent(getApplicationContext(), UpdateAmbulanceActivity.class);
                intent.putExtra("owner_id",owner_id);
                intent.putExtra("brand",brand);
                intent.putExtra("model_no",model_no);
                intent.putExtra("vehicle_no",vehicle_no);
                intent.putExtra("purchase_year",purchase_year);
                intent.putExtra("facilities",facilities);
                intent.putExtra("rc",rc);
                intent.putExtra("pollution",pollution);
                intent.putExtra("insurance",insurance);
                intent.putExtra("amid",ambid);
              intent.putExtra("pro_image",profile_image);
              intent.putExtra("phone",phone);
              intent.putExtra("ambulance_type",ambulance_type);
                intent.putExtra("engineno",engineno);
                startActivityForResult(intent,0);
                break;

            case R.id.img_delete:
                // Nothing is deleted here. The request is only sent after the user confirms in the
                // dialog.
                alertForDelete(ambid ,owner_id);
                break;
            case R.id.btn_rides:
                // The rides and location screens receive only the ambulance id.
                Intent intent3 = new Intent(getApplicationContext(), MyAmbulanceRidesActivity.class);
                intent3.putExtra("ambid",ambid);
                startActivity(intent3);
                break;
            case R.id.btn_loc:
                Intent intent2 = new Intent(getApplicationContext(), AmbulanceLocationActivity.class);
                intent2.putExtra("ambid",ambid);
                startActivity(intent2);
                break;
        }
    }
    /**
     * Inflates edit_2 and then gives the send item a title in the language chosen by the
     * preference.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_2, menu);
       updateMenuTitles(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences sharedPreferences = getSharedPreferences("lan", MODE_PRIVATE);

        String lang = sharedPreferences.getString("lan", "Not Available");
        // The result of the superclass call is ignored. Because this method returns true in all
        // cases, every menu item counts as handled.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The home arrow, enabled in onCreate, behaves like the back button.
                super.onBackPressed();

                break;
            case R.id.send:

                // Same extras as the but_edit case, but started with startActivity, so no result
                // is requested.
                Intent intent = new Intent(getApplicationContext(), UpdateAmbulanceActivity.class);
                intent.putExtra("owner_id",owner_id);
                intent.putExtra("brand",brand);
                intent.putExtra("model_no",model_no);
                intent.putExtra("vehicle_no",vehicle_no);
                intent.putExtra("purchase_year",purchase_year);
                intent.putExtra("facilities",facilities);
                intent.putExtra("rc",rc);
                intent.putExtra("pollution",pollution);
                intent.putExtra("insurance",insurance);
                intent.putExtra("amid",ambid);
                intent.putExtra("pro_image",profile_image);
                intent.putExtra("phone",phone);
                intent.putExtra("ambulance_type",ambulance_type);
                intent.putExtra("engineno",engineno);
                startActivity(intent);


                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
  /**
   * Matching "e" ignores case, so "E" works too. Any other value, including the default "Not
   * Available" when nothing is stored, selects the resources ending in _h.
   */
  private void setLang() {
    SharedPreferences sharedPreferences = getSharedPreferences("lan", MODE_PRIVATE);

    String lang = sharedPreferences.getString("lan", "Not Available");

    if (lang.equalsIgnoreCase("e")) {
      getSupportActionBar().setTitle(R.string.amb_details);
      butinfo.setText(R.string.info);
      butDoc.setText(R.string.doc);
      etRc.setText(R.string.cer_of_reg);
      etPollution.setText(R.string.pol_under_cont);
      etInsurance.setText(R.string.com_ins_pol);
      etSale.setText(R.string.purchase_deed);
      etFitness.setText(R.string.fit_cert);
      etPermit.setText(R.string.permit);
      etRoadTaxReciept.setText(R.string.road_tax_reci);
      // Each expiry line is the label, then " : ", then the date extra. If the extra is absent,
      // Java string concatenation prints "null" after the colon.
      tv_exp_reg.setText(getString(R.string.exp_date) + " : " + getIntent().getStringExtra("rc_date"));
      tv_exp_puc.setText(getString(R.string.exp_date) + " : " + getIntent().getStringExtra("pollution_date"));
      tv_exp_fit.setText(getString(R.string.exp_date) + " : " + getIntent().getStringExtra("fitness_certificate_date"));
      tv_exp_ins.setText(getString(R.string.exp_date) + " : " + getIntent().getStringExtra("insurance_date"));
      tv_exp_road_tax_reciept.setText(getString(R.string.exp_date) + " : " + getIntent().getStringExtra("road_tax_date"));
      tv_exp_permit.setText(getString(R.string.exp_date) + " : " + getIntent().getStringExtra("permit_date"));
      tv_mobile_t.setText(R.string.mobile_num);
      tv_engine_t.setText(R.string.engine_num);
      tv_brand_t.setText(R.string.brand);
      tv_vehicle_no_t.setText(R.string.vehicle_num);
      tv_reg_date_t.setText(R.string.registered_year);
      imgDelete.setText(getString(R.string.delete));
      butEdit.setText(getString(R.string.edit));

    } else {
      getSupportActionBar().setTitle(R.string.amb_details_h);
      butinfo.setText(R.string.info_h);
      butDoc.setText(R.string.doc_h);
      etRc.setText(R.string.cer_of_reg_h);
      etPollution.setText(R.string.pol_under_con_h);
      etInsurance.setText(R.string.com_ins_pol_h);
      etSale.setText(R.string.pur_deed_h);
      etFitness.setText(R.string.fitness_cert_h);
      etPermit.setText(R.string.permit_h);
      etRoadTaxReciept.setText(R.string.road_tax_reciept_h);
      // These plain labels are overwritten by the combined label-and-date text set at the end of
      // this branch, so the final text has the same format as in the "e" branch.
      tv_exp_reg.setText(R.string.exp_date_h);
      tv_exp_puc.setText(R.string.exp_date_h);
      tv_exp_fit.setText(R.string.exp_date_h);
      tv_exp_ins.setText(R.string.exp_date_h);
      tv_exp_road_tax_reciept.setText(R.string.exp_date_h);
      tv_exp_permit.setText(R.string.exp_date_h);
      tv_mobile_t.setText(R.string.mobile_num_h);
      tv_engine_t.setText(R.string.engine_num_h);
      tv_brand_t.setText(R.string.brand_h);
      tv_vehicle_no_t.setText(R.string.vehicle_num_h);
      tv_reg_date_t.setText(R.string.registered_year_h);
      imgDelete.setText(getString(R.string.delete_h));
      butEdit.setText(getString(R.string.edit_h));
      tv_exp_reg.setText(getString(R.string.exp_date_h) + " : " + getIntent().getStringExtra("rc_date"));
      tv_exp_puc.setText(getString(R.string.exp_date_h) + " : " + getIntent().getStringExtra("pollution_date"));
      tv_exp_fit.setText(getString(R.string.exp_date_h) + " : " + getIntent().getStringExtra("fitness_certificate_date"));
      tv_exp_ins.setText(getString(R.string.exp_date_h) + " : " + getIntent().getStringExtra("insurance_date"));
      tv_exp_road_tax_reciept.setText(getString(R.string.exp_date_h) + " : " + getIntent().getStringExtra("road_tax_date"));
      tv_exp_permit.setText(getString(R.string.exp_date_h) + " : " + getIntent().getStringExtra("permit_date"));

    }
  }
  /**
   * menu.findItem returns null if edit_2 has no item with id send, so this method requires that
   * item to be present.
   */
  private void updateMenuTitles(Menu menu) {
    MenuItem editMenuItem = menu.findItem(R.id.send);
    SharedPreferences sharedPreferences = getSharedPreferences("lan", MODE_PRIVATE);

    String lang = sharedPreferences.getString("lan", "Not Available");

    if (lang.equalsIgnoreCase("e")) {
      editMenuItem.setTitle(R.string.edit);
    } else {
      editMenuItem.setTitle(R.string.edit_h);
    }


  }
  /**
   * setCancelable(false) means back presses and outside touches cannot close the dialog. The user
   * must choose Yes, which deletes, or No, which dismisses. These texts are fixed and are not
   * switched by setLang.
   */
  public void alertForDelete(final String ambulance_id, final String owner_id) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Delete Ambulance");
    builder.setCancelable(false);
    builder.setMessage("Are you sure want to delete this ambulance.");
    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        deleteAmbulance(ambulance_id, owner_id);
      }
    });
    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.show();
  }
  /**
   * The last argument to ProgressDialog.show makes the dialog cancelable. Dismissing it does not
   * stop the request, which still finishes and calls a listener.
   */
  void deleteAmbulance(final String ambulance_id, final String owner_id) {
    final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);
    // A POST whose form body is built by getParams below. The listener reached depends on whether
    // Volley gets a successful response.
    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/admin/restapi/driver/ambulance_delete.php",
      new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          // The dialog is closed before parsing, so it disappears even if showJson throws
          // internally and only prints the exception.
          loading.dismiss();
          showJson(response);


        }
      },
      new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          // Network, no-connection, timeout and auth-failure errors all give the same connection
          // message. A parse error gets its own message, and every other error gets "Try Again".
          if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
            makeToast("Cannot connect to Internet...Please check your connection!");
          } else if (error instanceof ParseError) {
            makeToast("Parsing error! Please try again after some time!!");
          } else {
            makeToast("Try Again");
          }
          // The dialog is dismissed after the toast in every error branch, so it never stays open
          // after a failure.
          loading.dismiss();
        }
      }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        // Both ids come from alertForDelete's arguments, which are ambid and owner_id taken from
        // the Intent extras.
        params.put("owner_id", owner_id);
        params.put("ambulance_id", ambulance_id);
        return params;
      }
    };
    // A new RequestQueue is created for each delete call and is used for this single request.
    RequestQueue requestQueue = Volley.newRequestQueue(this);
    requestQueue.add(stringRequest);
  }

  private void makeToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * Expects a body like {"result":[{"Result":"text","success":1}]} and reads only the first array
   * element. Invalid JSON or a missing key raises a JSONException, which is printed without
   * telling the user.
   */
  public void showJson(String response) {
    try {
      JSONObject jsonObject = new JSONObject(response);
      JSONArray array = jsonObject.getJSONArray("result");
      JSONObject object = array.getJSONObject(0);
      String result = object.getString("Result");
      int success = object.getInt("success");
      // Only success equal to 1 leaves this screen. Any other value only shows the server's Result
      // text, and the user stays on this screen.
      if (success == 1) {

        Intent intent = new Intent(getApplicationContext(), AmbulanceDriverListActivity.class);
        // The list screen receives the owner_id field, read from the "owner_id" extra, under the
        // key "ownid".
        intent.putExtra("ownid",owner_id);
        startActivity(intent);
        makeToast(result);

      } else {
        makeToast(result);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }
}
