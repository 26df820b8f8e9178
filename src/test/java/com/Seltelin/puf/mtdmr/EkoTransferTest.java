/*
 * Moves money through DMT EKO. A send takes the amount plus a charge off the retailer balance,
 * read through ResponseString.getBal, and only the amount off the sender limit. The report finds a
 * transfer by sender mobile and inquires its status. A transfer that failed at the bank is
 * refunded, amount plus charge, once the sender OTP is entered. Each test registers a fresh sender
 * and adds one beneficiary before sending.
 */
package com.Seltelin.puf.mtdmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.Beans.ResponseString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EkoTransferTest {
    private final EkoFlow eko = new EkoFlow();

    @Test
    public void sendMoneyTakesBalanceAndLimitAfterChargeAndPin() throws Exception {
        eko.openHome();
        eko.card(0, "Send Money");
        eko.register("9811400001", "Om Prakash");
        eko.addBeneficiary("HDFC Bank", "50100400001", "Good Payee", false);
        // The balance string is split on the bar and its first field is parsed. For example,
        // "5000.00|…" gives 5000.0.
        double before = Double.parseDouble(ResponseString.getBal().split("\\|")[0]);
        eko.device.click("sendButton");
        eko.device.click("bottomDialog_send");
        eko.expect("Kindly Enter Amount");
        eko.device.click("OK");
        eko.device.type("send_amount", "1000");
        eko.device.click("bottomDialog_send");
        // The confirmation shows a charge of 10.00 on 1000.
        eko.expect("Charge : 10.00");
        eko.device.click("Yes");
        // A wrong PIN only raises a toast, so the correct PIN can then be entered on the same
        // screen.
        eko.pin("9999");
        eko.expect("toast: Please Enter Correct SMS Pin");
        eko.pin("1234");
        eko.expect("Rs 1000.00 sent to Good Payee");
        eko.device.click("OK");
        // 1000 sent plus a 10.00 charge must lower the balance by exactly 1010. The 0.001
        // tolerance allows for double rounding.
        assertEquals(before - 1010, Double.parseDouble(ResponseString.getBal().split("\\|")[0]), 0.001);
        eko.device.command("back");
        eko.card(0, "Send Money");
        eko.find("9811400001");
        // The sender limit drops by the amount alone, from 25000.00 to 24000.00.
        eko.expect("[sender_limit] 24000.00/25000.00");
    }

    @Test
    public void reportListsTheTransferAndInquiresItsStatus() throws Exception {
        eko.openHome();
        eko.card(0, "Send Money");
        eko.register("9811400002", "Pooja Sen");
        eko.addBeneficiary("HDFC Bank", "50100400002", "Report Payee", false);
        eko.send("700", "1234");
        eko.device.click("OK");
        eko.card(2, "Transaction Report");
        // A five-digit mobile is refused before any search runs.
        eko.device.type("senderMob", "98114");
        eko.device.click("submit_button");
        eko.expect("Please Enter 10 Digit Sender Mobile No");
        eko.device.click("OK");
        eko.device.type("senderMob", "9811400002");
        eko.device.click("submit_button");
        String screen = eko.device.screen();
        assertTrue(screen, screen.contains("[mt_rec_name] Report Payee") && screen.contains("[mt_amount] 700.00"));
        eko.device.click("loading_btn");
        screen = eko.device.screen();
        // The toast may appear anywhere in the screen text, and the transaction number must be
        // made of digits.
        assertTrue(screen, screen.matches("(?s).*toast: Transaction \\d+: Success.*"));
    }

    @Test
    public void failedTransferIsRefundedWithTheSenderOtp() throws Exception {
        eko.openHome();
        eko.card(0, "Send Money");
        eko.register("9811400003", "Ravi Teja");
        // A transfer to this account is expected to fail at the bank, as the next expect checks.
        eko.addBeneficiary("HDFC Bank", "50100403000", "Fail Payee", false);
        eko.send("500", "1234");
        eko.expect("failed at the bank");
        eko.device.click("OK");
        // The three backs return to the pager so that card 1, the refund card, can be picked.
        eko.device.command("back");
        eko.device.command("back");
        eko.device.command("back");
        eko.card(1, "Transaction Refund");
        eko.device.click("submit_button");
        eko.expect("Please Enter Sender Mobile No");
        eko.device.click("OK");
        eko.device.type("senderMob", "9811400003");
        eko.device.click("submit_button");
        eko.expect("[mt_status] Failed");
        eko.device.click("loading_btn");
        // The first refund attempt, made without an OTP, is refused. Resend then sends one without
        // leaving the card.
        eko.expect("toast: Please Enter Otp");
        eko.device.click("otp_resend");
        eko.expect("toast: OTP Sent Successfully");
        // 400003 is the last six digits of 9811400003.
        eko.device.type("edit_otp", "400003");
        eko.device.click("loading_btn");
        // The refund is the amount plus the charge: 500 + 10 = 510.00. Searching again then shows
        // the status Refunded.
        eko.expect("toast: Rs 510.00 refunded");
        eko.device.click("submit_button");
        eko.expect("[mt_status] Refunded");
    }
}
