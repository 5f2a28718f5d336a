/*
 * Reply that keeps its data array as an untyped list in a private field.
 */
package ke.co.zd.kadi.production.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RawDataResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList rawData = null;

}
