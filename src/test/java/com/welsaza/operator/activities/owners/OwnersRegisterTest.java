/*
 * Runs the owner's self sign-up from the owner login. An unknown number opens
 * OwnersRegisterActivity, and the form is filled through AddOwnerTest's helpers. Documents are
 * attached by gallery, camera and file, and saving ends on a dialog whose positive button returns
 * to the login. The login and logIn helpers also serve OwnerProfileTest to put an owner in the
 * session. A second test checks the missing-Aadhaar message and the refusal of a mobile another
 * owner already has.
 */
package com.welsaza.operator.activities.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.activities.others.OtpActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An owner signs himself up from the owner login, also as a driver, and then logs in. */
@RunWith(RobolectricTestRunner.class)
public class OwnersRegisterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** The owner login with this number: the OTP screen for a known owner, else the sign-up form. */
    static Intent login(String phone) {
        // Unlike OwnerLoginTest's version, this helper does not assert the phone extra, and it
        // calls AddOwnerTest.forget before the tap whose started activity it returns.
        OwnerLoginActivity login = Robolectric.setupActivity(OwnerLoginActivity.class);
        ((EditText) login.findViewById(R.id.etnum)).setText(phone);
        AddOwnerTest.forget(login);
        login.findViewById(R.id.btn_nxt).performClick();
        return Backend.awaitStarted(login);
    }

    /** Logs the owner in with the OTP the backend sent, as OwnerLoginTest does. */
    static void logIn(String phone) throws Exception {
        // login must return the OTP screen here, so the phone must already belong to an owner. The
        // OTP is then read from the backend for that phone.
        OtpActivity otp = Backend.launch(login(phone));
        ((EditText) otp.findViewById(R.id.etnum)).setText(Backend.otp(phone));
        AddOwnerTest.forget(otp);
        otp.findViewById(R.id.btn_nxt).performClick();
        assertEquals(MainActivity.class.getName(), Backend.awaitStarted(otp).getComponent().getClassName());
    }

    @Test
    public void anOwnerSignsUpAsADriverTooAndThenLogsIn() throws Exception {
        Backend.loggedIn("0");
        AddOwnerTest.located();
        OwnersRegisterActivity form = Backend.launch(login("9440000001"));
        AddOwnerTest.fillInfoAndFamily(form, "Sunil", "9440000001");
        // Two bt_next taps come before any document is attached or bt_save is used.
        form.findViewById(R.id.bt_next).performClick();
        form.findViewById(R.id.bt_next).performClick();
        AddOwnerTest.gallery(form, R.id.lin_pan_card, AddOwnerTest.picture("pan.png"));
        AddOwnerTest.camera(form, R.id.lin_adres_proof, form::getImagePath);
        AddOwnerTest.file(form, R.id.linear_cancelled_check, "passbook.pdf");
        // Ticking check_driver makes the owner a driver too. The licence, Aadhaar back and licence
        // expiry given next are checked at the end on a driver record.
        form.findViewById(R.id.check_driver).performClick();
        AddOwnerTest.gallery(form, R.id.tv_doc_dl, AddOwnerTest.picture("licence.png"));
        AddOwnerTest.file(form, R.id.tv_add_back, "aadhaar-back.pdf");
        form.findViewById(R.id.tv_exp_dl).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 2 is March. The label reads 3-5-2030 (month,
        // day, year, unpadded), and the backend stores 05-Mar-2030.
        date.updateDate(2030, 2, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "3-5-2030".equals(AddOwnerTest.text(form, R.id.tv_exp_dl)));
        form.findViewById(R.id.bt_save).performClick();

        // The save is awaited as a showing AlertDialog; its positive button leads back to
        // OwnerLoginActivity, after which the new owner can log in.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AddOwnerTest.forget(form);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(OwnerLoginActivity.class.getName(), Backend.awaitStarted(form).getComponent().getClassName());
        logIn("9440000001");

        // The owner's id comes from owner_login.php for the same phone. His first driver record
        // must carry that phone, the picked expiry date, and files whose names end with the chosen
        // ones.
        String ownerId = Backend.post("owner_login.php", "phone", "9440000001").getString("owner_id");
        JSONObject driver = Backend.post("driver_list.php", "owner_id", ownerId).getJSONArray("data").getJSONObject(0);
        assertEquals("9440000001", driver.getString("phone"));
        assertEquals("05-Mar-2030", driver.getString("driving_licience_date"));
        assertTrue(driver.getString("driving_licience").endsWith("licence.png"));
        assertTrue(driver.getString("aadhar_back").endsWith("aadhaar-back.pdf"));
    }

    @Test
    public void theSignUpInHindiAsksForTheAadhaarCardAndRefusesANumberTaken() throws Exception {
        Backend.loggedIn("0");
        RuntimeEnvironment.getApplication().getSharedPreferences("lan", 0).edit().putString("lan", "h").commit();
        OwnersRegisterActivity form = Backend.launch(login("9440000002"));
        AddOwnerTest.fillInfoAndFamily(form, "Ajay", "9440000002");
        form.findViewById(R.id.bt_next).performClick();
        form.findViewById(R.id.bt_next).performClick();
        AddOwnerTest.gallery(form, R.id.lin_pan_card, AddOwnerTest.picture("pan.png"));
        form.findViewById(R.id.bt_save).performClick();
        // Only the PAN card is attached, so saving stops at the Aadhaar message, asserted in
        // English although lan is h.
        assertEquals("Please add Aadhaar Card", ShadowToast.getTextOfLatestToast());

        // Another owner takes 9440000003 and the form is switched to it. With the remaining
        // documents attached, saving must get the refusal toast and no showing success dialog.
        Backend.post("add_owner.php", "mobile", "9440000003", "fname", "Other", "employee_id", "1");
        AddOwnerTest.type(form, R.id.etmobileno, "9440000003");
        AddOwnerTest.gallery(form, R.id.lin_adres_proof, AddOwnerTest.picture("a.png"));
        AddOwnerTest.gallery(form, R.id.linear_cancelled_check, AddOwnerTest.picture("c.png"));
        form.findViewById(R.id.bt_save).performClick();
        Backend.await(() -> "An owner with this mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Logging in with the original number still opens sign-up, so the refused save stored
        // nothing under it.
        assertEquals(OwnersRegisterActivity.class.getName(), login("9440000002").getComponent().getClassName());
    }
}
