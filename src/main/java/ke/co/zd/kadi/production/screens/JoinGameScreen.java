/*
 * Shows an existing lobby room's settings read-only and lets the player join it or back out. The
 * screen reuses the parent setup screen's layout, then locks every setting widget, puts a host
 * label in place of the settings panel and puts Join and Cancel in place of the start row. The
 * room field is read by both buildFooter and buildGameUrl, so it has to be assigned before either
 * runs. Join hands off to the parent's startGame, and Cancel hands off to onClose.
 */
package ke.co.zd.kadi.production.screens;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.listeners.PlatformServices.PlayerDetails;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.RoundScreen;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.stats.MatchStats;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import okhttp3.HttpUrl;

public class JoinGameScreen extends GameSetupScreen {

  @SuppressWarnings("unused")
  private static final String TAG3 = "q";
  private TextButton joinButton;
  private TextButton cancelButton;
  private Label hostLabel;
  private Table buttonRow;
  /**
   * The lobby room being joined. It is package-visible so the caller can assign it before the
   * screen is built.
   */
  LobbyGameState room;

  public JoinGameScreen(GameAssets assets, Skin skin, Stage stage, BaseScreen parent, RoundScreen gameScreen, TopBar topBar) {
    super(assets, skin, stage, parent, gameScreen, topBar);

  }

  @Override
  public void buildMenu(String titleText, Skin skin, boolean isPopup) {
    // The titleText argument is ignored, so this screen's heading is always "Game Details".
    super.buildMenu("Game Details", skin, isPopup);
  }

  @Override
  protected void buildOptions() {
    super.buildOptions();

    hostLabel = new Label("", bodyStyle);

    // Every setting widget is set the same way here; with no rule listeners bound, none of them
    // changes the room's settings.
    roundsSpinner.setArrowsEnabled(false);
    playersSpinner.setArrowsEnabled(false);
    bombOption.setDisabled(true);
    cumulativeOption.setDisabled(true);
    kickbackOption.setDisabled(true);
    limitedCumulativeOption.setDisabled(true);
    eliminationOption.setDisabled(true);
    inviteOnlyOption.setDisabled(true);
    durationSlider.disabled = true;

    joinButton = new TextButton("Join Game", okButtonStyle);
    cancelButton = new TextButton("Cancel", cancelButtonStyle);
    buttonRow = new Table();

    // Both buttons play the latch sound before they act.
    joinButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        startGame();
      }
    });
    cancelButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        onClose();
      }
    });

    // Cleared after the widgets are set up, so this runs after super.buildOptions.
    roundsSpinner.changeListener = null;
    playersSpinner.changeListener = null;
  }

  @Override
  protected void buildFooter() {
    super.buildFooter();

    // Clearing drops everything the parent's buildFooter put in the settings panel, so the host
    // label is the only thing left in it.
    settingsTable.clear();
    // room must be set before this panel is built; a null room throws here.
    hostLabel.setText("[GREEN]Game Host: " + room.host);
    settingsTable.row().pad(20);
    settingsTable.add(hostLabel).expandX().padTop(15).colspan(2);

    buildStartRow(); //The action buttons
  }

  @Override
  void buildStartRow() {
    // The same button instances are reused each time the footer is built, so the row is cleared
    // first to keep them from being added twice.
    buttonRow.clear();
    buttonRow.add(joinButton).width(180f).height(65f).spaceRight(20f);
    buttonRow.add(cancelButton).width(180f).height(65f);

    // Join and Cancel take the place of the start row and go on a new row under the settings.
    rootTable.row();
    rootTable.add(buttonRow).expandX();
  }

  @Override
  HttpUrl.Builder buildGameUrl() {
    // The query mixes three sources: the room's fixed settings, the stored profile of the current
    // player, and MatchStats totals. newsession=no goes with the room's gameId. Numbers become
    // text through + "", and isPrivate is sent as 1 or 0. The rules come from the parent's
    // ruleVariation. The duration comes from the slider and is truncated by the int cast, so 4.7
    // is sent as "4".
    PlayerDetails currentPlayer = KadiGame.store.getPlayerDetails();
    return lobbyUrl()
        .addQueryParameter("newsession", "no")
        .addQueryParameter("id", room.gameId + "")
        .addQueryParameter("name", currentPlayer.name)
        .addQueryParameter("lvl", currentPlayer.currLvl + "")
        .addQueryParameter("coins", currentPlayer.koinCount + "")
        .addQueryParameter("crystals", currentPlayer.krystalCount + "")
        .addQueryParameter("numrounds", room.rounds + "")
        .addQueryParameter("numplayers", room.playerCount + "")
        .addQueryParameter("buyin", room.buyIn + "")
        .addQueryParameter("isprivate", room.isPrivate ? "1" : "0")
        .addQueryParameter("rules", ruleVariation.serialize())
        .addQueryParameter("duration", (int) durationSlider.value + "")
        .addQueryParameter("coinwon", MatchStats.getCoinsWon() + "")
        .addQueryParameter("rplayed", MatchStats.getRoundsPlayed() + "")
        .addQueryParameter("rwon", MatchStats.getRoundsWon() + "");
  }

  @Override
  protected void bindRuleListeners() {
    //For games that you join, all rules are fixed.
  }
}
