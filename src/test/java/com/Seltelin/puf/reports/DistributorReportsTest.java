package com.Seltelin.puf.reports;

import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Top-up lists, member outstanding and retailer list on the seeded dist1/retailer2 data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DistributorReportsTest {
    private final DeviceShell device = new DeviceShell();

    private void login(String user, String password) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", user);
        device.type("et_password", password);
        device.click("btn_server_login");
    }

    @Test
    public void topupListShowsTheRetailersOrder() throws Exception {
        login("dist1", "pass456");
        device.command("drawer 3");
        device.click("Topup List");
        assertTrue(device.screen(), device.screen().contains("[o_amount] 500.00"));
        assertTrue(device.screen(), device.screen().contains("[tby] Second Retail Shop"));
    }

    @Test
    public void memberOutstandingTabulatesTheDownline() throws Exception {
        login("dist1", "pass456");
        device.command("drawer 3");
        device.click("Member Outstanding");
        assertTrue(device.screen(), device.screen().contains("[text1] Second Retail Shop\n[text1] Anil Shah\n[text1] 9876500003"));
    }

    @Test
    public void retailerListShowsTheSyncedDownline() throws Exception {
        login("dist1", "pass456");
        device.command("drawer 3");
        device.click("Retailer List");
        assertTrue(device.screen(), device.screen().contains("[membercode] RT103"));
    }

    @Test
    public void topupReceiveListShowsTheOrderToTheParentAndNothingForPastDays() throws Exception {
        login("retailer2", "pass789");
        device.command("drawer 2");
        assertTrue(device.screen(), device.screen().contains("[tby] Demo Distributors"));
        device.click("fromDate");
        device.type("text1", "1/1/2020");
        device.type("text2", "2/1/2020");
        device.click("OK");
        assertTrue(device.screen(), device.screen().contains("No Record Found"));
    }
}
