/*
 * Reply carrying one SaveGame under data, which stays null when the key is absent.
 */
package ke.co.zd.kadi.production.response;

import com.google.gson.annotations.SerializedName;

import ke.co.zd.kadi.production.model.SaveGame;

public final class SaveResponse extends BaseResponse {

    @SerializedName("data")
    public SaveGame data = null;

    public SaveResponse() {
    }

    @Override
    public final String toString() {
        // BaseResponse has no toString, so the suffix is Object's class name and hash.
        return "SaveResponse{data=" + data + "} " + super.toString();
    }
}
