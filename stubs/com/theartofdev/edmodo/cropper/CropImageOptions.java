// Stand-in for the image cropper's CropImageOptions, with the fields the code sets.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class CropImageOptions implements Parcelable {
    public boolean fixAspectRatio;
    public int aspectRatioX = 1, aspectRatioY = 1;
    public int minCropResultWidth, minCropResultHeight, maxCropResultWidth = 99999, maxCropResultHeight = 99999;
    public CharSequence activityTitle = "";

    /**
     * Checks only aspect ratio and result size in this stub; the library's validate also checks
     * its many other options.
     */
    public void validate() {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        if (minCropResultWidth < 0 || minCropResultHeight < 0 || maxCropResultWidth < minCropResultWidth || maxCropResultHeight < minCropResultHeight) throw new IllegalArgumentException("Cannot set crop result size limits that do not fit each other.");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fixAspectRatio ? 1 : 0);
        dest.writeIntArray(new int[] {aspectRatioX, aspectRatioY, minCropResultWidth, minCropResultHeight, maxCropResultWidth, maxCropResultHeight});
        TextUtils.writeToParcel(activityTitle, dest, flags);
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.fixAspectRatio = in.readInt() != 0;
            int[] values = in.createIntArray();
            options.aspectRatioX = values[0];
            options.aspectRatioY = values[1];
            options.minCropResultWidth = values[2];
            options.minCropResultHeight = values[3];
            options.maxCropResultWidth = values[4];
            options.maxCropResultHeight = values[5];
            options.activityTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
