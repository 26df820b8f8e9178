/*
 * Checks the E-Trade shop as retailer1: buying a product lowers the main balance and yields an
 * order ID that the order-status screen finds by date. A customer order checks the mobile and the
 * address. The order-status search takes either an order ID or a date, but not both. openEtrade
 * logs in and opens the shop from the second home page. mainBalance reads the toolbar before and
 * after a purchase.
 */
package com.Seltelin.puf.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EtradeTest {
    /**
     * JUnit builds a new test instance for each test method, so every test drives its own shell.
     */
    private final DeviceShell device = new DeviceShell();

    /** retailer1 logs in (closing the KYC notice shown once a run) and opens the "E-Trade" tile on home page 2. */
    private void openEtrade() throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", "retailer1");
        device.type("et_password", "pass123");
        device.click("btn_server_login");
        if (device.screen().contains("-- dialog --")) device.click("OK");
        device.command("pick pager 1");
        device.click("E-Trade");
    }

    private double mainBalance() {
        String bal = ((TextView) device.view("toolbar_sub_title")).getText().toString();
        // Takes the text between the first ':' and the first '|' and trims it, so "₹:
        // 1500.00|20.00" gives 1500.00; without a '|', substring throws.
        return Double.parseDouble(bal.substring(bal.indexOf(':') + 1, bal.indexOf('|')).trim());
    }

    @Test
    public void retailerBuysAProductAndTheOrderIsListedByDate() throws Exception {
        openEtrade();
        assertTrue(device.screen(), device.screen().contains("Mobile Accessories"));
        double before = mainBalance();
        device.click("Earphones");
        assertEquals(ProductBuy.class, device.top().getClass());
        device.type("shipping_address", "7 Lake View Road, Pune");
        device.click("btn_buy");
        // Captures the order ID digits from the success message so the status search can look up
        // this exact order.
        Matcher m = Pattern.compile("Order ID (\\d+), Rs 280.00 debited").matcher(device.screen());
        assertTrue(device.screen(), m.find());
        device.click("OK");
        assertEquals(EcommHomePage.class, device.top().getClass());
        // The balance is expected to drop by the 280 that the message says was debited.
        assertEquals(before - 280, mainBalance(), 0.001);
        device.command("drawer 3");
        device.click("Product Order Status");
        device.click("order_date");
        // The date picker is accepted as it opens, and the search then finds this order by that
        // date.
        device.click("OK");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Order Id : " + m.group(1)));
    }

    @Test
    public void customerOrderNeedsTenDigitMobileAndFullAddress() throws Exception {
        openEtrade();
        device.click("Fast Charger 20W");
        // Switching to a customer order shows the customer fields, with the name starting empty.
        device.command("check custRadio");
        assertTrue(device.screen(), device.screen().contains("cust_name = \"\""));
        device.type("cust_name", "Asha Rao");
        device.type("cust_mob_no", "98111");
        device.click("btn_buy");
        assertTrue(device.screen(), device.screen().contains("Please Enter 10 Digits Mobile No"));
        device.click("OK");
        device.type("cust_mob_no", "9811122233");
        device.type("cust_address", "Short");
        device.click("btn_buy");
        assertTrue(device.screen(), device.screen().contains("Please Enter Valid Address"));
    }

    @Test
    public void orderStatusWantsExactlyOneOfOrderIdAndDate() throws Exception {
        openEtrade();
        device.command("drawer 3");
        device.click("Product Order Status");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Enter Any One from OrderId or Order Date"));
        device.click("OK");
        device.click("order_date");
        device.click("OK");
        // With both a date and an order ID set, the search refuses both together.
        device.type("order_id", "5004");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Enter Only One from OrderId or Order Date"));
    }
}
