/*
 * Shows a dashboard whose panels depend on the stored login_type. onCreate reads the language and
 * the owner id from preferences, binds the views, and writes today's date and the labels in the
 * chosen language. hideItem then picks a layout. Type "2" shows the employee panel and posts
 * employee_id to fetch a count of owners. Type "3" shows the owner panel and posts owner_id to
 * fetch ambulance and driver counts, the wallet balance and income. Both requests return through
 * Volley callbacks that write into views bound earlier. The click handler opens the wallet,
 * income, list and add screens, and each of them gets the owner id as the "ownid" extra.
 */
package com.welsaza.operator.activities.employee;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welsaza.operator.R;
import com.welsaza.operator.activities.ambulances.AddYourAmbulanceActivity;
import com.welsaza.operator.activities.ambulances.AmbulanceDriverListActivity;
import com.welsaza.operator.activities.drivers.DriverListActivity;
import com.welsaza.operator.activities.drivers.PhoneNumberDriverActivity;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.activities.owners.OwnersActivity;
import com.welsaza.operator.activities.walletpages.MyWalletActivity;
import com.welsaza.operator.activities.walletpages.TotalIncomeActivity;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeDashBoardActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout linearWallet, linearIncome, linearOwner;
    private Button butMyWallet, butTotalIncome, butTotalAmbulance, butTotalDriver, butOwner;
    private TextView tvOwner, tvTotalAmb, tvTotalDrv, tvTotalBalance, tvWallet, tvTextWallet, tvTextIncome;
    private TextView tvActiveAmb, tvInactiveAmb, tvDrv, tvAmb, tvActive, tvInActive;
    private ProgressDialog loading;
    /**
     * oid is read once in onCreate, with "no value" as the fallback. getDashBoardData sends it,
     * and every navigation in onClick passes it on. setLang reads the language preference again
     * instead of using lan.
     */
    private String oid, lan;
    private TextView tvOwnerl, tvTotalAmbl, tvTotalDrvl, tvTotalBalancel, tvWalletl, tv_inactive_drv_total, total_active_total_amb, tv_inactive_total, tv_total_active_drv;
    private TextView tv_date_wallet, tv_date_income, tv_date_amb, tv_date_drv;
    private TextView tvAddAmb, tvAddDrv;
    private Button butAddDrv, butAddAmb;

    private TextView tvHName, tvHEmail;

    private CircleImageView imageView;
    /**
     * linearAmb and linearDrv are the summary cards. cardAmb and cardDrv are the add prompts that
     * showDashBoardJson reveals when a total is zero.
     */
    private CardView linearAmb, linearDrv;
    private CardView cardAmb,cardDrv;
    /**
     * Assigned only in hideItem. empDataStatus reads it inside getParams, and Volley calls that
     * when it builds the request body.
     */
    private String eid;
    private LinearLayout emp_dashboard;
    private LinearLayout linearEmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_dash_board);
        // Assumes the theme supplies an action bar; getSupportActionBar returns null under a theme
        // without one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedPreferencesName = getSharedPreferences("lan", MODE_PRIVATE);
        lan = sharedPreferencesName.getString("lan", "Not Available");
        SharedPreferences sharedPreferences1 = getSharedPreferences("olxclone", MODE_PRIVATE);
        // If no owner id is stored, the "no value" fallback is sent to the server as owner_id
        // exactly as it is.
        oid = sharedPreferences1.getString("oid", "no value");
        initViews();
        // setLang writes into views, so it has to follow initViews.
        setLang();
        setLang();
        // This must run after initViews. It reads eid, changes visibility and may start a request
        // whose response writes into the bound views.
        hideItem();

        // The owner button has its own listener and has no case in onClick below.
        butOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmployeeDashBoardActivity.this, OwnersActivity.class);
                startActivity(intent);
            }
        });
        // These views share this activity's onClick, which looks up the clicked view's id in its
        // switch.
        linearWallet.setOnClickListener(this);
        linearIncome.setOnClickListener(this);
        linearDrv.setOnClickListener(this);
        linearAmb.setOnClickListener(this);
        butMyWallet.setOnClickListener(this);
        butTotalIncome.setOnClickListener(this);
        butTotalAmbulance.setOnClickListener(this);
        butTotalDriver.setOnClickListener(this);
        cardDrv.setOnClickListener(this);
        cardAmb.setOnClickListener(this);
        butAddDrv.setOnClickListener(this);
        butAddAmb.setOnClickListener(this);


    }

    /**
     * Binds every field that setLang, hideItem and the JSON handlers write to. Any id that is
     * missing from the layout leaves its field null, and the first later use then throws.
     */
    private void initViews() {
        emp_dashboard = findViewById(R.id.emp_dashboard);
        tvOwner = findViewById(R.id.tv_owner);
        tvTotalAmb = findViewById(R.id.tv_total_ambulance);
        tvTotalDrv = findViewById(R.id.tv_total_driver);
        tvTotalBalance = findViewById(R.id.tv_total_income);
        tvWallet = findViewById(R.id.tv_total_wallet);
        linearAmb = findViewById(R.id.linear_amb);
        linearDrv = findViewById(R.id.lin_drver);
        linearIncome = findViewById(R.id.linear_total_income);
        linearWallet = findViewById(R.id.linear_wallet);
        linearOwner = findViewById(R.id.linear_owr);
        linearEmp = findViewById(R.id.LinerEmp);
        tvOwnerl = findViewById(R.id.tv_ownerl);
        tvTotalAmbl = findViewById(R.id.tv_total_ambulancel);
        tvTotalDrvl = findViewById(R.id.tv_total_driverl);
        tvTotalBalancel = findViewById(R.id.tv_total_incomel);
        tvWalletl = findViewById(R.id.tv_total_walletl);
        butMyWallet = findViewById(R.id.but_my_wallet);
        butTotalIncome = findViewById(R.id.but_total_income);
        butTotalAmbulance = findViewById(R.id.but_tv_total_ambulance);
        butTotalDriver = findViewById(R.id.but_total_drv);
        butOwner = findViewById(R.id.but_tv_total_owners);
        cardDrv = findViewById(R.id.card_drv);
        cardAmb = findViewById(R.id.card_view_amb);
        tvTextIncome = findViewById(R.id.tv_textincome);
        tvTextWallet = findViewById(R.id.tv_text_wallet);
        tvAmb = findViewById(R.id.tv_ambulance);
        tvDrv = findViewById(R.id.tv_driver);
        tvActive = findViewById(R.id.tv_active);
        tvInActive = findViewById(R.id.tv_inactive);

        tvActiveAmb = findViewById(R.id.tv_active_amb);
        tvInactiveAmb = findViewById(R.id.tv_in_active_amb);

        tv_inactive_drv_total = findViewById(R.id.tv_inactive_drv_total);
        total_active_total_amb = findViewById(R.id.total_active_total_amb);
        tv_inactive_total = findViewById(R.id.tv_inactive_total);
        tv_total_active_drv = findViewById(R.id.tv_total_active_drv);

        tv_date_wallet = findViewById(R.id.tv_date_wallet);
        tv_date_income = findViewById(R.id.tv_date_income);
        tv_date_amb = findViewById(R.id.tv_date_amb);
        tv_date_drv = findViewById(R.id.tv_date_drv);


        tvAddAmb=findViewById(R.id.tv_add_ambulance);
        tvAddDrv=findViewById(R.id.tv_add_drv);
        butAddDrv=findViewById(R.id.but_add_drv);
        butAddAmb=findViewById(R.id.but_add_amb);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. Up starts MainActivity with request code 0 and does not
        // finish this activity.
        super.onOptionsItemSelected(item);

        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);

            startActivityForResult(i, 0);
        }
        return true;
    }

    /**
     * Formats today as two-digit day, two-digit month and four-digit year, separated by dots, in
     * the device's default locale. The same string goes into all four date labels. Only a stored
     * language equal to "e", in any case, picks the English labels; every other value, including
     * the default, picks Hindi.
     */
    private void setLang() {

        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String today = dateFormat.format(currentTime);

        SharedPreferences sharedPreferencesName = getSharedPreferences("lan", MODE_PRIVATE);
        String language = sharedPreferencesName.getString("lan", "Not Available");

        tv_date_wallet.setText(today);
        tv_date_income.setText(today);
        tv_date_amb.setText(today);
        tv_date_drv.setText(today);


        if (language.equalsIgnoreCase("e")) {
            // The English branch mixes literal strings with string resources. The two branches set
            // the same views, so a label added to one must also be added to the other.
            getSupportActionBar().setTitle(R.string.dashboard);
            tvOwnerl.setText("Total number of Owners");
            tvTotalDrvl.setText(R.string.view_how_much_drivers_are_active_or_inactive);
            tvTotalAmbl.setText(R.string.view_how_much_ambulances_are_active_or_inactive);
            tvWalletl.setText("My Wallet");
            tvTotalBalancel.setText("Income");
            butMyWallet.setText("View Details");
            butTotalIncome.setText("View Details");
            butTotalAmbulance.setText("View Details");
            butTotalDriver.setText("View Details");
            butOwner.setText("View Details");
            tvTextWallet.setText(R.string.view_the_aamout_deducted_on_your_per_ride);
            tvTextIncome.setText(R.string.view_how_much_you_can_earn_from_your_ambulance_today);
            tvAmb.setText(R.string.ambulance);
            tvDrv.setText(R.string.driver);
            tvActive.setText(getString(R.string.active));
            tvInActive.setText(getString(R.string.inactive));
            tvActiveAmb.setText(R.string.active);
            tvInactiveAmb.setText(R.string.inactive);

            tvAddAmb.setText(R.string.add_ambulance);
            tvAddDrv.setText(R.string.add_driver);
            butAddAmb.setText(R.string.add_ambulance);
            butAddDrv.setText(R.string.add_driver);


        } else {
            getSupportActionBar().setTitle(R.string.dashboard_h);
            tvOwnerl.setText("मालिकों की कुल संख्या");
            tvTotalDrvl.setText(R.string.view_how_much_drivers_are_active_or_inactive_h);
            tvTotalAmbl.setText(R.string.view_how_much_ambulances_are_active_or_inactive_h);
            tvWalletl.setText("मेरा बटुआ");
            tvTotalBalancel.setText("आय");
            butMyWallet.setText("विवरण देखें");
            butTotalIncome.setText("विवरण देखें");
            butTotalAmbulance.setText("विवरण देखें");
            butTotalDriver.setText("विवरण देखें");
            butOwner.setText("विवरण देखें");
            tvTextWallet.setText(R.string.view_the_aamout_deducted_on_your_per_ride_h);
            tvTextIncome.setText(R.string.view_how_much_you_can_earn_from_your_ambulance_today_h);
            tvAmb.setText(R.string.ambulance_h);
            tvDrv.setText(R.string.driver_h);
            tvActive.setText(R.string.active_h);
            tvInActive.setText(R.string.inactive_h);
            tvActiveAmb.setText(R.string.active_h);
            tvInactiveAmb.setText(R.string.inactive_h);

            tvAddAmb.setText(R.string.add_ambulance_h);
            tvAddDrv.setText(R.string.add_driver_h);
            butAddAmb.setText(R.string.add_ambulance_h);
            butAddDrv.setText(R.string.add_driver_h);


        }


    }

    /**
     * Posts the employee id and passes the raw response body to showEmpStatus. On failure it shows
     * one long toast. Network, auth, no-connection and timeout errors get the connection message,
     * a ParseError gets the parsing message, and any other error gets "Try Again".
     */
    private void empDataStatus() {

        String url = "https://api.example/admin/restapi/driver/employee_data.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showEmpStatus(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMsg = "Try Again";
                if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {

                    errorMsg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    errorMsg = "Parsing error! Please try again after some time!!";
                }


                Toast.makeText(EmployeeDashBoardActivity.this, errorMsg, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("employee_id", eid);


                return params;
            }

        };

        // Creating RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds at least one object, and reads only the first
     * one. If the JSON is malformed or a key is missing, a JSONException is thrown, caught and
     * printed, and the owner count stays unchanged.
     */
    private void showEmpStatus(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject s = jsonArray.getJSONObject(0);
            // The value is discarded, but this call throws when the "Result" key is absent, and
            // that skips the owner count below.
            s.getString("Result");

            String total_owner = s.getString("total_owner");

            tvOwner.setText(total_owner);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts owner_id and passes the response to showDashBoardJson. On failure it toasts a message
     * chosen the same way as in empDataStatus, except that the fallback text is "No data found".
     */
    public void getDashBoardData() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/admin/restapi/driver/owner_dashboard.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showDashBoardJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Showing toast
                        String errorMsg = "No data found";
                        if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {

                            errorMsg = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            errorMsg = "Parsing error! Please try again after some time!!";
                        }
                        makeToast(errorMsg);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("owner_id", oid);

                //returning parameters
                return params;
            }
        };

        //Adding request to the queue
        Volley.newRequestQueue(this).add(stringRequest);

    }

    /**
     * Shows the given text as a long toast from this activity.
     */
    private void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the first object in "result". When success is 1 it fills the ambulance and driver
     * counts, wallet and income, then switches the empty sections to their add prompts. When
     * success is anything else it shows the "Result" text as a short toast. Any JSONException is
     * caught and printed, and the views already written keep their new text.
     */
    private void showDashBoardJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject s = jsonArray.getJSONObject(0);

            // org.json's getInt also accepts a numeric string, so both 1 and "1" count as success.
            int success = s.getInt("success");

            if (success == 1) {

                String total_active_ambulance = s.getString("total_active_ambulance");
                String total_inactive_ambulance = s.getString("total_inactive_ambulance");

                String total_inactive_driver = s.getString("total_inactive_driver");
                String total_active_driver = s.getString("total_active_driver");

                String wallet_balance = s.getString("wallet_balance");
                String total_income = s.getString("total_income");


                // The text views are filled before the numeric checks below. A count that is not
                // numeric still appears on screen, even though the visibility logic is then
                // skipped.
                total_active_total_amb.setText(total_active_ambulance);
                tv_inactive_total.setText(total_inactive_ambulance);

                tv_inactive_drv_total.setText(total_inactive_driver);
                tv_total_active_drv.setText(total_active_driver);

                // The rupee sign is prefixed to the raw server string, so a balance of "250" shows
                // as "₹ 250".
                tvWallet.setText("₹ " + wallet_balance);
                tvTotalBalance.setText("₹ " + total_income);

                // Both values are expected to be numeric; a non-numeric value aborts the rest
                s.getInt("total_income");
                s.getInt("wallet_balance");

                int activeAmbulances = s.getInt("total_active_ambulance");
                int inactiveAmbulances = s.getInt("total_inactive_ambulance");

                int activeDrivers = s.getInt("total_active_driver");
                int inactiveDrivers = s.getInt("total_inactive_driver");


                // For example, 0 active and 0 inactive sum to 0, so the add-ambulance card is
                // shown and the summary is hidden. With 2 and 1 the sum is 3, and the visibility
                // set by hideItem stays as it was.
                if (activeAmbulances + inactiveAmbulances == 0) {
                    cardAmb.setVisibility(View.VISIBLE);
                    linearAmb.setVisibility(View.GONE);
                }

                // Works the same way for drivers: only a combined total of zero swaps the summary
                // card for the add-driver card.
                if (activeDrivers + inactiveDrivers == 0) {
                    linearDrv.setVisibility(View.GONE);
                    cardDrv.setVisibility(View.VISIBLE);
                }

            } else {
                // If "Result" is also missing, the JSONException is caught below and no toast
                // appears.
                Toast.makeText(this, s.getString("Result"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }


    }

    @Override
    public void onClick(View view) {

        // The switch is keyed on the clicked view's id. Every case that starts an activity passes
        // oid as "ownid"; a view with no matching case falls to default and does nothing.
        switch (view.getId()) {

            case R.id.but_my_wallet:
                Intent intent = new Intent(getApplicationContext(), MyWalletActivity.class);
                intent.putExtra("ownid", oid);
                startActivity(intent);

                break;

            case R.id.but_total_income:

                Intent intentIncome = new Intent(getApplicationContext(), TotalIncomeActivity.class);
                intentIncome.putExtra("ownid", oid);
                startActivity(intentIncome);
                break;

            case R.id.but_tv_total_ambulance:
                Intent intentT = new Intent(getApplicationContext(), AmbulanceDriverListActivity.class);
                intentT.putExtra("ownid", oid);
                startActivity(intentT);
                break;

            case R.id.but_total_drv:

                Intent intentD = new Intent(getApplicationContext(), DriverListActivity.class);
                intentD.putExtra("ownid", oid);
                startActivity(intentD);

                break;

            // The driver card and the add-driver button start the same screen with the same
            // extras, and the ambulance pair below does the same. All four add flows also pass
            // back_type 0.
            case R.id.card_drv:

                Intent intentphone = new Intent(getApplicationContext(), PhoneNumberDriverActivity.class);
                intentphone.putExtra("back_type", 0);
                intentphone.putExtra("ownid", oid);
                startActivity(intentphone);

                break;

            case R.id.card_view_amb:
                Intent i = new Intent(getApplicationContext(), AddYourAmbulanceActivity.class);
                i.putExtra("back_type", 0);
                i.putExtra("ownid", oid);
                startActivity(i);
                break;

            case R.id.but_add_drv:

                Intent intentdrv = new Intent(getApplicationContext(), PhoneNumberDriverActivity.class);
                intentdrv.putExtra("back_type", 0);
                intentdrv.putExtra("ownid", oid);
                startActivity(intentdrv);

                break;

            case R.id.but_add_amb:

                Intent intentambulance = new Intent(getApplicationContext(), AddYourAmbulanceActivity.class);
                intentambulance.putExtra("back_type", 0);
                intentambulance.putExtra("ownid", oid);
                startActivity(intentambulance);

                break;

            default:
                break;
        }

    }

    /**
     * Reads eid, which falls back to "Not Available", and login_type. Any value other than "1",
     * "2" or "3", including the "no value" fallback, matches no case. The layout then stays as
     * inflated and no request is sent.
     */
    private void hideItem() {

        SharedPreferences sharedPreferencesName = getSharedPreferences("olxclone", MODE_PRIVATE);
        eid = sharedPreferencesName.getString("eid", "Not Available");

        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", MODE_PRIVATE);
        String loginType = sharedPreferences.getString("login_type", "no value");

        switch (loginType) {

            case "1":
                emp_dashboard.setVisibility(View.GONE);

                break;

            case "2":

                emp_dashboard.setVisibility(View.VISIBLE);
                linearEmp.setVisibility(View.VISIBLE);
                linearOwner.setVisibility(View.GONE);
                // The request is only queued here. Volley delivers the response on the main thread
                // after this method returns, so the visibility changes that follow always finish
                // first.
                empDataStatus();
                linearAmb.setVisibility(View.GONE);
                linearDrv.setVisibility(View.GONE);
                linearIncome.setVisibility(View.GONE);
                linearWallet.setVisibility(View.GONE);

                break;

            case "3":

                emp_dashboard.setVisibility(View.VISIBLE);
                linearEmp.setVisibility(View.GONE);
                linearOwner.setVisibility(View.VISIBLE);
                emp_dashboard.setVisibility(View.VISIBLE);
                // Only this case loads owner data. showDashBoardJson may later show the add cards
                // again when a total is zero.
                getDashBoardData();
                break;
        }

    }


}
