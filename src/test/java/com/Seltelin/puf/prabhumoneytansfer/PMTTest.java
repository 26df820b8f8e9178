/*
 * Drives the money-transfer screens end to end through a DeviceShell, reading results from
 * device.screen(), a text dump in which views appear as "[id] text". open() logs in as the seeded
 * retailer, switches the home pager to page index 1, taps the transfer tile, picks a card in the
 * "hicvp" list and taps a screen title. The enrolment helpers must run in order: fillEnrolment
 * leaves the form without a name and ID image, enrolWithImage completes and submits it, and
 * addBeneficiary needs the enrolled sender's send-money screen to be showing. Each enrolling test
 * uses its own sender mobile.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PMTTest {
    /**
     * JUnit 4 builds a new test instance for every test method, so each test gets a fresh shell.
     */
    private final DeviceShell device = new DeviceShell();

    /**
     * The card argument is the index given to the "hicvp" picker; the tests use 0 with "Send
     * Money", 3 with "Transaction Verify" and 4 with "Transaction Report".
     */
    private void open(int card, String title) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", "retailer1");
        device.type("et_password", "pass123");
        device.click("btn_server_login");
        device.command("pick pager 1");
        device.click("Nepal Money Transfer");
        device.command("pick hicvp " + card);
        device.click(title);
    }

    /** Send Money with a new sender's mobile opens the enrolment form for that sender; filled without the name and ID image. */
    private void fillEnrolment(String mobile) throws Exception {
        open(0, "Send Money");
        device.type("senderMob", mobile);
        // Submitting a mobile with no enrolled sender brings up a dialog; the OK on the next line
        // dismisses it and leaves the enrolment form open.
        device.click("btnSubmit");
        device.click("OK");
        // The date of birth is set through a dialog: the text goes into its text1 field and its OK
        // confirms it.
        device.click("dob");
        device.type("text1", "5/3/1990");
        device.click("OK");
        device.type("SenderAddr", "Ward 4");
        device.type("SenderEmployer", "Self");
        device.type("Senderidno", "P7654321");
    }

    /**
     * Adds the sender name, then supplies only the front ID image through the "image" command and
     * registers. It returns the screen taken straight after registering, so the caller can check
     * the result dialog before it is dismissed.
     */
    private String enrolWithImage() throws Exception {
        device.type("SenderName", "Maya Rai");
        device.click("front_image");
        File img = File.createTempFile("idfront", ".png");
        // Writes a real 8x8 ARGB PNG into the temp file, so the picker gets a decodable image. The
        // quality value of 100 has no effect on lossless PNG output.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(img));
        device.command("image " + img.getPath());
        device.click("bottomDialog_register");
        return device.screen();
    }

    /** Add Beneficiary from the send-money screen, submitted. */
    private void addBeneficiary(String mobile) throws Exception {
        // Must be called from the send-money screen of an enrolled sender; the caller dismisses
        // the result dialog afterwards.
        device.click("add_button");
        device.type("benmobno", mobile);
        device.type("benname", "Gita Rai");
        device.type("benAddr", "Ward 2");
        device.type("benCity", "Dharan");
        device.type("benDistrict", "Sunsari");
        device.type("benidno", "C112233");
        device.click("btnSubmit");
    }

    /**
     * Captures the first number after "₹: " in the toolbar subtitle, up to the "|". For example,
     * "[toolbar_sub_title] ₹: 5123.45|250.00" gives 5123.45. If the pattern does not match,
     * replaceAll returns the whole dump and parseDouble throws NumberFormatException.
     */
    private double balance() {
        return Double.parseDouble(device.screen().replaceAll("(?s).*\\[toolbar_sub_title\\] ₹: ([0-9.]+)\\|.*", "$1"));
    }

    @Test
    public void aNewSenderIsEnrolledWithTheFrontIdImageOnlyAndThenFound() throws Exception {
        fillEnrolment("9812300050");
        // Registering before the name is given must be refused with the name prompt. Only then is
        // the name and image added.
        device.click("bottomDialog_register");
        assertTrue(device.screen(), device.screen().contains("Kindly Provide Sender Name"));
        device.click("OK");
        String screen = enrolWithImage();
        assertTrue(screen, screen.contains("Customer enrolled successfully"));
        device.click("OK");
        // After the OK, the found sender's name is shown on the send-money screen.
        assertTrue(device.screen(), device.screen().contains("[sender_name] Maya Rai"));
    }

    @Test
    public void beneficiaryIsAddedListedAndKeepsTheSenderStateCache() throws Exception {
        fillEnrolment("9812300051");
        enrolWithImage();
        device.click("OK");
        // The 8-digit mobile fails the 10-digit check. The retry on the next lines retypes only
        // the mobile, so the other beneficiary fields keep the values typed earlier.
        addBeneficiary("98123000");
        assertTrue(device.screen(), device.screen().contains("Kindly Provide 10 Digit Beneficiary Mobile No."));
        device.click("OK");
        device.type("benmobno", "9812300042");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Beneficiary added successfully"));
        device.click("OK");
        assertTrue(device.screen(), device.screen().contains("[recepient_name] Gita Rai - 9812300042"));
        // The state table is queried on a separate single thread, and get() blocks until the
        // result is back. The assertion requires the table to still hold rows after the whole
        // beneficiary flow.
        assertFalse("sender states still cached", Executors.newSingleThreadExecutor().submit(() -> DatabaseClient
                .getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().pmtStateModel().getAll().isEmpty()).get());
    }

    @Test
    public void moneyIsSentToABeneficiaryAndVerifiedThenTheBeneficiaryIsDeleted() throws Exception {
        fillEnrolment("9812300052");
        enrolWithImage();
        device.click("OK");
        addBeneficiary("9812300042");
        device.click("OK");
        // The balance is read before sending so the debit can be checked against it.
        double before = balance();
        device.click("sendButton");
        // Sending with no amount must be refused first.
        device.click("bottomDialog_send");
        assertTrue(device.screen(), device.screen().contains("Kindly Enter Amount"));
        device.click("OK");
        device.type("send_amount", "100");
        device.click("bottomDialog_send");
        String screen = device.screen();
        assertTrue(screen, screen.contains("[mt_rec_name] Gita Rai") && screen.contains("[mt_amount] 100.00"));
        // Sending 100 is expected to lower the balance by 110. For example, 5000.00 becomes
        // 4890.00.
        assertEquals(before - 110, balance(), 0.001);
        // Takes the digits after "[mt_trnid] " in the receipt, so the verify toast can be matched
        // to this transfer.
        String tid = screen.replaceAll("(?s).*\\[mt_trnid\\] (\\d+).*", "$1");
        device.click("loading_btn");
        screen = device.screen();
        assertTrue(screen, screen.contains("toast: Transaction " + tid + ": Success"));
        // Going back returns to the sender screen, where the beneficiary's delete button is shown.
        device.command("back");
        device.click("deleteButton");
        device.click("Yes");
        screen = device.screen();
        assertTrue(screen, screen.contains("Beneficiary Deleted Successfully") && !screen.contains("Gita Rai"));
    }

    @Test
    public void transactionIsListedAndVerifiedOnItsCard() throws Exception {
        open(3, "Transaction Verify");
        // The 5-digit mobile must fail the 10-digit sender check before any lookup.
        device.type("senderMob", "98123");
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("Please Enter 10 Digit Sender Mobile No"));
        device.click("OK");
        device.type("senderMob", "9812300001");
        device.click("submit_button");
        String screen = device.screen();
        // Uses the id of the transaction listed for the seeded sender. The toast is checked only
        // for that id, not for a particular status.
        String tid = screen.replaceAll("(?s).*\\[mt_trnid\\] (\\d+).*", "$1");
        device.click("loading_btn");
        screen = device.screen();
        assertTrue(screen, screen.contains("toast: Transaction " + tid + ": "));
    }

    @Test
    public void reportListsTheTransfersOfTheStatusPicked() throws Exception {
        open(4, "Transaction Report");
        // Index 2 of the mtStatus picker must yield only successful transfers, with no failed rows
        // mixed in.
        device.command("pick mtStatus 2");
        device.click("submit_button");
        String screen = device.screen();
        assertTrue(screen, screen.contains("[mt_status] Success"));
        assertFalse(screen, screen.contains("[mt_status] Failed"));
    }
}
