/*
 * Robolectric tests of KYC upload through DeviceShell, using images that png() writes on the fly.
 * The first test logs in a newly registered member and expects a missing PAN image to block
 * submission. It then supplies a gallery image and a camera image and expects a success message
 * naming both. A later submit must ask for the PAN image again, so a successful upload has to
 * leave the form without its earlier picks. The second test has the distributor upload a PAN image
 * for a member it just registered.
 */
package com.Seltelin.puf.settings;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.Seltelin.puf.DeviceShell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KycUploadTest {
    private final DeviceShell device = new DeviceShell();

    /**
     * Writes a blank 30x20 ARGB_8888 bitmap as PNG to target/<name>, relative to the working
     * directory, and returns its absolute path. The quality of 100 is ignored because PNG is
     * lossless. Each call overwrites any file of the same name, and FileOutputStream throws if the
     * target directory is missing.
     */
    private static String png(String name) throws Exception {
        File f = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void galleryAndCameraImagesAreUploadedAndRecorded() throws Exception {
        NewMember.loginAs(device, "9876515001");
        device.command("pick pager 2");
        device.click("UploadKYC");
        device.type("proof_pancard_no", "ABCDE1234F");
        device.type("proof_aadhaarcard_no", "123412341234");
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("Please Select Pan Card Image"));
        device.click("OK");
        device.click("proof_pancard_image");
        device.click("Image");
        device.command("image " + png("pan.png"));
        device.click("proof_user_image");
        device.click("Camera");
        device.command("image " + png("me.png"));
        device.click("submit_button");
        // The expected names differ from the inputs: the gallery pick keeps .png, while the camera
        // image, also written as a PNG, is expected as M.jpg.
        assertTrue(device.screen(), device.screen().contains("KYC documents uploaded successfully: PAN.png, M.jpg"));
        device.click("OK");
        device.type("proof_pancard_no", "ABCDE1234F");
        device.type("proof_aadhaarcard_no", "123412341234");
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("Please Select Pan Card Image"));
    }

    @Test
    public void distributorUploadsForAMemberPickedFromItsList() throws Exception {
        com.Seltelin.puf.data.DatabaseClient.destroyInstance(); // the previous test's database
        NewMember.fill(device, "9876515002");
        device.click("btnSubmit");
        device.click("OK");
        NewMember.login(device, "dist1", "pass456");
        device.command("drawer 5");
        device.click("Member");
        device.view("autoCompleteMember").requestFocus();
        // The typed text is the last six digits of the new member's mobile, and the first
        // suggestion is then picked.
        device.type("autoCompleteMember", "515002");
        device.command("pick autoCompleteMember 0");
        device.type("proof_pancard_no", "ABCDE1234F");
        device.type("proof_gst_no", "27ABCDE1234F1Z5");
        device.click("proof_pancard_image");
        device.click("Image");
        device.command("image " + png("pan2.png"));
        device.click("submit_button");
        assertTrue(device.screen(), device.screen().contains("KYC documents uploaded successfully: PAN.png"));
    }
}
