/*
 * Reply whose data array Gson reads into a list of LobbyGameState entries, next to the inherited
 * code and message.
 */
package ke.co.zd.kadi.production.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ke.co.zd.kadi.production.model.LobbyGameState;

public final class DataListResponse extends BaseResponse {

    @SerializedName("data")
    public ArrayList<LobbyGameState> saves;

    public DataListResponse() {
    }
}
