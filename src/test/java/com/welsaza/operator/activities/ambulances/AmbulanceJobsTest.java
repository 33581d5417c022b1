/*
 * Drives an owner's ambulance screens end to end against Backend. Each test makes its own owner
 * through add_owner.php with a distinct mobile, seeds ambulances through add_ambulance.php and
 * reaches that owner's list from the dashboard. It then acts on the list, add, detail and update
 * screens. Outcomes are checked on screen and again on the server through ambulance_list.php, so a
 * change seen only in the UI fails. attach must run before the matching picked, pickedFile or
 * photographed call, because those answer the intent it returns.
 */
package com.welsaza.operator.activities.ambulances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.employee.EmployeeDashBoardActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** An employee lists, adds, opens, updates and deletes an owner's ambulances. */
@RunWith(RobolectricTestRunner.class)
public class AmbulanceJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Creates an owner under employee "1" and returns the new owner_id. Each test passes its own
     * mobile and works only on the owner it gets back.
     */
    private static String owner(String mobile) throws Exception {
        return Backend.post("add_owner.php", "mobile", mobile, "fname", "Kiran", "employee_id", "1").getString("owner_id");
    }

    private static String ambulance(String ownerId, String vehicleNo, String... fields) throws Exception {
        // Builds the post's key-value arguments: owner_id and vehicle_no fill the first four slots
        // and the extra pairs follow. For example, ambulance(id, "UP32AB1111", "brand", "Force",
        // "model_no", "2") posts eight strings. fields must come in key-value pairs.
        String[] all = new String[fields.length + 4];
        all[0] = "owner_id";
        all[1] = ownerId;
        all[2] = "vehicle_no";
        all[3] = vehicleNo;
        System.arraycopy(fields, 0, all, 4, fields.length);
        return Backend.post("add_ambulance.php", all).getString("ambulance_id");
    }

    /**
     * Returns the "data" array the server lists for the owner. Tests use its length and its first
     * record to check what was really saved.
     */
    private static JSONArray stored(String ownerId) throws Exception {
        return Backend.post("ambulance_list.php", "owner_id", ownerId).getJSONArray("data");
    }

    /** The dashboard's ambulance total opens the owner's list. */
    private static AmbulanceDriverListActivity openList(String ownerId) throws Exception {
        // Sets the session with "3" and the owner's id under "oid" before the dashboard opens, so
        // the list the total leads to belongs to this owner.
        Backend.loggedIn("3", "oid", ownerId);
        EmployeeDashBoardActivity dashboard = Backend.openFromHome("Dashboard");
        dashboard.findViewById(R.id.but_tv_total_ambulance).performClick();
        return Backend.launch(Backend.awaitStarted(dashboard));
    }

    private static AmbulanceDetailActivity openFirst(AmbulanceDriverListActivity list) throws Exception {
        RecyclerView rows = list.findViewById(R.id.lv_ambulance_driver);
        // Waits for the first row to be laid out; getChildAt(0) has nothing to tap before that.
        Backend.firstRow(rows);
        rows.getChildAt(0).findViewById(R.id.ll_next).performClick();
        return Backend.launch(shadowOf(list).getNextStartedActivity());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void pickDate(Activity screen, int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so the helper takes a 1-based month and
        // subtracts one. pickDate(..., 2027, 1, 2) sets January 2, which the server later holds as
        // "2-1-2027".
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so the chosen date has reached the form before the next
        // step.
        Backend.await(() -> !picker.isShowing());
    }

    private static void select(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        Backend.await(() -> true);
    }

    /** Taps the view, then the chooser's option, and returns the screen this started for a result. */
    private static Intent attach(Activity screen, int id, String option) {
        // Called first so the peek at the end sees the intent started by this tap, not one left
        // over from an earlier step.
        Backend.forgetStarted(screen);
        screen.findViewById(id).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser can be either an AppCompat or a framework AlertDialog; both expose
        // getListView, so the cast is chosen at run time.
        ListView options = chooser instanceof AlertDialog ? ((AlertDialog) chooser).getListView()
                : ((android.app.AlertDialog) chooser).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            // Options are matched by their label text. If no label equals option, nothing is
            // clicked.
            if (options.getItemAtPosition(i).toString().equals(option)) {
                options.performItemClick(options.getChildAt(i), i, i);
            }
        }
        // Peek, unlike get, leaves the intent queued; callers pass it to receiveResult as the
        // request being answered.
        return shadowOf(screen).peekNextStartedActivityForResult().intent;
    }

    private static File file(String name) throws Exception {
        // Every file gets the same few bytes whatever its name. Only the name and extension tell a
        // picture from a document.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }

    private static void picked(Activity screen, Intent picker, File file) {
        // Answers a "Gallery" choice: RESULT_OK with Backend.picked(file, true). pickedFile below
        // differs only in passing false and is used after a "File" choice.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Backend.picked(file, true));
    }

    private static void pickedFile(Activity screen, Intent picker, File file) {
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Backend.picked(file, false));
    }


    /**
     * Creates an empty file at the path the screen reports through getImagePath, then answers the
     * camera intent with RESULT_OK and no data. The screen therefore has to find the photo at its
     * own path.
     */
    private static void photographed(Activity screen, Intent camera, String path) throws Exception {
        File photo = new File(path);
        photo.getParentFile().mkdirs();
        new FileOutputStream(photo).close();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> true);
    }

    private static AddYourAmbulanceActivity openAdd(AmbulanceDriverListActivity list) throws Exception {
        list.findViewById(R.id.lin_add_amb).performClick();
        AddYourAmbulanceActivity add = Backend.launch(shadowOf(list).getNextStartedActivity());
        // Tests later select positions 1 to 3 on this spinner. Its entries past the first appear
        // only after the screen has started, so the helper waits for them.
        Backend.await(() -> ((Spinner) add.findViewById(R.id.spin_isssuetype)).getCount() > 1);
        return add;
    }

    @Test
    public void theListShowsTheOwnersAmbulancesAndDeletesOneFromItsRow() throws Exception {
        String ownerId = owner("9710000001");
        ambulance(ownerId, "UP32AB1111", "brand", "Force", "model_no", "2");
        RecyclerView rows = openList(ownerId).findViewById(R.id.lv_ambulance_driver);
        // The row's texts in order. This record was seeded without ambu_type and reads "Advanced
        // Life Support" and "Not approved".
        assertEquals("Advanced Life Support Force UP32AB1111 Not approved Delete ", Backend.firstRow(rows));

        rows.getChildAt(0).findViewById(R.id.but_delete).performClick();
        confirm();
        Backend.await(() -> rows.getAdapter().getItemCount() == 0);
        // An empty adapter is not enough; the record must be gone from the server too.
        assertEquals(0, stored(ownerId).length());
    }

    @Test
    public void aRowStaysWhenTheServerRefusesItsDeletion() throws Exception {
        String ownerId = owner("9710000002");
        String ambulanceId = ambulance(ownerId, "UP32AB2222");
        RecyclerView rows = openList(ownerId).findViewById(R.id.lv_ambulance_driver);
        // The row must be loaded before the server-side deletion below, or the list would open
        // empty. Deleting behind the screen makes the app's own delete get refused.
        Backend.firstRow(rows);
        Backend.post("ambulance_delete.php", "owner_id", ownerId, "ambulance_id", ambulanceId);

        rows.getChildAt(0).findViewById(R.id.but_delete).performClick();
        confirm();
        Backend.await(() -> "Ambulance not found".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal shows the server's message as a toast, and the adapter keeps its one row.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void anAmbulanceAddedWithItsDocumentsShowsInTheList() throws Exception {
        String ownerId = owner("9710000003");
        Backend.cameraApp();
        AddYourAmbulanceActivity add = openAdd(openList(ownerId));
        // The four number parts are joined without spaces: "MH", "12", "AB" and "1234" show in the
        // list as MH12AB1234.
        type(add, R.id.etv1, "MH");
        type(add, R.id.etv2, "12");
        type(add, R.id.etv3, "AB");
        type(add, R.id.etv4, "1234");
        type(add, R.id.etbrand, "Tata");
        type(add, R.id.et_chaseis, "ENG123");
        type(add, R.id.etphone, "9710000033");
        // Position 1 on both spinners; the record is saved with ambulance_type "1" and its row
        // reads "Basic Life Support".
        select(add, R.id.spin_isssuetype, 1);
        select(add, R.id.spin_facility, 1);
        pickDate(add, R.id.etyear, 2024, 3, 5);
        add.findViewById(R.id.bt_next).performClick();
        // Next reveals linear_details once the first page passes its checks; the document rows are
        // used only after that.
        assertEquals(View.VISIBLE, add.findViewById(R.id.linear_details).getVisibility());

        Intent camera = attach(add, R.id.tv_doc_reg, "Camera");
        photographed(add, camera, add.getImagePath());
        picked(add, attach(add, R.id.tv_puc, "Gallery"), file("puc.png"));
        File insurance = file("insurance.png");
        picked(add, attach(add, R.id.tv_comm_ins, "Gallery"), insurance);
        pickedFile(add, attach(add, R.id.tv_fitness_certificate, "File"), file("fitness.pdf"));
        assertEquals("fitness.pdf", ((TextView) add.findViewById(R.id.tv_fitness_certificate)).getText().toString());
        pickDate(add, R.id.tv_exp_reg, 2027, 1, 2);
        pickDate(add, R.id.tv_exp_ins, 2027, 11, 20);
        pickDate(add, R.id.tv_exp_permit, 2027, 12, 25);
        // The insurance file is deleted after being picked, so the first save must stop with a
        // toast naming insurance.png. A fresh file of the same name is then picked, and the second
        // save goes through.
        insurance.delete();
        add.findViewById(R.id.bt_save).performClick();
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("insurance.png"));
        picked(add, attach(add, R.id.tv_comm_ins, "Gallery"), file("insurance.png"));
        // Clears earlier started screens so the list read after confirming is the one this save
        // starts.
        Backend.forgetStarted(add);
        add.findViewById(R.id.bt_save).performClick();

        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        AmbulanceDriverListActivity list = Backend.launch(shadowOf(add).getNextStartedActivity());
        assertTrue(Backend.firstRow(list.findViewById(R.id.lv_ambulance_driver)).contains("Basic Life Support Tata MH12AB1234"));
        JSONObject saved = stored(ownerId).getJSONObject(0);
        assertEquals("1", saved.getString("ambulance_type"));
        // Dates are stored day-month-year without zero padding: the pick (2027, 11, 20) is saved
        // as "20-11-2027".
        assertEquals("2-1-2027 20-11-2027 25-12-2027", saved.getString("rc_date") + " " + saved.getString("insurance_date")
                + " " + saved.getString("permit_date"));
        for (String document : new String[]{"rc", "pollution", "insurance", "fitness_certificate"}) {
            // Each of the four uploaded documents must leave a non-empty value; the message
            // argument names the one that fails.
            assertNotEquals(document, "", saved.getString(document));
        }
    }

    @Test
    public void theAddFormInHindiStopsAtAnEmptyFieldAnUnchosenCategoryOrColourAndMissingDocuments() throws Exception {
        String ownerId = owner("9710000004");
        AmbulanceDriverListActivity list = openList(ownerId);
        // "lan" is written after the list opens and before the form opens, so only the form runs
        // with "h" and shows the _h alerts.
        RuntimeEnvironment.getApplication().getSharedPreferences("lan", 0).edit().putString("lan", "h").commit();
        AddYourAmbulanceActivity add = openAdd(list);
        type(add, R.id.etv1, "MH");
        type(add, R.id.etv4, "4321");
        pickDate(add, R.id.etyear, 2024, 3, 5);
        add.findViewById(R.id.bt_next).performClick();
        // With only etv1, etv4 and the purchase date set, Next reports the engine alert first.
        // Each later Next reports the next failing check in turn.
        assertEquals(add.getString(R.string.engine_alert_h), ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_chaseis, "ENG9");
        add.findViewById(R.id.bt_next).performClick();
        assertEquals(add.getString(R.string.amb_type_alert_h), ShadowToast.getTextOfLatestToast());
        select(add, R.id.spin_facility, 3);
        add.findViewById(R.id.bt_next).performClick();
        assertEquals(add.getString(R.string.model_no_alert_h), ShadowToast.getTextOfLatestToast());
        // While a check fails, the document section stays hidden.
        assertEquals(View.GONE, add.findViewById(R.id.linear_details).getVisibility());

        select(add, R.id.spin_isssuetype, 2);
        add.findViewById(R.id.bt_next).performClick();
        // Next now passes. Save with no document attached stops at the registration alert, which
        // is the resource without the _h suffix.
        add.findViewById(R.id.bt_save).performClick();
        assertEquals(add.getString(R.string.alert_cer_of_reg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored(ownerId).length());
    }

    @Test
    public void theDetailsShowTheRecordAndItsDocumentsAndDeleteIt() throws Exception {
        String ownerId = owner("9710000005");
        // Seeds every field the detail screen shows, plus both verification flags set to "1".
        ambulance(ownerId, "GJ01CD5678", "brand", "Force", "model_no", "3", "phone", "9710000055", "ambu_type", "3",
                "engine_number", "ENG55", "purchase_year", "4-5-2023", "rc_date", "1-1-2027", "road_tax_date", "2-2-2028",
                "cancelled_cheque_verification", "1", "permit_verification", "1");
        AmbulanceDriverListActivity list = openList(ownerId);
        AmbulanceDetailActivity detail = openFirst(list);
        Intent opened = detail.getIntent();
        // The list hands the verification flags to the detail screen as int extras.
        assertEquals(1, opened.getIntExtra("cancelled_cheque_verification", 0));
        assertEquals(1, opened.getIntExtra("permit_verification", 0));
        // text adds a space after each view's text, so the joined values read space-separated and
        // only the last needs trimming.
        assertEquals("Force Force Patient Transport GJ01CD5678 9710000055 ENG55 4-5-2023",
                text(detail, R.id.omni) + text(detail, R.id.tv_brand_name) + text(detail, R.id.tv_modelNo)
                        + text(detail, R.id.tv_model) + text(detail, R.id.tv_phone_no) + text(detail, R.id.tvenginno)
                        + text(detail, R.id.tv_purchase_date).trim());
        // but_doc reveals the document section, whose expiry lines end with the stored date and
        // the space text adds.
        detail.findViewById(R.id.but_doc).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_details).getVisibility());
        assertTrue(text(detail, R.id.tv_exp_reg).endsWith(": 1-1-2027 "));
        assertTrue(text(detail, R.id.tv_exp_road_tax_reciept).endsWith(": 2-2-2028 "));

        detail.findViewById(R.id.but_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // Only the edit screen's target is checked here; the update itself is covered by the tests
        // below.
        assertEquals(UpdateAmbulanceActivity.class.getName(), edit.getComponent().getClassName());
        detail.findViewById(R.id.img_delete).performClick();
        confirm();
        // After the deletion is confirmed, the detail screen starts a screen carrying the owner's
        // id under "ownid", and the record is gone from the server.
        assertEquals(ownerId, Backend.awaitStarted(detail).getStringExtra("ownid"));
        assertEquals(0, stored(ownerId).length());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText() + " ";
    }

    @Test
    public void anUpdateSavedFromTheDetailsShowsInTheListAndTheDetails() throws Exception {
        String ownerId = owner("9710000006");
        ambulance(ownerId, "KA05MN4321", "brand", "Force", "model_no", "2", "ambu_type", "2", "engine_number", "ENG66",
                "purchase_year", "1-2-2020");
        Backend.cameraApp();
        UpdateAmbulanceActivity update = Backend.launch(editIntent(openFirst(openList(ownerId))));
        Backend.await(() -> ((Spinner) update.findViewById(R.id.spin_isssuetype)).getCount() > 1);
        // The update form splits the stored "KA05MN4321" back into "KA", "05", "MN" and "4321",
        // and prefills the brand, engine number, purchase date and et_saledeed.
        assertEquals("KA 05 MN 4321 Force ENG66 1-2-2020 Purchase deed ", text(update, R.id.etv1) + text(update, R.id.etv2)
                + text(update, R.id.etv3) + text(update, R.id.etv4) + text(update, R.id.etbrand) + text(update, R.id.et_chaseis)
                + text(update, R.id.etyear) + text(update, R.id.et_saledeed));
        // Changing only etv3 turns the number into KA05XY4321, which the list and the details must
        // then show.
        type(update, R.id.etv3, "XY");
        type(update, R.id.etbrand, "Tata");
        // Facility position 3 is saved as ambulance_type "3".
        select(update, R.id.spin_facility, 3);
        update.findViewById(R.id.bt_next).performClick();

        photographed(update, attach(update, R.id.tv_puc, "Camera"), update.getImagePath());
        picked(update, attach(update, R.id.tv_comm_ins, "Gallery"), file("insurance2.png"));
        pickedFile(update, attach(update, R.id.tv_fitness_certificate, "File"), file("fitness2.pdf"));
        assertEquals("fitness2.pdf", text(update, R.id.tv_fitness_certificate).trim());
        Backend.forgetStarted(update);
        update.findViewById(R.id.bt_save).performClick();

        // Saving starts the list directly with an "Updated" toast; no confirmation dialog is
        // answered on this path.
        AmbulanceDriverListActivity list = Backend.launch(Backend.awaitStarted(update));
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.firstRow(list.findViewById(R.id.lv_ambulance_driver)).contains("KA05XY4321"));
        AmbulanceDetailActivity detail = openFirst(list);
        assertEquals("Tata KA05XY4321 ", text(detail, R.id.tv_brand_name) + text(detail, R.id.tv_model));
        JSONObject saved = stored(ownerId).getJSONObject(0);
        assertEquals("3", saved.getString("ambulance_type"));
        // rc was never attached in this update and stays empty, while the three documents attached
        // here are stored.
        assertEquals("", saved.getString("rc"));
        for (String document : new String[]{"pollution", "insurance", "fitness_certificate"}) {
            assertNotEquals(document, "", saved.getString(document));
        }
    }

    @Test
    public void theUpdateStopsAtAnUnchosenModelAndReportsADocumentItCannotSend() throws Exception {
        String ownerId = owner("9710000007");
        ambulance(ownerId, "KA05MN7777", "ambu_type", "2", "engine_number", "ENG77", "purchase_year", "1-2-2020");
        UpdateAmbulanceActivity update = Backend.launch(editIntent(openFirst(openList(ownerId))));
        Backend.await(() -> ((Spinner) update.findViewById(R.id.spin_isssuetype)).getCount() > 1);
        // With no model chosen, Next shows model_no_alert and keeps the documents hidden.
        update.findViewById(R.id.bt_next).performClick();
        assertEquals(update.getString(R.string.model_no_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, update.findViewById(R.id.linear_details).getVisibility());

        select(update, R.id.spin_isssuetype, 1);
        update.findViewById(R.id.bt_next).performClick();
        File insurance = file("insurance3.png");
        picked(update, attach(update, R.id.tv_comm_ins, "Gallery"), insurance);
        // Deleting the picked file makes the save report insurance3.png, so the record stays as
        // seeded with an empty model_no.
        insurance.delete();
        update.findViewById(R.id.bt_save).performClick();
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("insurance3.png"));
        assertEquals("", stored(ownerId).getJSONObject(0).getString("model_no"));
    }

    /**
     * The edit screen is started for a result, so its intent is read from the for-result queue and
     * launched by the caller.
     */
    private static Intent editIntent(AmbulanceDetailActivity detail) {
        detail.findViewById(R.id.but_edit).performClick();
        return shadowOf(detail).getNextStartedActivityForResult().intent;
    }
}
