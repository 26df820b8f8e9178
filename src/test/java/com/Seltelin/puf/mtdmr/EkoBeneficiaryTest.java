/*
 * Adds, verifies and deletes DMT EKO beneficiaries through the shared EkoFlow steps. Each test
 * registers its own sender, so its list starts empty. The first test verifies an account and
 * submits it, then checks that it is listed exactly once. The second test deletes an ordinary
 * payee, then a high-value one whose deletion needs the sender OTP. It ends with no recipient
 * left.
 */
package com.Seltelin.puf.mtdmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EkoBeneficiaryTest {
    private final EkoFlow eko = new EkoFlow();

    @Test
    public void addedAndVerifiedBeneficiaryIsListedOnce() throws Exception {
        eko.openHome();
        eko.card(0, "Send Money");
        eko.register("9811300001", "Mohan Lal");
        eko.device.click("add_button");
        // Verifying before any bank is chosen is refused, as the following expect checks.
        eko.device.click("btnVerify");
        eko.expect("Please Select Bank");
        eko.device.click("OK");
        eko.device.command("pick autoCompleteBank \"HDFC Bank\"");
        eko.device.type("acno", "50100300001");
        eko.device.click("btnVerify");
        // Verify fills the name field with the holder name returned by the account lookup.
        eko.expect("rec_name = \"ACCOUNT HOLDER 0001\"");
        eko.device.click("btnSubmit");
        eko.device.click("OK");
        String screen = eko.device.screen();
        // With a limit of -1, split keeps trailing empty pieces, so the number of pieces minus one
        // is the exact count of matches. For example, one piece means the account is absent and
        // three pieces mean it is listed twice.
        assertEquals(screen, 1, screen.split("HDFC Bank - 50100300001", -1).length - 1);
    }

    @Test
    public void deleteReplacesTheListAndAHighValueOneNeedsTheSenderOtp() throws Exception {
        eko.openHome();
        eko.card(0, "Send Money");
        eko.register("9811300002", "Nita Roy");
        eko.addBeneficiary("HDFC Bank", "50100300002", "Plain Payee", false);
        eko.addBeneficiary("ICICI Bank", "77700300002", "Big Payee", true);
        // The two backs leave the sender screen. Opening the send card and finding the same mobile
        // then loads its list anew.
        eko.device.command("back");
        eko.device.command("back");
        eko.card(0, "Send Money");
        eko.find("9811300002");
        eko.device.click("deleteButton");
        eko.device.click("Yes");
        String list = eko.device.screen();
        assertFalse(list, list.contains("Plain Payee"));
        // The row left is the high-value payee. Its delete asks for an OTP, and submitting with
        // the box empty first gives "Kindly Enter OTP".
        eko.device.click("deleteButton");
        eko.device.click("Yes");
        eko.device.click("bottomDialog_submit");
        eko.expect("Kindly Enter OTP");
        eko.device.click("OK");
        // 300002 is the last six digits of 9811300002, which is the same rule EkoFlow.register
        // applies with substring(4).
        eko.device.type("benOTP", "300002");
        eko.device.click("bottomDialog_submit");
        String screen = eko.device.screen();
        assertTrue(screen, screen.contains("Beneficiary Deleted Successfully"));
        assertTrue(screen, screen.contains("No Recipient Found"));
    }
}
