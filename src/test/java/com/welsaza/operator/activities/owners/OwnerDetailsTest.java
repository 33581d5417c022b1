/*
 * Drives the owner-details screen the way the owner list reaches it. Each test seeds owners
 * through the backend's add_owner.php, sets a session with Backend.loggedIn, opens the Owners list
 * from home and taps the owner's row through the details helper. The first test reads the shown
 * fields and document icons, follows the ambulance and driver links, and edits the owner end to
 * end. The other tests cover delete and the Hindi account-length message. Backend.start must run
 * once before any post, which is why it sits in the class-level setup.
 */
package com.welsaza.operator.activities.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.ambulances.AmbulanceDriverListActivity;
import com.welsaza.operator.activities.drivers.DriverListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One owner's details as the employee opens them from his list: documents, lists, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class OwnerDetailsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Taps the row whose text contains the mobile number and launches whatever activity that tap
     * started. AddOwnerTest.forget runs first, as it does throughout these tests before any click
     * whose next started activity is then read.
     */
    private static OwnerDetailsActivity details(OwnersActivity owners, String mobile) throws Exception {
        AddOwnerTest.forget(owners);
        OwnersActivityTest.row(owners.findViewById(R.id.lv_owners), mobile).findViewById(R.id.ll_next).performClick();
        return Backend.launch(shadowOf(owners).getNextStartedActivity());
    }

    /**
     * A document counts as submitted whenever its icon's drawable came from any resource other
     * than R.drawable.not_submit. This only tells "not the placeholder", not which picture is
     * shown.
     */
    private static boolean submitted(OwnerDetailsActivity details, int icon) {
        return shadowOf(((ImageView) details.findViewById(icon)).getDrawable()).getCreatedFromResId() != R.drawable.not_submit;
    }

    @Test
    public void theEmployeeReadsAnOwnerOpensHisListsAndUpdatesHim() throws Exception {
        // Among the documents only the cancelled cheque URL is given, which is why only that icon
        // is expected as submitted below. The returned owner_id is later compared with the ownid
        // extra of both list links.
        String ownerId = Backend.post("add_owner.php", "mobile", "9430000001", "fname", "Prakash", "lname", "Jha",
                "employee_id", "1", "emailID", "prakash@mail.com", "current_address", "9 Mall Road", "current_city", "Lucknow",
                "current_state", "Uttar Pradesh", "current_country", "India", "current_zipcode", "226001",
                "bank_name", "Canara Bank", "bank_account_number", "1234567890", "bank_ifsc_code", "CNRB0001234",
                "member_one_Name", "Uma", "member_one_phone_number", "9430000009",
                "cancelled_cheque", "https://backend.example/uploads/blank.png").getString("owner_id");
        Backend.loggedIn("2", "eid", "1");
        OwnersActivity owners = Backend.openFromHome("Owners");
        OwnerDetailsActivity details = details(owners, "9430000001");
        assertEquals("Prakash Jha", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.tv_adress)).getText().toString().contains("Lucknow"));
        assertTrue(submitted(details, R.id.img_canceeld_check));
        assertFalse(submitted(details, R.id.img_addres_proof));
        assertFalse(submitted(details, R.id.img_vehicle));

        AddOwnerTest.forget(details);
        // Both links must pass the same owner id under the key ownid; their intents are only
        // inspected, never launched.
        details.findViewById(R.id.lin_add_amb).performClick();
        Intent ambulances = shadowOf(details).getNextStartedActivity();
        assertEquals(AmbulanceDriverListActivity.class.getName(), ambulances.getComponent().getClassName());
        assertEquals(ownerId, ambulances.getStringExtra("ownid"));
        details.findViewById(R.id.lin_add_drv).performClick();
        Intent drivers = shadowOf(details).getNextStartedActivity();
        assertEquals(DriverListActivity.class.getName(), drivers.getComponent().getClassName());
        assertEquals(ownerId, drivers.getStringExtra("ownid"));

        details.findViewById(R.id.but_edit).performClick();
        UpdateOwnerActiivty edit = Backend.launch(shadowOf(details).getNextStartedActivity());
        assertEquals("Canara Bank", AddOwnerTest.text(edit, R.id.et_bankname));
        // Waits until the state spinner holds more than one entry, so the states have loaded
        // before the current place is copied into the form.
        Backend.await(() -> ((android.widget.Spinner) edit.findViewById(R.id.spin_state)).getCount() > 1);
        AddOwnerTest.copiesTheCurrentPlace(edit, "Lucknow", "Uttar Pradesh");
        AddOwnerTest.type(edit, R.id.et_bankname, "Punjab Bank");
        AddOwnerTest.type(edit, R.id.etemailid, "jha@lko.Mail-1.in");
        // Two bt_next taps come before the mobile field and bt_save are used.
        edit.findViewById(R.id.bt_next).performClick();
        edit.findViewById(R.id.bt_next).performClick();
        AddOwnerTest.forget(edit);
        // Another number must be refused; the owner's own 9430000001 is then restored, so the save
        // goes through and the row can still be found by that number.
        AddOwnerTest.takenNumberIsRefused(edit, "9430000004");
        AddOwnerTest.type(edit, R.id.etmobileno, "9430000001");
        edit.findViewById(R.id.bt_save).performClick();
        // Saving starts the Owners list again, and the new email must already appear in the
        // owner's row there, not only on the details.
        OwnersActivity after = Backend.launch(Backend.awaitStarted(edit));
        assertEquals("Owner details updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.texts(OwnersActivityTest.row(after.findViewById(R.id.lv_owners), "9430000001")).contains("jha@lko.Mail-1.in"));
        OwnerDetailsActivity updated = details(after, "9430000001");
        assertEquals("Punjab Bank", ((TextView) updated.findViewById(R.id.tv_bank_name)).getText().toString());
        // The name is trimmed here but not in the first read, so trailing whitespace after the
        // update is tolerated.
        assertEquals("Prakash Jha", ((TextView) updated.findViewById(R.id.tv_name)).getText().toString().trim());
    }

    @Test
    public void theDetailsDeleteRemovesTheOwnerFromTheList() throws Exception {
        // Only mobile, first name and employee are given, so the details screen must open for an
        // owner with no documents or address.
        Backend.post("add_owner.php", "mobile", "9430000002", "fname", "Dinesh", "employee_id", "1");
        Backend.loggedIn("2", "eid", "1");
        OwnerDetailsActivity details = details(Backend.openFromHome("Owners"), "9430000002");
        AddOwnerTest.forget(details);
        details.findViewById(R.id.img_delete).performClick();
        // Delete asks first: the latest dialog must read Delete Owner, and confirm() then presses
        // its positive button.
        assertTrue(Backend.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Delete Owner"));
        OwnersActivityTest.confirm();

        OwnersActivity owners = Backend.launch(Backend.awaitStarted(details));
        RecyclerView list = owners.findViewById(R.id.lv_owners);
        // The reloaded list's first row is fetched before the toast is read. AddOwnerTest.stored
        // returning null shows the backend no longer holds the number.
        Backend.firstRow(list);
        assertEquals("Owner deleted successfully", ShadowToast.getTextOfLatestToast());
        assertNull(AddOwnerTest.stored("9430000002"));
    }

    @Test
    public void theUpdateStatesTheAccountLengthRuleInTheChosenLanguage() throws Exception {
        Backend.post("add_owner.php", "mobile", "9430000003", "fname", "Hari", "employee_id", "1", "current_address", "1 Ring Road",
                "current_city", "Delhi", "current_country", "India", "current_zipcode", "110001", "bank_name", "UCO Bank");
        Backend.loggedIn("2", "eid", "1");
        // Hindi is chosen by storing h under lan in the lan preferences. commit writes it
        // synchronously before home is opened, which is why the Owners entry is found by its Hindi
        // label.
        RuntimeEnvironment.getApplication().getSharedPreferences("lan", 0).edit().putString("lan", "h").commit();
        OwnerDetailsActivity details = details(Backend.openFromHome("मालिक"), "9430000003");
        AddOwnerTest.forget(details);
        details.findViewById(R.id.but_edit).performClick();
        UpdateOwnerActiivty edit = Backend.launch(shadowOf(details).getNextStartedActivity());
        // Five digits break the account-number length rule, so bt_next must stop with the Hindi
        // alert string resource rather than move on.
        AddOwnerTest.type(edit, R.id.et_account_no, "12345");
        edit.findViewById(R.id.bt_next).performClick();

        assertEquals(edit.getString(R.string.alert_acccount_no_limit_h), ShadowToast.getTextOfLatestToast());
    }
}
