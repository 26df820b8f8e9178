package com.Seltelin.puf.mtdmr;

import static org.junit.Assert.assertTrue;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.login.LoginActivity;

/** The DMT EKO steps the tests share, done through the device shell as a user does them. */
final class EkoFlow {
    final DeviceShell device = new DeviceShell();

    /** Asserts that the screen (read once: reading it takes the new toasts) shows text. */
    void expect(String text) {
        String screen = device.screen();
        assertTrue(screen, screen.contains(text));
    }

    /** Logs in as retailer1 and opens the DMT EKO home ("Money Transfer" → "DMT EKO"). */
    void openHome() throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", "retailer1");
        device.type("et_password", "pass123");
        device.click("btn_server_login");
        if (device.screen().contains("KYC documents pending")) device.click("OK");
        device.click("Money Transfer");
        device.click("DMT EKO");
    }

    /** The pager card at position n (0 send, 1 refund, 2 report) with the given title. */
    void card(int n, String title) throws Exception {
        device.command("pick hicvp " + n);
        device.click(title);
    }

    void find(String mobile) throws Exception {
        device.type("senderMob", mobile);
        device.click("btnSubmit");
    }

    /** Registers a new sender from the sheet an unknown mobile opens; the OTP sheet follows. */
    void enrol(String mobile, String name) throws Exception {
        find(mobile);
        device.click("OK");
        device.type("cust_name", name);
        device.click("senderState");
        device.click("Delhi");
        device.click("bottomDialog_register");
        device.click("Yes");
    }

    /** Registers a new sender and verifies its OTP. */
    void register(String mobile, String name) throws Exception {
        enrol(mobile, name);
        device.type("benOTP", mobile.substring(4));
        device.click("bottomDialog_submit");
        device.click("OK");
    }

    void addBeneficiary(String bank, String acno, String name, boolean hvt) throws Exception {
        device.click("add_button");
        device.command("pick autoCompleteBank \"" + bank + "\"");
        device.type("acno", acno);
        device.type("rec_name", name);
        if (hvt) device.command("check chkbx_hvt");
        device.click("btnSubmit");
        device.click("OK");
    }

    /** Sends amount to the first beneficiary row by IMPS with the SMS PIN. */
    void send(String amount, String pin) throws Exception {
        device.click("sendButton");
        device.type("send_amount", amount);
        device.click("bottomDialog_send");
        device.click("Yes");
        pin(pin);
    }

    void pin(String pin) throws Exception {
        for (int i = 0; i < 4; i++) device.type("pin" + (i + 1), pin.substring(i, i + 1));
        device.click("btnSubmit");
    }
}
