/*
 * Walks the two-screen DTH activation flow. Operator, box, connection type, language and offer are
 * picked by index on the connection screen, then the customer screen is validated and submitted.
 * After the confirmation is dismissed, the flow must return to the connection screen.
 */
package com.Seltelin.puf.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DTHActivationTest {
    private final DeviceShell device = new DeviceShell();

    @Test
    public void newConnectionIsRequestedWithTheChosenOfferAndCustomer() throws Exception {
        ComplaintTest.openPage2(device, "DTH Activation");
        device.command("pick oprList 1");
        device.command("pick boxType 2");
        device.command("pick connectionType 1");
        device.command("pick languange 1");
        // The offer pack at index 1 must show its description before moving on.
        device.command("pick offerPack 1");
        assertTrue(device.screen(), device.screen().contains("Basic Pack with 1 month"));
        // Ticks the view named "one" before pressing next.
        device.command("check one");
        device.click("btn_next");
        assertEquals(DTHActivation_customer.class, device.top().getClass());
        device.type("fname", "Ramesh");
        // With only the first name filled, the submit must be refused for the missing last name.
        device.click("btn_submit");
        assertTrue(device.screen(), device.screen().contains("Please Enter Last Name"));
        device.click("OK");
        device.type("lname", "Verma");
        device.type("mobile", "9833300002");
        device.type("address", "5 Park Street");
        device.type("pincode", "110002");
        device.type("city", "Delhi");
        device.command("pick state 1");
        device.click("btn_submit");
        // The confirmation must summarise the first name, the connection count and the amount.
        assertTrue(device.screen(), device.screen().contains("DTH activation request registered for Ramesh (1 connection(s), Rs 1200.00"));
        device.click("OK");
        assertEquals(DTHActivation_connection.class, device.top().getClass());
    }
}
