// Stand-in for Android-Image-Cropper's CropImage: the crop screen's result is the picked image, uncropped.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * start() starts the crop screen for result with an intent (action CROP_ACTION) carrying the picked
 * image: the file named by the system property elegance.test.pickedImage, if set. Handed back as the
 * result, getActivityResult() reads the image from it.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String CROP_ACTION = "com.theartofdev.edmodo.cropper.stub.CROP";
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The crop screen's result, or null without data. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getParcelableExtra(CROP_IMAGE_EXTRA_SOURCE));
    }

    public static final class ActivityBuilder {
        private ActivityBuilder() {
        }

        public void start(Context context, Fragment fragment) {
            Intent intent = new Intent(CROP_ACTION);
            String picked = System.getProperty("elegance.test.pickedImage", "");
            if (!picked.isEmpty()) {
                intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, Uri.fromFile(new File(picked)));
            }
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The picked image, or null when none was picked. */
        public Uri getUri() {
            return uri;
        }
    }
}
