/*
 * Tests the recharge and bill-payment flows as retailer1. open() logs in, dismisses the KYC notice
 * if it appears and taps a service tile, plus an operator when one is given. submit() fills
 * mobile, amount and SMS pin and submits, while pay() also confirms with Yes. Successful payments
 * are checked by comparing the toolbar balance before and after. Validation tests check which
 * message a bad field produces, in the order the screen checks them.
 */
package com.Seltelin.puf.recharge;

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
public class RechargeTest {
    private final DeviceShell device = new DeviceShell();

    /**
     * Pass null as the operator for tiles that show a service list instead of an operator list;
     * the test then taps the items itself.
     */
    private void open(String tile, String operator) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", "retailer1");
        device.type("et_password", "pass123");
        device.click("btn_server_login");
        // The KYC dialog does not always appear, so it is dismissed only when the dump shows it.
        if (device.screen().contains("KYC documents pending")) device.click("OK");
        device.click(tile);
        if (operator != null) device.click(operator);
    }

    /**
     * Reads the main balance from the subtitle, the number between "₹: " and "|". A dump without
     * that subtitle makes parseDouble throw.
     */
    private double balance() {
        return Double.parseDouble(device.screen().replaceAll("(?s).*toolbar_sub_title\\] \u20b9: ([0-9.]+)\\|.*", "$1"));
    }

    private void submit(String mobile, String amount, String pin) throws Exception {
        device.type("et_mobile", mobile);
        device.type("et_amount", amount);
        device.type("et_smspin", pin);
        device.click("btnSubmit");
    }

    private void pay(String mobile, String amount) throws Exception {
        // Uses 1234 as the SMS pin, which the validation test below shows is accepted, while 9999
        // is refused.
        submit(mobile, amount, "1234");
        device.click("Yes");
    }

    @Test
    public void prepaidRechargeTakesTheAmountAndShowsInLastRecharges() throws Exception {
        open("Prepaid", "Jio");
        double before = balance();
        // A recharge type must be picked before paying; without one the submit is refused with
        // "Select Recharge Type".
        device.command("pick rchtype_control Topup");
        pay("9822200011", "155");
        // A successful recharge returns to HomeActivity, where the balance is read again.
        assertEquals(HomeActivity.class, device.top().getClass());
        assertEquals(before - 155, balance(), 0.001);
        device.click("Last Recharge");
        assertTrue(device.screen(), device.screen().contains("9822200011"));
    }

    @Test
    public void prepaidChecksTypeMobileAndPinBeforeAnyCall() throws Exception {
        open("Prepaid", "Jio");
        // The checks must fire in this order: recharge type first, then the 10-digit mobile, then
        // the pin. Each step fixes only the field tested just before it.
        submit("9822200012", "10", "1234");
        assertTrue(device.screen(), device.screen().contains("Select Recharge Type"));
        device.click("OK");
        device.command("pick rchtype_control STV");
        submit("98222", "10", "1234");
        assertTrue(device.screen(), device.screen().contains("Enter 10 Digit Mobile No."));
        device.click("OK");
        submit("9822200012", "10", "9999");
        assertTrue(device.screen(), device.screen().contains("Please Enter Correct SMS Pin"));
    }

    @Test
    public void rOffersListedOnceAndATapFillsTheAmountSimplePlanShowsCirclePlans() throws Exception {
        open("Prepaid", "Airtel");
        device.type("et_mobile", "9822200013");
        device.click("roffer");
        // Tapping the offers button twice must not duplicate entries. The offer starting "239-"
        // has to appear exactly once, so its first and last positions match.
        device.click("roffer");
        String screen = device.screen();
        assertEquals(screen, screen.indexOf("239-"), screen.lastIndexOf("239-"));
        // The lazy regex finds the first line that starts with "239-", with an optional "[id] "
        // prefix, and clicks that line's full text.
        device.click(screen.replaceAll("(?s).*?\\n(?:\\[\\w+\\] )?(239-[^\\n]*)\\n.*", "$1"));
        assertTrue(device.screen(), device.screen().contains("et_amount = \"239\""));
        device.click("simpleplan");
        device.click("Mumbai");
        // Choosing a circle from the simple plan must bring up a dialog.
        assertTrue(device.screen(), device.screen().contains("-- dialog --"));
    }

    @Test
    public void dthLooksUpTheCustomerThenRecharges() throws Exception {
        open("DTH", "Tata Play");
        device.type("et_mobile", "3012345678");
        device.click("roffer");
        // The looked-up customer name ends with the last four digits of the number typed, here
        // 5678 from 3012345678.
        assertTrue(device.screen(), device.screen().contains("Customer Name: Customer 5678"));
        device.click("OK");
        double before = balance();
        pay("3012345678", "300");
        assertEquals(before - 300, balance(), 0.001);
    }

    @Test
    public void postpaidBillNeedsAnAmountThenPays() throws Exception {
        open("Postpaid", "Airtel Postpaid");
        // An empty amount must be refused before any bill fetch.
        submit("9822200015", "", "1234");
        assertTrue(device.screen(), device.screen().contains("Enter Amount"));
        device.click("OK");
        double before = balance();
        pay("9822200015", "250");
        assertEquals(before - 250, balance(), 0.001);
    }

    @Test
    public void utilityBillWithASelectorFieldVerifiesAndPays() throws Exception {
        open("Utility Service", null);
        device.click("Gas Bill");
        device.click("Indane Gas");
        // The bill info fetch must be refused until the FIELD3 selector has a value.
        device.type("FIELD1", "100033");
        device.type("FIELDPIN", "1234");
        device.click("btninfo");
        assertTrue(device.screen(), device.screen().contains("Select Distributor"));
        device.click("OK");
        device.command("pick FIELD3 \"South Zone Agency\"");
        device.click("btninfo");
        assertTrue(device.screen(), device.screen().contains("Customer 0033"));
        // Ticks an optional fee row before paying, so the confirmed total is the one asserted
        // below.
        device.click("Late Payment Fee  Rs25");
        device.click("button4");
        device.click("CONFIRM");
        String paid = device.screen();
        assertTrue(paid, paid.contains("Bill Payment Successful. Indane Gas 100033 Rs 146.00"));
        // Drawer row 1 must list the paid bill by its consumer number.
        device.command("drawer 1");
        assertTrue(device.screen(), device.screen().contains("100033"));
    }
}
