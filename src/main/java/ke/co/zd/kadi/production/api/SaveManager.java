/*
 * Builds the player's save from current details, stamps it with the signed-in account email,
 * serializes it with Gson and uploads it through its own ApiAdapter. autoSave adds two gates,
 * sign-in and a preference, before delegating to saveNow. saveNow shows either a loading message
 * or a suit spinner while the upload runs.
 */
package ke.co.zd.kadi.production.api;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.gson.Gson;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.model.SaveGame;
import ke.co.zd.kadi.production.response.BaseResponse;

public class SaveManager {

	private static final String LOG_TAG = "b";

	private SaveGame profile = null;

	/**
	 * Each SaveManager creates its own adapter and therefore its own HTTP client.
	 */
	private final ApiAdapter api = new ApiAdapter();

	private Gson gson;
	private Stage stage;
	private GameAssets game;

	public SaveManager(GameAssets game, Stage stage) {
		this.gson = game.gson;
		this.game = game;
		this.stage = stage;
	}

	public final boolean saveNow(final ApiAdapter.ApiCallback<BaseResponse> callback, boolean announceSave) {

		String serializedSave;
		SaveGame saveGame = PlatformServices.PlayerDetails.buildDetails();
		// With no signed-in account nothing is sent and false is returned; true only means the
		// request was queued, not that the save succeeded.
		String accountEmail = KadiGame.account.isSignedIn() ? KadiGame.account.getAccountName() : null;
		if (accountEmail == null) {
			return false;
		} else {
			saveGame.email = accountEmail;
		}
		serializedSave = gson.toJson(saveGame, SaveGame.class);
		BaseScreen.logDebug(LOG_TAG, "saveNow: attempting to save=>" + serializedSave);

		if (announceSave) {
			KadiGame.store.showLoading("Saving...");
		} else {
			game.showSuitSpinner(stage);
		}
		api.writeSave(serializedSave, callback);
		return true;
	}

	public final void autoSave(final ApiAdapter.ApiCallback<BaseResponse> callback) {
		if (!KadiGame.account.isSignedIn())
			return;
		// The autosave preference defaults to true, so saving runs unless the player has turned it
		// off.
		if (!KadiGame.prefs.getBoolean("ke.co.kadi.prefs.autosave", true))
			return;
		saveNow(callback, false);
	}
}
