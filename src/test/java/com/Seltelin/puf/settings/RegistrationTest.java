/*
 * Robolectric tests of registration by dist1 through NewMember.fill. A valid form registers the
 * mobile as the login id, the shop appears in Member Outstanding, and the chosen state shows on
 * the member's profile. A nine-digit mobile and a wrong SMS pin are each refused with a message.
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
public class RegistrationTest {
    private final DeviceShell device = new DeviceShell();

    @Test
    public void distributorRegistersAMemberAndFindsItInItsMemberList() throws Exception {
        NewMember.fill(device, "9876511001");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Member registered. Login ID 9876511001"));
        device.click("OK");
        device.command("back");
        device.click("Reports");
        device.click("Member Outstanding");
        assertTrue(device.screen(), device.screen().contains("Shop 9876511001"));
        // The password is the mobile's last six digits, as in NewMember.loginAs.
        NewMember.login(device, "9876511001", "511001");
        device.click("nav_header_edit_profile");
        assertTrue(device.screen(), device.screen().contains("[desc] Maharashtra"));
    }

    @Test
    public void shortMobileAndWrongSmsPinAreRefusedBeforeAnyCall() throws Exception {
        NewMember.fill(device, "987651100");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Enter 10 Digits Mobile No"));
        device.click("OK");
        device.type("et_mobile", "9876511002");
        // 1111 differs from the 5678 that fill entered, so only the pin is wrong at this point.
        device.type("et_smspin", "1111");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Enter Correct SMS Pin"));
    }
}
