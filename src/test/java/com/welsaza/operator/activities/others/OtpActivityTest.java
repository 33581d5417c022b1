/*
 * Tests the OTP screen directly, with its intent built by hand from phone and type extras instead
 * of coming from a login screen. The employee tests first ask get_otp_employee_login.php for a
 * code so the backend holds one for PHONE. They then either tap resend or broadcast an
 * SMS_RECEIVED carrying that code, built by pdu. The driver test registers a driver, requests its
 * code through driver_login.php, and submits a wrong code and then the right one on the same
 * screen.
 */
package com.welsaza.operator.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** The OTP screen's resend and its SMS catch, for an employee, whose code the owner script does not know; a driver's wrong and right code. */
@RunWith(RobolectricTestRunner.class)
public class OtpActivityTest {
    private static final String PHONE = "9000000001";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private OtpActivity employeeOtpScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpActivity.class);
        intent.putExtra("phone", PHONE);
        intent.putExtra("type", "emp");
        return Backend.launch(intent);
    }

    @Test
    public void resendAsksTheEmployeeScriptForANewCode() throws Exception {
        // The code is requested and read before the screen opens, so the final check can show that
        // resend replaced it with a different one.
        Backend.post("get_otp_employee_login.php", "phone", PHONE);
        String first = Backend.otp(PHONE);
        OtpActivity otp = employeeOtpScreen();
        otp.findViewById(R.id.tvresend).performClick();

        Backend.await(() -> "OTP Resend".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(first, Backend.otp(PHONE));
    }

    @Test
    public void aCaughtSmsVerifiesTheCodeForTheScreensRole() throws Exception {
        Backend.post("get_otp_employee_login.php", "phone", PHONE);
        OtpActivity otp = employeeOtpScreen();

        // The broadcast has the shape Android's SMS_RECEIVED intent uses: "pdus" holds an array of
        // raw PDUs and "format" names the 3GPP encoding, which is what SmsMessage.createFromPdu
        // expects.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu("Your OTP is " + Backend.otp(PHONE))});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);

        // Reaching MainActivity with login_type "2" shows that the code caught from the SMS was
        // verified for the employee role the screen was started with.
        assertEquals(MainActivity.class.getName(), Backend.awaitStarted(otp).getComponent().getClassName());
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("olxclone", Context.MODE_PRIVATE)
                .getString("login_type", null));
    }

    @Test
    public void aDriversWrongCodeIsRefusedAndTheRightOneOpensTheFacilities() throws Exception {
        String driver = Backend.post("add_driver.php", "phone", "9880000001", "fname", "Suresh").getString("driver_id");
        Backend.post("driver_login.php", "phone", "9880000001");
        // The driver's screen gets type "drv" and the driver_id extra; a correct code must then
        // lead to FacilityListActivity rather than MainActivity.
        OtpActivity otp = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), OtpActivity.class)
                .putExtra("phone", "9880000001").putExtra("type", "drv").putExtra("driver_id", driver));

        ((EditText) otp.findViewById(R.id.etnum)).setText(Backend.wrongOtp("9880000001"));
        otp.findViewById(R.id.btn_nxt).performClick();
        Backend.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        // After the refusal the latest dialog must not be left showing, so the same screen can
        // take the second attempt below.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) otp.findViewById(R.id.etnum)).setText(Backend.otp("9880000001"));
        otp.findViewById(R.id.btn_nxt).performClick();
        assertEquals(FacilityListActivity.class.getName(), Backend.awaitStarted(otp).getComponent().getClassName());
    }

    /** A GSM SMS-DELIVER from a short code, with the text in UCS-2. */
    private static byte[] pdu(String text) {
        // UTF_16BE writes two bytes per character and no byte-order mark, so body.length is twice
        // the text's length.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no SMSC; SMS-DELIVER; sender "12345" (5 digits, unknown type, BCD); PID; DCS UCS-2
        for (int b : new int[]{0x00, 0x04, 0x05, 0x81, 0x21, 0x43, 0xF5, 0x00, 0x08,
                0x62, 0x21, 0x61, 0x21, 0x43, 0x00, 0x00, body.length}) {
            pdu.write(b);
        }
        // The body follows the header, whose last byte is body.length.
        // ByteArrayOutputStream.write(int) keeps only the low eight bits, so the message must stay
        // within 127 characters; "Your OTP is " plus a code does.
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
