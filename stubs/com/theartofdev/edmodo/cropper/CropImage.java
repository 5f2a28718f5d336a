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

    public static Uri getPickImageResultUri(Activity activity, Intent data) {
        // Null data gives null in this stub; the library treats null data or a capture action as a
        // camera shot and returns the capture file's uri.
        return data == null ? null : data.getData();
    }

    /** A file uri needs the storage permission until it is granted */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        // Only file uris count in this stub; the library instead tries to open the uri and asks
        // for the permission when that fails.
        return "file".equals(uri.getScheme())
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /** Answered under request code 200 */
    public static void startPickImageActivity(Activity activity) {
        // Offers only the content picker; the library's chooser also lists camera apps.
        activity.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select source"), 200);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static final class ActivityBuilder {
        /** the image to crop */
        public final Uri mSource;
        public final CropImageOptions mOptions = new CropImageOptions();

        ActivityBuilder(Uri source) {
            this.mSource = source;
        }
    }

    public static final class ActivityResult implements Parcelable {
        /** the cropped image */
        public final Uri mUri;
        /** the error, when cropping failed */
        public final Exception mError;

        public ActivityResult(Uri uri, Exception error) {
            this.mUri = uri;
            this.mError = error;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mUri, flags);
            dest.writeSerializable(mError);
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
