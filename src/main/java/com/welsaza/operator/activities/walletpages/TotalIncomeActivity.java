/*
 * Shows an owner's income figures fetched from a remote endpoint, filtered by a date range and an
 * optional source type (driver or ambulance). onCreate reads the owner id, sets both dates to
 * today and fetches at once if a network is up. The checkboxes and date pickers then change the
 * filter, and Apply fetches again. showJSON either fills the totals on this screen or sends a list
 * of per-vehicle or per-driver rows to FilterIncomeListActivity. The dates, the picker target and
 * the two date labels are static, so the nested SelectDateFragment can write them without a
 * reference to the activity.
 */
package com.welsaza.operator.activities.walletpages;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.activities.owners.OwnersActivity;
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

import java.io.Serializable;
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

public class TotalIncomeActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private String ownid,msg,type;
    /**
     * Rows from the latest list response; cleared before each list parse and passed whole to the
     * list screen.
     */
    private List<Driver> incomeList = new ArrayList<Driver>();
    private ProgressDialog loading;
    private TextView tvTotalRides,tvRides,tvTotalIncome,tvIncome,tvTotalDistance,tvDistance, tv_show_income_by, tv_source_type, tv_date;
    private Button butApply;
    private CheckBox check_driver,check_amb,check_choose_date,check_today;
    private LinearLayout dates,linearDataShow;
    /**
     * Which date the picker writes: 1 means the from date, any other value the to date; onClick
     * sets it.
     */
    static Integer click;
    /**
     * Both dates use the yyyy-MM-dd form and are sent as start_date and end_date; they start as
     * today.
     */
    static String fdate;
    static String tdate;
    /**
     * Static so the picker fragment can label the picked date; they hold the views of the most
     * recently created instance of this screen.
     */
    static TextView tv_fdate;
    static TextView tv_tdate;
    private ImageView imgFilter;
    private RequestQueue requestQueue;
    SimpleDateFormat sf = new SimpleDateFormat( "HH:mm aa" );

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_income);
        initViews();
        // Both ends default to today, so the first fetch covers only the current day.
        fdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        tdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The value is sent as owner_id on every fetch; getStringExtra gives null when the extra
        // is absent.
        ownid = getIntent().getStringExtra("ownid");

        // With no active network only a toast appears, and the layout defaults stay until Apply
        // succeeds.
        ConnectivityManager con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        assert con != null;
        if (con.getActiveNetworkInfo() != null) {
            getData();
        } else {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after initViews because it writes the label texts of the views found there.
        setLang();
        butApply.setOnClickListener(this);
        tv_tdate.setOnClickListener(this);
        tv_fdate.setOnClickListener(this);
        check_driver.setOnCheckedChangeListener(this);
        check_amb.setOnCheckedChangeListener(this);
        check_choose_date.setOnCheckedChangeListener(this);
        check_today.setOnCheckedChangeListener(this);
        imgFilter.setOnClickListener(this);
        linearDataShow.setOnClickListener(this);
    }

    private void initViews() {
        tvTotalRides = findViewById(R.id.tv_total_rides);
        tvRides = findViewById(R.id.tv_rides);
        tvTotalIncome = findViewById(R.id.tv_total_income);
        tvIncome = findViewById(R.id.tv_income);
        tvTotalDistance = findViewById(R.id.tv_total_distance);
        tvDistance = findViewById(R.id.tv_distance);
        butApply = findViewById(R.id.but_apply);
        tv_show_income_by = findViewById(R.id.tv_show_income_by);
        tv_source_type = findViewById(R.id.tv_source_type);
        tv_date = findViewById(R.id.tv_date);
        check_driver = findViewById(R.id.check_driver);
        check_amb = findViewById(R.id.check_amb);
        check_choose_date = findViewById(R.id.check_choose_date);
        check_today = findViewById(R.id.check_today);
        dates = findViewById(R.id.dates);
        tv_fdate = findViewById(R.id.tv_fdate);
        tv_tdate = findViewById(R.id.tv_tdate);
        imgFilter = findViewById(R.id.img_filter);
        linearDataShow = findViewById(R.id.data_show);
    }

    public void getData() {
        // type stays null until a source checkbox changes; an empty string means no source filter.
        if(type == null)
            type = "";
        // The dialog cannot be cancelled, so both the success and the error listener dismiss it.
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/admin/restapi/driver/total_income.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // Parsing runs before logging, and it may already have started the list
                        // screen.
                        showJSON(response);
                        Log.d("total_income",response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                          // Auth failures count as connection problems; any other error, such as a
                          // server error status, shows "No data found".
                          if (error instanceof NetworkError || error instanceof AuthFailureError || error instanceof NoConnectionError || error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";

                        } else {
                            message = "No data found";
                        }
                        loading.dismiss();
                        Toast.makeText(TotalIncomeActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields in the POST body; type_id, sort_by and sort_type are always
                // empty.
                Map<String, String> params = new HashMap<String, String>();
                params.put("owner_id", ownid);
                params.put("start_date", fdate);
                params.put("end_date", tdate);
                params.put("type", type);
                params.put("type_id", "");
                params.put("sort_by", "");
                params.put("sort_type", "");
                return params;
            }


        };
        // One queue serves every fetch of this screen, so Apply starts no new threads; onDestroy stops it.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is still null if no fetch ever ran, for example when there was no network at
        // start.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Expects an object whose "result" array holds, in element 0, success, Result and value_type
     * plus either a "data" array or totals. A JSONException stops the parse at the failing key and
     * is only printed, so nothing after that key runs.
     */
    private void showJSON(String response) {

        int valueType = 0;
        int success = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            // These three keys are read before any branch, so if one is missing there is no toast,
            // no totals and no navigation.
            success = c.getInt("success");
            msg = c.getString("Result");
            valueType = c.getInt("value_type");
            if (success == 1) {
                // Kind 1 is per-vehicle rows: vehicle_no goes into the name field and vehicle_img
                // into the image.
                if (valueType == 1){
                    JSONArray dataArray = c.getJSONArray("data");
                    incomeList.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        Driver row = new Driver();
                        row.setAmbulance_id(obj.getString("ambulance_id"));
                        row.setName(obj.getString("vehicle_no"));
                        row.setProfile_img(obj.getString("vehicle_img"));
                        row.setTotalIncome(obj.getString("total_income"));
                        // total_distance is read as an int, while income and ride counts stay
                        // strings as sent.
                        row.setTotalDistace(obj.getInt("total_distance"));
                        row.setTotalRide(obj.getString("total_ride"));
                        incomeList.add(row);
                    }

                }else if (valueType ==2){
                    // Kind 2 reuses the same Driver fields for per-driver rows, so driver_id lands
                    // in the ambulance id slot.
                    JSONArray dataArray = c.getJSONArray("data");
                    incomeList.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        Driver row = new Driver();
                        row.setAmbulance_id(obj.getString("driver_id"));
                        row.setName(obj.getString("driver_name"));
                        row.setProfile_img(obj.getString("driver_img"));
                        row.setTotalIncome(obj.getString("total_income"));
                        row.setTotalDistace(obj.getInt("total_distance"));
                        row.setTotalRide(obj.getString("total_ride"));
                        incomeList.add(row);
                    }
                }else {
                        // Any other kind carries range totals that fill this screen. A null
                        // total_income shows the currency label followed by " 0" rather than
                        // "null".
                        tvRides.setText(c.getString("total_ride"));
                    if (c.isNull("total_income")){
                        tvIncome.setText(getString(R.string.rs) + " " + "0");
                    }else {
                        tvIncome.setText(getString(R.string.rs) + " " + c.getString("total_income"));
                    }

                    // Distance is shown as a whole number followed by the km label.
                    tvDistance.setText(c.getInt("total_distance") + " " + getString(R.string.km));

                }
            } else {
                // When success is not 1, the server's Result text is shown and nothing else
                // changes.
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            // Only a successful list kind opens the list screen. The totals kind stays here.
            if (success == 1 && (valueType ==1 || valueType ==2)){
                Intent intent = new Intent(this, FilterIncomeListActivity.class);
                // The cast holds because incomeList is an ArrayList. An empty data array still
                // opens the list screen, with no rows.
                intent.putExtra("catList", (Serializable) incomeList);
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; home goes through back() instead of finishing this
        // screen.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fdate:
                DialogFragment datePicker1 = new SelectDateFragment();
                datePicker1.show(getFragmentManager(), "DatePicker");
                // Setting click after show() is enough, because onDateSet only runs later, when
                // the user confirms a date.
                click = 1;
                break;
            case R.id.tv_tdate:
                DialogFragment datePicker2 = new SelectDateFragment();
                datePicker2.show(getFragmentManager(), "DatePicker");
                click = 2;
                break;
            case R.id.but_apply:
                // Apply refetches with the current fdate, tdate and type, after checking that the
                // dates are set and a network is up.
                if (fdate !="" && fdate !=null){
                    if (tdate !="" && fdate !=null){
                        ConnectivityManager con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        assert con != null;
                        if (con.getActiveNetworkInfo() != null) {
                            getData();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this, "Pick To date", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(this, "Pick From date", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_filter:
                // The arrow icon flips with the panel: up when it is hidden, down when it is
                // shown.
                if (linearDataShow.getVisibility() == View.VISIBLE){
                    linearDataShow.setVisibility(View.GONE);
                    imgFilter.setImageResource(R.drawable.up_arrow);
                }else {
                    linearDataShow.setVisibility(View.VISIBLE);
                    imgFilter.setImageResource(R.drawable.down_arrow);
                }
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through back(), never the default finish.
        back();

    }
    private void back() {
        // A login_type of "2" opens OwnersActivity and "3" opens MainActivity. Any other value,
        // including the "no value" default, leaves the user on this screen.
        SharedPreferences sharedPreferences = getSharedPreferences("olxclone", MODE_PRIVATE);
        String loginType = sharedPreferences.getString("login_type","no value");
        switch (loginType) {
            case "2":
                Intent ownActivity = new Intent(getApplicationContext(), OwnersActivity.class);
                startActivityForResult(ownActivity, 0);
                break;

            case "3":
                 Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                startActivityForResult(mainActivity, 0);
                break;
        }
    }
    private void setLang() {
        SharedPreferences prefManager;
        prefManager = getSharedPreferences("lan", MODE_PRIVATE);
        // An "e" in any case picks the English strings; any other value, including a missing key,
        // picks the "_h" strings.
        String language = prefManager.getString("lan", "Not Available");
        if (language.equalsIgnoreCase("e")) {
            getSupportActionBar().setTitle(R.string.total_income);
            tvTotalRides.setText(R.string.total_rides);
            tvTotalDistance.setText(R.string.total_distance);
            tvTotalIncome.setText(R.string.income);
            tv_fdate.setText(R.string.from_date);
            tv_tdate.setText(R.string.to_date);
            tv_date.setText(R.string.date);
            tv_source_type.setText(R.string.source_type);
            tv_show_income_by.setText(R.string.show_income_by);
            check_driver.setText(R.string.driver);
            check_amb.setText(R.string.ambulance);
            check_choose_date.setText(R.string.choose_date);
            check_today.setText(R.string.today);
            butApply.setText(R.string.apply);
        }
        else {
            getSupportActionBar().setTitle(R.string.total_income_h);
            tvTotalRides.setText(R.string.total_rides_h);
            tvTotalDistance.setText(R.string.total_distance_h);
            tvTotalIncome.setText(R.string.income_h);
            tv_fdate.setText(R.string.from_date_h);
            tv_tdate.setText(R.string.to_date_h);
            tv_date.setText(R.string.date_h);
            tv_source_type.setText(R.string.source_type_h);
            tv_show_income_by.setText(R.string.show_income_by_h);
            check_driver.setText(R.string.driver_h);
            check_amb.setText(R.string.ambulance_h);
            check_choose_date.setText(R.string.choose_date_h);
            check_today.setText(R.string.today_h);
            butApply.setText(R.string.apply_h);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_driver:
                // The two source boxes act as a radio pair. setChecked(false) on the ambulance box
                // fires this listener again, which sets type to "", so the assignment must come
                // after it: checking driver while ambulance is ticked first clears type, then sets
                // "2".
                if (check_driver.isChecked()) {
                    check_amb.setChecked(false);
                    type = "2";
                } else {
                    type = "";
                }
                break;
            case R.id.check_amb:
                if (check_amb.isChecked()) {
                    check_driver.setChecked(false);
                    type = "1";
                } else {
                    type = "";
                }
                break;

            case R.id.check_choose_date:
                // Choose-date and today exclude each other. Unchecking today here leaves fdate and
                // tdate as they were, since today's branch has no else, so they stay until a new
                // date is picked.
                if (check_choose_date.isChecked()) {
                    dates.setVisibility(View.VISIBLE);
                    if (check_today.isChecked()){
                        check_today.setChecked(false);
                    }
                } else {
                    dates.setVisibility(View.GONE);
                }
                break;

            case R.id.check_today:
                if (check_today.isChecked()) {
                    // Today resets both ends to the current day. Unchecking choose-date fires its
                    // own branch, which hides the date row, and the explicit hide covers the case
                    // where it was not checked.
                    fdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    tdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    if (check_choose_date.isChecked()){
                        check_choose_date.setChecked(false);
                    }
                    dates.setVisibility(View.GONE);
                }
        }
    }
    /**
     * A static nested fragment that reaches the activity only through its static fields: click
     * picks the target, and fdate or tdate and the matching label are written.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker always opens at the current date, whatever the field already shows.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // the picker reports zero-based months
            month = month + 1;
            try {
                populateSetDate(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        public void populateSetDate(int year, int month, int day) throws ParseException {
            // For day 5 of picker month 2, onDateSet passes month 3, so the built string ends in
            // "-3-5". Parsing and re-formatting pads it to "-03-05" for the request, while the
            // label reads "3-5-" followed by the year.
            if (click == 1) {
                String fdate_ = String.valueOf(year + "-" + month + "-" + day);
                Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(fdate_);
                fdate = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                tv_fdate.setText(month + "-" + day + "-" + year);
            } else {
                // The to-date branch sets its label before parsing, so a parse failure still
                // changes the label but leaves tdate as it was.
                tv_tdate.setText(month + "-" + day + "-" + year);
                String tdate_ = String.valueOf(year + "-" + month + "-" + day);
                Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(tdate_);
                tdate = new SimpleDateFormat("yyyy-MM-dd").format(date2);
            }
        }
    }
}
