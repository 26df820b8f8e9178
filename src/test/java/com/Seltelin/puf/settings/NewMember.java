package com.Seltelin.puf.settings;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.login.LoginActivity;

/** Area U's own logins: dist1 registers a retailer (login = mobile, password = its last 6 digits, PIN = last 4) so tests that change a member leave the seeded ones alone. */
final class NewMember {
    private NewMember() {
    }

    static void login(DeviceShell device, String user, String password) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", user);
        device.type("et_password", password);
        device.click("btn_server_login");
        if (device.screen().contains("[message] KYC documents pending")) device.click("OK");
    }

    static void fill(DeviceShell device, String mobile) throws Exception {
        login(device, "dist1", "pass456");
        device.click("Registration");
        for (String[] f : new String[][]{{"et_firmname", "Shop " + mobile}, {"et_firstname", "Neha"}, {"et_lastname", "Verma"},
                {"et_mobile", mobile}, {"et_email", "n" + mobile + "@demo.example"}, {"et_city", "Pune"}, {"et_address", "5 Camp Road"},
                {"et_pincode", "411002"}, {"et_smspin", "5678"}})
            device.type(f[0], f[1]);
        device.command("pick stateOption \"Maharashtra\"");
    }

    /** Registers the member and logs it in on its home screen. */
    static void loginAs(DeviceShell device, String mobile) throws Exception {
        fill(device, mobile);
        device.click("btnSubmit");
        device.click("OK");
        login(device, mobile, mobile.substring(4));
    }
}
