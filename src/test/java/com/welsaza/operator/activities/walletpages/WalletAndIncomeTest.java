package com.welsaza.operator.activities.walletpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.employee.EmployeeDashBoardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The owner's dashboard tiles that open the wallet and the per-ambulance income list. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndIncomeTest {
    private static String ownerId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
        ownerId = Backend.post("add_owner.php", "mobile", "9500000001", "fname", "Meena", "employee_id", "1").getString("owner_id");
        String ambulanceId = Backend.post("add_ambulance.php", "vehicle_no", "WL 01 1", "owner_id", ownerId).getString("ambulance_id");
        String driverId = Backend.post("add_driver.php", "phone", "9500000002", "fname", "Ajay", "owner_id", ownerId,
                "ambulance_id", ambulanceId).getString("driver_id");
        Backend.post("wallet_entry.php", "owner_id", ownerId, "amount", "500", "transection_type", "2", "comments", "Recharge");
        Backend.post("wallet_entry.php", "owner_id", ownerId, "amount", "120", "transection_type", "1", "comments", "Ride commission");
        Backend.post("book_ride.php", "driver_id", driverId, "customer_name", "Ravi", "customer_phone", "9500000009",
                "pickup", "A", "drop", "B", "amount", "800", "distance", "12", "ride_status", "2",
                "ride_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 10:00:00");
    }

    private EmployeeDashBoardActivity dashboard() throws Exception {
        Backend.loggedIn("3", "oid", ownerId);
        return Backend.openFromHome("Dashboard");
    }

    @Test
    public void theWalletShowsTheBalanceAndTheTransactions() throws Exception {
        EmployeeDashBoardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.but_my_wallet).performClick();
        MyWalletActivity wallet = Backend.launch(Backend.awaitStarted(dashboard));

        TextView balance = wallet.findViewById(R.id.tv_balance);
        Backend.await(() -> balance.getText().toString().contains("380"));
        RecyclerView rows = wallet.findViewById(R.id.lv_wallet);
        Backend.await(() -> rows.getChildCount() == 2);
        assertTrue(Backend.texts(rows).contains("Ride commission"));
    }

    @Test
    public void incomePerAmbulanceOpensTheFilteredList() throws Exception {
        EmployeeDashBoardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.but_total_income).performClick();
        TotalIncomeActivity income = Backend.launch(Backend.awaitStarted(dashboard));
        ((CheckBox) income.findViewById(R.id.check_amb)).setChecked(true);
        income.findViewById(R.id.but_apply).performClick();

        FilterIncomeListActivity perAmbulance = Backend.launch(Backend.awaitStarted(income));
        RecyclerView rows = perAmbulance.findViewById(R.id.lv_income);
        String row = Backend.firstRow(rows);
        assertEquals(1, rows.getChildCount());
        assertTrue(row, row.contains("WL 01 1") && row.contains("800"));
    }
}
