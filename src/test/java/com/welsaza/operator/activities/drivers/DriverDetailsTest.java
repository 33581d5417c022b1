/*
 * Drives the owner's driver list and driver details against the backend, one owner per test. Each
 * test first creates an owner and his drivers through Backend.post, logs in with that owner's id
 * and opens the driver list from the dashboard, then acts on the screens. ownerWithDrivers sets
 * the shared ownerId field, so it must run before any direct backend call that reads that field.
 * openFirst, tick and confirmDelete wrap the steps the tests repeat: opening the first row's
 * details, reading which drawable a document tick shows, and accepting the delete dialog.
 */
package com.welsaza.operator.activities.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.employee.EmployeeDashBoardActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A driver's details as the owner opens them from his list: documents, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class DriverDetailsTest {
    /**
     * Base of the document URLs given to every new driver, so each driver starts with driving
     * licence, id and address proof set but no police verification.
     */
    private static final String FILE = "https://backend.example/uploads/";
    /**
     * Set by ownerWithDrivers for the test that called it, and read later for the driver_list.php
     * and driver_delete.php calls.
     */
    private String ownerId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** A new owner with these drivers (first name, phone...), logged in and looking at his driver list. */
    private DriverListActivity ownerWithDrivers(String ownerPhone, String... drivers) throws Exception {
        // A new owner per test, each under its own phone number, keeps each test's driver list
        // down to the drivers that test adds.
        ownerId = Backend.post("add_owner.php", "mobile", ownerPhone, "fname", "Owner", "employee_id", "1").getString("owner_id");
        // Drivers are given as name, phone pairs, so an odd-length list throws
        // ArrayIndexOutOfBoundsException at drivers[i + 1].
        for (int i = 0; i < drivers.length; i += 2) {
            Backend.post("add_driver.php", "owner_id", ownerId, "fname", drivers[i], "lname", "Das", "phone", drivers[i + 1],
                    "address", "MG Road", "zipcode", "400001", "driving_licience_date", "3-10-2030",
                    "driving_licience", FILE + "dl.png", "id_proof", FILE + "id.png", "address_proof", FILE + "aadhaar.png");
        }
        // Logs in with type "3" and the new owner's id under "oid", so the dashboard and the
        // driver list belong to this owner.
        Backend.loggedIn("3", "oid", ownerId);
        EmployeeDashBoardActivity dashboard = Backend.openFromHome("Dashboard");
        dashboard.findViewById(R.id.but_total_drv).performClick();
        // The dashboard's driver button starts the list; awaitStarted returns that Intent, and
        // launch builds the list from it.
        return Backend.launch(Backend.awaitStarted(dashboard));
    }

    private static DriverDetailActivity openFirst(DriverListActivity list) throws Exception {
        RecyclerView rows = list.findViewById(R.id.lv_driver);
        // The returned text is ignored here; the call comes before getChildAt(0), which needs the
        // first row in place.
        Backend.firstRow(rows);
        rows.getChildAt(0).findViewById(R.id.ll_next).performClick();
        // The row click starts the details screen, whose Intent is taken from the list's started
        // queue and launched.
        return Backend.launch(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so a document tick can be
     * compared with R.drawable.not_submit without naming the drawable a submitted document gets.
     */
    private static int tick(DriverDetailActivity detail, int id) {
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Accepts the newest dialog and returns its title, which is read before the positive click so
     * callers can check the dialog was the delete confirmation.
     */
    private static String confirmDelete() {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        String title = ((TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return title;
    }

    @Test
    public void theOwnerEditsADriverAndAddsHisPoliceVerification() throws Exception {
        DriverDetailActivity detail = openFirst(ownerWithDrivers("9620000001", "Sunil", "9620000002"));
        // The driver was added with licence, id and address proof but no police verification, so
        // only the police tick starts as not_submit.
        assertEquals(R.drawable.not_submit, tick(detail, R.id.img_tick_police_ver));
        assertNotEquals(R.drawable.not_submit, tick(detail, R.id.img_tick_dl));

        detail.findViewById(R.id.but_edit).performClick();
        UpdateDriverActivity form = Backend.launch(shadowOf(detail).getNextStartedActivity());
        // The edit form opens filled from the stored driver; the zipcode is checked here and again
        // on the details after saving, which shows that an untouched field survives the update.
        assertEquals("400001", ((EditText) form.findViewById(R.id.etzipzpcode)).getText().toString());
        ((EditText) form.findViewById(R.id.et_latname)).setText("Dasgupta");
        // bt_next moves to the documents page, where the police verification file and the licence
        // expiry are set.
        form.findViewById(R.id.bt_next).performClick();
        AddDriverTest.attach(form, R.id.lin_pol_ver_doc, 2, "police.pdf");
        form.findViewById(R.id.tv_exp_dl).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (2031, 0, 15) is 15 January 2031, which the form
        // shows month first as "1-15-2031".
        expiry.updateDate(2031, 0, 15);
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picked date to reach the field, so that the save below sends the new
        // expiry.
        Backend.await(() -> "1-15-2031".equals(((TextView) form.findViewById(R.id.tv_exp_dl)).getText().toString()));
        form.findViewById(R.id.bt_save).performClick();

        // Saving returns to the driver list; launching it reloads the driver from the backend,
        // which now has the new last name.
        DriverListActivity list = Backend.launch(Backend.awaitStarted(form));
        assertTrue(Backend.firstRow(list.findViewById(R.id.lv_driver)).contains("Sunil Dasgupta"));
        DriverDetailActivity updated = openFirst(list);
        // The details are reopened from the reloaded list, so every check reads saved data: the
        // police tick has changed, the address still ends with 400001, and the expiry shows the
        // picked date.
        assertNotEquals(R.drawable.not_submit, tick(updated, R.id.img_tick_police_ver));
        assertTrue(((TextView) updated.findViewById(R.id.tv_adress)).getText().toString().endsWith("400001"));
        assertEquals("Expiry date : 1-15-2031", ((TextView) updated.findViewById(R.id.tv_exp_dl)).getText().toString());
    }

    /** Each row on screen shows the star block with its rating only when the driver is rated. */
    private static void assertRatingsShown(RecyclerView rows) {
        // Only rows attached at this moment are checked; Backend.texts(row) is the failure
        // message, so a wrong row is named by its text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            boolean rated = ((TextView) row.findViewById(R.id.tv_brand)).getText().toString().startsWith("Rated");
            assertEquals(Backend.texts(row), rated ? View.VISIBLE : View.GONE, row.findViewById(R.id.layout_star).getVisibility());
        }
    }

    @Test
    public void ratedDriversShowTheirRatingAlsoInRowsThatUnratedOnesHadWhileScrolling() throws Exception {
        // Twelve drivers as name, phone pairs: i = 0..5 give "Unrated0".."Unrated5" and i = 6..11
        // give "Rated6".."Rated11", with phones 9620000100 to 9620000111.
        String[] drivers = new String[24];
        for (int i = 0; i < 12; i++) {  // the later six are rated by their customers
            drivers[2 * i] = (i < 6 ? "Unrated" : "Rated") + i;
            drivers[2 * i + 1] = String.valueOf(9620000100L + i);
        }
        DriverListActivity before = ownerWithDrivers("9620000099", drivers);
        // Reads the drivers back to get their ids; treating entries 6 to 11 as the rated ones
        // relies on driver_list.php returning drivers in the order they were added.
        JSONArray added = Backend.post("driver_list.php", "owner_id", ownerId).getJSONArray("data");
        for (int i = 6; i < 12; i++) {
            // Each of the later six gets one ride with rating "4", after which the list has to
            // show them as rated.
            Backend.post("book_ride.php", "driver_id", added.getJSONObject(i).getString("driver_id"), "customer_name", "Rita",
                    "customer_phone", "9810000009", "pickup", "Stop", "drop", "City Hospital", "amount", "200", "distance", "3",
                    "ride_status", "3", "rating", "4");
        }
        // The first list was loaded before any rating existed, so the same Intent is launched
        // again to load the rated drivers.
        RecyclerView rows = Backend.launch(before.getIntent()).findViewById(R.id.lv_driver);
        Backend.firstRow(rows);
        assertRatingsShown(rows);
        // RecyclerView reuses row views while scrolling, so a row that showed an unrated driver
        // can be rebound to a rated one; checking after every 100-pixel step catches a star block
        // left hidden or left showing.
        while (rows.canScrollVertically(1)) {  // down to the last driver, a row at a time
            rows.scrollBy(0, 100);
            assertRatingsShown(rows);
        }
    }

    @Test
    public void theOwnerDeletesADriverFromHisDetails() throws Exception {
        DriverDetailActivity detail = openFirst(ownerWithDrivers("9620000003", "Mohan", "9620000004"));
        detail.findViewById(R.id.img_delete).performClick();
        // A title of "Delete Driver" shows that the positive click went to the delete
        // confirmation.
        assertEquals("Delete Driver", confirmDelete());

        // Deleting from the details starts the list again, and the success toast is already shown
        // by then.
        Intent toList = Backend.awaitStarted(detail);
        assertEquals("Driver deleted", ShadowToast.getTextOfLatestToast());
        DriverListActivity list = Backend.launch(toList);
        // With the only driver gone, the reloaded list reports that it is empty in a toast and has
        // no rows.
        Backend.await(() -> "No driver added yet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.lv_driver)).getChildCount());
    }

    @Test
    public void aRowGoesOnlyWhenTheDeleteSucceeds() throws Exception {
        DriverListActivity list = ownerWithDrivers("9620000005", "Gopal", "9620000006", "Hari", "9620000007");
        RecyclerView rows = list.findViewById(R.id.lv_driver);
        // Both rows must be bound before the first row's delete button is clicked.
        Backend.await(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.but_delete).performClick();
        assertEquals("Delete Driver", confirmDelete());
        Backend.await(() -> "Driver deleted".equals(ShadowToast.getTextOfLatestToast()));
        // A successful delete removes exactly one row: 2 rows become 1.
        Backend.await(() -> rows.getChildCount() == 1);

        // Hari is deleted elsewhere in the meantime: the stand-in refuses, and his row stays.
        String hari = Backend.post("driver_list.php", "owner_id", ownerId).getJSONArray("data").getJSONObject(0).getString("driver_id");
        // Removes the remaining driver directly on the backend, so the list still shows his row
        // when its delete is tried.
        Backend.post("driver_delete.php", "driver_id", hari, "owner_id", ownerId);
        rows.getChildAt(0).findViewById(R.id.but_delete).performClick();
        confirmDelete();
        // The backend's refusal comes back as this toast, and the row has to stay because the list
        // removes a row only after a successful delete.
        Backend.await(() -> "Driver not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.texts(rows.getChildAt(0)).contains("Hari"));
    }
}
