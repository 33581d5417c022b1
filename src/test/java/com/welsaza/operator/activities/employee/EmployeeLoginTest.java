/*
 * Drives the employee login flow in Robolectric against a backend started once for the class. The
 * flow is: type a phone number on the login screen, follow the intent it starts to the OTP screen,
 * then submit a code. requestOtp is the shared first half. It checks that the OTP screen receives
 * the typed number and the "emp" type before launching it, so each test starts from a real OTP
 * screen. A login counts as successful when MainActivity starts and the session is written to the
 * "olxclone" preferences; a refusal is judged by a toast text and by no screen being started.
 */
package com.welsaza.operator.activities.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.activities.others.OtpActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmployeeLoginTest {
    private static final String PHONE = "9000000001";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * The number must be typed before the click, because the login screen reads the field when
     * Next is tapped; the returned screen is the launched OTP activity, which each test then fills
     * with a right or wrong code.
     */
    private OtpActivity requestOtp(String phone) throws Exception {
        EmployeeLoginActivity login = Robolectric.setupActivity(EmployeeLoginActivity.class);
        ((EditText) login.findViewById(R.id.etnum)).setText(phone);
        login.findViewById(R.id.btn_nxt).performClick();
        Intent otp = Backend.awaitStarted(login);
        assertEquals(phone, otp.getStringExtra("phone"));
        assertEquals("emp", otp.getStringExtra("type"));
        return Backend.launch(otp);
    }

    @Test
    public void employeeLogsInWithTheOtpTheBackendSent() throws Exception {
        OtpActivity otp = requestOtp(PHONE);
        ((EditText) otp.findViewById(R.id.etnum)).setText(Backend.otp(PHONE));
        otp.findViewById(R.id.btn_nxt).performClick();

        Intent main = Backend.awaitStarted(otp);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The session values are what this test expects the backend's employee for PHONE to
        // produce: login_type "2", eid "1" and the name. loggedin must be true, since StartTest
        // shows that a stored "loggedin" with login_type "2" sends the launcher straight to
        // MainActivity.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        assertEquals("2", prefs.getString("login_type", null));
        assertEquals("1", prefs.getString("eid", null));
        assertEquals("Test Employee", prefs.getString("name", null));
        assertTrue(prefs.getBoolean("loggedin", false));
    }

    @Test
    public void aWrongOtpIsRefused() throws Exception {
        OtpActivity otp = requestOtp(PHONE);
        ((EditText) otp.findViewById(R.id.etnum)).setText(Backend.wrongOtp(PHONE));
        otp.findViewById(R.id.btn_nxt).performClick();

        // Waiting on the toast before checking started activities means the refusal has been
        // handled, so the null check cannot pass just because it ran too early.
        Backend.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void anUnknownNumberShowsTheBackendsMessage() {
        // No OTP screen is expected here, so the login screen is set up directly; the number is
        // one the backend has no employee for, and its refusal message comes back from the backend
        // rather than from the app.
        EmployeeLoginActivity login = Robolectric.setupActivity(EmployeeLoginActivity.class);
        ((EditText) login.findViewById(R.id.etnum)).setText("9111111111");
        login.findViewById(R.id.btn_nxt).performClick();

        Backend.await(() -> "Employee not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        EmployeeLoginActivity login = Robolectric.setupActivity(EmployeeLoginActivity.class);
        login.findViewById(R.id.btn_nxt).performClick();

        // The empty-field check runs before any request is made, so the toast is read at once with
        // no await.
        assertEquals("कृपया यह जानकारी भरें", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
