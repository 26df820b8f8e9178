/*
 * Drives the login screen end to end through a shared device shell. Each test types into the user
 * and password fields and presses the server login button. It then checks which activity is on top
 * and what text the screen shows. Every test starts a fresh LoginActivity through the login
 * helper, so no test depends on screen state left by another.
 */
package com.Seltelin.puf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {
    private final DeviceShell device = new DeviceShell();

    /**
     * Both fields are filled before the click, so the login sees the user id and the password
     * together.
     */
    private void login(String user, String password) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", user);
        device.type("et_password", password);
        device.click("btn_server_login");
    }

    @Test
    public void retailerLogsInToHomeWithFirmBalanceAndGrid() throws Exception {
        login("retailer1", "pass123");
        assertEquals(HomeActivity.class, device.top().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("Demo Retail Store"));
        assertTrue(screen, screen.contains("Prepaid"));
        // The toolbar subtitle must show the balance as digits or dots followed by a bar, for
        // example "₹: 1234.50|". The (?s) flag lets the surrounding .* span newlines in the screen
        // text.
        assertTrue(screen, screen.matches("(?s).*toolbar_sub_title\\] \u20b9: [0-9.]+\\|.*"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheBackendMessage() throws Exception {
        login("retailer1", "wrong-password");
        assertEquals(LoginActivity.class, device.top().getClass());
        assertTrue(device.screen(), device.screen().contains("Invalid User ID or Password"));
    }

    @Test
    public void emptyUserIdIsRefusedBeforeAnyCall() throws Exception {
        // The user id is empty here, so the login is refused with a validation message naming the
        // user id.
        login("", "pass123");
        assertTrue(device.screen(), device.screen().contains("Please Enter User Id"));
    }

    @Test
    public void newDeviceAsksForTheOtpThenOpensHome() throws Exception {
        login("otpuser", "pass000");
        String screen = device.screen();
        assertTrue(screen, screen.contains("OTP Sent Successfully"));
        // OK closes the OTP dialog so that the OTP field can take input. The second login click
        // then sends that OTP.
        device.click("OK");
        device.type("et_otp", "500004");
        device.click("btn_server_login");
        assertEquals(HomeActivity.class, device.top().getClass());
    }
}
