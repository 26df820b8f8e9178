/*
 * Checks the jobs reachable from the login screen: forgot password, membership enquiry and the
 * social icons. The submit helper clicks the shared submit button, reads the screen, and closes
 * any dialog it shows with OK. It returns the text read before the dialog was closed, so callers
 * can assert on the dialog message. Within one test the same form is reused across submits, and
 * each refused entry is typed over by the next one.
 */
package com.Seltelin.puf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.Seltelin.puf.DeviceShell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SessionJobsTest {
    private final DeviceShell device = new DeviceShell();

    /**
     * The screen is read once, before OK, because the dialog text must be captured while it is
     * still open. Closing the dialog means every later step in the same test starts with no dialog
     * showing.
     */
    private String submit() throws Exception {
        device.click("btnSubmit");
        String screen = device.screen();
        if (screen.contains("-- dialog --")) device.click("OK");
        return screen;
    }

    @Test
    public void forgotPasswordSendsThePasswordOfARegisteredMobile() throws Exception {
        device.start(LoginActivity.class);
        device.click("txt_forgot_pwd");
        device.type("et_mobile", "9876500003");
        String screen = submit();
        assertTrue(screen, screen.contains("Your password has been sent to your registered mobile number 9876500003"));
        // After a success, the mobile field is expected to be emptied, which appears as an empty
        // quoted value.
        assertTrue(screen, screen.contains("et_mobile = \"\""));
    }

    @Test
    public void forgotPasswordRefusesEmptyShortAndUnknownMobiles() throws Exception {
        device.start(LoginActivity.class);
        device.click("txt_forgot_pwd");
        // The label and the trailing newline pin the whole message line, so longer messages that
        // begin with similar words do not pass. The checks run in order: empty, five digits, then
        // a ten-digit mobile that is not registered.
        assertTrue(submit().contains("[message] Enter Mobile No\n"));
        device.type("et_mobile", "98765");
        assertTrue(submit().contains("Enter 10 Digits Mobile No"));
        device.type("et_mobile", "9123400000");
        assertTrue(submit().contains("Mobile number is not registered"));
    }

    @Test
    public void membershipEnquirySendsTheChosenMemberTypeAndClearsTheForm() throws Exception {
        device.start(LoginActivity.class);
        device.click("Membership Enquiry");
        device.type("et_firmname", "Sai Mobiles");
        device.type("et_firstname", "Sai");
        device.type("et_mobile", "9811122233");
        device.type("et_email", "sai@mail.example");
        // The Retailer choice is expected to go out as member type 3, which the success message
        // echoes back.
        device.command("pick memtype_control Retailer");
        String screen = submit();
        assertTrue(screen, screen.contains("your enquiry as member type 3 has been registered"));
        assertTrue(screen, screen.contains("et_firmname = \"\"") && screen.contains("et_mobile = \"\""));
    }

    @Test
    public void membershipEnquiryRefusesABadEmailAndAShortMobile() throws Exception {
        device.start(LoginActivity.class);
        device.click("Membership Enquiry");
        device.type("et_firstname", "Sai");
        device.type("et_mobile", "9811122244");
        device.type("et_email", "sai@mail");
        assertTrue(submit().contains("Enter Email Id in Proper Format"));
        // Clearing the email lets the next submit get past the email check. The short mobile is
        // then what gets refused.
        device.type("et_email", "");
        device.type("et_mobile", "98111");
        assertTrue(submit().contains("Enter 10 Digits Mobile No."));
    }

    @Test
    public void socialIconsWithoutALinkInTheSessionDoNotCrash() throws Exception {
        device.start(LoginActivity.class);
        // as on a device: a view intent that nothing can open throws ActivityNotFoundException
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The three icons are clicked in turn. The test passes only if none of the clicks throws
        // and LoginActivity stays on top.
        device.click("fb");
        device.click("google");
        device.click("tewter");
        assertEquals(LoginActivity.class, device.top().getClass());
    }
}
