/*
 * Tests changing credentials on the Change Credentials screen, with the type picked from
 * crdtype_control. The first test changes a new member's SMS pin, then changes the password using
 * the new pin. After that it must land on LoginActivity and log in with the new password. The
 * second test checks each refusal message in turn, dismissing each one before the next attempt.
 */
package com.Seltelin.puf.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CredentialsTest {
    private final DeviceShell device = new DeviceShell();

    /**
     * Types the old and new values, submits, asserts the expected message and dismisses it, so
     * calls can follow one another on the same screen.
     */
    private void submit(String oldValue, String newValue, String message) throws Exception {
        device.type("et_old", oldValue);
        device.type("et_new", newValue);
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains(message));
        device.click("OK");
    }

    @Test
    public void newSmsPinIsTheOneAskedThenNewPasswordLogsIn() throws Exception {
        NewMember.loginAs(device, "9876513001");
        device.command("pick pager 2");
        device.click("Change Credentials");
        device.command("pick crdtype_control \"SMSPin\"");
        // The SMS pin changes from 3001 to 4242; the next step must use 4242.
        submit("3001", "4242", "SMS PIN changed successfully");
        device.command("pick crdtype_control \"Password\"");
        // The password change asks for the SMS pin, so it takes the 4242 set above; a successful
        // change returns to LoginActivity.
        device.type("et_smspin", "4242");
        device.type("et_old", "513001");
        device.type("et_new", "secret77");
        device.click("btnSubmit");
        assertEquals(LoginActivity.class, device.top().getClass());
        // The new password must now log in and reach HomeActivity.
        NewMember.login(device, "9876513001", "secret77");
        assertEquals(HomeActivity.class, device.top().getClass());
    }

    @Test
    public void typeEqualAndShortPinMistakesAreRefused() throws Exception {
        NewMember.login(device, "retailer1", "pass123");
        device.command("drawer 6");
        // Submitting with no credential type picked must be refused.
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Select Credential Type"));
        device.click("OK");
        device.command("pick crdtype_control \"SMSPin\"");
        // A 3-digit new pin must fail the 4-digit check.
        submit("1234", "987", "Please Enter 4 Digit SMSPin");
        // A new pin equal to the old one must be refused.
        submit("1234", "1234", "New SMSPin must not same as Old SMSPin");
        // A correct-length new pin with the wrong old pin must be refused.
        submit("4321", "5678", "Old SMSPin is incorrect");
        device.command("pick crdtype_control \"Password\"");
        device.type("et_smspin", "1234");
        // For a password change, an empty new password must be refused once the SMS pin is filled.
        submit("pass123", "", "Please Enter New Password");
    }
}
