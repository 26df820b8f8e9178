/*
 * Picks one image through a short-lived helper activity and stores a copy in a file. start() parks
 * the configured builder in a static slot and launches PickerActivity. That activity reads the
 * slot, asks for any permissions still missing, then runs the gallery or camera. When the result
 * comes back, it writes the image into the file chosen by targetFile, calls the image listener
 * with that file's Uri, and clears the slot. Setters must be called before start(), because the
 * activity reads the builder's fields only after it has launched.
 */
package com.Seltelin.puf.ImagePickerNew;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one image from the gallery (type 0) or the camera (type 1), saves it as
 * imageName.jpg (or .png for a PNG from the gallery) in imageFolderName under the external
 * storage directory, and hands the saved file's Uri to the listener. The system picker is run by
 * the invisible {@link PickerActivity}; a cancelled pick reports nothing.
 */
public class PickerBuilder {

    /**
     * Only SELECT_FROM_CAMERA is ever tested, so any type other than 1 takes the gallery path.
     */
    public static final int SELECT_FROM_GALLERY = 0;
    public static final int SELECT_FROM_CAMERA = 1;

    /**
     * Single hand-off slot between start() and PickerActivity.onCreate. A second start() before
     * the first pick ends replaces the first builder.
     */
    private static PickerBuilder pending;

    private final Activity activity;
    private final int type;
    private onImageReceivedListener imageReceivedListener;
    private onPermissionRefusedListener permissionRefusedListener;
    private String imageName;
    private String imageFolderName;

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        this.imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        this.permissionRefusedListener = listener;
        return this;
    }

    public PickerBuilder setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    public PickerBuilder setImageFolderName(String imageFolderName) {
        this.imageFolderName = imageFolderName;
        return this;
    }

    /**
     * Kept for callers; this picker has no crop screen to colour.
     */
    public PickerBuilder setCropScreenColor(int cropScreenColor) {
        return this;
    }

    /**
     * pending must be set before startActivity, because the new activity reads it in onCreate and
     * finishes at once if it is null.
     */
    public void start() {
        pending = this;
        activity.startActivity(new Intent(activity, PickerActivity.class));
    }

    /**
     * Chooses where the copy is written. Example: folder null, name "profile", extension "png"
     * gives <external storage>/Pictures/profile.png. With no name set, the name becomes IMG_ plus
     * the current time in milliseconds. If the public folder cannot be created, the same folder
     * name is used under the app's own external files directory. A file that already exists at
     * that path is overwritten by the later FileOutputStream.
     */
    private File targetFile(String extension) {
        String folder = imageFolderName == null || imageFolderName.isEmpty() ? Environment.DIRECTORY_PICTURES : imageFolderName;
        String name = imageName == null || imageName.isEmpty() ? "IMG_" + System.currentTimeMillis() : imageName;
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(activity.getExternalFilesDir(null), folder);
            dir.mkdirs();
        }
        return new File(dir, name + "." + extension);
    }

    /**
     * Runs the system gallery or camera for the pending {@link PickerBuilder}. Declare it in the
     * manifest with a translucent theme.
     */
    public static class PickerActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

        private static final int REQUEST_PERMISSIONS = 101;
        private static final int REQUEST_PICK = 102;

        /**
         * Kept so done() can tell whether the static slot still holds this builder or a newer one.
         */
        private PickerBuilder builder;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            builder = pending;
            if (builder == null) {
                finish();
                return;
            }
            // A recreated activity (for example after rotation) already has its permission request
            // or picker running, and its result still arrives here. Launching again would open a
            // second picker.
            if (savedInstanceState != null) {
                return;
            }
            // Only permissions not yet granted are requested. When none are missing, the picker
            // opens with no dialog.
            List<String> missing = new ArrayList<>();
            for (String permission : requiredPermissions()) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                launchPicker();
            } else {
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
            }
        }

        private List<String> requiredPermissions() {
            List<String> permissions = new ArrayList<>();
            if (builder.type == SELECT_FROM_CAMERA) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // Storage write permission is requested only below Android 10. From Android 10 on,
            // only the camera permission, if any, is asked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            return permissions;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_PERMISSIONS) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as a refusal. A
            // single denied entry among the results also counts as a refusal.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                launchPicker();
            } else {
                if (builder.permissionRefusedListener != null) {
                    builder.permissionRefusedListener.onPermissionRefused();
                }
                done();
            }
        }

        /**
         * The camera intent carries no output Uri, so the camera returns only a small bitmap in
         * the "data" extra. onActivityResult saves that bitmap.
         */
        private void launchPicker() {
            Intent intent;
            if (builder.type == SELECT_FROM_CAMERA) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                done();
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            // A cancelled pick, or a result with no data, ends quietly with no callback.
            if (resultCode != RESULT_OK || data == null) {
                done();
                return;
            }
            File saved = null;
            try {
                // The bitmap extra is checked first so a camera result is caught before any
                // content Uri. The bitmap is always saved as JPEG at quality 100.
                Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
                if (thumbnail instanceof Bitmap) {
                    saved = builder.targetFile("jpg");
                    try (OutputStream out = new FileOutputStream(saved)) {
                        ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } else if (data.getData() != null) {
                    Uri source = data.getData();
                    String mime = getContentResolver().getType(source);
                    // Example: mime "image/png" gives png. A null mime with a Uri ending ".PNG"
                    // also gives png. Any other type is copied byte for byte into a file ending in
                    // .jpg.
                    boolean png = "image/png".equals(mime) || (mime == null && source.toString().toLowerCase().endsWith(".png"));
                    saved = builder.targetFile(png ? "png" : "jpg");
                    try (InputStream in = getContentResolver().openInputStream(source);
                         OutputStream out = new FileOutputStream(saved)) {
                        // openInputStream may return null. Throwing here sends that case to the
                        // catch, which removes the empty file just created.
                        if (in == null) {
                            throw new IOException("Cannot open " + source);
                        }
                        byte[] buffer = new byte[8192];
                        int read;
                        // Copies in 8 KB chunks until read returns -1.
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
                // Runs only after the try-with-resources blocks above have closed the streams, so
                // the listener always receives a complete file.
                if (saved != null && builder.imageReceivedListener != null) {
                    builder.imageReceivedListener.onImageReceived(Uri.fromFile(saved));
                }
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
                if (saved != null) {
                    saved.delete();
                }
            }
            // Reached on success and on failure alike, so the activity always closes after a
            // result.
            done();
        }

        /**
         * Clears the slot only if it still holds this activity's builder, so a newer start() made
         * in the meantime keeps its pending request.
         */
        private void done() {
            if (pending == builder) {
                pending = null;
            }
            finish();
        }
    }
}
