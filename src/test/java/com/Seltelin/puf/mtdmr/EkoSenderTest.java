/*
 * Covers DMT EKO sender lookup and registration. A lookup with an empty mobile is refused, and an
 * unknown mobile opens the registration sheet with that number filled in. A registered sender is
 * then found with its name and a limit of 25000.00/25000.00. The OTP sheet refuses an empty or
 * wrong OTP, can resend the OTP, and accepts the last six digits of the mobile. A sender left
 * unverified is offered the OTP sheet again on its next lookup. Each test uses its own mobile.
 */
package com.Seltelin.puf.mtdmr;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EkoSenderTest {
    private final EkoFlow eko = new EkoFlow();

    @Test
    public void unknownMobileLeadsToRegistrationAndAKnownSenderIsFound() throws Exception {
        eko.openHome();
        eko.card(0, "Send Money");
        eko.device.click("btnSubmit");
        eko.expect("Kindly Provide Sender Mobile No.");
        eko.device.click("OK");
        eko.find("9811200001");
        eko.expect("Sender not registered");
        eko.device.click("OK");
        // The registration sheet opens with the looked-up mobile already in its mobile field.
        eko.expect("cust_mobno = \"9811200001\"");
        eko.device.command("back");
        eko.device.command("back");
        eko.card(0, "Send Money");
        // register types mobile.substring(4) as the OTP, which here is 200002.
        eko.register("9811200002", "Kiran Mehta");
        eko.device.command("back");
        eko.card(0, "Send Money");
        eko.find("9811200002");
        String screen = eko.device.screen();
        assertTrue(screen, screen.contains("[sender_name] Kiran Mehta"));
        // A sender with no transfers yet shows its limit as 25000.00/25000.00.
        assertTrue(screen, screen.contains("[sender_limit] 25000.00/25000.00"));
    }

    @Test
    public void registrationChecksTheMobileThenVerifiesTheOtpAndResends() throws Exception {
        eko.openHome();
        eko.card(0, "Send Money");
        eko.find("9811200003");
        eko.device.click("OK");
        // The name is still empty here, yet the refusal concerns the five-digit mobile, so the
        // mobile is checked first.
        eko.device.type("cust_mobno", "98112");
        eko.device.click("bottomDialog_register");
        eko.expect("Kindly Provide 10 Digit Sender Mobile No.");
        eko.device.click("OK");
        eko.device.type("cust_mobno", "9811200003");
        eko.device.type("cust_name", "Lata Iyer");
        eko.device.click("senderState");
        eko.device.click("Delhi");
        eko.device.click("bottomDialog_register");
        eko.expect("Sender registered, OTP sent to 9811200003");
        eko.device.click("Yes");
        // Submitting with the OTP box empty is refused before anything else is sent.
        eko.device.click("bottomDialog_submit");
        eko.expect("Kindly Enter OTP");
        eko.device.click("OK");
        eko.device.click("resendDBOTPTxt");
        eko.expect("toast: OTP Sent Successfully");
        // Twelve characters, the right six digits typed twice, are refused as invalid. The six
        // digits 200003 alone are then accepted.
        eko.device.type("benOTP", "200003200003");
        eko.device.click("bottomDialog_submit");
        eko.expect("Invalid OTP");
        eko.device.click("OK");
        eko.device.type("benOTP", "200003");
        eko.device.click("bottomDialog_submit");
        String screen = eko.device.screen();
        assertTrue(screen, screen.contains("Sender verified successfully"));
        assertTrue(screen, screen.contains("[sender_name] Lata Iyer"));
    }

    @Test
    public void aSenderLeftBeforeItsOtpIsVerifiedOnTheNextVisit() throws Exception {
        eko.openHome();
        eko.card(0, "Send Money");
        eko.enrol("9811200004", "Asha Rao");
        // The three backs leave the OTP sheet unanswered, so the sender is still unverified when
        // it is looked up again.
        for (int i = 0; i < 3; i++) eko.device.command("back");
        eko.card(0, "Send Money");
        eko.find("9811200004");
        eko.expect("Add Customer OTP");
        eko.device.type("benOTP", "200004");
        eko.device.click("bottomDialog_submit");
        eko.expect("Sender verified successfully");
        eko.device.click("OK");
        eko.expect("[sender_name] Asha Rao");
    }
}
