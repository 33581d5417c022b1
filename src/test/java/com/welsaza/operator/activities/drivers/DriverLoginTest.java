/*
 * Walks a driver through logging in on an ambulance and saving its facilities, using an ambulance
 * and two drivers created through Backend.post. The vehicle number finds the ambulance and its
 * drivers, the driver picks himself on the check list and a camera app takes his photo, and an OTP
 * sent to his phone then logs him in. Each screen is launched from the Intent the previous one
 * started, so the extras passed between screens are checked on the way. tap sends a raw touch to
 * the list, which is how a row of the check list is chosen here.
 */
package com.welsaza.operator.activities.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.FacilityListActivity;
import com.welsaza.operator.activities.others.MainActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DriverLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Sends a down and then an up at the same point, 50 ms apart, through the view's own touch
     * dispatch, so touch listeners on it see a tap at (x, y) in its coordinates.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void driverLogsInOnHisAmbulanceAndSavesItsFacilities() throws Exception {
        // One ambulance carries both drivers, so both become entries of catList, whose size of 2
        // is checked below.
        String ownerId = Backend.post("add_owner.php", "mobile", "9300000001", "fname", "Asha", "employee_id", "1").getString("owner_id");
        String ambulanceId = Backend.post("add_ambulance.php", "vehicle_no", "DL 01 AB 1234", "owner_id", ownerId).getString("ambulance_id");
        Backend.post("add_driver.php", "phone", "9300000002", "fname", "Mohan", "lname", "Lal", "owner_id", ownerId, "ambulance_id", ambulanceId);
        Backend.post("add_driver.php", "phone", "9300000003", "fname", "Sita", "lname", "Devi", "owner_id", ownerId, "ambulance_id", ambulanceId);

        DriverLoginActivity login = Robolectric.setupActivity(DriverLoginActivity.class);
        ((EditText) login.findViewById(R.id.etnum)).setText("dl01ab1234");
        // The number is typed in lowercase and without spaces, yet it still has to find "DL 01 AB
        // 1234".
        login.findViewById(R.id.btn_nxt).performClick();
        Intent next = Backend.awaitStarted(login);
        // The next screen receives the ambulance id as "amid" and the ambulance's drivers as
        // "catList".
        assertEquals(ambulanceId, next.getStringExtra("amid"));
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("catList")).size());

        // The driver finds his row and taps it; a camera app takes his photo.
        Backend.cameraApp();
        // Built through a controller rather than setupActivity, so that the same screen can be
        // recreated later while the camera is in front.
        ActivityController<DriverCheckListActivity> screen = Robolectric.buildActivity(DriverCheckListActivity.class, next).setup();
        DriverCheckListActivity checkList = screen.get();
        ((EditText) checkList.findViewById(R.id.edit_searc)).setText("Sita");
        RecyclerView rows = checkList.findViewById(R.id.lv_ambulance_driver);
        // Typing "Sita" filters the list down to her single row.
        Backend.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        Backend.forgetStarted(checkList);
        // Touches 5 pixels inside the row's top-left corner; the point is in the RecyclerView's
        // coordinates, like row.getLeft() and row.getTop().
        tap(rows, row.getLeft() + 5, row.getTop() + 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming starts the camera for a result, and its Intent is kept to hand the result to
        // the recreated screen.
        Backend.await(() -> shadowOf(checkList).peekNextStartedActivityForResult() != null);
        Intent shot = shadowOf(checkList).getNextStartedActivityForResult().intent;
        // The test writes the photo itself, at the path the screen reports, with a few bytes so
        // that the file is not empty.
        File photo = new File(checkList.getImagePath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The system drops the screen while the camera is in front, and makes it again for the photo.
        DriverCheckListActivity again = screen.recreate().get();
        // The result carries no data Intent, so the recreated screen has to find the photo through
        // its saved path and still know which driver was chosen.
        shadowOf(again).receiveResult(shot, Activity.RESULT_OK, null);

        Intent otpIntent = shadowOf(again).getNextStartedActivity();
        Backend.forgetStarted(again);
        // Sita's phone and the same photo path reach the OTP screen, so both survived the
        // recreation.
        assertEquals("9300000003", otpIntent.getStringExtra("phone"));
        assertEquals(photo.getPath(), otpIntent.getStringExtra("path"));
        // The check list sends the OTP before the OTP screen is launched here.
        Backend.await(() -> "OTP sent".equals(ShadowToast.getTextOfLatestToast()));
        DriverOtpActivity otp = Backend.launch(otpIntent);
        // A wrong OTP is refused, and its "Sending..." dialog goes.
        ((EditText) otp.findViewById(R.id.etnum)).setText(Backend.wrongOtp("9300000003"));
        otp.findViewById(R.id.btn_nxt).performClick();
        Backend.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the one shown while sending, and it has to be gone after the
        // refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) otp.findViewById(R.id.etnum)).setText(Backend.otp("9300000003"));
        otp.findViewById(R.id.btn_nxt).performClick();

        Intent facilitiesIntent = Backend.awaitStarted(otp);
        // The correct OTP starts one screen only, and login type "1" is then stored in the
        // "olxclone" preferences.
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("olxclone", Context.MODE_PRIVATE)
                .getString("login_type", null));
        FacilityListActivity facilities = Backend.launch(facilitiesIntent);
        RecyclerView list = facilities.findViewById(R.id.rv_facility);
        // More than two rows are needed because the third row is used below.
        Backend.await(() -> list.getChildCount() > 2);
        // Ticks the second and third rows, then unticks the third.
        list.getChildAt(1).findViewById(R.id.checkbox_fac).performClick();
        list.getChildAt(2).findViewById(R.id.checkbox_fac).performClick();
        list.getChildAt(2).findViewById(R.id.checkbox_fac).performClick();
        facilities.findViewById(R.id.btn_save).performClick();

        // Saving goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), Backend.awaitStarted(facilities).getComponent().getClassName());
        JSONArray saved = Backend.post("facilities_list.php", "ambulance_id", ambulanceId).getJSONArray("data");
        // Statuses follow the rows by position: row 0, never touched, stays "0"; row 1, ticked
        // once, is "1"; row 2, ticked twice, is back to "0".
        assertEquals("0", saved.getJSONObject(0).getString("status"));
        assertEquals("1", saved.getJSONObject(1).getString("status"));
        assertEquals("0", saved.getJSONObject(2).getString("status"));
    }

    @Test
    public void anUnknownVehicleNumberShowsTheBackendsMessage() {
        DriverLoginActivity login = Robolectric.setupActivity(DriverLoginActivity.class);
        ((EditText) login.findViewById(R.id.etnum)).setText("XX 00 ZZ 0000");
        login.findViewById(R.id.btn_nxt).performClick();

        // The toast shows the backend's refusal, and no next screen is started.
        Backend.await(() -> "No ambulance with this number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
