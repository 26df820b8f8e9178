/*
 * Drives the remittance screens end to end as retailer1 through a DeviceShell: registering a
 * sender and verifying it by OTP, adding, verifying and deleting beneficiaries, sending money with
 * a four-digit PIN, and refunding a failed transfer. The helpers build on each other. open logs in
 * and picks a card, register and find both start from the "Send Money" card, and addRecipient and
 * send expect the sender's page to be showing already. Each test uses its own sender mobile.
 * Balances are read from the home toolbar after a fresh login.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Money transfer "DMR Remit" (PayTMBPMoneyTransfer) of retailer1, each test with its own sender; OTPs are the sender mobile's last 6 digits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaytmMoneyTransferTest {
    /**
     * JUnit builds a new test instance for each test method, so every test drives its own shell.
     */
    private final DeviceShell device = new DeviceShell();

    private void login() throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", "retailer1");
        device.type("et_password", "pass123");
        device.click("btn_server_login");
        // The KYC notice may or may not appear, so it is closed only when its text is on screen,
        // leaving the home screen on top either way.
        if (device.screen().contains("KYC documents pending")) device.click("OK");
    }

    private void open(String card) throws Exception {
        login();
        device.click("Money Transfer");
        device.click("DMR Remit");
        // Selects the card whose label is given, such as "Send Money" or "Transaction Refund",
        // after the remittance menu has been opened.
        device.command("pick hicvp \"" + card + "\"");
    }

    private void register(String mobile) throws Exception {
        open("Send Money");
        device.type("senderMob", mobile);
        device.click("btnSubmit");
        device.click("OK");
        device.type("SenderFName", "Asha");
        device.type("SenderLName", "Rao");
        device.type("SenderAddr3", "Near Park");
        device.click("senderState");
        device.click("Delhi");
        device.click("bottomDialog_register");
        // The OTP is the mobile minus its first four characters, so "9812352002" gives "352002"; a
        // mobile shorter than four characters throws StringIndexOutOfBoundsException.
        device.type("benOTP", mobile.substring(4));
        device.click("bottomDialog_submit");
        device.click("OK");
    }

    /**
     * Expects the sender's page to be showing, as it is after register; the final OK leaves the
     * new beneficiary listed there.
     */
    private void addRecipient(String bank, String acNo, String name) throws Exception {
        device.click("add_button");
        device.command("pick autoCompleteBank \"" + bank + "\"");
        device.type("acno", acNo);
        device.type("rec_name", name);
        device.click("btnSubmit");
        device.click("bottomDialog_submit");
        device.click("OK");
    }

    /**
     * Opens the sender search again and looks the mobile up, which reloads the sender's page with
     * its current beneficiaries.
     */
    private void find(String mobile) throws Exception {
        open("Send Money");
        device.type("senderMob", mobile);
        device.click("btnSubmit");
    }

    private void send(String amount, String pin) throws Exception {
        device.click("sendButton");
        device.type("send_amount", amount);
        device.click("bottomDialog_send");
        device.click("Yes");
        // Enters one digit per field, pin1 to pin4, from the first four characters of pin; a pin
        // shorter than four characters throws StringIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) device.type("pin" + (i + 1), pin.substring(i, i + 1));
        device.click("btnSubmit");
    }

    private double balance() {
        String s = device.screen();
        // Keeps only the first number after "₹: " on the toolbar line, up to the '|';
        // "[toolbar_sub_title] ₹: 1500.00|20.00" gives 1500.00. If the pattern does not match, the
        // whole screen is left and parseDouble throws.
        return Double.parseDouble(s.replaceAll("(?s).*\\[toolbar_sub_title\\] ₹: ([0-9.]+)\\|.*", "$1"));
    }

    @Test
    public void findRegistersAnUnknownSenderAndVerifiesItsOtp() throws Exception {
        open("Send Money");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Kindly Provide Sender Mobile No."));
        device.click("OK");
        device.type("senderMob", "9812352001");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Customer not registered, please register"));
        device.click("OK");
        // Picking a state is expected to have pre-filled the address field with the state name.
        assertTrue(device.screen(), device.screen().contains("SenderAddr3 = \"Delhi\""));
        device.type("SenderFName", "Asha");
        device.type("SenderLName", "Rao");
        device.click("senderState");
        device.click("Delhi");
        // The pre-filled address is cleared so that registering hits the empty-address check.
        device.type("SenderAddr3", "");
        device.click("bottomDialog_register");
        assertTrue(device.screen(), device.screen().contains("Kindly Provide Sender Address"));
        device.click("OK");
        device.type("SenderAddr3", "Near Park");
        device.click("bottomDialog_register");
        // A wrong OTP is tried first; the right one for this mobile is its last six digits,
        // "352001".
        device.type("benOTP", "111111");
        device.click("bottomDialog_submit");
        assertTrue(device.screen(), device.screen().contains("Invalid OTP"));
        device.click("OK");
        device.type("benOTP", "352001");
        device.click("bottomDialog_submit");
        assertTrue(device.screen(), device.screen().contains("Sender verified successfully"));
        find("9812352001");
        String s = device.screen();
        assertTrue(s, s.contains("[sender_name] Asha Rao") && s.contains("[sender_mobile] 9812352001"));
    }

    @Test
    public void beneficiaryIsVerifiedAddedActivatedAndDeletedWithOtp() throws Exception {
        register("9812352002");
        device.click("add_button");
        device.command("pick autoCompleteBank \"HDFC Bank\"");
        device.type("acno", "50100052002");
        // Verifying the account fills in the holder name, so no name is typed for this
        // beneficiary.
        device.click("btnVerify");
        assertTrue(device.screen(), device.screen().contains("Account verified: ACCOUNT HOLDER 2002"));
        device.click("OK");
        // A six-digit mobile is refused, so the test can go on to a ten-digit one.
        device.type("rec_mobno", "981235");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Enter Recepient Mobile No"));
        device.click("OK");
        device.type("rec_mobno", "9812352022");
        device.click("btnSubmit");
        device.click("bottomDialog_submit");
        assertTrue(device.screen(), device.screen().contains("Beneficiary added successfully"));
        device.click("OK");
        device.click("add_button");
        device.command("pick autoCompleteBank \"ICICI Bank\"");
        device.type("acno", "60100052002");
        device.type("rec_name", "Mohan Lal");
        device.type("rec_mobno", "9812352023");
        device.click("btnSubmit");
        // Cancelling the OTP step leaves this beneficiary listed but unverified, as the Verify
        // button asserted below shows.
        device.click("bottomDialog_cancel");
        find("9812352002");
        String s = device.screen();
        assertTrue(s, s.contains("Mohan Lal - 9812352023\n[recepient_acno] ICICI Bank - 60100052002\n[verifyButton] Verify"));
        device.click("Verify");
        device.click("bottomDialog_submit");
        assertTrue(device.screen(), device.screen().contains("Beneficiary Added Successfully"));
        device.click("OK");
        s = device.screen();
        assertTrue(s, s.contains("ICICI Bank - 60100052002\n[sendButton] Send"));
        device.click("Delete");
        device.click("Yes");
        device.click("bottomDialog_submit");
        assertTrue(device.screen(), device.screen().contains("Beneficiary Deleted Successfully"));
        device.click("OK");
        s = device.screen();
        assertFalse(s, s.contains("ACCOUNT HOLDER 2002"));
        assertTrue(s, s.contains("Mohan Lal"));
    }

    @Test
    public void sendMoneyTakesAmountAndChargeOffTheBalance() throws Exception {
        register("9812352003");
        addRecipient("HDFC Bank", "50100052003", "Kiran Das");
        // A fresh login shows the home toolbar, which is where balance() reads the amount.
        login();
        double before = balance();
        find("9812352003");
        device.click("sendButton");
        device.click("bottomDialog_send");
        assertTrue(device.screen(), device.screen().contains("Kindly Enter Amount"));
        device.click("OK");
        // Backing out of the amount dialog lets send() start again from the send button.
        device.command("back");
        // "9999" is a wrong PIN; the right one, 1,2,3,4, is typed digit by digit in the next
        // steps.
        send("250", "9999");
        String s = device.screen();
        assertTrue(s, s.contains("toast: Please Enter Correct SMS Pin"));
        for (int i = 0; i < 4; i++) device.type("pin" + (i + 1), String.valueOf(i + 1));
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Rs 250.00 sent to Kiran Das"));
        login();
        // Sending 250 is expected to lower the balance by 260, the amount plus a charge of 10.
        assertEquals(before - 260, balance(), 0.001);
    }

    @Test
    public void failedTransferIsRefundedAndTheReportInquiresItsStatus() throws Exception {
        register("9812352004");
        // The test relies on the transfer to this account failing at the bank, as the next
        // assertion checks.
        addRecipient("HDFC Bank", "50100052000", "Kiran Das");
        send("300", "1234");
        assertTrue(device.screen(), device.screen().contains("failed at the bank"));
        open("Transaction Refund");
        // A nine-digit mobile triggers the ten-digit check before the real sender is looked up.
        device.type("senderMob", "981235200");
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("Please Enter 10 Digit Sender Mobile No"));
        device.click("OK");
        device.type("senderMob", "9812352004");
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("[mt_cust_name] Asha Rao"));
        device.click("loading_btn");
        // The refund of 310 is the 300 sent plus the same charge of 10.
        assertTrue(device.screen(), device.screen().contains("Rs 310.00 refunded"));
        device.click("OK");
        login();
        device.command("drawer 3");
        device.click("DMR Remit");
        device.type("senderMob", "9812352004");
        device.click("submit_button");
        String s = device.screen();
        assertTrue(s, s.contains("Kiran Das") && s.contains("Refunded"));
        device.click("loading_btn");
        assertTrue(device.screen(), device.screen().matches("(?s).*Transaction \\d+: Refunded.*"));
    }
}
