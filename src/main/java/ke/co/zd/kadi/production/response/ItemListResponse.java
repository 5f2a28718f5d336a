/*
 * Reply whose data array is read into OtherPlayerData items, alongside the inherited result code
 * and message.
 */
package ke.co.zd.kadi.production.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ke.co.zd.kadi.production.model.OtherPlayerData;

public class ItemListResponse extends BaseResponse {
    @SerializedName("data")
    public ArrayList<OtherPlayerData> items;

    public ItemListResponse() {
    }
}
