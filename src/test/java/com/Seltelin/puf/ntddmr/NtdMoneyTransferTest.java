/*
 * Runs the DMR PUF money transfer for retailer1 through the device shell. The private helpers
 * build on each other: open logs in, enters DMR PUF and picks a pager card by title; find and
 * enrol start from open; register finishes enrol with the OTP. The tests cover sender
 * registration, a pending sender verified later, and recipients added and deleted with an OTP.
 * They also cover a send with the SMS PIN and its effect on balance and limit, a sender whose send
 * is refused, and a failed transfer that is refunded and then found in the report. Balances are
 * read from the home toolbar after a fresh login.
 */
package com.Seltelin.puf.ntddmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Money transfer "DMR PUF" (ntddmr) of retailer1, each test with its own sender; OTPs are the sender mobile's last 6 digits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NtdMoneyTransferTest {
    /**
     * One shell per test instance holds the screens that every helper acts on.
     */
    private final DeviceShell device = new DeviceShell();

    /**
     * OK is clicked only when the KYC dialog appears, so the later clicks reach the home screen
     * either way.
     */
    private void login() throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", "retailer1");
        device.type("et_password", "pass123");
        device.click("btn_server_login");
        if (device.screen().contains("KYC documents pending")) device.click("OK");
    }

    /**
     * Each call logs in again, so it always starts from a new home screen. The card is picked by
     * its title, not by its position.
     */
    private void open(String card) throws Exception {
        login();
        device.click("Money Transfer");
        device.click("DMR PUF");
        device.command("pick hicvp \"" + card + "\"");
    }

    /** Fills the registration sheet an unknown mobile opens and registers; the OTP sheet follows. */
    private void enrol(String mobile) throws Exception {
        open("Send Money");
        device.type("senderMob", mobile);
        device.click("btnSubmit");
        device.click("OK");
        device.type("SenderFName", "Asha");
        device.type("SenderLName", "Rao");
        device.type("SenderAddr3", "Near Park");
        device.click("senderState");
        device.click("Delhi");
        // The helper stops at the register click and leaves the OTP sheet open. register can then
        // fill it in, or a test can leave it unanswered.
        device.click("bottomDialog_register");
    }

    private void register(String mobile) throws Exception {
        enrol(mobile);
        // substring(4) of a ten-digit mobile gives its last six digits. For example, 9812341002
        // gives 341002.
        device.type("benOTP", mobile.substring(4));
        device.click("bottomDialog_submit");
        device.click("OK");
    }

    private void addRecipient(String bank, String acNo, String name) throws Exception {
        device.click("add_button");
        device.command("pick autoCompleteBank \"" + bank + "\"");
        device.type("acno", acNo);
        device.type("rec_name", name);
        device.click("btnSubmit");
        // The submit leads to a second sheet, which is confirmed with bottomDialog_submit before
        // OK closes the result.
        device.click("bottomDialog_submit");
        device.click("OK");
    }

    /**
     * Reopening the send card means the lookup loads the sender and its recipients anew.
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
        // Each of pin1 to pin4 takes one character, so the PIN needs at least four. For example,
        // "1234" puts 1, 2, 3 and 4 in turn.
        for (int i = 0; i < 4; i++) device.type("pin" + (i + 1), pin.substring(i, i + 1));
        device.click("btnSubmit");
    }

    private double balance() {
        String s = device.screen();
        // replaceAll keeps only the captured number, so "[toolbar_sub_title] ₹: 5000.50|" gives
        // 5000.5. If the pattern does not match, the whole screen text is parsed and parseDouble
        // throws.
        return Double.parseDouble(s.replaceAll("(?s).*\\[toolbar_sub_title\\] ₹: ([0-9.]+)\\|.*", "$1"));
    }

    @Test
    public void findRegistersAnUnknownSenderAndVerifiesItsOtp() throws Exception {
        open("Send Money");
        device.click("btnSubmit");
        // A lookup with an empty mobile is refused before any sheet opens.
        assertTrue(device.screen(), device.screen().contains("Kindly Provide Sender Mobile No."));
        device.click("OK");
        device.type("senderMob", "9812341001");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Customer not registered, please register"));
        device.click("OK");
        // The first name stays empty while the other fields are filled, so register is refused
        // with the name message.
        device.type("SenderLName", "Rao");
        device.click("senderState");
        device.click("Delhi");
        device.click("bottomDialog_register");
        assertTrue(device.screen(), device.screen().contains("Kindly Provide Sender Name"));
        device.click("OK");
        device.type("SenderFName", "Asha");
        device.type("SenderAddr3", "Near Park");
        device.click("bottomDialog_register");
        assertTrue(device.screen(), device.screen().contains("Add Customer OTP"));
        // 111111 is not the last six digits of 9812341001, so it is refused. 341001 is then
        // accepted.
        device.type("benOTP", "111111");
        device.click("bottomDialog_submit");
        assertTrue(device.screen(), device.screen().contains("Invalid OTP"));
        device.click("OK");
        device.type("benOTP", "341001");
        device.click("bottomDialog_submit");
        device.click("OK");
        String s = device.screen();
        // A newly verified sender has a full 25000.00 limit and no recipients.
        assertTrue(s, s.contains("[sender_name] Asha Rao") && s.contains("[sender_limit] 25000.00") && s.contains("No Recipient Found"));
    }

    @Test
    public void aPendingSenderIsVerifiedWithTheOtpInTheMainScreenBox() throws Exception {
        enrol("9812341005");
        // The three backs leave the OTP sheet unanswered, so the lookup that follows finds the
        // sender still pending.
        for (int i = 0; i < 3; i++) device.command("back");
        find("9812341005");
        assertTrue(device.screen(), device.screen().contains("Customer OTP verification pending"));
        device.click("OK");
        // The pending OTP goes in the senderOTP box on the main screen. The same btnSubmit used
        // for the lookup then sends it.
        device.type("senderOTP", "341005");
        device.click("btnSubmit");
        device.click("OK");
        String s = device.screen();
        assertTrue(s, s.contains("[sender_name] Asha Rao"));
        // Checks that the progress text is gone once verification ends.
        assertFalse(s, s.contains("Please wait..."));
    }

    @Test
    public void addedBeneficiaryIsListedAndDeletedWithOtp() throws Exception {
        register("9812341002");
        device.click("add_button");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Please Select Bank"));
        device.click("OK");
        // back closes the sheet that was refused, so addRecipient can open a fresh one with
        // add_button.
        device.command("back");
        addRecipient("HDFC Bank", "50100041002", "Kiran Das");
        addRecipient("ICICI Bank", "60100041002", "Mohan Lal");
        String s = device.screen();
        assertTrue(s, s.contains("[recepient_acno] HDFC Bank - 50100041002") && s.contains("[recepient_acno] ICICI Bank - 60100041002"));
        // Counting the recepient_name labels as pieces minus one gives one per row, which is two
        // here.
        assertEquals(s, 2, s.split("recepient_name").length - 1);
        assertFalse(s, s.contains("No Recipient Found"));
        device.click("deleteButton");
        device.click("Yes");
        // The box is cleared so that the first submit is refused for a missing OTP.
        device.type("benOTP", "");
        device.click("bottomDialog_submit");
        assertTrue(device.screen(), device.screen().contains("Kindly Enter OTP"));
        device.click("OK");
        device.type("benOTP", "341002");
        device.click("bottomDialog_submit");
        assertTrue(device.screen(), device.screen().contains("Beneficiary Deleted Successfully"));
        device.click("OK");
        s = device.screen();
        assertFalse(s, s.contains("Kiran Das"));
        assertTrue(s, s.contains("Mohan Lal"));
        // This time the delete is clicked by its text. It submits without typing an OTP and is
        // still expected to remove Mohan Lal.
        device.click("Delete");
        device.click("Yes");
        device.click("bottomDialog_submit");
        device.click("OK");
        assertFalse(device.screen(), device.screen().contains("Mohan Lal"));
    }

    @Test
    public void sendMoneyTakesAmountAndChargeOffTheBalanceAndTheSenderLimit() throws Exception {
        register("9812341003");
        addRecipient("HDFC Bank", "50100041003", "Kiran Das");
        // The fresh login puts the home toolbar on screen, so balance() can read the retailer
        // balance before the send.
        login();
        double before = balance();
        find("9812341003");
        device.click("sendButton");
        device.click("bottomDialog_send");
        assertTrue(device.screen(), device.screen().contains("Kindly Enter Amount"));
        device.click("OK");
        // back closes the send sheet, so send can open it again with an amount.
        device.command("back");
        send("150", "9999");
        String s = device.screen();
        assertTrue(s, s.contains("toast: Please Enter Correct SMS Pin"));
        // Types the digits 1 to 4, which is the PIN "1234" that other sends use.
        for (int i = 0; i < 4; i++) device.type("pin" + (i + 1), String.valueOf(i + 1));
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Rs 150.00 sent to Kiran Das"));
        login();
        // 150 sent plus a charge of 10 lowers the balance by 160.
        assertEquals(before - 160, balance(), 0.001);
        find("9812341003");
        s = device.screen();
        // The limit drops by the amount alone: 25000.00 − 150 = 24850.00.
        assertTrue(s, s.contains("[sender_limit] 24850.00"));
    }

    @Test
    public void sendIsRefusedWhenBothModesAreOff() throws Exception {
        register("9812341099");
        addRecipient("HDFC Bank", "50100041099", "Kiran Das");
        device.click("sendButton");
        // For this sender, the send button is refused at once with the services message.
        assertTrue(device.screen(), device.screen().contains("Temporary Services Not Available"));
    }

    @Test
    public void failedTransferIsRefundedWithOtpAndTheReportShowsIt() throws Exception {
        register("9812341004");
        // A transfer to this account is expected to fail at the bank, as the next assertion
        // checks.
        addRecipient("HDFC Bank", "50100041000", "Kiran Das");
        send("200", "1234");
        assertTrue(device.screen(), device.screen().contains("failed at the bank"));
        open("Transaction Refund");
        device.type("senderMob", "9812341004");
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("[mt_cust_name] Asha Rao"));
        device.click("loading_btn");
        assertTrue(device.screen(), device.screen().contains("Enter OTP"));
        device.click("OK");
        device.type("edit_otp", "341004");
        device.click("loading_btn");
        // The refund is 200 + 10 charge = 210.00.
        assertTrue(device.screen(), device.screen().contains("Rs 210.00 refunded"));
        device.click("OK");
        // Once the transfer is refunded, the refund card lists nothing for the sender.
        assertTrue(device.screen(), device.screen().contains("No Transaction Found"));
        login();
        // This time DMR PUF is reached from the navigation drawer, not the pager. A nine-digit
        // mobile is refused before the real search runs.
        device.command("drawer 3");
        device.click("DMR PUF");
        device.type("senderMob", "981234100");
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("Please Enter 10 Digit Sender Mobile No"));
        device.click("OK");
        device.type("senderMob", "9812341004");
        device.click("submit_button");
        String s = device.screen();
        // The report row for the sender shows the recipient and the status Refunded.
        assertTrue(s, s.contains("Kiran Das") && s.contains("Refunded"));
    }
}
