/*
 * Starts a gallery pick and, when its result comes back through the activity, copies the chosen
 * image into the app's cache folder and reports the copy's path and a status to the native code.
 * The pick is sent with the GALLERY request code, which AppActivity matches to call
 * onGalleryResult.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a profile picture from the gallery and hands a local copy of it to the native
 * code.
 */
public class CamPicHelper {
    private static final String TAG = "CamPicHelper";
    private final Activity activity;

    public CamPicHelper(Activity activity) {
        this.activity = activity;
    }

    public void selectGalleryImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, AppActivity.REQ_CODE.GALLERY.getValue());
    }

    /**
     * Copies the picked image into the cache folder and reports its path with status 1, or "" and 0
     * when the pick was cancelled or could not be read.
     */
    public void onGalleryResult(int resultCode, Intent data) {
        String path = "";
        int status = 0;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Every pick overwrites the same file, so an earlier reported path now holds the
            // newest image.
            File file = new File(activity.getCacheDir(), "profile_pic");
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which stops the loop; a read that
                // fails mid-copy leaves a partial file, but path stays "" and status 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                path = file.getAbsolutePath();
                status = 1;
            } catch (IOException e) {
                Log.w(TAG, "Picked image could not be read", e);
            }
        }
        // Called on every path, so the native side gets an answer even on cancel or failure.
        PlatformUtilities.nativeOnGalleryPicSelection(path, status);
    }
}
