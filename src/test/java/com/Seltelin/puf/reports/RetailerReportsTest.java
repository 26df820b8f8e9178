/*
 * Tests retailer1's reports against recharges each test makes itself and the seeded data. day()
 * builds date strings relative to today, so ranges stay valid whenever the tests run. A range from
 * tomorrow back to today is used as the reversed range that must return nothing.
 */
package com.Seltelin.puf.reports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.login.LoginActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reports of retailer1 (ReportListDialog tiles, drawer row 4), on recharges the test makes and the seeded policies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailerReportsTest {
    private final DeviceShell device = new DeviceShell();

    /**
     * Shifts today by add days; Calendar.add rolls over into the next or previous month or year.
     * It formats the result as day/month/year without zero padding. Calendar.MONTH starts at 0,
     * hence the +1, so day 7 of month index 2 gives "7/3/" followed by the year.
     */
    private static String day(int add) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, add);
        return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    private void login() throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", "retailer1");
        device.type("et_password", "pass123");
        device.click("btn_server_login");
    }

    /**
     * Must be called from the home screen, since it taps the Prepaid tile. It always recharges
     * with pin 1234 and confirms with Yes.
     */
    private void recharge(String mobile, String amount) throws Exception {
        device.click("Prepaid");
        device.click("Airtel");
        device.type("et_mobile", mobile);
        device.type("et_amount", amount);
        device.type("et_smspin", "1234");
        device.click("btnSubmit");
        device.click("Yes");
    }

    /**
     * Drawer row 3 lists the report tiles.
     */
    private void open(String tile) throws Exception {
        device.command("drawer 3");
        device.click(tile);
    }

    /**
     * Types the two dates into the open date dialog and confirms it; the caller must open the
     * dialog first.
     */
    private void range(String from, String to) throws Exception {
        device.type("text1", from);
        device.type("text2", to);
        device.click("OK");
    }

    @Test
    public void rechargeReportListsTodaysRechargeAndItsStatusChipNarrowsTheList() throws Exception {
        login();
        recharge("9811122201", "31");
        open("Recharge Report");
        assertTrue(device.screen(), device.screen().contains("9811122201"));
        assertTrue(device.screen(), device.screen().contains("Rs : 31.00"));
        device.click("fab_filter");
        // Choosing the Refunded chip must hide today's recharge from the list.
        device.click("Refunded");
        device.click("imgbtn_apply");
        assertFalse(device.screen(), device.screen().contains("9811122201"));
    }

    @Test
    public void refundReportListsTheRefundedRechargeAndNothingForAReversedRange() throws Exception {
        login();
        recharge("9811130000", "22");
        // An extra OK dismisses a dialog shown after this recharge; the test then expects the
        // recharge in the refund report.
        device.click("OK");
        // Drawer row 4 opens the refund report, which lists rows only after submit.
        device.command("drawer 4");
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("9811130000"));
        device.click("fromDate");
        // day(1) to day(0) runs from tomorrow back to today, and that reversed range must return
        // no rows.
        range(day(1), day(0));
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("Transaction Not Found"));
    }

    @Test
    public void ledgerShowsTheDebitWithRunningBalanceAndNoRecordForAReversedRange() throws Exception {
        login();
        recharge("9811122202", "17");
        open("Ledger");
        String screen = device.screen();
        // The ledger row must read, on consecutive lines, the narration with a TRN number, credit
        // 0.00, debit 17.00 and a balance with two decimals.
        assertTrue(screen, screen.matches("(?s).*Airtel 9811122202 TRN \\d+\n\\[ledger_credit\\] Cr : 0.00\n\\[ledger_debit\\] Dr : 17.00\n\\[ledger_balance\\] Bal : \\d+\\.\\d\\d.*"));
        device.click("fromDate");
        range(day(1), day(0));
        assertTrue(device.screen(), device.screen().contains("No Record Found"));
        assertFalse(device.screen(), device.screen().contains("9811122202"));
    }

    @Test
    public void discountMatrixListsTheDiscountPerOperator() throws Exception {
        login();
        open("Discount Matrix");
        // The operator name, its service and its discount must be adjacent cells in one row.
        assertTrue(device.screen(), device.screen().contains("[text1] Tata Play\n[text1] DTH\n[text1] 3.00"));
    }

    @Test
    public void myCommissionShowsTodaysColumnAndRefusesMoreThan15Days() throws Exception {
        login();
        open("My Commission");
        // The header must hold a column headed with today's day of the month, between "Service"
        // and the first service row.
        assertTrue(device.screen(), device.screen().contains("[text1] Service\n[text1] " + Calendar.getInstance().get(Calendar.DATE) + "\n[text1] Prepaid"));
        device.click("fab_filter");
        // A range from 15 days ago to today must be refused with the message that points to the
        // website.
        range(day(-15), day(0));
        assertTrue(device.screen(), device.screen().contains("more than 15 days please  use website"));
    }

    @Test
    public void insuranceReportListsPoliciesFiltersByDateAndStatusAndShowsDetails() throws Exception {
        login();
        open("Insurance Report");
        assertTrue(device.screen(), device.screen().contains("Kiran Mehta"));
        device.click("Kiran Mehta");
        assertTrue(device.screen(), device.screen().contains("[sa] 200000"));
        device.command("back");
        device.click("fab_filter");
        // "Last 2 Days Trn" with the System Failed status must keep one seeded policy and drop the
        // other.
        device.click("Last 2 Days Trn");
        device.click("System Failed");
        device.click("imgbtn_apply");
        assertTrue(device.screen(), device.screen().contains("Asha Verma"));
        assertFalse(device.screen(), device.screen().contains("Kiran Mehta"));
        device.click("fab_filter");
        // Tapping System Failed again turns it off. Hold alone must then return no policies.
        device.click("System Failed");
        device.click("Hold");
        device.click("imgbtn_apply");
        assertTrue(device.screen(), device.screen().contains("No Record Found"));
    }
}
