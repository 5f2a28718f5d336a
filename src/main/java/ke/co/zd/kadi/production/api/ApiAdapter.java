/*
 * Wraps Retrofit-generated service interfaces behind methods that start asynchronous HTTP calls to
 * the game server and route each result back to a caller's callback. The constructor builds one
 * OkHttp client and one Retrofit instance. It must finish before any request method runs. Each
 * public method creates a Call, enqueues it, and hands it a small adapter that forwards onResponse
 * and onFailure. Adapters built on ApiCallback then sort the reply into HTTP failure, empty body,
 * resultCode 0 or success, and post the matching hook to the libGDX render thread, where screens
 * can show popups.
 */
package ke.co.zd.kadi.production.api;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api2.LobbyService;
import ke.co.zd.kadi.production.api2.Marker;
import ke.co.zd.kadi.production.api2.PlayerService;
import ke.co.zd.kadi.production.api2.ResponseHandlers;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.listeners.NetworkCallbacks;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.stats.MatchStats;
import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.DataListResponse;
import ke.co.zd.kadi.production.response.EntryListResponse;
import ke.co.zd.kadi.production.response.ItemListResponse;
import ke.co.zd.kadi.production.response.RawDataResponse;
import ke.co.zd.kadi.production.response.SaveResponse;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiAdapter {

	public PlayerService playerService = null;
	public LobbyService lobbyService = null;

	private Retrofit retrofit = null;

	private Marker accountApi = null;
	private ResponseHandlers sessionApi = null;

	private static final String LOG_TAG = "a";

	public ApiAdapter() {

		// CREATING A RETROFIT INSTANCE TO MANAGE ALL API CALLS
		Interceptor passThroughInterceptor = new Interceptor() {
			// passes each request on, rebuilt from its own builder
			@Override
			public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
				return chain.proceed(chain.request().newBuilder().build());
			}
		};

		// The server address comes from the kadi.server.url system property when it is set,
		// otherwise from the built-in default; Gson converts JSON bodies into the response
		// classes.
		Retrofit.Builder builder = new Retrofit.Builder()
				.baseUrl(System.getProperty("kadi.server.url", "http://203.0.113.1:8081"))
				.addConverterFactory(GsonConverterFactory.create());

		OkHttpClient client = new OkHttpClient.Builder()
				.addInterceptor(passThroughInterceptor)
				.build();

		// All four services below share this client, so an interceptor added to it applies to
		// every call they make.
		retrofit = builder.client(client).build();

		accountApi = retrofit.create(Marker.class);
		sessionApi = retrofit.create(ResponseHandlers.class);
		playerService = retrofit.create(PlayerService.class);
		lobbyService = retrofit.create(LobbyService.class);
	}

	public final void checkVersion(final ApiCallback<BaseResponse> callback) {
		playerService.checkVersion(32).enqueue(new VersionCallback(this, callback));
	}

	public final void registerPlayer(String playerName, final NetworkCallbacks.ResponseCallback<RawDataResponse> callback) {
		playerService.registerPlayer(playerName).enqueue(new RegisterCallback(this, callback));
	}

	public final void writeSave(String jsonizedDetails, final NetworkCallbacks.ResponseCallback<BaseResponse> callback) {
		playerService.writeSave(jsonizedDetails).enqueue(new BaseResponseCallback(this, callback));
	}

	public final void getSavedGame(String email, final NetworkCallbacks.ResponseCallback<SaveResponse> callback) {
		playerService.getSaves(email).enqueue(new SavesCallback(this, callback));
	}

	public final void addFriend(String friendName, final NetworkCallbacks.ResponseCallback<BaseResponse> callback) {
		// Friend calls send the player name held in KadiGame.store as the first argument, so
		// player details must already be loaded in the store.
		playerService.addFriend(KadiGame.store.getPlayerDetails().name, friendName).enqueue(new BaseResponseCallback(this, callback));
	}

	public final void fetchFriends(final NetworkCallbacks.ResponseCallback<ItemListResponse> callback) {
		// The local class only forwards, and it captures the final callback parameter to do so.
		class FriendsCallback implements Callback<ItemListResponse> {
			@Override
			public void onResponse(Response<ItemListResponse> response) {
				callback.onResponse(response.isSuccessful(), response);
			}

			@Override
			public void onFailure(Throwable t) {
				callback.onThrowable(t);
			}
		}
		playerService.getFriends(KadiGame.store.getPlayerDetails().name).enqueue(new FriendsCallback());
	}

	public final void fetchLobbies(final ApiCallback callback) {
		Call<DataListResponse> lobbiesCall = lobbyService.fetchLobbies();
		// callName is set from the request URL before enqueueing so a failure log names the
		// endpoint; ApiCallback.onResponse overwrites it with the URL of the request that was
		// actually answered.
		callback.callName = lobbiesCall.request().url().toString();
		class LobbiesCallback implements Callback<DataListResponse> {
			@Override
			public void onResponse(Response<DataListResponse> response) {
				callback.onResponse(response.isSuccessful(), response);
			}

			@Override
			public void onFailure(Throwable t) {
				callback.onThrowable(t);
			}
		}
		lobbiesCall.enqueue(new LobbiesCallback());
	}

	public final void uploadMatchStats(GameAssets game) {
		// This callback has no screen and no stage, so errors from the upload are only logged and
		// never shown to the player.
		final ApiCallback<BaseResponse> callback = new ApiCallback<>(null, null);
		// The stats are serialized with the shared Gson from GameAssets and sent as a single JSON
		// string.
		String stats = (game.gson.toJson(MatchStats.getStats()));
		Call<BaseResponse> recordStats = playerService.updateStats(stats);
		callback.callName = recordStats.request().url().toString();
		recordStats.enqueue(new StatsCallback(this, callback));
	}

	public final void updateLeaderboard(Stage stage, int coins, int roundsWon, int roundsPlayed) {
		lobbyService.updateLeaderboard(KadiGame.store.getPlayerDetails().name, coins, roundsWon, roundsPlayed)
				.enqueue(new LeaderboardUpdateCallback(this, new ApiCallback<>(null, stage)));
	}

	public final void fetchLeaderboard(final ApiCallback callback) {
		Call<EntryListResponse> callLeaderboard = lobbyService.listLeaderboard();
		callback.callName = callLeaderboard.request().url().toString();
		callLeaderboard.enqueue(new LeaderboardCallback(this, callback));
	}

	/**
	 * Base handler that turns a Retrofit reply into one of four outcomes and runs the matching
	 * hook on the render thread. Subclasses override onSuccess, onErrorCode, onCallFinished or
	 * logFailure, while onResponse stays final so the order of checks cannot change.
	 */
	public static class ApiCallback<T extends BaseResponse> implements NetworkCallbacks.ResponseCallback<T> {

		public String callName = "";
		protected String errorMessage = "[RED]Oops! Something went wrong (Error code %d)\n[WHITE]Please check your internet connection and try again";
		private Stage stage;

		public BaseScreen screen;

		/**
		 * screen may be null; errors are then logged but no popup appears.
		 */
		public ApiCallback(BaseScreen dialog, Stage stage) {
			super();
			this.screen = dialog;
			this.stage = stage;
		}

		/**
		 * Runs directly on the thread that delivers the network result, before any hook is posted,
		 * so UI work belongs in the posted hooks instead.
		 */
		public void onCallFinished() {

		}

		@Override
		public final void onResponse(boolean isSuccessful, Response<T> response) {
			callName = response.raw().request().url().toString();
			onCallFinished();
			// Checks run in a fixed order, and each one posts exactly one hook and returns: a
			// non-2xx status first, then a missing body, then a body whose resultCode is 0. For
			// example, HTTP 200 with resultCode 0 passes the first two checks and reaches
			// onErrorCode(RESPONSE_CODE_0), while HTTP 500 reaches NOT_SUCCESSFUL without the body
			// being read.
			if (!isSuccessful) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						onErrorCode(NetworkCallbacks.ResponseStatus.NOT_SUCCESSFUL);
					}
				});
				return;
			}
			// body is final so that the posted Runnable can capture it.
			final T body = response.body();
			if (body == null) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						onErrorCode(NetworkCallbacks.ResponseStatus.RESPONSE_NULL);
					}
				});
				return;
			} else if (body.resultCode == 0) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						onErrorCode(NetworkCallbacks.ResponseStatus.RESPONSE_CODE_0);
					}
				});
				return;
			}
			// Only a non-null body with a non-zero resultCode, such as 1 or -1, reaches onSuccess.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					onSuccess(body);
				}
			});
		}

		@Override
		public void onThrowable(Throwable t) {
			onCallFinished();
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					onErrorCode(NetworkCallbacks.ResponseStatus.CALL_FAILED);
				}
			});
			// logFailure and the stack trace run immediately on the delivering thread rather than
			// being posted like onErrorCode.
			logFailure();
			t.printStackTrace();
		}

		// default success callback
		public void onSuccess(T data) {
			BaseScreen.logDebug(LOG_TAG, "Call to " + callName + " was successful");
		}

		// default failure callback
		public void onErrorCode(NetworkCallbacks.ResponseStatus errorStatus) {
			BaseScreen.logDebug(LOG_TAG, "error making call, code=" + errorStatus);
			if (screen == null)
				return;
			// The popup shows the numeric code carried by the ResponseStatus and is placed on the
			// stage given to the constructor.
			screen.showPopup(NoticeBox.Orientation.RIGHT, stage,
					"Something went wrong. (Error code " + errorStatus.code + ")", NoticeBox.Level.ERROR);
		}

		// default failure callback
		public void logFailure() {
			BaseScreen.logError(LOG_TAG, "Call to " + callName + " failed");
		}
	}

	/**
	 * Passes both Retrofit outcomes to a NetworkCallbacks.ResponseCallback; the whole response is
	 * forwarded so the receiver can read the HTTP status as well as the body.
	 */
	public static final class BaseResponseCallback implements Callback<BaseResponse> {
		final ApiAdapter apiAdapter;
		final NetworkCallbacks.ResponseCallback callback;

		public BaseResponseCallback(ApiAdapter apiAdapter, NetworkCallbacks.ResponseCallback callback) {
			this.apiAdapter = apiAdapter;
			this.callback = callback;
		}

		@Override
		public final void onResponse(Response<BaseResponse> response) {
			callback.onResponse(response.isSuccessful(), response);
		}

		@Override
		public final void onFailure(Throwable t) {
			callback.onThrowable(t);
		}
	}

	/**
	 * Does the same forwarding as BaseResponseCallback but holds an ApiCallback, so checkVersion
	 * replies go through its classification.
	 */
	public static final class VersionCallback implements Callback<BaseResponse> {
		final ApiAdapter apiAdapter;
		final ApiAdapter.ApiCallback callback;

		public VersionCallback(ApiAdapter apiAdapter, ApiAdapter.ApiCallback callback) {
			this.apiAdapter = apiAdapter;
			this.callback = callback;
		}

		@Override
		public final void onResponse(Response<BaseResponse> response) {
			callback.onResponse(response.isSuccessful(), response);
		}

		@Override
		public final void onFailure(Throwable t) {
			callback.onThrowable(t);
		}
	}

	/**
	 * Carries uploadMatchStats replies into their screenless ApiCallback.
	 */
	public static final class StatsCallback implements Callback<BaseResponse> {
		final ApiAdapter apiAdapter;
		final ApiAdapter.ApiCallback callback;

		public StatsCallback(ApiAdapter apiAdapter, ApiAdapter.ApiCallback callback) {
			this.apiAdapter = apiAdapter;
			this.callback = callback;
		}

		@Override
		public final void onResponse(Response<BaseResponse> response) {
			callback.onResponse(response.isSuccessful(), response);
		}

		@Override
		public final void onFailure(Throwable t) {
			callback.onThrowable(t);
		}
	}

	/**
	 * Forwards leaderboard listing replies to the callback passed to fetchLeaderboard.
	 */
	public static final class LeaderboardCallback implements Callback<EntryListResponse> {
		final ApiAdapter apiAdapter;
		final ApiAdapter.ApiCallback callback;

		public LeaderboardCallback(ApiAdapter apiAdapter, ApiAdapter.ApiCallback callback) {
			this.apiAdapter = apiAdapter;
			this.callback = callback;
		}

		@Override
		public final void onResponse(Response<EntryListResponse> response) {
			callback.onResponse(response.isSuccessful(), response);
		}

		@Override
		public final void onFailure(Throwable t) {
			callback.onThrowable(t);
		}
	}

	/**
	 * Used by updateLeaderboard with an ApiCallback that has a stage but no screen.
	 */
	public static final class LeaderboardUpdateCallback implements Callback<BaseResponse> {
		final ApiAdapter apiAdapter;
		final ApiAdapter.ApiCallback callback;

		public LeaderboardUpdateCallback(ApiAdapter apiAdapter, ApiAdapter.ApiCallback callback) {
			this.apiAdapter = apiAdapter;
			this.callback = callback;
		}

		@Override
		public final void onResponse(Response<BaseResponse> response) {
			callback.onResponse(response.isSuccessful(), response);
		}

		@Override
		public final void onFailure(Throwable t) {
			callback.onThrowable(t);
		}
	}

	public static final class RegisterCallback implements Callback<RawDataResponse> {
		final ApiAdapter apiAdapter;
		final NetworkCallbacks.ResponseCallback callback;

		public RegisterCallback(ApiAdapter apiAdapter, NetworkCallbacks.ResponseCallback callback) {
			this.apiAdapter = apiAdapter;
			this.callback = callback;
		}

		@Override
		public final void onResponse(Response<RawDataResponse> response) {
			// The HTTP status is logged before forwarding, so a registration reply is traced even
			// when its body turns out to be null.
			BaseScreen.logDebug("ApiAdapter", "[playerReg] rawresponse: " + response.code());
			callback.onResponse(response.isSuccessful(), response);
		}

		@Override
		public final void onFailure(Throwable t) {
			callback.onThrowable(t);
		}
	}

	public static final class SavesCallback implements Callback<SaveResponse> {
		final ApiAdapter apiAdapter;
		final NetworkCallbacks.ResponseCallback callback;

		public SavesCallback(ApiAdapter apiAdapter, NetworkCallbacks.ResponseCallback callback) {
			this.apiAdapter = apiAdapter;
			this.callback = callback;
		}

		@Override
		public final void onResponse(Response<SaveResponse> response) {
			// The status is logged under the same [playerReg] label as RegisterCallback before
			// saved-game replies are forwarded.
			BaseScreen.logDebug("ApiAdapter", "[playerReg] rawresponse: " + response.code());
			callback.onResponse(response.isSuccessful(), response);
		}

		@Override
		public final void onFailure(Throwable t) {
			callback.onThrowable(t);
		}
	}
}
