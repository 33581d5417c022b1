/*
 * Puts the drivers of a list on the shared map screen. onCreate reads the Serializable driver list
 * from the intent, makes one marker per driver that has a position, and hands them to setMarkers.
 * Its empty text covers both a missing list and a list with no positions.
 */
package com.welsaza.operator.activities.drivers;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsaza.operator.Driver;

import java.util.ArrayList;
import java.util.List;

/**
 * The drivers DriverListActivity lists (Serializable extra "catList", an ArrayList of Driver with
 * setLat/setLon) on a map, one marker each, titled with the driver's name. Drivers whose position
 * is 0,0 have never sent one and get no marker.
 */
public class MapActivity extends MarkerMapActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(english ? "Drivers on Map" : "मानचित्र पर चालक");

        ArrayList<Driver> drivers = (ArrayList<Driver>) getIntent().getSerializableExtra("catList");
        List<MarkerOptions> list = new ArrayList<>();
        if (drivers != null) {
            for (Driver driver : drivers) {
                // Both coordinates must be exactly 0 for the driver to be skipped; a driver with
                // only one of them 0 is still drawn.
                if (driver.getLat() == 0 && driver.getLon() == 0) {
                    continue;
                }
                // Null name parts count as empty and trim drops the spare space, so a driver
                // without names gets an empty title.
                String name = ((driver.getFname() == null ? "" : driver.getFname()) + " "
                        + (driver.getLname() == null ? "" : driver.getLname())).trim();
                list.add(new MarkerOptions()
                        .position(new LatLng(driver.getLat(), driver.getLon()))
                        .title(name)
                        .snippet(driver.getPhone()));
            }
        }
        setMarkers(list, english ? "No driver location to show" : "दिखाने के लिए किसी चालक का स्थान नहीं है");
    }
}
