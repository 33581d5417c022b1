/*
 * Seeds the backend with an owner, an ambulance, a driver and twelve rides with known statuses,
 * then opens My Rides as that driver and checks every visible row. shownByTrip maps each ride's
 * on-screen trip label to the status text that row must show. assertRowsShowTheirStatus looks each
 * row up by that label, so the check holds whatever order or view recycling the list uses.
 * Scrolling down 100 pixels at a time re-checks rows as they are bound afresh.
 */
package com.welsaza.operator.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.drivers.MyRidesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The driver's own rides, from his home screen. */
@RunWith(RobolectricTestRunner.class)
public class MyRidesTest {
    /**
     * STATUS[i] is the code sent as ride_status and SHOWN[i] is the text the list must show for
     * it, so the two arrays must stay index-aligned.
     */
    private static final String[] STATUS = {"1", "3", "4", "5", "6", "2"};
    private static final String[] SHOWN = {"Accepted", "Cancelled", "Waiting starts", "Return", "On ride", "Finished"};
    private static final Map<String, String> shownByTrip = new HashMap<>();
    private static String driverId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
        String ownerId = Backend.post("add_owner.php", "mobile", "9810000001", "fname", "Asha").getString("owner_id");
        String ambulanceId = Backend.post("add_ambulance.php", "vehicle_no", "MR 08 1", "owner_id", ownerId).getString("ambulance_id");
        driverId = Backend.post("add_driver.php", "phone", "9810000002", "fname", "Mohan", "owner_id", ownerId,
                "ambulance_id", ambulanceId).getString("driver_id");
        // Worked values: for i below 10 the status index cycles 0 to 4 (i = 7 gives index 2, code
        // "4", "Waiting starts"), and i = 10 and 11 get index 5, code "2", "Finished". Each ride
        // has amount 200 + i and pickup "Stop i", and its ride_date falls one day earlier per i,
        // so ride 0 is the newest.
        for (int i = 0; i < 12; i++) {  // the oldest two are finished: they reuse rows of the others
            int status = i < 10 ? i % 5 : 5;
            String trip = Backend.post("book_ride.php", "driver_id", driverId, "customer_name", "Rita", "customer_phone", "9810000009",
                    "pickup", "Stop " + i, "drop", "City Hospital", "amount", String.valueOf(200 + i), "distance", "3",
                    "ride_status", STATUS[status], "ride_date", String.format("2026-05-%02d 09:00:00", 20 - i)).getString("ride_id");
            // The key is built to match the text of tvcab_rid exactly: "Trip ID : " followed by
            // the id the backend returned.
            shownByTrip.put("Trip ID : " + trip, SHOWN[status]);
        }
    }

    /** Each row on screen shows its ride's status, and the price only when the ride is finished. */
    private static void assertRowsShowTheirStatus(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row whose label is not in the map gives a null expected value, so the status
            // assertion on the next line fails for any ride that was not seeded here.
            String shown = shownByTrip.get(((TextView) row.findViewById(R.id.tvcab_rid)).getText().toString());
            assertEquals(shown, ((TextView) row.findViewById(R.id.tvstatus)).getText().toString());
            // The row's texts are the failure message, so a wrong price visibility shows which row
            // it was. The price must be VISIBLE only for "Finished" rows and GONE for every other
            // status.
            assertEquals(Backend.texts(row), shown.equals("Finished") ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.tvprice).getVisibility());
        }
    }

    @Test
    public void theDriversRidesShowTheirStatusAndFinishedOnesTheirPriceWhileScrolling() throws Exception {
        Backend.loggedIn("1", "did", driverId);
        MyRidesActivity rides = Backend.openFromHome("My Rides");
        RecyclerView list = rides.findViewById(R.id.rv_rides);
        // The first row must be ride 0, which has the latest date, "Stop 0" and amount 200; this
        // pins the list to newest-first order.
        String newest = Backend.firstRow(list);
        assertTrue(newest, newest.contains("2026-05-20 09:00:00") && newest.contains("Stop 0") && newest.contains("₹ 200"));
        assertRowsShowTheirStatus(list);

        // canScrollVertically(1) asks whether the list can move further down, so the loop stops at
        // the bottom, after the two finished rides have been bound and checked.
        while (list.canScrollVertically(1)) {  // down to the oldest ride, a row at a time
            list.scrollBy(0, 100);
            assertRowsShowTheirStatus(list);
        }
    }
}
