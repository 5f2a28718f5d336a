package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.model.SaveGame;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.listeners.PlayerCallback;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreen;
import ke.co.zd.kadi.production.mainmenu.TutorialScreen;

/**
 * Shows the fields of a save returned by the server and lets the player either load it into the
 * local store or cancel.
 */
public class LoadGameScreen extends BaseMenu {

    private static final String LOG_TAG = LoadGameScreen.class.getSimpleName();

    private Table
            rootTable,
            listTable;

    SaveGame saveData;

    private com.badlogic.gdx.f.a.b.l mainSkin; // Main skin

    public LoadGameScreen(
            GameAssets context, Stage stage, BaseScreen parentScreen,
            com.badlogic.gdx.f.a.b.l skin, SaveGame gameSave) {
        super(context, stage, parentScreen);

        this.mainSkin = skin;
        // gameSave must not be null, since buildContent reads its fields directly.
        this.saveData = gameSave;

        rootTable = new Table();
        rootTable.b(mainSkin.c("bg_menu"));
        listTable = new Table();
        loadStyles(skin);
        showMenu("Found a saved game", skin);
    }

    @Override
    public Table buildContent() {
        super.buildContent();

        // Build the main content
        rootTable.b_().f(10);
        rootTable.e(contentTable).j();

        listTable.clear();

        // Build the list table
        Image iconPlayer = new Image(mainSkin.b("ic_playername"));
        // Concatenating with "" turns numbers into text, and a null field shows as "null" instead
        // of throwing.
        Label labelPlayer = new Label("" + saveData.playername, bodyStyle);
        labelPlayer.b(8);

        Image iconEmail = new Image(mainSkin.b("ic_email"));
        Label labelEmail = new Label("" + saveData.email, bodyStyle);
        labelEmail.b(8);

        Image iconKoins = new Image(mainSkin.b("kadi_coin"));
        Label labelKoins = new Label("" + saveData.coins, bodyStyle);
        labelKoins.b(8);

        Image iconLifetimeKoins = new Image(mainSkin.b("coin_stack"));
        Label labelLifetimeKoins = new Label("" + saveData.coinsWon, bodyStyle);
        labelLifetimeKoins.b(8);

        Image iconKrystals = new Image(mainSkin.b("kadi_gem"));
        Label labelKrystals = new Label("" + saveData.crystals, bodyStyle);
        labelKrystals.b(8);

        Image iconLevel = new Image(mainSkin.b("ic_lvl"));
        Label labelLevel = new Label("" + saveData.level, bodyStyle);
        labelLevel.b(8);

        Image iconXp = new Image(mainSkin.b("image_xp"));
        Label labelXp = new Label("" + saveData.xp, bodyStyle);
        labelXp.b(8);

        Image iconSaved = new Image(mainSkin.b("ic_last_save"));
        Label labelSaved = new Label("Last Saved On: " + saveData.time, bodyStyle);
        labelSaved.b(8);

        // Build the button table
        TextButton btnOk = new TextButton("Load Saved Game", okButtonStyle);
        TextButton btnCancel = new TextButton("Cancel", cancelButtonStyle);

        Table table = new Table();
        table.b_().f(10).a(300).b(70);
        table.e(btnOk);
        table.e(btnCancel);

        listTable.b_().f(10);
        listTable.e(iconPlayer).a(40).b(40).g(10).b(1);
        listTable.e(labelPlayer).j().f().b(7);
        listTable.b_().f(10).b(4);
        listTable.e(iconEmail).a(40).b(40).g(10).b(1);
        listTable.e(labelEmail).j().f().b(7);
        listTable.b_().f(10);
        listTable.e(iconKoins).a(40).b(40).g(10);
        listTable.e(labelKoins).f();
        listTable.e(iconLifetimeKoins).a(40).b(40).g(10);
        listTable.e(labelLifetimeKoins).f();
        listTable.e(iconKrystals).a(40).b(40).g(10);
        listTable.e(labelKrystals).f();
        listTable.e(iconLevel).a(40).b(40).g(10);
        listTable.e(labelLevel).f();
        listTable.e(iconXp).a(40).b(40).g(10);
        listTable.e(labelXp).f();
        listTable.b_().f(10);
        listTable.e(iconSaved).a(40).b(40).g(10).b(1);
        listTable.e(labelSaved).j().f().b(9);
        listTable.b_().f(10).a(300).b(70);
        listTable.e(table).j().b(10);

        btnCancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // Cancel leaves the store and preferences untouched and hands control back to
                // parentScreen.onLoad.
                parentScreen.onLoad();
            }
        });


        btnOk.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                // Update the player
                PlayerCallback.PlayerDetails playerDetails =
                        new PlayerCallback.PlayerDetails(saveData.playername, saveData.level, saveData.xp);
                playerDetails.koinCount = saveData.coins;
                playerDetails.krystalCount = saveData.crystals;

                // Lifetime coins are kept in preferences, not in PlayerDetails, and are flushed
                // right away so they persist even if the later steps fail.
                KadiGame.prefs.putInteger("ke.co.zd.kadi.stats.lifetimecoinsfromgames", saveData.coinsWon);
                KadiGame.prefs.flush();

                KadiGame.store.savePlayerDetails(playerDetails); // Set the player details

                forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Save loaded successfully!",
                        NoticeBox.Level.INFO);

                // Go straight to the singleplayer game
                context.heartWidget.show("Restoring your progress...", stage);
                // The task runs once, 1 second later, while the "Restoring your progress..."
                // message is shown. The push token is refreshed only after that delay.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        context.heartWidget.hide();
                        KadiGame.store.refresh(); // Refresh the push token for the loaded player.
                        GameAssets.showTransition(stage, new GameAssets.Callback() {
                            @Override
                            public void run() {
                                context.disposeFonts();

                                // Show the new game screen
                                SingleplayerScreen.TurnInfo turnInfo =
                                        new SingleplayerScreen.TurnInfo(
                                                1, new RuleVariation(), 30);
                                TutorialScreen singleplayer =
                                        parentScreen.screenManager.createTutorialScreen(turnInfo);
                                parentScreen.screenManager.pushScreen(singleplayer);
                                singleplayer.newGame();
                            }
                        });
                    }
                }, 1);
            }
        });

        rootTable.b_().f(10);
        rootTable.e(listTable).j();
        rootTable.G();
        // Width is scaled from stage.b.b, e.g. 1280 × 0.85 = 1088.
        rootTable.setWidth(stage.viewport.worldWidth*0.85f);
        return rootTable;
    }

    @Override
    public Group build() {
        Group saveDetails = super.build();
        // The colour is set to CLEAR first, so the action queued next starts from that colour.
        rootTable.setColor(Colors.get("CLEAR"));

        // Show the save details
        rootTable.addAction(Actions.alpha(1f, 0.4f));

        return saveDetails;
    }

    @Override
    public boolean test() {
        // Cleanup of the tables and root runs only when the out animation calls back, while
        // this method returns true immediately.
        animateOut(rootTable, new Runnable() {
            @Override
            public void run() {
                rootTable.clear();
                rootTable.remove();

                listTable.clear();

                root.clear();
                root.remove();
            }
        });
        return true;
    }
}
