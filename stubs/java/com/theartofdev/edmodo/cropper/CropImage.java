package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the image cropper library, which is not served here, with the members its callers
 * use. The person picks an image and the whole image is the crop: the
 * result comes back to the caller with request code 203 and carries the picked image's Uri.
 */
public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Starts building a crop request. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The crop result carried by the returned intent, or null when there is none. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        return data == null ? null : new CropImageView.CropResult(data.getData(), null);
    }

    public static class ActivityBuilder {
        /** The whole image is the crop, so there are no guidelines to draw. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Lets the person pick an image; the result goes to the activity's onActivityResult. */
        public void start(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
