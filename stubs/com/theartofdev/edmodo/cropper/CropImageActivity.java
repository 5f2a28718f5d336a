// Stand-in for the image cropper's CropImageActivity: there is no cropping screen, so it answers at
// once with the source image as the cropped one.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        // The options in the bundle are never read, so aspect ratio and size limits have no effect
        // on the result.
        Uri source = extras == null ? null : extras.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        if (source == null) {
            setResult(204, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                    new CropImage.ActivityResult(null, new IllegalArgumentException("No image to crop"))));
        } else {
            setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(source, null)));
        }
        finish();
    }
}
