package ke.co.zd.kadi.production.api;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;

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

import okhttp3.ac;
import okhttp3.u;
import okhttp3.x;

import retrofit2.b_2;
import retrofit2.d;
import retrofit2.l;
import retrofit2.m;

public class ApiAdapter {

	public PlayerService apiService = null;
	public LobbyService statsApi = null;

	private m retrofit = null;

	private Marker accountApi = null;
	private ResponseHandlers sessionApi = null;

	private static final String LOG_TAG = "a";

	public ApiAdapter() {

		// CREATING A RETROFIT INSTANCE TO MANAGE ALL API CALLS
		u httpClient = new u() {
			// passes each request on, rebuilt from its own builder
			@Override
			public ac a(u.a_2 chain) throws IOException {
				return chain.a(chain.a().b().b());
			}
		};

		m.a_2 builder = new m.a_2()
				.a(System.getProperty("kadi.server.url", "http://203.0.113.1:8081"))
				.a(retrofit2.a.a.a_2.a());

		x client = new x.a_2()
				.a(httpClient)
				.a();

		retrofit = builder.a(client).a();

		accountApi = retrofit.a(Marker.class);
		sessionApi = retrofit.a(ResponseHandlers.class);
		apiService = retrofit.a(PlayerService.class);
		statsApi = retrofit.a(LobbyService.class);
	}

	public final void fetchTopPlayers(final ApiCallback<BaseResponse> callback) {
		apiService.checkVersion(32).a(new ApiAdapter$5(this, callback));
	}

	public final void registerPlayer(String playerName, final NetworkCallbacks.ResponseCallback<RawDataResponse> callback) {
		apiService.registerPlayer(playerName).a(new ApiAdapter$12(this, callback));
	}

	public final void writeSave(String jsonizedDetails, final NetworkCallbacks.ResponseCallback<BaseResponse> callback) {
		apiService.writeSave(jsonizedDetails).a(new ApiAdapter$2(this, callback));
	}

	public final void getSavedGame(String email, final NetworkCallbacks.ResponseCallback<SaveResponse> callback) {
		apiService.getSaves(email).a(new ApiAdapter$13(this, callback));
	}

	public final void updatePlayer(String updatesJson, final NetworkCallbacks.ResponseCallback<BaseResponse> callback) {
		apiService.addFriend(KadiGame.store.getPlayerDetails().name, updatesJson).a(new ApiAdapter$2(this, callback));
	}

	public final void fetchFriends(final NetworkCallbacks.ResponseCallback<ItemListResponse> callback) {
		class FriendsCallback implements d<ItemListResponse> {
			@Override
			public void a(l<ItemListResponse> response) {
				callback.onResponse(response.c(), response);
			}

			@Override
			public void a(Throwable t) {
				callback.onThrowable(t);
			}
		}
		apiService.getFriends(KadiGame.store.getPlayerDetails().name).a(new FriendsCallback());
	}

	public final void fetchConfig(final ApiCallback callback) {
		b_2<DataListResponse> callConfig = statsApi.fetchLobbies();
		callback.callName = callConfig.c().a().toString();
		class LobbiesCallback implements d<DataListResponse> {
			@Override
			public void a(l<DataListResponse> response) {
				callback.onResponse(response.c(), response);
			}

			@Override
			public void a(Throwable t) {
				callback.onThrowable(t);
			}
		}
		callConfig.a(new LobbiesCallback());
	}

	public final void fetchProfile(GameAssets game) {
		final ApiCallback<BaseResponse> callback = new ApiCallback<>(null, null);
		String stats = (game.gson.toJson(MatchStats.getStats()));
		b_2<BaseResponse> recordStats = apiService.updateStats(stats);
		callback.callName = recordStats.c().a().toString();
		recordStats.a(new ApiAdapter$6(this, callback));
	}

	public final void updateStats(Stage stage, int coins, int roundsWon, int roundsPlayed) {
		statsApi.updateLeaderboard(KadiGame.store.getPlayerDetails().name, coins, roundsWon, roundsPlayed)
				.a(new ApiAdapter$9(this, new ApiCallback<>(null, stage)));
	}

	public final void doFetchLeaderboard(final ApiCallback callback) {
		b_2<EntryListResponse> callLeaderboard = statsApi.listLeaderboard();
		callback.callName = callLeaderboard.c().a().toString();
		callLeaderboard.a(new ApiAdapter$8(this, callback));
	}

	public static class ApiCallback<T extends BaseResponse> implements NetworkCallbacks.ResponseCallback<T> {

		public String callName = "";
		protected String errorMessage = "[RED]Oops! Something went wrong (Error code %d)\n[WHITE]Please check your internet connection and try again";
		private Stage stage;

		public BaseScreen dialog;

		public ApiCallback(BaseScreen dialog, Stage stage) {
			super();
			this.dialog = dialog;
			this.stage = stage;
		}

		public void reset() {

		}

		@Override
		public final void onResponse(boolean isSuccessful, l<T> response) {
			callName = response.a().a().a().toString();
			reset();
			if (!isSuccessful) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						onErrorCode(NetworkCallbacks.ResponseStatus.NOT_SUCCESSFUL);
					}
				});
				return;
			}
			final T body = response.d();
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
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					onSuccess(body);
				}
			});
		}

		@Override
		public void onThrowable(Throwable t) {
			reset();
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					onErrorCode(NetworkCallbacks.ResponseStatus.CALL_FAILED);
				}
			});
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
			if (dialog == null)
				return;
			dialog.showPopup(NoticeBox.Orientation.RIGHT, stage,
					"Something went wrong. (Error code " + errorStatus.code + ")", NoticeBox.Level.ERROR);
		}

		// default failure callback
		public void logFailure() {
			BaseScreen.logError(LOG_TAG, "Call to " + callName + " failed");
		}
	}
}
