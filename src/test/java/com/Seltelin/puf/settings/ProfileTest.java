/*
 * Robolectric tests of profile editing for a newly registered member. The first test checks that a
 * blank first name is refused. It then expects a changed name and state to be saved, reflected in
 * the session's state id, and shown again after a fresh login. The second test writes a PNG to
 * external storage and picks it as the profile photo. It expects the same bytes under SwiftPay, in
 * a file named after the member id.
 */
package com.Seltelin.puf.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.DeviceShell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {
    private final DeviceShell device = new DeviceShell();

    @Test
    public void editedNamesAndPickedStateAreStoredAndShownOnTheNextLogin() throws Exception {
        NewMember.loginAs(device, "9876512001");
        device.click("nav_header_edit_profile");
        // Typing an empty string clears the first name so the required-field check has something
        // to refuse.
        device.type("et_firstname", "");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Enter First Name"));
        device.click("OK");
        device.type("et_firstname", "Nisha");
        device.command("pick stateOption \"Karnataka\"");
        device.click("btnSubmit");
        assertTrue(device.screen(), device.screen().contains("Profile updated successfully"));
        // The session's state id is checked right after the save, before logging in again.
        assertEquals(3, ResponseString.getStateID());
        NewMember.login(device, "9876512001", "512001");
        device.click("nav_header_edit_profile");
        String screen = device.screen();
        assertTrue(screen, screen.contains("et_firstname = \"Nisha\"") && screen.contains("[desc] Karnataka"));
    }

    @Test
    public void pickedPhotoIsUploadedAndSavedWhereTheDrawerHeaderReadsIt() throws Exception {
        NewMember.loginAs(device, "9876512002");
        // The PNG goes to the root of external storage, and the test later selects it by the name
        // me.png.
        File png = new File(Environment.getExternalStorageDirectory(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        device.click("nav_header_edit_profile");
        device.click("profile_image");
        device.click("me.png");
        String screen = device.screen();
        assertTrue(screen, screen.contains("toast: Photo uploaded successfully"));
        // The root follows the same rule the saved photo must follow: the external storage
        // directory when it is mounted, otherwise the data directory.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        File saved = new File(root, "SwiftPay/p" + ResponseString.getMemberId() + ".png");
        // Byte equality requires the picked file to be stored unchanged, not re-encoded.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(saved.toPath()));
    }
}
