/*
 * Checks the screens a logged-in driver opens from home (profile, rides, password change and
 * payment status) and the owner's path from the driver list to the map, one driver's location and
 * his rides. @BeforeClass creates one owner with an ambulance and a driver who has a location and
 * one ride, and it keeps their ids in static fields that every test reads. The password test adds
 * its own driver, so its password change and payment leave the shared driver as set up. Each test
 * logs in with Backend.loggedIn before opening screens from home.
 */
package com.welsaza.operator.activities.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.employee.EmployeeDashBoardActivity;
import com.welsaza.operator.activities.others.PasswordUpdateActivity;
import com.welsaza.operator.activities.others.PaymentVerificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The driver's own profile and rides, and the owner's view of a driver: map, location and rides. */
@RunWith(RobolectricTestRunner.class)
public class DriverScreensTest {
    /**
     * Shared by all tests and set once in startBackend.
     */
    private static String ownerId, driverId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
        ownerId = Backend.post("add_owner.php", "mobile", "9600000001", "fname", "Gita", "employee_id", "1").getString("owner_id");
        String ambulanceId = Backend.post("add_ambulance.php", "vehicle_no", "DS 01 1", "owner_id", ownerId).getString("ambulance_id");
        driverId = Backend.post("add_driver.php", "phone", "9600000002", "fname", "Vikram", "lname", "Singh", "owner_id", ownerId,
                "ambulance_id", ambulanceId).getString("driver_id");
        // The map and location markers are checked against these coordinates: latitude 28.61 and
        // longitude 77.21.
        Backend.post("update_diver_location.php", "driver_id", driverId, "latitude", "28.61", "longitude", "77.21");
        // One ride from Karol Bagh to AIIMS, which the ride lists below find by "AIIMS" and by
        // "Karol Bagh".
        Backend.post("book_ride.php", "driver_id", driverId, "customer_name", "Anu", "customer_phone", "9600000009",
                "pickup", "Karol Bagh", "drop", "AIIMS", "amount", "650", "distance", "9", "ride_status", "2");
    }

    @Test
    public void theDriverSeesHisProfileAndRides() throws Exception {
        // Type "1" with "did" is the same driver login type that the OTP login stores.
        Backend.loggedIn("1", "did", driverId);
        DriverProfileActivity profile = Backend.openFromHome("My Profile");
        // The profile fills from the backend, so the ambulance's vehicle number is awaited before
        // the name is read.
        Backend.await(() -> ((TextView) profile.findViewById(R.id.tv_vehicle_no)).getText().toString().contains("DS 01 1"));
        assertTrue(((TextView) profile.findViewById(R.id.tv_name)).getText().toString().contains("Vikram"));
        profile.findViewById(R.id.btn_change_password).performClick();
        assertEquals(PasswordUpdateActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        MyRidesActivity rides = Backend.openFromHome("My Rides");
        assertTrue(Backend.firstRow(rides.findViewById(R.id.rv_rides)).contains("AIIMS"));
    }

    /** Fills the password form, submits it and returns the message the driver is shown. */
    private static String changePassword(PasswordUpdateActivity form, String old, String pwd, String confirm) {
        // Cleared first so that the wait below ends only on this submission's message and not on a
        // toast from the previous call.
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.etopwd)).setText(old);
        ((EditText) form.findViewById(R.id.etpwd)).setText(pwd);
        ((EditText) form.findViewById(R.id.etcpwd)).setText(confirm);
        form.findViewById(R.id.button).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theDriverChangesHisPasswordAndSeesHisPaymentStatus() throws Exception {
        String driver = Backend.post("add_driver.php", "phone", "9600000003", "fname", "Naveen", "lname", "Joshi", "owner_id", ownerId)
                .getString("driver_id");
        // Thirty paid days, which the payment screen has to show as "30 Days" remaining and as
        // "Active".
        Backend.post("driver_payment.php", "driver_id", driver, "days", "30");
        Backend.loggedIn("1", "did", driver);
        DriverProfileActivity profile = Backend.openFromHome("My Profile");
        profile.findViewById(R.id.btn_change_password).performClick();
        PasswordUpdateActivity form = Backend.launch(shadowOf(profile).getNextStartedActivity());
        // The three calls run in order on one form: a mismatch is refused, a matching pair with an
        // empty old password is saved as "secret1", and then an old password of "wrong" is
        // refused.
        assertEquals("Password Does not match", changePassword(form, "", "secret1", "secret2"));
        assertEquals("Password updated", changePassword(form, "", "secret1", "secret1"));
        assertEquals("Old password is wrong", changePassword(form, "wrong", "secret3", "secret3"));

        PaymentVerificationActivity payment = Backend.openFromHome("Payment Status");
        Backend.await(() -> ((TextView) payment.findViewById(R.id.tvremain)).getText().toString().equals("30 Days"));
        assertEquals("Naveen Joshi", ((TextView) payment.findViewById(R.id.tvuname)).getText().toString());
        assertEquals("Active", ((TextView) payment.findViewById(R.id.tvstatus)).getText().toString());
    }

    @Test
    public void theOwnerFindsADriverOnTheMapAndOpensHisLocationAndRides() throws Exception {
        // Type "3" with "oid" opens the shared owner's dashboard.
        Backend.loggedIn("3", "oid", ownerId);
        EmployeeDashBoardActivity dashboard = Backend.openFromHome("Dashboard");
        dashboard.findViewById(R.id.but_total_drv).performClick();
        DriverListActivity drivers = Backend.launch(Backend.awaitStarted(dashboard));
        RecyclerView list = drivers.findViewById(R.id.lv_driver);
        Backend.firstRow(list);

        drivers.findViewById(R.id.but_view_in_map).performClick();
        MapActivity map = Backend.launch(shadowOf(drivers).getNextStartedActivity());
        // The single marker is the shared driver, named by his full name and placed at latitude
        // 28.61 within 0.001.
        assertEquals(1, map.markers.size());
        assertEquals("Vikram Singh", map.markers.get(0).getTitle());
        assertEquals(28.61, map.markers.get(0).getPosition().latitude, 0.001);

        list.getChildAt(0).findViewById(R.id.ll_next).performClick();
        // Each started Intent is taken from the queue of the screen that started it, so the
        // location and rides Intents are read from detail in turn.
        DriverDetailActivity detail = Backend.launch(shadowOf(drivers).getNextStartedActivity());
        detail.findViewById(R.id.btn_loc).performClick();
        DriverLocationActivity location = Backend.launch(shadowOf(detail).getNextStartedActivity());
        // The location screen adds its marker after loading, so the count is awaited.
        Backend.await(() -> location.markers.size() == 1);
        assertEquals(77.21, location.markers.get(0).getPosition().longitude, 0.001);

        detail.findViewById(R.id.btn_rides).performClick();
        MyRidesActivity rides = Backend.launch(shadowOf(detail).getNextStartedActivity());
        assertTrue(Backend.firstRow(rides.findViewById(R.id.rv_rides)).contains("Karol Bagh"));
    }
}
