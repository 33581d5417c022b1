/*
 * Seeds once, before the test, an owner with one ambulance, a driver tied to it with a known
 * location, and one booked ride. The test then follows the screens from the dashboard's ambulance
 * total to that ambulance's details, its rides list and its map. The seeded values are what the
 * test looks for: the vehicle number in the list, the drop point among the rides, and the driver's
 * name and latitude on the marker.
 */
package com.welsaza.operator.activities.ambulances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.employee.EmployeeDashBoardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the owner's ambulance list to an ambulance's rides and position. */
@RunWith(RobolectricTestRunner.class)
public class AmbulanceScreensTest {
    /**
     * Set by startBackend and read by the test, so the test relies on that setup having run first.
     */
    private static String ownerId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
        ownerId = Backend.post("add_owner.php", "mobile", "9700000001", "fname", "Rekha", "employee_id", "1").getString("owner_id");
        String ambulanceId = Backend.post("add_ambulance.php", "vehicle_no", "AS 01 1", "owner_id", ownerId).getString("ambulance_id");
        String driverId = Backend.post("add_driver.php", "phone", "9700000002", "fname", "Raju", "owner_id", ownerId,
                "ambulance_id", ambulanceId).getString("driver_id");
        // Puts the driver at 19.07, 72.87; the map later expects its single marker at latitude
        // 19.07.
        Backend.post("update_diver_location.php", "driver_id", driverId, "latitude", "19.07", "longitude", "72.87");
        Backend.post("book_ride.php", "driver_id", driverId, "customer_name", "Sunil", "customer_phone", "9700000009",
                "pickup", "Andheri", "drop", "Bandra", "amount", "450", "distance", "7", "ride_status", "1");
    }

    @Test
    public void anAmbulancesDetailsOpenItsRidesAndItsPosition() throws Exception {
        Backend.loggedIn("3", "oid", ownerId);
        EmployeeDashBoardActivity dashboard = Backend.openFromHome("Dashboard");
        dashboard.findViewById(R.id.but_tv_total_ambulance).performClick();
        AmbulanceDriverListActivity ambulances = Backend.launch(Backend.awaitStarted(dashboard));
        RecyclerView list = ambulances.findViewById(R.id.lv_ambulance_driver);
        assertTrue(Backend.firstRow(list).contains("AS 01 1"));

        list.getChildAt(0).findViewById(R.id.ll_next).performClick();
        AmbulanceDetailActivity detail = Backend.launch(shadowOf(ambulances).getNextStartedActivity());
        detail.findViewById(R.id.btn_rides).performClick();
        MyAmbulanceRidesActivity rides = Backend.launch(shadowOf(detail).getNextStartedActivity());
        assertTrue(Backend.firstRow(rides.findViewById(R.id.rv_rides)).contains("Bandra"));

        detail.findViewById(R.id.btn_loc).performClick();
        AmbulanceLocationActivity position = Backend.launch(shadowOf(detail).getNextStartedActivity());
        // Markers appear after the screen starts, so the test waits for exactly one. The title is
        // trimmed before comparing, and the latitude is compared within 0.001.
        Backend.await(() -> position.markers.size() == 1);
        assertEquals("Raju", position.markers.get(0).getTitle().trim());
        assertEquals(19.07, position.markers.get(0).getPosition().latitude, 0.001);
    }
}
