// Stand-in for the image cropper's CropImage helpers: pick an image, check the storage permission,
// and the crop request and its result.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {

    /** getPickImageResultUri */
    public static Uri a(Activity activity, Intent data) {
        return data == null ? null : data.getData();
    }

    /** isReadExternalStoragePermissionsRequired: a file uri needs it until it is granted */
    public static boolean a(Context context, Uri uri) {
        return "file".equals(uri.getScheme())
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /** startPickImageActivity, answered under request code 200 */
    public static void a(Activity activity) {
        activity.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select source"), 200);
    }

    /** activity(uri) */
    public static ActivityBuilder a(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static final class ActivityBuilder {
        /** the image to crop */
        public final Uri a;
        public final CropImageOptions b = new CropImageOptions();

        ActivityBuilder(Uri source) {
            this.a = source;
        }
    }

    public static final class ActivityResult implements Parcelable {
        /** the cropped image */
        public final Uri b;
        /** the error, when cropping failed */
        public final Exception c;

        public ActivityResult(Uri uri, Exception error) {
            this.b = uri;
            this.c = error;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(b, flags);
            dest.writeSerializable(c);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()), (Exception) in.readSerializable());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
