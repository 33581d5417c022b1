/*
 * Covers adding a driver for one owner, set up once in startBackend, who already has the driver
 * Arjun Rao. Each test logs in as that owner, reaches PhoneNumberDriverActivity, sends a number
 * and answers the OTP dialog with Backend.otp or wrongOtp. It then either fills
 * AddNewDriverActivity and attaches its documents, or takes one of the ways out. Because the
 * existing driver is the list's first row, a newly saved driver is expected as the second, and the
 * tests that back out check that nothing reached the server.
 */
package com.welsaza.operator.activities.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.employee.EmployeeDashBoardActivity;
import com.welsaza.operator.activities.others.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Adding a driver: his number, its OTP, the form with its documents, and the ways out of it. */
@RunWith(RobolectricTestRunner.class)
public class AddDriverTest {
    /**
     * Shared by all tests; every login and every server check uses this owner.
     */
    private static String ownerId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
        ownerId = Backend.post("add_owner.php", "mobile", "9610000001", "fname", "Meena", "employee_id", "1").getString("owner_id");
        // The existing driver is the list's first row, so a newly saved driver must appear as row
        // 1 of 2.
        Backend.post("add_driver.php", "phone", "9610000002", "fname", "Arjun", "lname", "Rao", "owner_id", ownerId);
    }

    private static DriverListActivity ownersDriverList() throws Exception {
        Backend.loggedIn("3", "oid", ownerId);
        EmployeeDashBoardActivity dashboard = Backend.openFromHome("Dashboard");
        dashboard.findViewById(R.id.but_total_drv).performClick();
        return Backend.launch(Backend.awaitStarted(dashboard));
    }

    /** Types the number, takes Next and returns the OTP dialog that opens. */
    private static Dialog sendNumber(PhoneNumberDriverActivity phone, String number) {
        ((EditText) phone.findViewById(R.id.etnum)).setText(number);
        phone.findViewById(R.id.btn_nxt).performClick();
        // Waits for a dialog that holds the etotp field, so an older, unrelated dialog does not
        // count.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etotp) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a picture or document row, chooses the source in the "Add from" list and picks a new file there. */
    static void attach(Activity form, int row, int source, String name) throws IOException {
        form.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, Backend.picked(file, source == 1));
        Backend.forgetStarted(form);
    }

    @Test
    public void theOwnerAddsADriverByPhoneAndOtpAndSeesHimInHisList() throws Exception {
        // The device knows where it is, but the geocoder finds no address there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6);
        here.setLongitude(77.2);
        shadowOf(locations).simulateLocation(here);

        DriverListActivity drivers = ownersDriverList();
        drivers.findViewById(R.id.tv_add_drv).performClick();
        PhoneNumberDriverActivity phone = Backend.launch(shadowOf(drivers).getNextStartedActivity());
        // The number is sent with its +91 prefix. The form shows it as "9610000003", and the OTP
        // is looked up under that ten-digit form.
        Dialog otp = sendNumber(phone, "+919610000003");
        ((EditText) otp.findViewById(R.id.etotp)).setText(Backend.otp("9610000003"));
        otp.findViewById(R.id.but_submit).performClick();

        AddNewDriverActivity form = Backend.launch(Backend.awaitStarted(phone));
        assertEquals("9610000003", ((EditText) form.findViewById(R.id.etmobileno)).getText().toString());
        ((EditText) form.findViewById(R.id.etfirstname)).setText("Kiran");
        ((EditText) form.findViewById(R.id.et_latname)).setText("Bedi");
        ((EditText) form.findViewById(R.id.etzipzpcode)).setText("110001");
        ((EditText) form.findViewById(R.id.etemailid)).setText("kiran@mail.Fleet-1.in");
        // Next comes before the attachments; the document rows are used only after it.
        form.findViewById(R.id.bt_next).performClick();
        attach(form, R.id.img_profileimage, 1, "kiran.png");
        attach(form, R.id.lin_pan_card, 2, "aadhaar-front.pdf");
        attach(form, R.id.lin_address_prf, 2, "voter-id.pdf");
        attach(form, R.id.linear_drv_licence, 2, "licence.pdf");
        form.findViewById(R.id.bt_save).performClick();

        // Saving ends in a confirmation dialog, and its positive button leads back to the driver
        // list.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DriverListActivity list = Backend.launch(Backend.awaitStarted(form));
        RecyclerView rows = list.findViewById(R.id.lv_driver);
        // Two rows are expected: Arjun Rao first, the new driver second.
        Backend.await(() -> rows.getChildCount() == 2);
        assertTrue(Backend.texts(rows.getChildAt(1)).contains("Kiran Bedi 9610000003"));

        rows.getChildAt(1).findViewById(R.id.ll_next).performClick();
        DriverDetailActivity detail = Backend.launch(shadowOf(list).getNextStartedActivity());
        // With no address found, the shown address still ends with the zip typed on the form.
        assertTrue(((TextView) detail.findViewById(R.id.tv_adress)).getText().toString().endsWith("110001"));
        // No expiry date was entered, so the label stops right after its prefix.
        assertEquals("Expiry date : ", ((TextView) detail.findViewById(R.id.tv_exp_dl)).getText().toString());
    }

    @Test
    public void aWrongOtpIsRefusedAndBackReturnsToTheOwnersList() throws Exception {
        DriverListActivity drivers = ownersDriverList();
        drivers.findViewById(R.id.tv_add_drv).performClick();
        PhoneNumberDriverActivity phone = Backend.launch(shadowOf(drivers).getNextStartedActivity());
        Dialog otp = sendNumber(phone, "9610000004");
        ((EditText) otp.findViewById(R.id.etotp)).setText(Backend.wrongOtp("9610000004"));
        otp.findViewById(R.id.but_submit).performClick();

        Backend.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP starts no screen.
        assertNull(shadowOf(phone).getNextStartedActivity());

        phone.onBackPressed();
        // Back from the phone screen starts the owner's driver list.
        DriverListActivity list = Backend.launch(shadowOf(phone).getNextStartedActivity());
        assertTrue(Backend.firstRow(list.findViewById(R.id.lv_driver)).contains("Arjun Rao"));
    }

    @Test
    public void anEmptyRequiredDocumentStopsTheFormAndUpAsksBeforeLeavingForTheDashboardsHome() throws Exception {
        // This path reaches the phone screen from the dashboard's add button instead of the list.
        Backend.loggedIn("3", "oid", ownerId);
        EmployeeDashBoardActivity dashboard = Backend.openFromHome("Dashboard");
        dashboard.findViewById(R.id.but_add_drv).performClick();
        PhoneNumberDriverActivity phone = Backend.launch(Backend.awaitStarted(dashboard));
        Dialog otp = sendNumber(phone, "9610000005");
        ((EditText) otp.findViewById(R.id.etotp)).setText(Backend.otp("9610000005"));
        otp.findViewById(R.id.but_submit).performClick();

        AddNewDriverActivity form = Backend.launch(Backend.awaitStarted(phone));
        ((EditText) form.findViewById(R.id.etfirstname)).setText("Ravi");
        ((EditText) form.findViewById(R.id.et_latname)).setText("Kumar");
        ((EditText) form.findViewById(R.id.etzipzpcode)).setText("560001");
        form.findViewById(R.id.bt_next).performClick();
        attach(form, R.id.img_profileimage, 1, "ravi.png");
        attach(form, R.id.lin_address_prf, 2, "ravi-id.pdf");
        attach(form, R.id.linear_drv_licence, 2, "ravi-licence.pdf");
        // Every required part is filled except the lin_pan_card row, so Save stops with that row's
        // toast.
        form.findViewById(R.id.bt_save).performClick();
        assertEquals("Please add PanCard", ShadowToast.getTextOfLatestToast());

        // Up asks first: the form is not finishing, and only the dialog's positive button starts
        // MainActivity.
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertFalse(form.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), Backend.awaitStarted(form).getComponent().getClassName());
        // The abandoned driver never reached the server's list.
        assertFalse(Backend.post("driver_list.php", "owner_id", ownerId).toString().contains("Ravi"));
    }
}
