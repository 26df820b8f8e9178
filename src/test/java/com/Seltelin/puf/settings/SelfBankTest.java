/*
 * Robolectric test of a member's own bank accounts. Saving without an account number is refused. A
 * saved account then appears in the list with its number, IFSC and type, and Edit loads it back
 * into the form. A later save with a new number must add a second row beside the first.
 */
package com.Seltelin.puf.settings;

import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelfBankTest {
    private final DeviceShell device = new DeviceShell();

    @Test
    public void addedAccountShowsInTheListAndEditFillsTheForm() throws Exception {
        NewMember.loginAs(device, "9876514001");
        device.command("pick pager 2");
        device.click("Self Bank");
        // Two letters are typed before the bank is picked by its full name from the field's
        // suggestions.
        device.type("selectbank", "HD");
        device.command("pick selectbank \"HDFC Bank\"");
        device.type("branch", "Fort");
        device.type("acname", "Neha Verma");
        device.type("ifsc", "HDFC0000001");
        device.type("accounttype", "Savings");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Enter Account Number"));
        device.click("OK");
        device.type("acno", "50100014001");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Bank details saved successfully"));
        device.click("OK");
        device.click("selfbanklist");
        String list = device.screen();
        assertTrue(list, list.contains("[txtAccNo] 50100014001") && list.contains("[txtIFSCCode] HDFC0000001") && list.contains("[txtAccType] Savings"));
        device.click("Edit");
        assertTrue(device.screen(), device.screen().contains("ifsc = \"HDFC0000001\""));
        // The edited form is submitted as loaded; its reply is dismissed without an assertion.
        device.click("btnSubmit");
        device.click("OK");
        device.command("pick selectbank \"HDFC Bank\"");
        device.type("branch", "Fort");
        device.type("acname", "Neha Verma");
        device.type("ifsc", "HDFC0000001");
        device.type("accounttype", "Current");
        device.type("acno", "50100014002");
        device.click("btnSubmit");
        device.click("OK");
        device.click("selfbanklist");
        list = device.screen();
        // Both numbers must be listed, so saving 50100014002 after the edit added an account
        // rather than overwriting 50100014001.
        assertTrue(list, list.contains("[txtAccNo] 50100014001") && list.contains("[txtAccNo] 50100014002"));
    }
}
