/*
 * Checks push handling: the shell's "push" command delivers a title and body, and "token" delivers
 * a new push token. A body carrying "(BAL:x|y)" must update the toolbar subtitle to "₹: x|y" and
 * post a notification on a channel the app has created. A body without it must leave the subtitle
 * unchanged. A new token must be stored in preferences and reported once, at the next login only.
 */
package com.Seltelin.puf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.Seltelin.puf.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {
    private final DeviceShell device = new DeviceShell();

    /**
     * Returns the dump taken right after the login tap, so callers can check the toast or the
     * balance it shows.
     */
    private String login(String user, String password) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", user);
        device.type("et_password", password);
        device.click("btn_server_login");
        return device.screen();
    }

    @Test
    public void balanceMessageUpdatesTheShownBalanceAndAMessageWithoutOneLeavesIt() throws Exception {
        login("retailer1", "pass123");
        device.command("push \"Balance Credited\" \"Rs 123.45 credited (BAL:5123.45|250.00)\"");
        // The subtitle must show both numbers from the BAL part exactly as sent, including the "|"
        // between them.
        assertTrue(device.screen(), device.screen().contains("toolbar_sub_title] \u20b9: 5123.45|250.00"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the push to be posted under notification id 1.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Rs 123.45 credited (BAL:5123.45|250.00)", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull("posted on a channel the app created", nm.getNotificationChannel(n.getChannelId()));

        // The regex keeps the rest of the subtitle line, up to the first newline, as the balance
        // shown after a fresh login.
        String balance = login("retailer1", "pass123").replaceAll("(?s).*toolbar_sub_title\\] ([^\n]*).*", "$1");
        device.command("push \"Notice\" \"Server maintenance tonight\"");
        assertTrue(device.screen(), device.screen().contains("toolbar_sub_title] " + balance));
    }

    @Test
    public void balanceMessageBeforeAnyScreenIsKeptWithoutACrash() throws Exception {
        // Clears both BaseActivity static fields by reflection, so the balance push arrives with
        // no screen state in place. The test then only requires that the push does not crash and
        // that LoginActivity still starts afterwards.
        ReflectionHelpers.setStaticField(BaseActivity.class, "sTitle", null);
        ReflectionHelpers.setStaticField(BaseActivity.class, "navBal", null);
        device.command("push \"Balance Credited\" \"(BAL:777.00|0.00)\"");
        device.start(LoginActivity.class);
        assertEquals(LoginActivity.class, device.top().getClass());
    }

    @Test
    public void newTokenIsStoredAndMappedAtTheNextLoginOnlyOnce() throws Exception {
        login("retailer2", "pass789");
        device.command("token fcm-token-retailer2-test");
        // The token must be stored under the PREF_KEY_ACCESS_TOKEN preference key before any
        // login.
        assertEquals("fcm-token-retailer2-test", new AppPreferencesHelper(RuntimeEnvironment.getApplication()).getStrValue("PREF_KEY_ACCESS_TOKEN"));
        String screen = login("retailer2", "pass789");
        assertTrue(screen, screen.contains("toast: Token Updated Successfully"));
        // A second login after the mapping must not show any token-update toast.
        screen = login("retailer2", "pass789");
        assertFalse(screen, screen.contains("Token Update"));
    }
}
