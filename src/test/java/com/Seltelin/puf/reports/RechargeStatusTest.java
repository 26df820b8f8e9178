/*
 * Makes a fresh recharge as retailer1, then finds it on the recharge status screen and raises a
 * complaint from its row. The search accepts only one of transaction number or customer mobile.
 * The test clears one field before filling the other, checking each refusal message first.
 */
package com.Seltelin.puf.reports;

import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.register.ComplaintTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeStatusTest {
    private final DeviceShell device = new DeviceShell();

    @Test
    public void statusListsTheRechargeAndAComplaintIsRaisedFromItsRow() throws Exception {
        ComplaintTest.login(device);
        device.click("Prepaid");
        device.click("Airtel");
        device.type("et_mobile", "9833300003");
        device.type("et_amount", "49");
        device.type("et_smspin", "1234");
        device.click("btnSubmit");
        // The recharge of 49 to 9833300003 is the row the status search must find below.
        device.click("Yes");
        ComplaintTest.page2(device, "Reports");
        device.click("Recharge Status");
        // Filling both the transaction number and the mobile must be refused.
        device.type("trnno", "1");
        device.type("trn_custMob", "9833300003");
        device.click("btn_trnstatus");
        assertTrue(device.screen(), device.screen().contains("Please Enter Only One"));
        device.click("OK");
        // Clears the mobile so only transaction number 1 is searched, which must give "Transaction
        // Not Found".
        device.type("trn_custMob", "");
        device.click("btn_trnstatus");
        assertTrue(device.screen(), device.screen().contains("Transaction Not Found"));
        device.click("OK");
        device.type("trn_custMob", "9833300003");
        device.type("trnno", "");
        device.click("btn_trnstatus");
        // Searching by mobile alone must list the recharge of 49 made above.
        assertTrue(device.screen(), device.screen().contains("Rs : 49.00"));
        // The complaint icon on the found row opens a complaint form, whose reason is picked by
        // its text.
        device.click("cmplnt_image");
        device.command("pick number_spinner \"Late Recharge Success\"");
        device.click("btnSubmit");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Complaint registered successfully"));
    }
}
