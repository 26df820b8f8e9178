/*
 * Tests complaint registration and lookup as retailer1 on the second page of the home pager. It
 * also provides the static helpers login, page2 and openPage2, which other test classes call with
 * their own DeviceShell. The registration test reads the new complaint id from the success dialog
 * and must find it again through the status screen.
 */
package com.Seltelin.puf.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComplaintTest {
    private final DeviceShell device = new DeviceShell();

    /** Logs in as retailer1 and taps a tile of the home pager's second page. */
    static void openPage2(DeviceShell device, String tile) throws Exception {
        login(device);
        page2(device, tile);
    }

    /**
     * Public so other packages can log in the same way. The KYC notice is dismissed only when it
     * is shown.
     */
    public static void login(DeviceShell device) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", "retailer1");
        device.type("et_password", "pass123");
        device.click("btn_server_login");
        if (device.screen().contains("KYC documents pending")) device.click("OK");
    }

    /** Swipes the home pager to its second page and taps a tile there. */
    public static void page2(DeviceShell device, String tile) throws Exception {
        ((ViewPager) device.view("pager")).setCurrentItem(1);
        // The page is set directly on the ViewPager instead of with a "pick pager" command. The
        // shell's "screen" command then runs before the tile is tapped.
        device.command("screen");
        device.click(tile);
    }

    @Test
    public void registeredComplaintIsFoundByItsId() throws Exception {
        openPage2(device, "Complain Registration");
        // Submitting with no complaint type selected must be refused.
        device.click("button1");
        assertTrue(device.screen(), device.screen().contains("Please Select Complaint Type"));
        device.click("OK");
        device.command("pick compspinner \"Wrong Recharge\"");
        device.type("compdtls", "Wrong operator credited for 9833300001");
        device.type("complaintregstr_smspin", "1234");
        device.click("button1");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Complaint registered successfully"));
        // Takes the digits after "Complaint ID " in the success message.
        String id = screen.replaceAll("(?s).*Complaint ID (\\d+).*", "$1");
        device.click("OK");
        // Going back leaves the registration screen so the status tile can be tapped.
        device.command("back");
        device.click("Complain Status");
        // Submitting an empty status form must be refused before the id is typed.
        device.click("btn_cstatus");
        assertTrue(device.screen(), device.screen().contains("Please fill any one from"));
        device.click("OK");
        device.type("complaint_id", id);
        device.click("btn_cstatus");
        // A found complaint opens ComplaintStatusReport, which must show both the typed details
        // and the complaint type.
        assertEquals(ComplaintStatusReport.class, device.top().getClass());
        String status = device.screen();
        assertTrue(status, status.contains("Wrong operator credited for 9833300001") && status.contains("[c_type] Wrong Recharge"));
    }

    @Test
    public void unknownComplaintIdIsRefusedWithTheBackendMessage() throws Exception {
        openPage2(device, "Complain Status");
        // An id with no complaint must show the backend's "No Complaint Found" message.
        device.type("complaint_id", "123");
        device.click("btn_cstatus");
        assertTrue(device.screen(), device.screen().contains("No Complaint Found"));
    }
}
