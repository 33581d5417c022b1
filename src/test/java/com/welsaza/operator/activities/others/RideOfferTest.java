/*
 * Follows one ride offer from push message to location report. The class setup seeds an owner, an
 * ambulance, a driver and a booked ride. The test, logged in as that driver, hands a "new_ride"
 * data message straight to the messaging service, launches the offer screen it starts, and accepts
 * the ride. It then runs TrackerService from the captured start intent with a simulated GPS fix.
 * Success is read back from the backend: ride_status "1" after accepting, and a stored latitude
 * for the driver.
 */
package com.welsaza.operator.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.TrackerService;
import com.welsaza.operator.firebase.FirebaseInstanceIDService;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new-ride push opens the offer; accepting it starts the tracker, which reports the position. */
@RunWith(RobolectricTestRunner.class)
public class RideOfferTest {
    private static String driverId, rideId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
        String ownerId = Backend.post("add_owner.php", "mobile", "9800000001", "fname", "Usha", "employee_id", "1").getString("owner_id");
        String ambulanceId = Backend.post("add_ambulance.php", "vehicle_no", "RO 01 1", "owner_id", ownerId).getString("ambulance_id");
        driverId = Backend.post("add_driver.php", "phone", "9800000002", "fname", "Dev", "owner_id", ownerId,
                "ambulance_id", ambulanceId).getString("driver_id");
        rideId = Backend.post("book_ride.php", "driver_id", driverId, "customer_name", "Neha", "customer_phone", "9800000009",
                "pickup", "Sector 5", "drop", "City Hospital", "amount", "300", "distance", "4").getString("ride_id");
    }

    @Test
    public void acceptingANewRideStartsTheTrackerThatReportsThePosition() throws Exception {
        Backend.loggedIn("1", "did", driverId);
        FirebaseInstanceIDService push = Robolectric.setupService(FirebaseInstanceIDService.class);
        // onMessageReceived is called directly, with no real push delivery; only the data entries
        // type, ride_id and message matter here.
        push.onMessageReceived(new RemoteMessage.Builder("driver@fcm").addData("type", "new_ride")
                .addData("ride_id", rideId).addData("message", "New ride").build());

        // The offer screen is started from the service, so its intent is taken from the
        // application's shadow rather than an activity's; its "rid" extra must carry the ride id.
        Intent offerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(rideId, offerIntent.getStringExtra("rid"));
        AcceptDenyDialogActivity offer = Backend.launch(offerIntent);
        // Accept is tapped only once the drop field shows the ride's destination, so it acts on an
        // offer whose details have loaded.
        Backend.await(() -> ((TextView) offer.findViewById(R.id.tv_drop)).getText().toString().contains("City Hospital"));
        offer.findViewById(R.id.btn_accept).performClick();

        // peekNextStartedService leaves the intent in the queue while waiting;
        // getNextStartedService then takes it for the checks and for building the service.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent tracker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrackerService.class.getName(), tracker.getComponent().getClassName());
        // "1" is the code that MyRidesTest shows as "Accepted", so accepting must have reached the
        // backend.
        assertEquals("1", Backend.post("ride_details.php", "ride_id", rideId).getString("ride_status"));

        // The permission, an enabled GPS provider and a fix at 12.97, 77.59 are all set before the
        // service is built, so the service finds them when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // The service is built from the captured intent so it sees the extras the offer screen
        // gave it; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(TrackerService.class, tracker).create().startCommand(0, 1);
        // post throws checked exceptions, which a lambda here cannot throw, so they are rethrown
        // as AssertionError to fail the test instead of being ignored.
        Backend.await(() -> {
            try {
                JSONObject reply = Backend.post("get_driver_location.php", "driver_id", driverId);
                return reply.getInt("success") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // startsWith rather than equals, because the stored latitude may have more digits than the
        // 12.97 that was simulated.
        assertTrue(Backend.post("get_driver_location.php", "driver_id", driverId).getJSONObject("data").getString("latitude").startsWith("12.97"));
    }
}
