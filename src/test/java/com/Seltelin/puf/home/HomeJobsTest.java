/*
 * Tests the home screen's startup work as several logins: the balance in the toolbar and drawer,
 * the news ticker, last recharges, notifications, contact and bank details, update dialogs, and
 * the data each login syncs into the local database. login is the common entry. It returns the
 * screen as it was right after login, then closes every dialog except a mandatory update. The
 * version values in ResponseString are static, and the @After method resets them to 2.6 after
 * every test.
 */
package com.Seltelin.puf.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.BankDetailsActivity;
import com.Seltelin.puf.base.ContactUsActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.login.LoginActivity;
import com.Seltelin.puf.reports.RetailerList;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test drives its own shell.
     */
    private final DeviceShell device = new DeviceShell();

    /** Logs in and closes the notice dialogs (KYC, update) that Home shows. */
    private String login(String user, String password) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", user);
        device.type("et_password", password);
        device.click("btn_server_login");
        // The screen is captured before any dialog is closed, so callers can check the first
        // dialog's text.
        String screen = device.screen();
        while (device.screen().contains("-- dialog --") && !device.screen().contains("Mandatory")) device.click("OK");
        return screen;
    }

    private String text(String id) {
        return ((TextView) device.view(id)).getText().toString();
    }

    @After
    public void backToTheAppVersion() {
        ResponseString.setVersion(2.6);
        ResponseString.setMVersion(2.6);
    }

    @Test
    public void balanceAndPictureShowInToolbarAndDrawerAndGetBalanceRefreshesTheBalance() throws Exception {
        String screen = login("retailer2", "pass789");
        assertFalse(screen, screen.contains("Please Update"));
        // The toolbar shows two amounts after "₹: ", split by '|'.
        assertTrue(text("toolbar_sub_title"), text("toolbar_sub_title").matches("\u20b9: [0-9.]+\\|[0-9.]+"));
        // The drawer header repeats the toolbar text and adds an O/S amount on a second line.
        assertTrue(text("nav_header_balance"), text("nav_header_balance").matches("\u20b9: [0-9.]+\\|[0-9.]+\n\\|O/S:[0-9.]+"));
        assertNotNull(((ImageView) device.view("nav_header_imageView")).getDrawable()); // the downloaded picture
        String shown = text("toolbar_sub_title");
        ResponseString.setBal("1.00|1.00"); // a stale balance in the session
        BaseActivity.UpdateBalance();
        device.click("AEPS"); // the AEPS screen returns at once; Home then asks GetBalance
        assertEquals(shown, text("toolbar_sub_title"));
        assertTrue(text("nav_header_balance").startsWith(shown + "\n|O/S:"));
    }

    @Test
    public void newsTickerShowsTheNewsAndATapListsThem() throws Exception {
        login("retailer1", "pass123");
        // The ticker line is expected to show the news text.
        assertTrue(device.screen(), device.screen().contains("[home_foter] Welcome to the demo recharge service...DTH activation"));
        device.click("home_foter");
        assertEquals(NewsTickerActivity.class, device.top().getClass());
        assertTrue(device.screen(), device.screen().contains("[txtTitle] DTH activation and bill payments are available 24x7."));
    }

    @Test
    public void lastRechargesListARechargeFromDrawerAndTileAndRefresh() throws Exception {
        login("retailer1", "pass123");
        device.click("Prepaid");
        device.click("Airtel");
        device.type("et_mobile", "9811100011");
        device.type("et_amount", "11");
        device.type("et_smspin", "1234");
        device.click("btnSubmit");
        device.click("Yes");
        device.command("drawer 1");
        // The trailing newline makes sure the listed number is exactly this mobile, not the start
        // of a longer one.
        assertTrue(device.screen(), device.screen().contains("[mobNo] 9811100011\n"));
        device.click("btn_refresh");
        assertTrue(device.screen(), device.screen().contains("[trnamount] Rs : 11.00"));
        device.command("back");
        device.click("Last Recharge");
        assertTrue(device.screen(), device.screen().contains("[mobNo] 9811100011\n"));
    }

    @Test
    public void lastRechargesOfAMemberWithoutAnyShowTheBackendMessage() throws Exception {
        login("dist1", "pass456");
        device.command("drawer 1");
        // dist1 has made no recharge, so the list shows the backend's message instead of rows.
        assertTrue(device.screen(), device.screen().contains("No Recharge Found"));
    }

    @Test
    public void notificationsOpenFromDrawerAndTile() throws Exception {
        login("retailer1", "pass123");
        device.command("drawer 7");
        assertTrue(device.screen(), device.screen().contains("[txtTitle] Server maintenance on Sunday 2 AM to 3 AM."));
        device.command("back");
        device.command("pick pager 1");
        device.click("Notifications");
        assertTrue(device.screen(), device.screen().contains("[txtTitle] New: AEPS settlement to bank in minutes."));
    }

    @Test
    public void contactUsShowsTheCompanyContactsOfTheLogin() throws Exception {
        login("retailer1", "pass123");
        device.command("drawer 8");
        assertEquals(ContactUsActivity.class, device.top().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("[txt_cust_care] 18001234567\n[txt_cust_care2] 18007654321\n"));
        assertTrue(screen, screen.contains("[txt_email] support@service-host.example"));
    }

    @Test
    public void customerCareAndSupervisorTilesShowTheLoginContacts() throws Exception {
        login("retailer2", "pass789");
        device.command("pick pager 2");
        device.click("Customer Care");
        assertTrue(device.screen(), device.screen().contains("[message] 18001234567-18007654321 support@service-host.example"));
        device.click("OK");
        device.click("Supervisor Details");
        assertTrue(device.screen(), device.screen().contains("Firm : Demo Distributors Name : Suresh Gupta Mobile : 9876500002"));
    }

    @Test
    public void bankTileListsTheCompanyAccountsOfTheStoredLogin() throws Exception {
        login("dist1", "pass456");
        device.command("pick pager 1");
        device.click("Bank");
        assertEquals(BankDetailsActivity.class, device.top().getClass());
        assertTrue(device.screen(), device.screen().contains("[ac_number] 50200012345678\n[branch] Fort Mumbai"));
    }

    @Test
    public void updateDialogsFollowTheVersionsOfTheLogin() throws Exception {
        // upduser gets the plain update dialog, which login closes; mupduser gets the mandatory
        // one, which login leaves open.
        assertTrue(login("upduser", "pass222").contains("[message] Please Update Application\n"));
        String screen = login("mupduser", "pass333");
        assertTrue(screen, screen.contains("Please Update Application. It's Mandatory"));
    }

    @Test
    public void retailerSyncFillsTheOperatorsThatThePrepaidListShows() throws Exception {
        login("retailer1", "pass123");
        device.click("Prepaid");
        assertTrue(device.screen(), device.screen().contains("[gridview_text] Airtel\n[gridview_text] Jio"));
    }

    @Test
    public void distributorSyncFillsTheMembersAndPaymentModes() throws Exception {
        login("dist1", "pass456");
        device.click("Reports");
        device.click("Retailer List");
        assertEquals(RetailerList.class, device.top().getClass());
        assertTrue(device.screen(), device.screen().contains("[firmname] Second Retail Shop"));
        // The database is queried on a separate single-thread executor, and get() blocks until the
        // count of stored payment modes, expected to be 4, is back.
        assertEquals(4, (int) Executors.newSingleThreadExecutor().submit(() -> DatabaseClient.getInstance(RuntimeEnvironment.getApplication())
                .getAppDatabase().paymentmodeModel().getAll().size()).get());
    }
}
