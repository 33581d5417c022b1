/*
 * Logs in with login_type "3" and oid "1", opens the "Privacy Policy" entry from home, and checks
 * the screen's action-bar title and that its visible text contains the policy's opening sentence.
 */
package com.welsaza.operator.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsaza.operator.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void thePrivacyPolicyOpensFromHome() throws Exception {
        Backend.loggedIn("3", "oid", "1", "name", "Owner");
        PrivacyActivity privacy = Backend.openFromHome("Privacy Policy");
        assertEquals("Privacy Policy", privacy.getSupportActionBar().getTitle().toString());
        String text = Backend.texts(privacy.getWindow().getDecorView());
        assertTrue(text, text.contains("This policy says what the app stores and why."));
    }
}
