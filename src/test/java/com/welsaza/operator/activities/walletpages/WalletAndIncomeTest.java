/*
 * Checks the owner dashboard and the wallet and income screens against one fixture built once in
 * startBackend. The fixture is owner Meena with an approved and an unapproved ambulance, an active
 * and an inactive driver, a 500 credit, a 120 debit, and rides both today and in March 2026. Each
 * test logs in as an owner with login type 3 and opens Dashboard from home. The expected figures
 * follow from the fixture, so changing any seeded ride or entry means recomputing them.
 */
package com.welsaza.operator.activities.walletpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.ambulances.AddYourAmbulanceActivity;
import com.welsaza.operator.activities.ambulances.AmbulanceDriverListActivity;
import com.welsaza.operator.activities.drivers.DriverListActivity;
import com.welsaza.operator.activities.drivers.PhoneNumberDriverActivity;
import com.welsaza.operator.activities.employee.EmployeeDashBoardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The owner's dashboard and the wallet and income screens its tiles open. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndIncomeTest {
    /**
     * Set once in startBackend and read by every test; only the empty-dashboard test uses a
     * separate owner.
     */
    private static String ownerId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
        ownerId = Backend.post("add_owner.php", "mobile", "9500000001", "fname", "Meena", "employee_id", "1").getString("owner_id");
        // Only the first ambulance gets status 1. Each driver is bound to one ambulance, and
        // Vikram is posted with active_status 0.
        String approved = Backend.post("add_ambulance.php", "vehicle_no", "WL 01 1", "owner_id", ownerId, "status", "1").getString("ambulance_id");
        String unapproved = Backend.post("add_ambulance.php", "vehicle_no", "WL 01 2", "owner_id", ownerId).getString("ambulance_id");
        String ajay = Backend.post("add_driver.php", "phone", "9500000002", "fname", "Ajay", "owner_id", ownerId,
                "ambulance_id", approved).getString("driver_id");
        String vikram = Backend.post("add_driver.php", "phone", "9500000003", "fname", "Vikram", "owner_id", ownerId,
                "ambulance_id", unapproved, "active_status", "0").getString("driver_id");
        // transection_type 2 shows as a credit and 1 as a debit: 500 − 120 gives the ₹ 380
        // balance, listed as + ₹ 500 and - ₹ 120.
        Backend.post("wallet_entry.php", "owner_id", ownerId, "amount", "500", "transection_type", "2", "comments", "Recharge");
        Backend.post("wallet_entry.php", "owner_id", ownerId, "amount", "120", "transection_type", "1", "comments", "Ride commission");
        // Today is formatted like the fixed dates, so today's rides land in the default income
        // view whichever day the tests run.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Status 2 rides count as income and the status 3 one does not. All finished rides sum to
        // 800+300+1000+200+150+4000 = 6450, and today's to 800+300 = 1100 over 12+5 = 17 km.
        ride(ajay, "800", "12", "2", today);
        ride(vikram, "300", "5", "2", today);
        ride(vikram, "999", "9", "3", today);  // cancelled: no income
        ride(ajay, "1000", "1", "2", "2026-03-06");
        ride(ajay, "200", "3", "2", "2026-03-07");
        ride(vikram, "150", "2", "2", "2026-03-09");
        ride(vikram, "4000", "1", "2", "2026-03-10");
    }

    /**
     * Every ride starts at 10:00 on its day with the same customer, so only driver, amount,
     * distance, status and day differ.
     */
    private static void ride(String driverId, String amount, String km, String status, String day) throws Exception {
        Backend.post("book_ride.php", "driver_id", driverId, "customer_name", "Ravi", "customer_phone", "9500000009",
                "pickup", "A", "drop", "B", "amount", amount, "distance", km, "ride_status", status, "ride_date", day + " 10:00:00");
    }

    /**
     * Login type 3 with oid matches what an owner's OTP login stores, so the dashboard opens as
     * that owner.
     */
    private static EmployeeDashBoardActivity dashboard(String owner) throws Exception {
        Backend.loggedIn("3", "oid", owner);
        return Backend.openFromHome("Dashboard");
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDashboardCountsTheOwnersFleetAndEachTileOpensItsScreen() throws Exception {
        EmployeeDashBoardActivity dashboard = dashboard(ownerId);
        // Waiting on the income means the dashboard has loaded. The four counts are then 1 each,
        // from the approved/unapproved ambulance pair and the active/inactive driver pair.
        Backend.await(() -> text(dashboard, R.id.tv_total_income).equals("₹ 6450"));
        assertEquals("₹ 380", text(dashboard, R.id.tv_total_wallet));
        assertEquals("1 1 1 1", text(dashboard, R.id.total_active_total_amb) + " " + text(dashboard, R.id.tv_inactive_total)
                + " " + text(dashboard, R.id.tv_total_active_drv) + " " + text(dashboard, R.id.tv_inactive_drv_total));

        // tiles and screens are parallel arrays; each tile must open its screen with the owner's
        // id as ownid.
        int[] tiles = {R.id.but_my_wallet, R.id.but_total_income, R.id.but_tv_total_ambulance, R.id.but_total_drv};
        Class<?>[] screens = {MyWalletActivity.class, TotalIncomeActivity.class, AmbulanceDriverListActivity.class, DriverListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            Intent next = Backend.awaitStarted(dashboard);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(ownerId, next.getStringExtra("ownid"));
        }
    }

    @Test
    public void withNoAmbulanceAndNoDriverTheDashboardOffersToAddThem() throws Exception {
        // A fresh owner with nothing attached: the add cards replace the ambulance and driver
        // panels, and each card passes the new owner's id on.
        String newOwner = Backend.post("add_owner.php", "mobile", "9500000011", "fname", "Kavya").getString("owner_id");
        EmployeeDashBoardActivity dashboard = dashboard(newOwner);
        Backend.await(() -> dashboard.findViewById(R.id.card_view_amb).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.findViewById(R.id.linear_amb).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.card_drv).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.lin_drver).getVisibility());

        dashboard.findViewById(R.id.card_view_amb).performClick();
        Intent addAmbulance = Backend.awaitStarted(dashboard);
        assertEquals(AddYourAmbulanceActivity.class.getName(), addAmbulance.getComponent().getClassName());
        assertEquals(newOwner, addAmbulance.getStringExtra("ownid"));
        dashboard.findViewById(R.id.card_drv).performClick();
        Intent addDriver = Backend.awaitStarted(dashboard);
        assertEquals(PhoneNumberDriverActivity.class.getName(), addDriver.getComponent().getClassName());
        assertEquals(newOwner, addDriver.getStringExtra("ownid"));
    }

    @Test
    public void theWalletShowsTheBalanceAndTellsDebitsFromCredits() throws Exception {
        EmployeeDashBoardActivity dashboard = dashboard(ownerId);
        dashboard.findViewById(R.id.but_my_wallet).performClick();
        MyWalletActivity wallet = Backend.launch(Backend.awaitStarted(dashboard));

        Backend.await(() -> text(wallet, R.id.tv_balance).equals("₹ 380"));
        RecyclerView rows = wallet.findViewById(R.id.lv_wallet);
        // Exactly two rows are expected, one per wallet entry.
        Backend.await(() -> rows.getChildCount() == 2);
        String list = Backend.texts(rows);
        assertTrue(list, list.contains("Ride commission") && list.contains("- ₹ 120") && list.contains("Recharge") && list.contains("+ ₹ 500"));
    }

    private static TotalIncomeActivity income() throws Exception {
        EmployeeDashBoardActivity dashboard = dashboard(ownerId);
        dashboard.findViewById(R.id.but_total_income).performClick();
        return Backend.launch(Backend.awaitStarted(dashboard));
    }

    /** Taps a date label and picks the date in the picker it opens. */
    private static void pick(TotalIncomeActivity income, int label, int year, int month, int day) {
        income.findViewById(label).performClick();
        // The picker is awaited showing before use and hidden after OK, so the next pick cannot
        // grab this same dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is given from 1 by callers and shifted here to the picker's zero-based month.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> !picker.isShowing());
    }

    private static String totals(TotalIncomeActivity income) {
        return text(income, R.id.tv_rides) + " / " + text(income, R.id.tv_income) + " / " + text(income, R.id.tv_distance);
    }

    private static void applyRange(TotalIncomeActivity income, int fromDay, int toDay) {
        ((CheckBox) income.findViewById(R.id.check_choose_date)).setChecked(true);
        pick(income, R.id.tv_fdate, 2026, 3, fromDay);
        pick(income, R.id.tv_tdate, 2026, 3, toDay);
        assertEquals("3-" + fromDay + "-2026", text(income, R.id.tv_fdate));
        income.findViewById(R.id.but_apply).performClick();
    }

    @Test
    public void incomeShowsTodayThenTheChosenDatesInclusive() throws Exception {
        TotalIncomeActivity income = income();
        // The default view is today: 2 finished rides, ₹ 1100, 17 km.
        Backend.await(() -> totals(income).equals("2 / ₹ 1100 / 17 km"));
        // Dispatcher threads are counted after the first fetch, so the second fetch can be
        // compared against it.
        long dispatchers = volleyDispatchers();

        applyRange(income, 7, 9);
        // March 7 to 9 includes both ends: the 200 ride of 3 km on the 7th and the 150 ride of 2
        // km on the 9th give 2 / ₹ 350 / 5 km, while the 6th and 10th stay out.
        Backend.await(() -> totals(income).equals("2 / ₹ 350 / 5 km"));
        // The second fetch goes through the screen's request queue, which starts no more threads.
        assertEquals(dispatchers, volleyDispatchers());
    }

    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void aRangeWithoutRidesShowsZeros() throws Exception {
        TotalIncomeActivity income = income();
        Backend.await(() -> totals(income).equals("2 / ₹ 1100 / 17 km"));

        // March 8 alone has no ride, so every total must drop to zero rather than keep today's
        // values.
        applyRange(income, 8, 8);
        Backend.await(() -> totals(income).equals("0 / ₹ 0 / 0 km"));
    }

    /**
     * Ticking a source box and applying opens FilterIncomeListActivity. Both rows' texts are
     * joined with "| " so one regex checks them in order.
     */
    private static String perSource(int box) throws Exception {
        TotalIncomeActivity income = income();
        ((CheckBox) income.findViewById(box)).setChecked(true);
        income.findViewById(R.id.but_apply).performClick();
        FilterIncomeListActivity list = Backend.launch(Backend.awaitStarted(income));
        RecyclerView rows = list.findViewById(R.id.lv_income);
        Backend.await(() -> rows.getChildCount() == 2);
        return Backend.texts(rows.getChildAt(0)) + "| " + Backend.texts(rows.getChildAt(1));
    }

    @Test
    public void incomePerAmbulanceSumsEachAmbulancesFinishedRides() throws Exception {
        String rows = perSource(R.id.check_amb);
        // Only today's finished rides count: WL 01 1 has Ajay's 800 over 12 km, and WL 01 2 has
        // Vikram's 300 over 5 km, with his cancelled 999 left out.
        assertTrue(rows, rows.matches("WL 01 1 .*: 1 .*: 12 .*₹ 800 \\| WL 01 2 .*: 1 .*: 5 .*₹ 300 "));
    }

    @Test
    public void incomePerDriverSumsEachDriversFinishedRides() throws Exception {
        String rows = perSource(R.id.check_driver);
        // The same two rides grouped by driver: Ajay 1 ride, 12 km, ₹ 800; Vikram 1 ride, 5 km, ₹
        // 300.
        assertTrue(rows, rows.matches("Ajay .*: 1 .*: 12 .*₹ 800 \\| Vikram .*: 1 .*: 5 .*₹ 300 "));
    }

    @Test
    public void theFilterPanelClosesAndOpens() throws Exception {
        TotalIncomeActivity income = income();
        View panel = income.findViewById(R.id.data_show);
        // The filter icon toggles the data_show panel: the first tap hides it, the second shows it
        // again.
        income.findViewById(R.id.img_filter).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        income.findViewById(R.id.img_filter).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
