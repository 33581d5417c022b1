/*
 * Covers the owner editing his own profile. The owner is created with address, bank and two family
 * members, Backend.loggedIn("0") is set, and the OTP login in OwnersRegisterTest.logIn puts him in
 * the session. The profile is opened from home, edited through UpdateOwnerProfileActivity and
 * checked as shown again after save. Finally it is reopened in Hindi to check the label language.
 */
package com.welsaza.operator.activities.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The logged-in owner's own profile and its update. */
@RunWith(RobolectricTestRunner.class)
public class OwnerProfileTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void theOwnerUpdatesHisProfileAndSeesItAtOnce() throws Exception {
        Backend.post("add_owner.php", "mobile", "9450000001", "fname", "Rekha", "employee_id", "1",
                "emailID", "rekha@mail.com", "current_address", "3 Lake Road", "current_city", "Pune", "current_state", "Maharashtra",
                "current_country", "India", "current_zipcode", "411001", "bank_name", "Axis Bank",
                "bank_account_number", "1234567890", "bank_ifsc_code", "UTIB0001234", "member_one_Name", "Om",
                "member_one_phone_number", "9450000008", "member_two_Name", "Jay", "member_two_phone_number", "9450000009");
        Backend.loggedIn("0");
        OwnersRegisterTest.logIn("9450000001");
        OwnerProfileActivity profile = Backend.openFromHome("My Profile");
        assertEquals("Rekha", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) profile.findViewById(R.id.tv_adress)).getText().toString().contains("3 Lake Road"));
        // The bank label is its text plus " : ". The Hindi check at the end expects the same
        // suffix after bank_name_h.
        assertEquals("Bank name : ", ((TextView) profile.findViewById(R.id.tv_bank_name_t)).getText().toString());

        AddOwnerTest.forget(profile);
        profile.findViewById(R.id.but_edit).performClick();
        UpdateOwnerProfileActivity edit = Backend.launch(org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity());
        assertEquals("9450000001", AddOwnerTest.text(edit, R.id.etmobileno));
        // The state spinner must have loaded more than one entry before the current place is
        // copied.
        Backend.await(() -> ((android.widget.Spinner) edit.findViewById(R.id.spin_state)).getCount() > 1);
        AddOwnerTest.copiesTheCurrentPlace(edit, "Pune", "Maharashtra");
        AddOwnerTest.type(edit, R.id.etaddress, "8 Hill Road");
        AddOwnerTest.type(edit, R.id.etemailid, "rekha@pune.Mail.in");
        edit.findViewById(R.id.bt_next).performClick();
        edit.findViewById(R.id.bt_next).performClick();
        AddOwnerTest.forget(edit);
        // A number the helper expects to be refused is tried first. The owner's own mobile is then
        // restored, so the save goes through with it.
        AddOwnerTest.takenNumberIsRefused(edit, "9450000002");
        AddOwnerTest.type(edit, R.id.etmobileno, "9450000001");
        edit.findViewById(R.id.bt_save).performClick();
        // Saving reopens the profile itself, which must already show the new address without a
        // fresh login.
        OwnerProfileActivity saved = Backend.launch(Backend.awaitStarted(edit));
        assertEquals("Owner details updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) saved.findViewById(R.id.tv_adress)).getText().toString().contains("8 Hill Road"));

        // commit stores lan h synchronously, so the next home screen is labelled in Hindi and the
        // profile labels use the _h strings.
        RuntimeEnvironment.getApplication().getSharedPreferences("lan", 0).edit().putString("lan", "h").commit();
        OwnerProfileActivity hindi = Backend.openFromHome("मेरी प्रोफ़ाइल");
        assertEquals(hindi.getString(R.string.bank_name_h) + " : ", ((TextView) hindi.findViewById(R.id.tv_bank_name_t)).getText().toString());
    }
}
