/*
 * Shows where one ambulance is on the shared map screen. onCreate takes the ambulance id from the
 * intent and sends it through the inherited post helper. showJson turns the first result object
 * into at most one marker, titled with the driver's name and carrying the vehicle number, and
 * always hands the list to setMarkers.
 */
package com.welsaza.operator.activities.ambulances;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsaza.operator.Config;
import com.welsaza.operator.activities.drivers.MarkerMapActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where an ambulance is (extra "ambid" from AmbulanceDetailActivity): the position of the driver
 * on it, fetched from ambulance_location.php, as one marker titled with the driver's name and
 * carrying the vehicle number.
 */
public class AmbulanceLocationActivity extends MarkerMapActivity {

    private String ambid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ambid = getIntent().getStringExtra("ambid");
        getSupportActionBar().setTitle(english ? "Ambulance Location" : "एम्बुलेंस का स्थान");

        Map<String, String> params = new HashMap<>();
        params.put(Config.AMBULANCE_ID, ambid);
        post(Config.AMB_LOCATION_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJson(response);
            }
        });
    }

    /** Reads result[0]: success, Result, and data name / vehicle_no / latitude / longitude. */
    private void showJson(String response) {
        try {
            // Only the first element of the result array is read. An empty array or a missing key
            // throws JSONException, which is printed and leaves the screen as it was.
            JSONObject c = new JSONObject(response).getJSONArray(Config.JSON_ARRAY).getJSONObject(0);
            String msg = c.getString("Result");
            List<MarkerOptions> list = new ArrayList<>();
            // Any success value other than 1 gives no marker; the Result text is toasted and is
            // also used as the empty text under the map.
            if (c.getInt("success") == 1) {
                JSONObject data = c.getJSONObject("data");
                list.add(new MarkerOptions()
                        .position(new LatLng(data.getDouble("latitude"), data.getDouble("longitude")))
                        .title(data.getString("name"))
                        .snippet(data.getString(Config.vehicle_no)));
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            // Called on both branches, so an empty list still replaces earlier markers and the
            // message becomes the text under the map.
            setMarkers(list, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
