/*
 * Retrofit service for player accounts: version check, registration, push token, stats, saves,
 * friends and invites. Each method returns a Call that does nothing until it is executed or
 * enqueued. Every endpoint is a POST, and all but none are form-encoded, so each argument travels
 * as the form field named in its Field annotation.
 */
package ke.co.zd.kadi.production.api2;

import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.ItemListResponse;
import ke.co.zd.kadi.production.response.RawDataResponse;
import ke.co.zd.kadi.production.response.SaveResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PlayerService {

  @FormUrlEncoded @POST("/vcheck") Call<BaseResponse> checkVersion(@Field("version") int versionCode);

  @FormUrlEncoded @POST("/player/reg") Call<RawDataResponse> registerPlayer(
      @Field("playername") String playername);

  @FormUrlEncoded @POST("/player/updatetoken") Call<BaseResponse> updateToken(
      @Field("playername") String playername, @Field("token") String fcmToken);

  /**
   * The stats travel as one field holding JSON text the caller has already serialized; nothing
   * here converts objects to JSON.
   */
  @FormUrlEncoded @POST("/player/stats/update") Call<BaseResponse> updateStats(
      @Field("stats") String statsJson);

  /**
   * Like the stats upload, the save is passed as a ready JSON string in a single form field.
   */
  @FormUrlEncoded @POST("/player/saves/write") Call<BaseResponse> writeSave(
      @Field("save") String saveJson);

  @FormUrlEncoded @POST("/player/saves/get") Call<SaveResponse> getSaves(
      @Field("email") String email);

  @FormUrlEncoded @POST("/player/friends/get") Call<ItemListResponse> getFriends(
      @Field("playername") String playername);

  /**
   * Friend requests and game invites send the same notification fields, including the alternate
   * title and body, and the sender and receiver names.
   */
  @FormUrlEncoded @POST("/player/friends/fr") Call<BaseResponse> sendFriendRequest(
      @Field("priority") String priority, @Field("type") String type, @Field("title") String title,
      @Field("altTitle") String altTitle, @Field("body") String body,
      @Field("altBody") String altBody, @Field("fromWho") String sender,
      @Field("to") String receiver);

  /**
   * The only difference from a friend request is the extra sessionId field, which is sent as text.
   */
  @FormUrlEncoded @POST("/player/friends/gameinvite") Call<BaseResponse> sendGameInvite(
      @Field("priority") String priority, @Field("type") String type, @Field("title") String title,
      @Field("altTitle") String altTitle, @Field("body") String body,
      @Field("altBody") String altBody, @Field("fromWho") String sender,
      @Field("sessionId") String sessionId, @Field("to") String receiver);

  /**
   * player1 takes the first argument and player2 the second, so swapping the arguments swaps the
   * form fields.
   */
  @FormUrlEncoded @POST("/player/friends/add") Call<BaseResponse> addFriend(
      @Field("player1") String playerName, @Field("player2") String friendName);
}
