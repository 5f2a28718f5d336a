/*
 * Retrofit service for lobby endpoints. Each method returns a Call that sends nothing until it is
 * executed or enqueued. The leaderboard update sends its four arguments as named form fields, and
 * the other two calls post empty bodies.
 */
package ke.co.zd.kadi.production.api2;

import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.DataListResponse;
import ke.co.zd.kadi.production.response.EntryListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LobbyService {

  @POST("/lobbies/get") Call<DataListResponse> fetchLobbies();

  @FormUrlEncoded @POST("/lobbies/leaderboard/update")
  Call<BaseResponse> updateLeaderboard(@Field("name") String name, @Field("coins") int coins,
      @Field("roundsWon") int roundsWon, @Field("roundsPlayed") int roundsPlayed);

  @POST("/lobbies/leaderboard/list") Call<EntryListResponse> listLeaderboard();
}
