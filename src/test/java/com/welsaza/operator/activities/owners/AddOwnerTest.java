/*
 * Drives the add-owner form that an employee opens from the owners list, using package-visible
 * static helpers. Fields are filled with type and fillInfoAndFamily, and spinners are set with
 * select once the backend's lists have filled them. Each document row opens a list dialog whose
 * item 0, 1 or 2 leads to the camera, the gallery or a file pick; that pick is answered by handing
 * a result back to the screen. The outcome is read from the backend through stored, which queries
 * owner_list.php. The tests cover a full add, a required field left empty, and a mobile number the
 * backend already has.
 */
package com.welsaza.operator.activities.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.Driver;
import com.welsaza.operator.R;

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
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.Supplier;

/** The employee adds an owner from his owners list: the three tabs, the pickers and the upload. */
@RunWith(RobolectricTestRunner.class)
public class AddOwnerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row and chooses the item of the "add from" list that the row opens. */
    static void choose(Activity screen, int row, int item) {
        // The row's click is expected to open a list dialog, taken as the latest dialog. Both the
        // AppCompat and the framework AlertDialog are handled, and the item is passed as both
        // position and id with no view.
        screen.findViewById(row).performClick();
        android.app.Dialog list = ShadowDialog.getLatestDialog();
        (list instanceof AlertDialog ? ((AlertDialog) list).getListView() : ((android.app.AlertDialog) list).getListView())
                .performItemClick(null, item, item);
        Backend.await(() -> true);
    }

    /** Forgets every screen started so far, so that the next one started is the one looked at. */
    public static void forget(Activity screen) {
        // forgetStarted runs at least once. Each loop test also pops one intent from Robolectric's
        // started-activity queue, and the loop repeats until that queue returns null.
        Backend.forgetStarted(screen);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            Backend.forgetStarted(screen);
        }
    }

    /** A picture file on the device. */
    static File picture(String name) throws Exception {
        // The copy replaces any earlier file of the same name, so reusing a name is harmless;
        // target/uploads/blank.png must already exist.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.copy(new File("target/uploads/blank.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Takes a photo for the row (item 0, the camera): the run supplies it at the path the screen chose. */
    static void camera(Activity screen, int row, Supplier<String> path) throws Exception {
        Backend.cameraApp();
        // Clearing started screens before the dialog means the next activity-for-result is the one
        // the camera item starts.
        Backend.forgetStarted(screen);
        choose(screen, row, 0);
        Intent shot = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The path is a Supplier because the screen chooses it only when the camera item is
        // picked, so it must be read after choose.
        File photo = new File(path.get());
        photo.getParentFile().mkdirs();
        Files.copy(picture("shot.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data, so the screen must find the photo at the path it chose,
        // where the copy has just put it.
        shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
    }

    /** Picks a picture for the row from the gallery (item 1). */
    static void gallery(Activity screen, int row, File file) {
        Backend.forgetStarted(screen);
        choose(screen, row, 1);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Backend.picked(file, true));
    }

    /** Picks a document for the row from the files (item 2). */
    static void file(Activity screen, int row, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file starts with a PDF header, and its name is what the row's label later shows, as
        // the first test checks with "aadhaar.pdf".
        Files.write(file.toPath(), "%PDF-1.4\n".getBytes());
        Backend.forgetStarted(screen);
        choose(screen, row, 2);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Backend.picked(file, false));
    }

    /** Selects the entry with this name once the backend's list has filled the spinner (again, if a reload reset it). */
    static boolean select(Spinner spinner, String name) {
        // It returns false until the adapter holds the name, so an await keeps retrying. It
        // selects only when the position differs, which leaves a correct selection untouched on
        // repeated calls.
        int position = position(spinner, name);
        if (position >= 0 && spinner.getSelectedItemPosition() != position) {
            spinner.setSelection(position);
        }
        return position >= 0;
    }

    private static int position(Spinner spinner, String name) {
        // A spinner with no adapter gives -1 through the loop condition. Items are cast to Driver
        // and matched by getCountryName, so any other item type would throw ClassCastException.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(((Driver) spinner.getAdapter().getItem(i)).getCountryName())) {
                return i;
            }
        }
        return -1;
    }

    /** Fills the info tab (an owner in Pune) and the family tab. */
    static void fillInfoAndFamily(Activity form, String name, String mobile) {
        type(form, R.id.etname, name);
        type(form, R.id.etmobileno, mobile);
        type(form, R.id.etemailid, "owner@mail.com");
        type(form, R.id.etaddress, "4 FC Road");
        type(form, R.id.etcityname, "Pune");
        type(form, R.id.etstatename, "Maharashtra");
        type(form, R.id.etcountry, "India");
        type(form, R.id.etzipzpcode, "411004");
        type(form, R.id.et_bankname, "State Bank");
        type(form, R.id.et_account_no, "12345678901");
        type(form, R.id.et_ifsc, "SBIN0001234");
        // Only the first family member's name and number are filled; the document rows and
        // spinners are left to each test.
        type(form, R.id.edt_name_m1, "Meena");
        type(form, R.id.edt_number_m1, "9811111111");
    }

    /** The device knows where it is, but the geocoder finds no address there. */
    static void located() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // The fix at 18.52, 73.85 is supplied after the permission is granted, so the form can
        // read a location even though no address is found for it.
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class)).simulateLocation(here);
    }

    /** On an edit form, a mobile number another owner has is refused, and the form stays open. */
    static void takenNumberIsRefused(Activity edit, String taken) throws Exception {
        // The other owner is created through the script first, so the refusal must come from the
        // backend and not from the form's own checks.
        Backend.post("add_owner.php", "mobile", taken, "fname", "Other", "employee_id", "1");
        type(edit, R.id.etmobileno, taken);
        edit.findViewById(R.id.bt_save).performClick();
        Backend.await(() -> "An owner with this mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /** On an edit form, once the place lists have loaded, "same as current address" copies the owner's city and state. */
    static void copiesTheCurrentPlace(Activity edit, String city, String state) {
        Spinner cities = edit.findViewById(R.id.spin_city);
        // Ticking the box waits until the city spinner's selection has a non-null getcId, so the
        // copy runs only after the place lists have loaded.
        Backend.await(() -> cities.getSelectedItem() != null && ((Driver) cities.getSelectedItem()).getcId() != null);
        ((android.widget.CheckBox) edit.findViewById(R.id.chk_copy)).setChecked(true);
        assertEquals(city, text(edit, R.id.etcitynameP));
        assertEquals(state, text(edit, R.id.etstatenameP));
    }

    /** The employee's owner with this mobile, as the backend keeps it, or null. */
    static JSONObject stored(String mobile) throws Exception {
        // It lists every owner of employee "1" and returns the first whose mobile matches exactly;
        // a null result is how the tests show nothing was saved.
        JSONArray owners = Backend.post("owner_list.php", "employee_id", "1").getJSONArray("data");
        for (int i = 0; i < owners.length(); i++) {
            if (owners.getJSONObject(i).getString("mobile").equals(mobile)) {
                return owners.getJSONObject(i);
            }
        }
        return null;
    }

    private static AddOwnerActivity openForm() throws Exception {
        // The session uses employee "1", the same employee stored queries, so owners the form adds
        // can be found there.
        Backend.loggedIn("2", "eid", "1");
        OwnersActivity owners = Backend.openFromHome("Owners");
        // Forgetting earlier screens first makes getNextStartedActivity return the add form's
        // intent.
        forget(owners);
        owners.findViewById(R.id.but_add_owner).performClick();
        return Backend.launch(shadowOf(owners).getNextStartedActivity());
    }

    @Test
    public void theEmployeeAddsAnOwnerWithPhotoAndDocumentsAndSeesHimInTheList() throws Exception {
        // The location must be set before openForm, so the permission and fix exist when the form
        // starts.
        located();
        AddOwnerActivity form = openForm();
        assertEquals(form.getString(R.string.state), ((EditText) form.findViewById(R.id.etstatename)).getHint().toString());
        Spinner countries = form.findViewById(R.id.spin_country), states = form.findViewById(R.id.spin_state), cities = form.findViewById(R.id.spin_city);
        // The conditions are ANDed left to right: states are only tried once India is selected,
        // and cities only once Maharashtra is. Pune only needs to be present.
        Backend.await(() -> select(countries, "India") && select(states, "Maharashtra") && position(cities, "Pune") >= 0);
        fillInfoAndFamily(form, "Naveen", "9410000001");
        // The copy fills the permanent-address fields, whose ids end in P, from the typed city and
        // country.
        form.findViewById(R.id.chk_copy).performClick();
        assertEquals("Pune", text(form, R.id.etcitynameP));
        assertEquals("India", text(form, R.id.etcountryP));
        // Next moves from the info tab to the family tab and then to the documents tab, where Save
        // appears.
        form.findViewById(R.id.bt_next).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linear_family_contacts).getVisibility());
        form.findViewById(R.id.bt_next).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.bt_save).getVisibility());

        // Each input path is used once: a gallery photo for the profile picture, a file pick for
        // the address proof, and the camera for the cancelled cheque at the form's own image path.
        gallery(form, R.id.img_profileimage, picture("photo.png"));
        file(form, R.id.lin_adres_proof, "aadhaar.pdf");
        camera(form, R.id.linear_cancelled_check, form::getImagePath);
        assertEquals("aadhaar.pdf", text(form, R.id.tv_add));
        form.findViewById(R.id.bt_save).performClick();

        // Success is judged by an AppCompat AlertDialog showing, together with the success toast.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Owner added successfully", ShadowToast.getTextOfLatestToast());
        // Forgetting started screens before tapping the dialog's positive button makes
        // awaitStarted return the owners list it opens.
        forget(form);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OwnersActivity list = Backend.launch(Backend.awaitStarted(form));
        RecyclerView rows = list.findViewById(R.id.lv_owners);
        OwnersActivityTest.row(rows, "Naveen");
        JSONObject owner = stored("9410000001");
        assertEquals("Pune", owner.getString("permanent_city"));
        // Both document statuses are expected to be 1 after the uploads, and the photo and the
        // address proof must be stored under different names.
        assertEquals(1, owner.getInt("address_status"));
        assertEquals(1, owner.getInt("cheque_status"));
        assertTrue(owner.getString("owner_image").endsWith(".png"));
        assertNotEquals(owner.getString("owner_image"), owner.getString("address_proof"));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNamedAndNothingIsSent() throws Exception {
        AddOwnerActivity form = openForm();
        fillInfoAndFamily(form, "Empty Bank", "9410000002");
        // Only the bank name is cleared, so its message is the one Next must show, and the info
        // tab stays visible.
        type(form, R.id.et_bankname, "");
        form.findViewById(R.id.bt_next).performClick();
        assertEquals("Please add Bank Name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_personal_info).getVisibility());

        // The documents tab checks only the family tab, and Save checks again.
        form.findViewById(R.id.but_doc).performClick();
        form.findViewById(R.id.bt_save).performClick();
        assertEquals("Please add Bank Name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_bankname, "State Bank");
        form.findViewById(R.id.bt_save).performClick();
        // With the bank name restored and no documents attached, the next message names the first
        // missing document.
        assertEquals("Please add Aadhaar Card", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        // The always-true await runs before the lookup, and a null result shows that neither Save
        // sent the owner.
        assertNull(stored("9410000002"));
    }

    @Test
    public void aNumberTheBackendAlreadyHasIsRefusedAndNotAddedTwice() throws Exception {
        // The first owner is created directly, so saving the form with the same mobile must
        // conflict.
        Backend.post("add_owner.php", "mobile", "9410000003", "fname", "First", "employee_id", "1");
        AddOwnerActivity form = openForm();
        fillInfoAndFamily(form, "Second", "9410000003");
        form.findViewById(R.id.bt_next).performClick();
        form.findViewById(R.id.bt_next).performClick();
        // Both required document rows are filled from the gallery, so Save passes the form's
        // checks and only the backend can refuse.
        gallery(form, R.id.lin_adres_proof, picture("a.png"));
        gallery(form, R.id.linear_cancelled_check, picture("c.png"));
        form.findViewById(R.id.bt_save).performClick();

        Backend.await(() -> "An owner with this mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // No success dialog may be showing, and the stored owner must still be the first one, so
        // nothing was overwritten or added twice.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("First", stored("9410000003").getString("fname"));
    }
}
