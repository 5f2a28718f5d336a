/*
 * Holds the common Gson reply fields; the defaults remain when a reply omits resultcode or msg.
 */
package ke.co.zd.kadi.production.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("resultcode")
    public int resultCode = -9999;

    @SerializedName("msg")
    public String message = "nomsg";

}
