/*
 * Shows one driver's stored position on the shared map screen. onCreate reads id, phone and name
 * from the intent and posts the id through the inherited helper, and showJson builds at most one
 * marker from the first result. Name and phone come from the intent, so the reply only has to
 * carry the coordinates.
 */
package com.welsaza.operator.activities.drivers;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsaza.operator.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One driver's last stored position (extras "driver_id", "phone", "name" from
 * DriverDetailActivity), fetched from get_driver_location.php and shown as one marker titled with
 * the name.
 */
public class DriverLocationActivity extends MarkerMapActivity {

    private String driverId, phone, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        driverId = getIntent().getStringExtra("driver_id");
        phone = getIntent().getStringExtra("phone");
        name = getIntent().getStringExtra("name");
        // The name goes into the marker title and into the text under the map; an empty string
        // keeps the word null from showing there.
        if (name == null) {
            name = "";
        }
        getSupportActionBar().setTitle(english ? "Driver Location" : "चालक का स्थान");
        // Shown alone while the request runs; setMarkers replaces this text once the reply
        // arrives.
        tvMarkers.setText(name);

        Map<String, String> params = new HashMap<>();
        params.put(Config.DRIVER_ID, driverId);
        post(Config.DRIVER_LOCATION_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJson(response);
            }
        });
    }

    /** Reads result[0]: success, Result, and data.latitude / data.longitude when success is 1. */
    private void showJson(String response) {
        try {
            // A missing array or key throws JSONException, which is only printed, so the name
            // alone stays shown.
            JSONObject c = new JSONObject(response).getJSONArray(Config.JSON_ARRAY).getJSONObject(0);
            String msg = c.getString("Result");
            List<MarkerOptions> list = new ArrayList<>();
            if (c.getInt("success") == 1) {
                JSONObject data = c.getJSONObject("data");
                list.add(new MarkerOptions()
                        .position(new LatLng(data.getDouble("latitude"), data.getDouble("longitude")))
                        .title(name)
                        .snippet(phone));
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            // With no marker the empty text is the name above the server message, e.g. name "A"
            // and Result "B" give "A" and "B" on two lines; with a marker this text is not used.
            setMarkers(list, name + "\n" + msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
