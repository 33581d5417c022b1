/*
 * Checks an employee's home screens: the dashboard's owner count and its link to the owners list,
 * then the profile built from the login values and the two ways it closes. The count is read from
 * the backend before one more owner is added for employee 1, so the check holds whatever owners
 * other tests have added for the same employee.
 */
package com.welsaza.operator.activities.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.owners.OwnersActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmployeeHomeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void theEmployeeSeesHowManyOwnersHeAddedAndHisProfile() throws Exception {
        // Employee 1 is shared with other tests, so the count is taken first: if it is 7, the
        // dashboard must show "8".
        int before = Backend.post("employee_data.php", "employee_id", "1").getInt("total_owner");
        Backend.post("add_owner.php", "mobile", "9420000001", "fname", "Counted", "employee_id", "1");
        // Type "2" with "eid" logs in the employee, and the name, email, phone and address given
        // here are what the profile must show.
        Backend.loggedIn("2", "eid", "1", "name", "Test Employee", "email", "employee@backend.example",
                "phone", "9000000001", "address", "12 Park Street, New Delhi");

        EmployeeDashBoardActivity dashboard = Backend.openFromHome("Dashboard");
        TextView owners = dashboard.findViewById(R.id.tv_owner);
        Backend.await(() -> String.valueOf(before + 1).equals(owners.getText().toString()));
        com.welsaza.operator.activities.owners.AddOwnerTest.forget(dashboard);
        dashboard.findViewById(R.id.but_tv_total_owners).performClick();
        assertEquals(OwnersActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        EmplooyeProfileActivity profile = Backend.openFromHome("My Profile");
        // The four fields, joined by spaces, must equal the login values in this order: name,
        // phone, email, address.
        assertEquals("Test Employee 9000000001 employee@backend.example 12 Park Street, New Delhi",
                ((TextView) profile.findViewById(R.id.tv_name)).getText() + " " + ((TextView) profile.findViewById(R.id.tv_number)).getText()
                        + " " + ((TextView) profile.findViewById(R.id.tv_email)).getText() + " " + ((TextView) profile.findViewById(R.id.tv_adress)).getText());
        // Up, and Back on the profile opened again, return to the home screen beneath it.
        shadowOf(profile).clickMenuItem(android.R.id.home);
        // Up finishes the profile.
        assertTrue(profile.isFinishing());
        EmplooyeProfileActivity again = Backend.openFromHome("My Profile");
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // Neither way of closing starts another screen, so the home screen beneath is what comes
        // back.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
