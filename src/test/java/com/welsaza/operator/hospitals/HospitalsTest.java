/*
 * Drives the employee's hospital and partner screens against Backend: the list with its two tabs,
 * adding by phone and OTP, the details screen, and the edit form. add and stored create and read
 * records by calling the backend directly, without the screens, so each test can seed data and
 * check what a screen sent. type, place, choose and attach enter form input; row, text and places
 * read what the screens show; otpDialog and settle wait for asynchronous replies. Each test logs
 * in again as employee 1, and the tall screen qualifier gives the RecyclerView room to lay out
 * rows that row() looks for among its children.
 */
package com.welsaza.operator.hospitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.Driver;
import com.welsaza.operator.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Hospitals and partners, from the employee's home screen: list, add by phone and OTP, details, update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HospitalsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void employeeLoggedIn() {
        // Employee id "1" here matches the employee_id that add and stored send, so the list
        // screens show the records the tests seed.
        Backend.loggedIn("2", "eid", "1", "name", "Test Employee");
    }

    /** Adds a record for employee 1 as the add screen sends it: 12 Main Road, New Delhi, Delhi, India. */
    private static String add(String userType, String name, String mobile) throws Exception {
        // The user type picks the tab: "1" records appear under Hospitals and "2" under Partners,
        // as the first test shows.
        return Backend.post("add_partner.php", "employee_id", "1", "user_type", userType, "fname", name, "mobile", mobile,
                "emailID", "desk@care.example", "cur_address", "12 Main Road", "cur_country", "1", "cur_state", "1",
                "cur_city", "1", "cur_zipcode", "110001", "bank_name", "SBI", "bank_account", "1234567890",
                "bank_ifsc_code", "SBIN0001234").getString("id");
    }

    /** The stand-in's record with this id, as partner_list returns it, or null. */
    private static JSONObject stored(String id) throws Exception {
        // Scans every row in data for the id; null means the record is gone, which the delete
        // checks rely on.
        JSONArray rows = Backend.post("partner_list.php", "employee_id", "1").getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("id").equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Waits until the list shows a row with this text, and returns that row. */
    private static View row(RecyclerView list, String text) {
        // The list fills asynchronously, so the wait comes first. The loop below has no end test
        // and depends on that wait having seen the text in a laid-out child.
        Backend.await(() -> Backend.texts(list).contains(text));
        for (int i = 0; ; i++) {
            if (Backend.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps an option of the chooser dialog on top (Camera, Gallery, File). */
    private static void choose(String option) {
        // The latest dialog may be either the androidx or the framework AlertDialog; both give the
        // option ListView. The option must be present, because the scan has no end test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        for (int i = 0; ; i++) {
            if (options.getAdapter().getItem(i).toString().equals(option)) {
                // Clicks with no item view, passing the position as both position and id.
                options.performItemClick(null, i, i);
                return;
            }
        }
    }

    /** Taps a document slot, picks this file in the gallery or among the files, and returns to the form. */
    private static void attach(Activity form, int slot, String source, File file) {
        // Runs before the tap so the started intent read below is the picker that this tap opens.
        Backend.forgetStarted(form);
        form.findViewById(slot).performClick();
        choose(source);
        Intent picker = shadowOf(form).getNextStartedActivity();
        // Backend.picked builds the picker's result for the file, with the flag set only for a
        // Gallery pick.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, Backend.picked(file, source.equals("Gallery")));
    }

    private static File file(String name) throws Exception {
        // Goes in the app's files directory and always gets the same four bytes, whatever the
        // extension, so .pdf files carry them too.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }

    /** Picks the place with this name in the country, state or city spinner once its list has it. */
    private static void place(Activity form, int spinner, String name) {
        Spinner places = form.findViewById(spinner);
        // A one-slot array lets the lambda record the found index, since a captured local must be
        // effectively final.
        int[] at = {-1};
        Backend.await(() -> {
            for (int i = 0; i < places.getAdapter().getCount(); i++) {
                // Country, state and city spinners all hold Driver items, and getCountryName gives
                // the place name in every one of them.
                if (name.equals(((Driver) places.getAdapter().getItem(i)).getCountryName())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Selecting a country changes the state and city lists, as the edit test shows with Nepal,
        // so callers pick country, then state, then city.
        places.setSelection(at[0]);
        Backend.await(() -> true);
    }

    /** The names a place spinner lists, then the picked one: "Mumbai, Pune: Pune". */
    private static String places(Activity form, int spinner) {
        Spinner places = form.findViewById(spinner);
        StringBuilder names = new StringBuilder();
        // A comma goes before every name except the first, so for cities Mumbai and Pune with Pune
        // picked the result is "Mumbai, Pune: Pune". Nothing may be selected, because
        // getSelectedItem is dereferenced.
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((Driver) places.getAdapter().getItem(i)).getCountryName());
        }
        return names + ": " + ((Driver) places.getSelectedItem()).getCountryName();
    }

    /** Lets the replies still on their way arrive. */
    private static void settle() {
        // At least one second of wall-clock time must pass, so replies still arriving cannot
        // change the spinners after the asserts read them.
        long end = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    /** The OTP dialog once it is on top. */
    private static Dialog otpDialog() {
        // Both conditions are needed: the latest dialog must be showing and must hold the OTP
        // field, so another dialog on top is not taken for it. It is read again after a resend,
        // which may show a new dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etotp) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theListKeepsHospitalsAndPartnersApartAndDropsARowOnlyWhenTheDeleteSucceeds() throws Exception {
        add("1", "City Care", "9810000001");
        // Three records: one hospital, one partner deleted behind the screen's back, and one
        // partner deleted through the screen.
        String goneId = add("2", "Gone Traders", "9810000002");
        String partnerId = add("2", "Medi Supply", "9810000003");
        HospitalListActivity list = Backend.openFromHome("Hospitals");
        RecyclerView rows = list.findViewById(R.id.lv_ambulance_driver);
        assertTrue(Backend.texts(row(rows, "City Care")).contains("12 Main Road New Delhi Delhi India 110001"));
        // The Hospitals tab must not show partners.
        assertFalse(Backend.texts(rows).contains("Medi Supply"));

        list.findViewById(R.id.but_partner).performClick();
        View partner = row(rows, "Medi Supply");
        assertFalse(Backend.texts(rows).contains("City Care"));

        Backend.post("partner_delete.php", "partner_id", goneId); // removed meanwhile, on another device
        // The list was loaded before the backend delete, so the row is still there to tap.
        row(rows, "Gone Traders").findViewById(R.id.but_delete).performClick();
        confirm();
        Backend.await(() -> "Record not found".equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete must leave the row in the list.
        assertTrue(Backend.texts(rows).contains("Gone Traders"));

        partner.findViewById(R.id.but_delete).performClick();
        confirm();
        Backend.await(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        Backend.await(() -> !Backend.texts(rows).contains("Medi Supply"));
        // The successful delete must remove the record on the backend as well as the row.
        assertNull(stored(partnerId));
    }

    @Test
    public void anEmployeeAddsAPartnerByPhoneAndOtpAndFindsItUnderPartners() throws Exception {
        Backend.cameraApp();

        HospitalListActivity list = Backend.openFromHome("Partners");
        list.findViewById(R.id.img_adddriver).performClick();
        PhoneNumberHosActivity phoneScreen = Backend.launch(shadowOf(list).getNextStartedActivity());
        type(phoneScreen, R.id.etnum, "9820000001");
        phoneScreen.findViewById(R.id.btn_nxt).performClick();
        Dialog first = otpDialog();
        // Advances the main looper just over a minute, after which the resend link must be
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // no SMS came
        TextView resend = first.findViewById(R.id.tvresend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // The count is taken first so the wait below needs a new "OTP sent" toast, not an earlier
        // one.
        int toasts = ShadowToast.shownToastCount();
        resend.performClick();
        Backend.await(() -> ShadowToast.shownToastCount() > toasts && "OTP sent".equals(ShadowToast.getTextOfLatestToast()));
        Dialog otp = otpDialog();
        ((EditText) otp.findViewById(R.id.etotp)).setText(Backend.otp("9820000001"));
        otp.findViewById(R.id.but_submit).performClick();

        // An accepted OTP starts the add form with the verified number already filled in.
        AddHospitalActivity form = Backend.launch(Backend.awaitStarted(phoneScreen));
        assertEquals("9820000001", text(form, R.id.etmobileno));
        type(form, R.id.etname, "Asha Medicals");
        type(form, R.id.etemailid, "asha@medicals.example");
        type(form, R.id.etaddress, "7 Ring Road");
        // Country, then state, then city, because each list loads only after the one before it is
        // picked.
        place(form, R.id.spin_country, "India");
        place(form, R.id.spin_state, "Delhi");
        place(form, R.id.spin_city, "New Delhi");
        type(form, R.id.etzipzpcode, "110002");
        type(form, R.id.et_bankname, "Canara Bank");
        type(form, R.id.et_account_no, "99887766554");
        type(form, R.id.et_ifsc, "CNRB0000123");
        // Valid fields reveal the document section.
        form.findViewById(R.id.bt_next).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linear_details).getVisibility());

        attach(form, R.id.linear_cancelled_check, "Gallery", file("cheque.png"));
        // The picked file's name is shown on the cheque slot.
        assertEquals("cheque.png", text(form, R.id.tv_can_chq));
        attach(form, R.id.lin_pan_card, "File", file("pan.pdf"));
        Backend.forgetStarted(form);
        // The camera path differs from the pickers: the form names the photo file through
        // getImagePath, the test creates an empty file there, and the camera result carries no
        // data intent.
        form.findViewById(R.id.linear_adhar).performClick();
        choose("Camera");
        Intent shot = shadowOf(form).getNextStartedActivity();
        File photo = new File(form.getImagePath());
        photo.getParentFile().mkdirs();
        new FileOutputStream(photo).close();
        shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
        form.findViewById(R.id.bt_save).performClick();

        // Success shows an androidx AlertDialog along with the "Added successfully" toast, and
        // confirming it starts the list.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());
        confirm();
        HospitalListActivity back = Backend.launch(Backend.awaitStarted(form));
        back.findViewById(R.id.but_partner).performClick();
        String shown = Backend.texts(row(back.findViewById(R.id.lv_ambulance_driver), "Asha Medicals"));
        // The row joins number, address, place names and zip code with spaces, followed by the
        // type label and the approval state.
        assertTrue(shown, shown.contains("9820000001 7 Ring Road New Delhi Delhi India 110002 User type :  Partner Not approved"));
    }

    @Test
    public void detailsShowTheWholeRecordAndDeleteIt() throws Exception {
        String id = add("1", "Lotus Clinic", "9830000001");
        HospitalListActivity list = Backend.openFromHome("Hospitals");
        row(list.findViewById(R.id.lv_ambulance_driver), "Lotus Clinic").findViewById(R.id.ll_next).performClick();
        HospitalDetailsActivity details = Backend.launch(shadowOf(list).getNextStartedActivity());
        assertEquals("Hospital details", details.getSupportActionBar().getTitle().toString());
        // Details join the address parts with commas, while the list row joins them with spaces.
        assertEquals("12 Main Road,New Delhi,Delhi,India,110001", text(details, R.id.tv_adress));
        assertEquals("9830000001 desk@care.example SBI SBIN0001234 1234567890", text(details, R.id.tv_number) + " "
                + text(details, R.id.tv_email) + " " + text(details, R.id.tv_bank_name) + " "
                + text(details, R.id.tv_bank_ifsc) + " " + text(details, R.id.tv_acccount_no));

        details.findViewById(R.id.img_delete).performClick();
        confirm();
        Backend.await(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The details screen's delete must remove the record on the backend.
        assertNull(stored(id));

        // commit writes the language preference before the relaunch reads it; "h" switches the
        // details labels to Hindi.
        RuntimeEnvironment.getApplication().getSharedPreferences("lan", 0).edit().putString("lan", "h").commit();
        // The relaunch reuses the intent of the record just deleted, and the labels still show.
        HospitalDetailsActivity hindi = Backend.launch(details.getIntent());
        assertEquals("बैंक का नाम : IFSC कोड : खाता संख्या : ", text(hindi, R.id.tv_bank_name_t)
                + text(hindi, R.id.tv_bank_ifsc_t) + text(hindi, R.id.tv_acccount_no_t));
        hindi.onBackPressed();
        assertTrue(hindi.isFinishing());
        // Back only finishes the screen; no other screen is started.
        assertNull(shadowOf(hindi).getNextStartedActivity());
    }

    @Test
    public void anEditedPartnerKeepsItsPlaceAndItsTypeAndSendsItsNewDocuments() throws Exception {
        String id = add("2", "Green Pharma", "9840000001");
        HospitalListActivity list = Backend.openFromHome("Partners");
        row(list.findViewById(R.id.lv_ambulance_driver), "Green Pharma").findViewById(R.id.ll_next).performClick();
        HospitalDetailsActivity details = Backend.launch(shadowOf(list).getNextStartedActivity());
        details.findViewById(R.id.but_edit).performClick();
        UpdateHospitalActivity form = Backend.launch(shadowOf(details).getNextStartedActivity());
        // A country list with more than one item means the places have loaded, so edits made after
        // this are not overwritten by a late reply.
        Backend.await(() -> ((Spinner) form.findViewById(R.id.spin_country)).getAdapter().getCount() > 1);
        type(form, R.id.etaddress, "40 Lake View");
        type(form, R.id.et_bankname, "HDFC");
        form.findViewById(R.id.bt_next).performClick();
        // All three documents are replaced, the first two from different sources, so each upload
        // path is used.
        attach(form, R.id.lin_pan_card, "Gallery", file("pan2.png"));
        attach(form, R.id.linear_adhar, "File", file("aadhaar.pdf"));
        attach(form, R.id.linear_cancelled_check, "Gallery", file("cheque2.png"));
        form.findViewById(R.id.bt_save).performClick();

        // A successful update starts the list screen and shows "Updated successfully".
        assertEquals(HospitalListActivity.class.getName(), Backend.awaitStarted(form).getComponent().getClassName());
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        HospitalListActivity back = Backend.openFromHome("Partners");
        RecyclerView rows = back.findViewById(R.id.lv_ambulance_driver);
        View edited = row(rows, "Green Pharma");
        // The place parts were not touched, so the edited row keeps the New Delhi, Delhi, India
        // place that add stored.
        assertTrue(Backend.texts(edited), Backend.texts(edited).contains("40 Lake View New Delhi Delhi India 110001"));
        edited.findViewById(R.id.ll_next).performClick();
        HospitalDetailsActivity after = Backend.launch(shadowOf(back).getNextStartedActivity());
        assertEquals("Partner details", after.getSupportActionBar().getTitle().toString());
        assertEquals("40 Lake View,New Delhi,Delhi,India,110001", text(after, R.id.tv_adress));
        assertEquals("HDFC", text(after, R.id.tv_bank_name));
        JSONObject saved = stored(id);
        for (String document : new String[]{"pan_card", "aadhar", "cancelled_cheque"}) {
            // Each document the edit sent must now be stored as an https URL.
            assertTrue(document, saved.getString(document).startsWith("https://"));
        }
    }

    @Test
    public void anEditListsOnlyThePickedCountrysPlacesAndStaysOnTheFormWhenTheSaveFails() throws Exception {
        String id = add("1", "Hill Hospital", "9880000001");
        // This backend update gives the record state "2" and city "3", which the form then shows
        // as Maharashtra and Pune.
        Backend.post("update_partner.php", "id", id, "employee_id", "1", "fname", "Hill Hospital", "cur_country", "1",
                "cur_state", "2", "cur_city", "3"); // moved to Pune, Maharashtra
        HospitalListActivity list = Backend.openFromHome("Hospitals");
        row(list.findViewById(R.id.lv_ambulance_driver), "Hill Hospital").findViewById(R.id.ll_next).performClick();
        HospitalDetailsActivity details = Backend.launch(shadowOf(list).getNextStartedActivity());
        details.findViewById(R.id.but_edit).performClick();
        UpdateHospitalActivity form = Backend.launch(shadowOf(details).getNextStartedActivity());
        // Waits until the city list holds Mumbai, then settles, so a late reply cannot change the
        // lists the asserts read.
        Backend.await(() -> places(form, R.id.spin_city).contains("Mumbai"));
        settle();
        // Only India's states are listed, and the record's state is the selected one.
        assertEquals("Delhi, Maharashtra, Uttar Pradesh: Maharashtra", places(form, R.id.spin_state));
        assertEquals("Mumbai, Pune: Pune", places(form, R.id.spin_city));
        place(form, R.id.spin_country, "Nepal");
        Backend.await(() -> places(form, R.id.spin_city).contains("Kathmandu"));
        settle();
        // After Nepal is picked, its single state and city replace India's, and both are selected.
        assertEquals("Bagmati: Bagmati Kathmandu: Kathmandu", places(form, R.id.spin_state) + " " + places(form, R.id.spin_city));

        form.findViewById(R.id.bt_next).performClick();
        File cheque = file("cheque4.png");
        attach(form, R.id.linear_cancelled_check, "Gallery", cheque);
        // The upload then finds no file, so the save must fail with some toast and start no
        // screen.
        cheque.delete(); // gone before the upload reads it
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.bt_save).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() > toasts);
        assertNull(shadowOf(form).getNextStartedActivity());

        // The file is made again, so that the empty name is what fails the next save.
        file("cheque4.png");
        type(form, R.id.etname, "");
        form.findViewById(R.id.bt_save).performClick();
        Backend.await(() -> "Name is required".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void thePhoneScreenRefusesAnEmptyNumberAndAWrongOtp() throws Exception {
        HospitalListActivity list = Backend.openFromHome("Hospitals");
        list.findViewById(R.id.img_adddriver).performClick();
        PhoneNumberHosActivity phoneScreen = Backend.launch(shadowOf(list).getNextStartedActivity());
        // An empty number gives a toast and no OTP dialog.
        phoneScreen.findViewById(R.id.btn_nxt).performClick();
        assertEquals("Enter phone number", ShadowToast.getTextOfLatestToast());

        type(phoneScreen, R.id.etnum, "9850000001");
        phoneScreen.findViewById(R.id.btn_nxt).performClick();
        Dialog otp = otpDialog();
        ((EditText) otp.findViewById(R.id.etotp)).setText("12345");
        otp.findViewById(R.id.but_submit).performClick();
        Backend.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(phoneScreen).getNextStartedActivity());
    }

    @Test
    public void theAddFormWantsItsFieldsAndAHospitalsDocumentsBeforeSending() throws Exception {
        // The form is launched directly with a phone and utype "1", the hospital type, so hospital
        // rules apply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHospitalActivity.class)
                .putExtra("phone", "9860000001").putExtra("utype", "1");
        AddHospitalActivity form = Backend.launch(intent);
        type(form, R.id.etaddress, "3 Hill Road");
        place(form, R.id.spin_country, "India");
        type(form, R.id.etzipzpcode, "110003");
        type(form, R.id.et_bankname, "SBI");
        type(form, R.id.et_account_no, "1234567890");
        type(form, R.id.et_ifsc, "SBIN0001234");
        form.findViewById(R.id.bt_next).performClick();
        assertEquals("Please add Name", ShadowToast.getTextOfLatestToast());
        // With the name missing, the document section stays hidden.
        assertEquals(View.GONE, form.findViewById(R.id.linear_details).getVisibility());

        type(form, R.id.etname, "Sun Hospital");
        form.findViewById(R.id.bt_next).performClick();
        attach(form, R.id.linear_cancelled_check, "Gallery", file("cheque3.png"));
        form.findViewById(R.id.bt_save).performClick();
        // A hospital also needs the CMO document; the cheque alone is not enough to save.
        assertEquals("Please add CMO", ShadowToast.getTextOfLatestToast());
        File cmo = file("cmo.png");
        attach(form, R.id.tv_reg_cer, "Gallery", cmo);
        // The CMO file is removed before the save reads it, so the upload fails: a toast appears,
        // no success dialog shows, and no record with this number reaches the backend.
        cmo.delete(); // gone before the upload reads it
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.bt_save).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Backend.await(() -> true);
        assertFalse(Backend.post("partner_list.php", "employee_id", "1").toString().contains("9860000001"));

        RuntimeEnvironment.getApplication().getSharedPreferences("lan", 0).edit().putString("lan", "h").commit();
        // The same intent is relaunched with Hindi chosen, to check that the same rules hold
        // there.
        AddHospitalActivity hindi = Backend.launch(intent);
        Backend.await(() -> ((Spinner) hindi.findViewById(R.id.spin_country)).getAdapter().getCount() > 1);
        for (int field : new int[]{R.id.etname, R.id.etaddress, R.id.etzipzpcode, R.id.et_bankname, R.id.et_account_no, R.id.et_ifsc}) {
            // Copies what the first form holds into each field, but no country is picked.
            type(hindi, field, text(form, field));
        }
        hindi.findViewById(R.id.bt_next).performClick();
        // A missing country blocks the next step just as a missing name does.
        assertEquals("Please add Country Name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, hindi.findViewById(R.id.linear_details).getVisibility());
        place(hindi, R.id.spin_country, "India");
        hindi.findViewById(R.id.bt_next).performClick();
        hindi.findViewById(R.id.bt_save).performClick();
        // Even with every field set, the hospital form without documents still stops at the CMO
        // check.
        assertEquals("Please add CMO", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachEntryOpensItsOwnTabAndTheScreensReturnToHospitals() throws Exception {
        add("2", "Tab Partner", "9870000001");
        HospitalListActivity partners = Backend.openFromHome("Partners");
        row(partners.findViewById(R.id.lv_ambulance_driver), "Tab Partner");
        // The Partners entry labels the add button for partners and passes utype "2" to the phone
        // screen.
        assertEquals("Add partner", ((Button) partners.findViewById(R.id.img_adddriver)).getText().toString());
        partners.findViewById(R.id.img_adddriver).performClick();
        assertEquals("2", shadowOf(partners).getNextStartedActivity().getStringExtra("utype"));

        // Launched with no extras, the list opens on the Hospitals tab, as its add label shows.
        HospitalListActivity returned = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HospitalListActivity.class));
        assertEquals("Add hospital", ((Button) returned.findViewById(R.id.img_adddriver)).getText().toString());
    }
}
