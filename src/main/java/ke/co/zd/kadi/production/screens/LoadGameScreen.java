/*
 * Shows the details of a save fetched from the server and lets the player either restore it or
 * back out. The constructor stores the skin and save, and builds the root and list tables.
 * buildContent fills the list with one icon and value per save field and wires the two buttons,
 * build fades the root in, and dismiss animates it out before clearing it. Loading writes the save
 * into the player store and preferences, then starts a one-second timer that refreshes the push
 * token and moves to a freshly started tutorial game.
 */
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
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.model.SaveGame;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreen;
import ke.co.zd.kadi.production.mainmenu.TutorialScreen;

/**
 * Menu panel bound to a single SaveGame; the save must be non-null, because buildContent reads its
 * fields directly.
 */
public class LoadGameScreen extends BaseMenu {

    private static final String LOG_TAG = LoadGameScreen.class.getSimpleName();

    private Table
            rootTable,
            listTable;

    /**
     * Source of every value shown in the list and of every value written when the save is loaded.
     */
    SaveGame saveData;

    private Skin mainSkin; // Main skin

    public LoadGameScreen(
            GameAssets context, Stage stage, BaseScreen parentScreen,
            Skin skin, SaveGame gameSave) {
        super(context, stage, parentScreen);

        // The skin is assigned before rootTable is created, because the background drawable on the
        // next lines is read from it.
        this.mainSkin = skin;
        this.saveData = gameSave;

        rootTable = new Table();
        rootTable.background(mainSkin.getDrawable("bg_menu"));
        listTable = new Table();
        loadStyles(skin);
        showMenu("Found a saved game", skin);
    }

    @Override
    public Table buildContent() {
        super.buildContent();

        // Build the main content
        rootTable.row().pad(10);
        rootTable.add(contentTable).expandX();

        // Clearing listTable first means a repeated buildContent call rebuilds the rows instead of
        // appending a second copy.
        listTable.clear();

        // Build the list table
        Image iconPlayer = new Image(mainSkin.getRegion("ic_playername"));
        // Concatenating with "" turns numbers into text, and turns a null field into the text
        // "null" rather than throwing.
        Label labelPlayer = new Label("" + saveData.playername, bodyStyle);
        labelPlayer.setAlignment(Align.left);

        Image iconEmail = new Image(mainSkin.getRegion("ic_email"));
        Label labelEmail = new Label("" + saveData.email, bodyStyle);
        labelEmail.setAlignment(Align.left);

        Image iconKoins = new Image(mainSkin.getRegion("kadi_coin"));
        Label labelKoins = new Label("" + saveData.coins, bodyStyle);
        labelKoins.setAlignment(Align.left);

        Image iconLifetimeKoins = new Image(mainSkin.getRegion("coin_stack"));
        Label labelLifetimeKoins = new Label("" + saveData.coinsWon, bodyStyle);
        labelLifetimeKoins.setAlignment(Align.left);

        Image iconKrystals = new Image(mainSkin.getRegion("kadi_gem"));
        Label labelKrystals = new Label("" + saveData.crystals, bodyStyle);
        labelKrystals.setAlignment(Align.left);

        Image iconLevel = new Image(mainSkin.getRegion("ic_lvl"));
        Label labelLevel = new Label("" + saveData.level, bodyStyle);
        labelLevel.setAlignment(Align.left);

        Image iconXp = new Image(mainSkin.getRegion("image_xp"));
        Label labelXp = new Label("" + saveData.xp, bodyStyle);
        labelXp.setAlignment(Align.left);

        Image iconSaved = new Image(mainSkin.getRegion("ic_last_save"));
        // The time is shown exactly as stored in the save, with no formatting.
        Label labelSaved = new Label("Last Saved On: " + saveData.time, bodyStyle);
        labelSaved.setAlignment(Align.left);

        // Build the button table
        TextButton btnOk = new TextButton("Load Saved Game", okButtonStyle);
        TextButton btnCancel = new TextButton("Cancel", cancelButtonStyle);

        Table buttonTable = new Table();
        // The row defaults set by row() apply to both buttons, so each is 300 by 70 with 10
        // padding.
        buttonTable.row().pad(10).width(300).height(70);
        buttonTable.add(btnOk);
        buttonTable.add(btnCancel);

        listTable.row().pad(10);
        listTable.add(iconPlayer).width(40).height(40).spaceRight(10).colspan(1);
        listTable.add(labelPlayer).expandX().left().colspan(7);
        listTable.row().pad(10).colspan(4);
        listTable.add(iconEmail).width(40).height(40).spaceRight(10).colspan(1);
        listTable.add(labelEmail).expandX().left().colspan(7);
        listTable.row().pad(10);
        // This row holds five icon and value pairs, ten cells in all, and sets the column count
        // that the spanning rows above and below line up with.
        listTable.add(iconKoins).width(40).height(40).spaceRight(10);
        listTable.add(labelKoins).left();
        listTable.add(iconLifetimeKoins).width(40).height(40).spaceRight(10);
        listTable.add(labelLifetimeKoins).left();
        listTable.add(iconKrystals).width(40).height(40).spaceRight(10);
        listTable.add(labelKrystals).left();
        listTable.add(iconLevel).width(40).height(40).spaceRight(10);
        listTable.add(labelLevel).left();
        listTable.add(iconXp).width(40).height(40).spaceRight(10);
        listTable.add(labelXp).left();
        listTable.row().pad(10);
        listTable.add(iconSaved).width(40).height(40).spaceRight(10).colspan(1);
        listTable.add(labelSaved).expandX().left().colspan(9);
        listTable.row().pad(10).width(300).height(70);
        // The button table spans all ten columns, so it sits centred under the stats row.
        listTable.add(buttonTable).expandX().colspan(10);

        btnCancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // Cancel leaves the store and preferences untouched and hands control back to
                // parentScreen.onBackPressed.
                parentScreen.onBackPressed();
            }
        });


        btnOk.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                // Update the player
                PlatformServices.PlayerDetails playerDetails =
                        new PlatformServices.PlayerDetails(saveData.playername, saveData.level, saveData.xp);
                // Coin and crystal counts are set after construction because the PlayerDetails
                // constructor takes only the name, level and xp.
                playerDetails.koinCount = saveData.coins;
                playerDetails.krystalCount = saveData.crystals;

                // Lifetime coins go into preferences rather than into PlayerDetails, and flush
                // writes them out at once instead of waiting.
                KadiGame.prefs.putInteger("ke.co.zd.kadi.stats.lifetimecoinsfromgames", saveData.coinsWon);
                KadiGame.prefs.flush();

                KadiGame.store.savePlayerDetails(playerDetails); // Set the player details

                // The notice is raised before the loading popup, so the success message appears as
                // soon as the button is pressed.
                forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Save loaded successfully!",
                        NoticeBox.Level.INFO);

                // Go straight to the singleplayer game
                context.loadingPopup.show("Restoring your progress...", stage);
                // The task runs once, 1 second later, while the "Restoring your progress..."
                // message is shown. The push token is refreshed only after that delay.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        context.loadingPopup.hide();
                        KadiGame.store.refreshPushToken(); // Refresh the push token for the loaded player.
                        GameAssets.showTransition(stage, new GameAssets.Callback() {
                            @Override
                            public void run() {
                                // This runs when the transition calls back, and the context fonts
                                // are disposed before the tutorial screen is created.
                                context.disposeFonts();

                                // Show the new game screen
                                SingleplayerScreen.TurnInfo turnInfo =
                                        new SingleplayerScreen.TurnInfo(
                                                1, new RuleVariation(), 30);
                                // The new screen is created through the parent's screen manager
                                // with a default RuleVariation.
                                TutorialScreen tutorial =
                                        parentScreen.screenManager.createTutorialScreen(turnInfo);
                                parentScreen.screenManager.pushScreen(tutorial);
                                // newGame is called only after the push, so the tutorial is
                                // already on the screen stack when the game starts.
                                tutorial.newGame();
                            }
                        });
                    }
                }, 1);
            }
        });

        rootTable.row().pad(10);
        rootTable.add(listTable).expandX();
        rootTable.pack();
        // Width is scaled from the world width, e.g. 1280 × 0.85 = 1088.
        rootTable.setWidth(stage.viewport.worldWidth*0.85f);
        return rootTable;
    }

    @Override
    public Group build() {
        Group saveDetails = super.build();
        // The root starts fully transparent through libGDX's named CLEAR colour, and the alpha
        // action then raises it to 1 over 0.4 seconds.
        rootTable.setColor(Colors.get("CLEAR"));

        // Show the save details
        rootTable.addAction(Actions.alpha(1f, 0.4f));

        return saveDetails;
    }

    @Override
    public boolean dismiss() {
        // Cleanup of the tables and root runs only when the out animation calls back, while
        // this method returns true immediately.
        animateOut(rootTable, new Runnable() {
            @Override
            public void run() {
                // Each table is emptied of its children and detached from its parent, and root
                // from the superclass is cleared and removed the same way.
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
