/*
 * Builds one owner, ambulance and driver on Backend, then hands FirebaseInstanceIDService push
 * messages made by deliver and checks what each message type leads to. The checks are a started
 * screen, the last posted notification and the activity its tap opens, a stopped TrackerService,
 * and the ride status the backend then reports. lastNotification and opens read these results
 * through Robolectric shadows. The last test gives the service a new token before an owner logs in
 * by OTP, and expects the backend to hold that token afterwards.
 */
package com.welsaza.operator.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.TrackerService;
import com.welsaza.operator.activities.drivers.MyRidesActivity;
import com.welsaza.operator.activities.others.AcceptDenyDialogActivity;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.activities.others.OtpActivity;
import com.welsaza.operator.activities.others.PaymentVerificationActivity;
import com.welsaza.operator.activities.owners.OwnerLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages as the push service hands them to the app, and the device token it hands over. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private static String driverId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
        // The ids chain: the owner id is needed to add the ambulance, and both ids are needed to
        // add the driver, so these calls must stay in this order.
        String ownerId = Backend.post("add_owner.php", "mobile", "9820000001", "fname", "Lata").getString("owner_id");
        String ambulanceId = Backend.post("add_ambulance.php", "vehicle_no", "PM 08 1", "owner_id", ownerId).getString("ambulance_id");
        driverId = Backend.post("add_driver.php", "phone", "9820000002", "fname", "Hari", "owner_id", ownerId,
                "ambulance_id", ambulanceId).getString("driver_id");
    }

    /**
     * Logs in as the driver before each message so the service acts for that driver, then builds
     * the message data from key/value pairs. For example, deliver("status", "message", "x") sends
     * type=status and message=x. An odd number of data strings throws at data[i + 1].
     */
    private static FirebaseInstanceIDService deliver(String type, String... data) {
        Backend.loggedIn("1", "did", driverId);
        FirebaseInstanceIDService push = Robolectric.setupService(FirebaseInstanceIDService.class);
        RemoteMessage.Builder message = new RemoteMessage.Builder("driver@fcm").addData("type", type);
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        push.onMessageReceived(message.build());
        return push;
    }

    /** The notification posted last: its text, and the screen a tap on it opens. */
    private static Notification lastNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // The last entry is the one the latest delivery posted, which matters in the loop test
        // where several notifications pile up; with none posted, get(-1) throws.
        return all.get(all.size() - 1);
    }

    private static String opens(Notification notification) {
        // Follows the notification's PendingIntent to the Intent it wraps and returns that
        // Intent's target class name.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void denyingANewRideCancelsItForTheDriver() throws Exception {
        // The ride is booked on the backend first so the message carries a real ride_id and the
        // offer screen has a pickup to load.
        String rideId = Backend.post("book_ride.php", "driver_id", driverId, "customer_name", "Gita", "customer_phone", "9820000009",
                "pickup", "Old Market", "drop", "District Hospital", "amount", "250", "distance", "3").getString("ride_id");
        deliver("new_ride", "ride_id", rideId, "message", "New ride");
        // The message both starts the offer screen directly and posts a notification that opens
        // the same screen; both are checked.
        Intent offerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AcceptDenyDialogActivity.class.getName(), opens(lastNotification()));

        AcceptDenyDialogActivity offer = Backend.launch(offerIntent);
        // The pickup text arrives after launch, so the deny tap waits for it and is not made on an
        // empty screen.
        Backend.await(() -> ((TextView) offer.findViewById(R.id.tv_pickup)).getText().toString().contains("Old Market"));
        offer.findViewById(R.id.btn_deny).performClick();
        Backend.await(offer::isFinishing);
        // After a deny, the backend must report ride_status "3" for this ride.
        assertEquals("3", Backend.post("ride_details.php", "ride_id", rideId).getString("ride_status"));
        // A deny must not start any service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aCancelledRideStopsTheTrackerAndItsNotificationOpensTheRides() throws Exception {
        // Both type spellings must behave the same way, so each pass repeats every check.
        for (String type : new String[] {"cancel", "cancel_ride"}) {
            deliver(type, "message", "Ride cancelled by the customer (" + type + ")");
            // Each delivery must stop TrackerService once; each pass consumes one stop record.
            assertEquals(TrackerService.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
            Notification notification = lastNotification();
            assertEquals("Ride cancelled by the customer (" + type + ")", shadowOf(notification).getContentText().toString());
            assertEquals(MyRidesActivity.class.getName(), opens(notification));
        }
    }

    @Test
    public void aStatusMessageOpensThePaymentStatusAndLeavesTheTrackerRunning() throws Exception {
        deliver("status", "message", "Your payment is verified");
        Notification notification = lastNotification();
        assertEquals("Your payment is verified", shadowOf(notification).getContentText().toString());
        assertEquals(PaymentVerificationActivity.class.getName(), opens(notification));
        // Unlike a cancel, a status message stops no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void theTokenThePushServiceHandsOverIsSentAtLogin() throws Exception {
        String ownerId = Backend.post("add_owner.php", "mobile", "9820000011", "fname", "Nisha").getString("owner_id");
        // The token is handed over before anyone logs in, so the login flow has to pick it up from
        // wherever the service kept it.
        Robolectric.setupService(FirebaseInstanceIDService.class).onNewToken("fcm-token-9820000011");

        OwnerLoginActivity login = Robolectric.setupActivity(OwnerLoginActivity.class);
        ((EditText) login.findViewById(R.id.etnum)).setText("9820000011");
        login.findViewById(R.id.btn_nxt).performClick();
        // The started OTP screen's intent is taken from the login screen and launched by hand, as
        // Robolectric does not start activities on its own.
        OtpActivity otp = Backend.launch(Backend.awaitStarted(login));
        ((EditText) otp.findViewById(R.id.etnum)).setText(Backend.otp("9820000011"));
        otp.findViewById(R.id.btn_nxt).performClick();
        assertEquals(MainActivity.class.getName(), Backend.awaitStarted(otp).getComponent().getClassName());

        // The token stored for the owner must equal the one handed to onNewToken.
        assertEquals("fcm-token-9820000011", Backend.post("push_token.php", "owner_id", ownerId).getString("device_token"));
    }
}
