/*
 * Reply whose data array is read into LeaderboardItem entries, alongside the inherited result code
 * and message.
 */
package ke.co.zd.kadi.production.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ke.co.zd.kadi.production.model.LeaderboardItem;

public class EntryListResponse extends BaseResponse {
    @SerializedName("data")
    public ArrayList<LeaderboardItem> entries;

    public EntryListResponse() {
    }
}
