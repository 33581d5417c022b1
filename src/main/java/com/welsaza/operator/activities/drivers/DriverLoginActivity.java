/*
 * The driver login step on the shared login base. url and param tell the base which script
 * receives the typed vehicle number and under which key, and setLang labels the form. onReply
 * handles the reply object: on success every row of data becomes a Driver, and the list travels
 * with the ambulance id to DriverCheckListActivity, where the driver picks himself.
 */
package com.welsaza.operator.activities.drivers;

import android.content.Intent;
import android.text.InputType;
import android.widget.Toast;

import com.welsaza.operator.Config;
import com.welsaza.operator.Driver;
import com.welsaza.operator.activities.others.LoginBaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Driver login: the ambulance's vehicle number brings that ambulance's drivers, from which the
 * driver picks his own row in DriverCheckListActivity.
 */
public class DriverLoginActivity extends LoginBaseActivity {

    @Override
    protected String url() {
        return Config.DRIVER_LIST_NUMBER_WISE_URL;
    }

    @Override
    protected String param() {
        return Config.vehicle_no;
    }

    @Override
    protected void setLang() {
        // Asks the keyboard for capitals, which suits plate numbers; the typed text itself is not
        // changed here.
        etnum.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        getSupportActionBar().setTitle(english ? "Driver Login" : "चालक लॉगिन");
        tvTitle.setText(english ? "Driver" : "चालक");
        tvMessage.setText(english ? "Enter your ambulance's License Plate number to get list of all the associated drivers" : "संबंधित सभी चालकों की सूची पाने के लिए अपनी एम्बुलेंस का नंबर डालें");
        etnum.setHint(english ? "Vehicle Number" : "वाहन संख्या");
        btnNext.setText(english ? "Next" : "आगे");
    }

    @Override
    protected void onReply(JSONObject reply, String vehicleNo) throws JSONException {
        // Any success value other than 1 ends with the server's Result toast and no navigation.
        if (reply.getInt("success") != 1) {
            Toast.makeText(this, reply.getString("Result"), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Driver> drivers = new ArrayList<>();
        JSONArray data = reply.getJSONArray("data");
        // Every field is read with getString, so a row missing any key throws out of onReply and
        // no list is sent at all.
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            Driver driver = new Driver();
            driver.setDriver_id(item.getString("driver_id"));
            driver.setFname(item.getString("fname"));
            driver.setLname(item.getString("lname"));
            driver.setEmail(item.getString("email"));
            driver.setPhone(item.getString("phone"));
            driver.setAddress(item.getString("address"));
            driver.setCity(item.getString("city"));
            driver.setState(item.getString("state"));
            driver.setCountry(item.getString("country"));
            driver.setZipcode(item.getString("zipcode"));
            driver.setProfile_img(item.getString("profile_img"));
            drivers.add(driver);
        }
        Intent intent = new Intent(this, DriverCheckListActivity.class);
        // Sent as a Serializable extra, so Driver must be serializable.
        intent.putExtra("catList", drivers);
        // ambulance_id is read from the top level of the reply, beside data, not from each row.
        intent.putExtra("amid", reply.getString("ambulance_id"));
        startActivity(intent);
    }
}
