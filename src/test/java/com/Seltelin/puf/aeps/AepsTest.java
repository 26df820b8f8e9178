/*
 * Exercises the AEPS tile and the screens behind the "AEPS Settlement" dialog as retailer1. These
 * are settlement to the wallet or to a saved bank account, registering settlement accounts, the
 * settlement report with its status filter, and the withdrawal report with date and Aadhaar
 * filters. open is the shared entry: it logs in and, unless row is null, opens one row of the
 * dialog. available reads the AEPS balance that the settlement tests compare before and after.
 * Some tests make a settlement or register an account with fixed numbers, so the tests share the
 * backend data that these leave behind.
 */
package com.Seltelin.puf.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.Seltelin.puf.AEPSSettlement;
import com.Seltelin.puf.Beans.STACCGESE;
import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AepsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test drives its own shell.
     */
    private final DeviceShell device = new DeviceShell();

    /** retailer1 logs in, closes the KYC notice (shown once a run) and opens a row of the "AEPS Settlement" dialog (home page 2). */
    private void open(String row) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", "retailer1");
        device.type("et_password", "pass123");
        device.click("btn_server_login");
        if (device.screen().contains("-- dialog --")) device.click("OK");
        // A null row stops on the home screen, for tests that start from a home tile instead of
        // the dialog.
        if (row == null) return;
        device.command("pick pager 1");
        device.click("AEPS Settlement");
        device.click(row);
    }

    private double available() {
        // Reads the available AEPS amount from the avamount view; text that is not a number makes
        // parseDouble throw.
        return Double.parseDouble(((TextView) device.view("avamount")).getText().toString());
    }

    /**
     * Expects the settlement account screen to be open; the bank is picked by label and the IFSC
     * is fixed.
     */
    private void addAccount(String accountNo) throws Exception {
        device.command("pick bankOption \"HDFC Bank\"");
        device.type("ifsc", "HDFC0001234");
        device.type("accountno", accountNo);
        device.click("btnSubmit");
    }

    /**
     * Returns the date back days before today as day/month/year without zero padding.
     * Calendar.MONTH counts from zero, hence the +1, and Calendar.add carries across month and
     * year ends. back 0 is today and back 1 is yesterday.
     */
    private static String day(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -back);
        return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    @Test
    public void aepsTileStartsEkoPayAndOnReturnShowsTheBlankResultToast() throws Exception {
        open(null);
        device.click("AEPS");
        // The AEPS screen is expected to return at once, leaving Home on top with the toast that
        // its result was blank.
        assertEquals(HomeActivity.class, device.top().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("toast: response is blank"));
    }

    @Test
    public void walletSettlementLowersTheAepsBalanceAfterItsQuote() throws Exception {
        open("Settlement");
        double before = available();
        device.type("samount", "10");
        device.click("buttonSubmit");
        assertTrue(device.screen(), device.screen().contains("Transfer Amount : 10.00"));
        device.click("Yes");
        assertTrue(device.screen(), device.screen().contains("Settlement of Rs 10.00 done"));
        assertEquals(before - 10, available(), 0.001);
        // The new balance is also shown with two decimals after a '|'; a balance of 100 before
        // gives "|90.00".
        assertTrue(device.screen(), device.screen().contains("|" + String.format("%.2f", before - 10)));
    }

    @Test
    public void settlementAmountChecksStopBeforeAnyQuote() throws Exception {
        open("Settlement");
        // Asking for one more than is available hits the balance check before any quote.
        device.type("samount", String.valueOf(available() + 1));
        device.click("buttonSubmit");
        assertTrue(device.screen(), device.screen().contains("Insufficient Available Amount for Settlement"));
        device.click("OK");
        // A lone "." is not a valid amount, so the amount check refuses it.
        device.type("samount", ".");
        device.click("buttonSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Enter Valid Settlement Amount"));
        device.click("OK");
        // Switching to bank settlement without picking an account triggers the bank check.
        device.command("check rd_bank");
        device.type("samount", "5");
        device.click("buttonSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Select Bank"));
    }

    @Test
    public void registeredAccountIsListedWithItsId() throws Exception {
        open("Settlement Account");
        addAccount("60100077001");
        String screen = device.screen();
        assertTrue(screen, screen.contains("[accountno] 60100077001"));
        assertTrue(screen, screen.matches("(?s).*\\[recid\\] \\d+.*"));
        // After an account is saved, the bank picker is reset to blank.
        assertTrue(screen, screen.contains("bankOption = \"\""));
        // Typing a bank name into the picker does not select it, so submitting still reports that
        // no bank is selected.
        device.type("bankOption", "State Bank of India");
        device.type("ifsc", "SBIN0001234");
        device.type("accountno", "60100077004");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Select Bank"));
    }

    @Test
    public void accountWithoutIfscIsRefused() throws Exception {
        open("Settlement Account");
        device.command("pick bankOption \"HDFC Bank\"");
        device.type("accountno", "60100077002");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Enter IFSC Code"));
    }

    @Test
    public void bankSettlementGoesToTheSavedAccountAndReturnsToWallet() throws Exception {
        open("Settlement Account");
        addAccount("60100077003");
        // Backs out to Home and reopens the settlement screen, so its account list is loaded again
        // with the new account.
        device.command("back");
        device.command("pick pager 1");
        device.click("AEPS Settlement");
        device.click("Settlement");
        assertEquals(AEPSSettlement.class, device.top().getClass());
        double before = available();
        device.command("check rd_bank");
        device.type("samount", "40");
        Spinner accounts = (Spinner) device.view("bankOption");
        // Looks for the saved account from position 1 onward and picks its position; if several
        // match, the last one is picked, and if none match, nothing is picked.
        for (int i = 1; i < accounts.getCount(); i++)
            if (((STACCGESE) accounts.getItemAtPosition(i)).getAccountno().equals("60100077003")) device.command("pick bankOption " + i);
        device.command("pick paymentmode \"NEFT\"");
        device.click("buttonSubmit");
        assertTrue(device.screen(), device.screen().contains("Account No : 60100077003"));
        device.click("Yes");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Settlement of Rs 40.00 done"));
        // After a bank settlement the screen switches back to wallet mode.
        assertTrue(screen, screen.contains("[rd_wallet] [x] Wallet"));
        assertEquals(before - 40, available(), 0.001);
    }

    @Test
    public void settlementReportListsTheSettlementAndFiltersByStatus() throws Exception {
        open("Settlement");
        device.type("samount", "3");
        device.click("buttonSubmit");
        device.click("Yes");
        device.click("OK");
        device.command("back");
        device.command("pick pager 1");
        device.click("AEPS Settlement Report");
        assertTrue(device.screen(), device.screen().contains("[trnamount] Rs : 3.00"));
        device.click("fab_filter");
        // Moves the filter pager to its second page, where the status choices are.
        device.command("pick vp_types 1");
        device.click("Failed");
        device.click("imgbtn_apply");
        // The test expects no failed settlements for this login, so filtering on "Failed" shows
        // the empty view.
        assertTrue(device.screen(), device.screen().contains("[txtNodata] No Record Found"));
    }

    @Test
    public void aepsReportListsWithdrawalsByAadhaarAndRefusesReversedDates() throws Exception {
        open("AEPS Report");
        device.click("setTrnFromdate");
        // From today to yesterday is a reversed range, which the report refuses.
        device.type("text1", day(0));
        device.type("text2", day(1));
        device.click("OK");
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("Please enter proper date"));
        device.click("OK");
        device.click("setTrnFromdate");
        device.type("text1", day(1));
        device.type("text2", day(0));
        device.click("OK");
        device.type("aadharno", "1234");
        device.command("pick trn_status \"Success\"");
        device.click("submit_button");
        // Only the last four digits of the Aadhaar number are shown, after eight X characters.
        assertTrue(device.screen(), device.screen().contains("Aadhaar : XXXXXXXX1234"));
    }
}
