/*
 * Reuses the driver rides screen for one ambulance: whichRides points it at the ambulance rides
 * script with the ambulance id as parameter, and adapter swaps in another row adapter, while
 * fetching and parsing stay in MyRidesActivity.
 */
package com.welsaza.operator.activities.ambulances;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Config;
import com.welsaza.operator.activities.drivers.MyRidesActivity;
import com.welsaza.operator.adapters.RideNewListAdapter;

/**
 * The rides of one ambulance (extra "ambid" from AmbulanceDetailActivity) from
 * ambulance_rides.php in RideNewListAdapter.
 */
public class MyAmbulanceRidesActivity extends MyRidesActivity {

    @Override
    protected void whichRides() {
        url = Config.AMBULANCE_RIDES_URL;
        key = Config.AMBULANCE_ID;
        // Unlike the parent, there is no fallback to a stored id when the extra is missing.
        id = getIntent().getStringExtra("ambid");
        title = english ? "Ambulance Rides" : "एम्बुलेंस की सवारियां";
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(RecyclerView rvRides) {
        return new RideNewListAdapter(this, rvRides, rideList);
    }
}
