package com.welsaza.operator.activities.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnersActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void theEmployeeSeesHisOwnersWithTheirTotalsAndCanAddOne() throws Exception {
        String ownerId = Backend.post("add_owner.php", "mobile", "9400000001", "fname", "Kiran", "employee_id", "1").getString("owner_id");
        Backend.post("add_ambulance.php", "vehicle_no", "OW 01 1", "owner_id", ownerId);
        Backend.loggedIn("2", "eid", "1");

        OwnersActivity owners = Backend.openFromHome("Owners");
        RecyclerView list = owners.findViewById(R.id.lv_owners);
        Backend.await(() -> Backend.texts(list).contains("Kiran"));
        assertTrue(Backend.texts(list).contains("9400000001"));

        owners.findViewById(R.id.but_add_owner).performClick();
        assertEquals(AddOwnerActivity.class.getName(), shadowOf(owners).getNextStartedActivity().getComponent().getClassName());
    }
}
