/*
 * Loads the ambulance's facility list once in onCreate and then edits it in place. Each entry
 * becomes a Driver holding id, name and selected flag, and the ids the server already marks seed
 * checklist. The adapter receives both lists, and the search box forwards each change to the
 * adapter's filter. Save joins checklist with commas and posts it with the same ambulance id. Only
 * a success reply moves on, and finish keeps back from returning here.
 */
package com.welsaza.operator.activities.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welsaza.operator.Config;
import com.welsaza.operator.Driver;
import com.welsaza.operator.R;
import com.welsaza.operator.adapters.FacilityAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shown to a driver right after login: the facilities of the ambulance (extra "amid") as a
 * checklist. Save sends the ticked ones and opens MainActivity.
 */
public class FacilityListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Driver objects serve as the rows here, with only id, name and selected set.
     */
    private final List<Driver> facilities = new ArrayList<>();
    /**
     * Final because the adapter holds this instance and onClick joins it. The two stay in step
     * only while both use the same object.
     */
    private final List<String> checklist = new ArrayList<>();
    private FacilityAdapter mAdapter;
    private String amid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_list);
        amid = getIntent().getStringExtra("amid");
        boolean english = getSharedPreferences("lan", MODE_PRIVATE).getString("lan", "Not Available").equalsIgnoreCase("e");
        getSupportActionBar().setTitle(english ? "Ambulance Facilities" : "एम्बुलेंस सुविधाएं");

        RecyclerView rvFacility = findViewById(R.id.rv_facility);
        rvFacility.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FacilityAdapter(facilities, this, checklist);
        rvFacility.setAdapter(mAdapter);
        EditText search = findViewById(R.id.edit_search);
        search.setHint(english ? "Search" : "खोजें");
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters again from the full current text; the filtering itself is
                // done inside FacilityAdapter.
                mAdapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        Button save = findViewById(R.id.btn_save);
        save.setText(english ? "Save" : "सहेजें");
        save.setOnClickListener(this);

        Map<String, String> params = new HashMap<>();
        params.put(Config.AMBULANCE_ID, amid);
        post(Config.FACILITY_LIST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Reads {"result":[{"data":[{"id","name","status"},...]}]} without checking
                    // success. A missing key jumps to the catch, ending parsing at that row.
                    JSONArray data = new JSONObject(response).getJSONArray("result").getJSONObject(0).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        Driver facility = new Driver();
                        facility.setId(item.getString("id"));
                        facility.setName(item.getString("name"));
                        // Only the exact string "1" counts as selected. For rows id 3 with status
                        // "1" and id 7 with status "0", checklist starts as [3].
                        facility.setSelected(item.getString("status").equals("1"));
                        if (facility.isSelected()) {
                            checklist.add(facility.getId());
                        }
                        facilities.add(facility);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put(Config.AMBULANCE_ID, amid);
        // Ids are joined in list order with commas: [3, 7] is sent as "3,7", and an empty list is
        // sent as an empty string.
        params.put(Config.facilities, TextUtils.join(",", checklist));
        post(Config.ADD_AMBULANCE_FACILITY, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                    Toast.makeText(FacilityListActivity.this, c.getString("Result"), Toast.LENGTH_SHORT).show();
                    // With any other success value the toast is the only feedback, and the user
                    // stays on the checklist.
                    if (c.getInt("success") == 1) {
                        startActivity(new Intent(FacilityListActivity.this, MainActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No progress dialog is shown here. Every error, parse errors included, gets the connection
     * message.
     */
    private void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, url, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(FacilityListActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        });
    }
}
