/*
 * Checks the home screen and logout using a session written straight into the "olxclone"
 * preferences rather than produced by a login, so the test depends only on those keys. The home
 * screen must show the stored name and phone. Logout must open LanguageActivity, set loggedin to
 * false and remove eid entirely.
 */
package com.welsaza.operator.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void homeShowsTheLoggedInUserAndLogoutReturnsToTheLauncher() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("olxclone", Context.MODE_PRIVATE);
        // commit is synchronous, so the values are written before setupActivity creates
        // MainActivity and reads them.
        prefs.edit().putBoolean("loggedin", true).putString("login_type", "2").putString("eid", "1")
                .putString("name", "Test Employee").putString("phone", "9000000001").commit();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Test Employee", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("9000000001", ((TextView) home.findViewById(R.id.tv_phone)).getText().toString());

        home.findViewById(R.id.btn_logout).performClick();
        assertEquals(LanguageActivity.class.getName(), Backend.awaitStarted(home).getComponent().getClassName());
        // Both checks matter: loggedin false stops the launcher from going home, and eid must be
        // removed, not just blanked.
        assertFalse(prefs.getBoolean("loggedin", false));
        assertFalse(prefs.contains("eid"));
    }
}
