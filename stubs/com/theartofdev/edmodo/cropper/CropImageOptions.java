// Stand-in for the image cropper's CropImageOptions, with the fields the code sets.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class CropImageOptions implements Parcelable {
    /** fixAspectRatio */
    public boolean l;
    /** aspectRatioX, aspectRatioY */
    public int m = 1, n = 1;
    /** minCropResultWidth, minCropResultHeight, maxCropResultWidth, maxCropResultHeight */
    public int z, A, B = 99999, C = 99999;
    /** activityTitle */
    public CharSequence D = "";

    /** validate */
    public void a() {
        if (m <= 0 || n <= 0) throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        if (z < 0 || A < 0 || B < z || C < A) throw new IllegalArgumentException("Cannot set crop result size limits that do not fit each other.");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(l ? 1 : 0);
        dest.writeIntArray(new int[] {m, n, z, A, B, C});
        TextUtils.writeToParcel(D, dest, flags);
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.l = in.readInt() != 0;
            int[] values = in.createIntArray();
            options.m = values[0];
            options.n = values[1];
            options.z = values[2];
            options.A = values[3];
            options.B = values[4];
            options.C = values[5];
            options.D = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
