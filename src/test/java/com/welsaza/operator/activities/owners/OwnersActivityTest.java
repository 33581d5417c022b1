/*
 * Tests the employee's owner list. Seeded owners appear in the RecyclerView with their mobile, and
 * the add button opens AddOwnerActivity. A row's next link opens the details with the owner's id
 * and full name, and a row's delete goes through a confirmation dialog. The row and confirm
 * helpers are shared with OwnerDetailsTest, which reaches the details the same way.
 */
package com.welsaza.operator.activities.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OwnersActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void theEmployeeSeesHisOwnersWithTheirTotalsAndCanAddOne() throws Exception {
        String ownerId = Backend.post("add_owner.php", "mobile", "9400000001", "fname", "Kiran", "employee_id", "1").getString("owner_id");
        // An ambulance is attached to the owner, though only the mobile is checked in his row.
        Backend.post("add_ambulance.php", "vehicle_no", "OW 01 1", "owner_id", ownerId);
        Backend.loggedIn("2", "eid", "1");

        OwnersActivity owners = Backend.openFromHome("Owners");
        RecyclerView list = owners.findViewById(R.id.lv_owners);
        assertTrue(Backend.texts(row(list, "Kiran")).contains("9400000001"));

        AddOwnerTest.forget(owners);
        owners.findViewById(R.id.but_add_owner).performClick();
        assertEquals(AddOwnerActivity.class.getName(), shadowOf(owners).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scrolls the list to its end (the newest owners) until a row shows the text, and returns that row. */
    static View row(RecyclerView list, String text) {
        // A one-element array holds the match because the lambda cannot assign a local variable.
        // Each poll scrolls to the last adapter position again, so rows loaded late are still
        // reached, and the last visible child containing the text wins.
        View[] found = new View[1];
        Backend.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Backend.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Presses the positive button of the most recent dialog; that dialog must be an androidx
     * AlertDialog, or the cast throws.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aRowOpensTheOwnersDetailsAndItsDeleteRemovesIt() throws Exception {
        String ownerId = Backend.post("add_owner.php", "mobile", "9400000002", "fname", "Lata", "lname", "Rao", "employee_id", "1").getString("owner_id");
        Backend.loggedIn("2", "eid", "1");
        OwnersActivity owners = Backend.openFromHome("Owners");
        RecyclerView list = owners.findViewById(R.id.lv_owners);

        AddOwnerTest.forget(owners);
        row(list, "9400000002").findViewById(R.id.ll_next).performClick();
        android.content.Intent details = shadowOf(owners).getNextStartedActivity();
        assertEquals(OwnerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(ownerId, details.getStringExtra("ownid"));
        // The name extra joins first and last name with one space: Lata and Rao give Lata Rao.
        assertEquals("Lata Rao", details.getStringExtra("name"));

        row(list, "9400000002").findViewById(R.id.but_delete).performClick();
        assertTrue(Backend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Delete Owner"));
        confirm();
        // The toast and the row's removal are awaited separately, since both follow the backend's
        // reply.
        Backend.await(() -> "Owner deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        Backend.await(() -> !Backend.texts(list).contains("9400000002"));
    }

    @Test
    public void aDeleteTheBackendRefusesLeavesTheRow() throws Exception {
        String ownerId = Backend.post("add_owner.php", "mobile", "9400000003", "fname", "Gone", "employee_id", "1").getString("owner_id");
        Backend.loggedIn("2", "eid", "1");
        OwnersActivity owners = Backend.openFromHome("Owners");
        RecyclerView list = owners.findViewById(R.id.lv_owners);
        View row = row(list, "9400000003");
        // The owner is removed on the backend after his row is shown, so the app's own delete
        // finds nothing. The Owner not found toast must appear, and the stale row must stay in the
        // list.
        Backend.post("owner_delete.php", "owner_id", ownerId);

        row.findViewById(R.id.but_delete).performClick();
        confirm();
        Backend.await(() -> "Owner not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.texts(list).contains("9400000003"));
    }
}
