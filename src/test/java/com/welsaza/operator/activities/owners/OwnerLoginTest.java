/*
 * Checks the owner login: a number typed on OwnerLoginActivity is sent on, and the next screen
 * depends on whether an owner with that mobile exists. A known owner reaches the OTP screen. After
 * the OTP the backend issued, he reaches MainActivity with his session in the olxclone
 * preferences. An unknown number opens the sign-up form already holding that number.
 */
package com.welsaza.operator.activities.owners;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.others.MainActivity;
import com.welsaza.operator.activities.others.OtpActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OwnerLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Whichever activity is started, its intent must carry the typed number in the phone extra.
     */
    private Intent login(String phone) {
        OwnerLoginActivity login = Robolectric.setupActivity(OwnerLoginActivity.class);
        ((EditText) login.findViewById(R.id.etnum)).setText(phone);
        login.findViewById(R.id.btn_nxt).performClick();
        Intent next = Backend.awaitStarted(login);
        assertEquals(phone, next.getStringExtra("phone"));
        return next;
    }

    @Test
    public void ownerLogsInWithTheOtpTheBackendSent() throws Exception {
        String ownerId = Backend.post("add_owner.php", "mobile", "9200000001", "fname", "Ravi", "lname", "Kumar",
                "employee_id", "1").getString("owner_id");
        Intent next = login("9200000001");
        // The OTP intent is marked with type own and carries the owner's id as ownerid.
        assertEquals("own", next.getStringExtra("type"));
        assertEquals(ownerId, next.getStringExtra("ownerid"));

        OtpActivity otp = Backend.launch(next);
        ((EditText) otp.findViewById(R.id.etnum)).setText(Backend.otp("9200000001"));
        otp.findViewById(R.id.btn_nxt).performClick();

        assertEquals(MainActivity.class.getName(), Backend.awaitStarted(otp).getComponent().getClassName());
        // A finished owner login stores login type 3, the owner id under oid and the first name.
        // WalletAndIncomeTest sets the same type 3 and oid through Backend.loggedIn to act as an
        // owner.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        assertEquals("3", prefs.getString("login_type", null));
        assertEquals(ownerId, prefs.getString("oid", null));
        assertEquals("Ravi", prefs.getString("name", null));
    }

    @Test
    public void anUnknownNumberOpensTheSignUpFormWithIt() throws Exception {
        Intent next = login("9200000999");
        assertEquals(OwnersRegisterActivity.class.getName(), next.getComponent().getClassName());

        OwnersRegisterActivity register = Backend.launch(next);
        assertEquals("9200000999", ((EditText) register.findViewById(R.id.etmobileno)).getText().toString());
    }
}
