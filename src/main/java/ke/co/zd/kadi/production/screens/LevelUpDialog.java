/*
 * Applies a level-up to the stored player and shows the rewards gained, with counters that animate
 * up from zero. The constructor builds the widgets once. buildView changes and saves the player,
 * starts the counters and returns build(). buildContent lays the widgets out in a four-column
 * table. Each buildView call applies another level, so it must run once per level gained.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

/**
 * Shown over the game summary when the XP bar fills: the player goes up a level, keeps the XP
 * beyond the level's cost and collects the new level's coins and gems.
 */
public final class LevelUpDialog extends BaseMenu {
    /**
     * Supplies xpOverflow, which becomes the player's XP after leveling.
     */
    private final GameSummaryScreen summary;
    private final Table dialogTable;
    private final Label levelLabel;
    private final CountingLabel coinLabel, gemLabel;
    private final TextButton collectButton;

    public LevelUpDialog(GameAssets assets, Stage stage, BaseScreen parentScreen, GameSummaryScreen summary) {
        super(assets, stage, parentScreen);
        this.summary = summary;
        loadStyles(skin);
        // buildMenu runs first because buildContent embeds the contentTable it produces.
        buildMenu("Level Up!", skin, false);

        dialogTable = new Table();
        dialogTable.background(skin.getDrawable("bg_menu"));
        levelLabel = new Label("", bodyStyle);
        levelLabel.setAlignment(Align.center);
        coinLabel = new CountingLabel("0", headingStyle);
        gemLabel = new CountingLabel("0", headingStyle);
        collectButton = new TextButton("Collect", okButtonStyle);
        collectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                LevelUpDialog.this.parentScreen.onBackPressed();
            }
        });
    }

    /** Applies the level-up to the stored player and returns the dialog to show. */
    public Group buildView() {
        PlatformServices.PlayerDetails player = KadiGame.store.getPlayerDetails();
        // The level goes up before the rewards are looked up, so going from 4 to 5 fetches
        // getLevelRewards(5). XP is replaced by the overflow, not added to it. rewards[0] is added
        // to the coins and rewards[1] to the gems before the player is saved.
        player.currLvl++;
        player.currXp = summary.xpOverflow;
        int[] rewards = GameAssets.getLevelRewards(player.currLvl);
        player.koinCount += rewards[0];
        player.krystalCount += rewards[1];
        KadiGame.store.savePlayerDetails(player);

        levelLabel.setText("[WHITE]You reached [GREEN]Level " + player.currLvl + "[WHITE]!");
        // With this format the counters show "+0" and rise to "+reward". Coins count in steps of
        // FIVE and gems in steps of ONE.
        coinLabel.format = "+%d";
        gemLabel.format = "+%d";
        coinLabel.animateTo(0, rewards[0], CountingLabel.CountStep.FIVE);
        gemLabel.animateTo(0, rewards[1], CountingLabel.CountStep.ONE);
        return build();
    }

    @Override
    public Table buildContent() {
        super.buildContent();
        // Cleared so repeated builds do not stack rows. The title content, the level text and the
        // button each span the four columns: coin icon, coin count, gem icon, gem count.
        dialogTable.clear();
        dialogTable.row().pad(5);
        dialogTable.add(contentTable).expandX().colspan(4);
        dialogTable.row().pad(15);
        dialogTable.add(levelLabel).expandX().colspan(4);
        dialogTable.row().pad(15);
        dialogTable.add(new Image(skin.getRegion("kadi_coin"))).width(50).height(50);
        dialogTable.add(coinLabel).spaceRight(20);
        dialogTable.add(new Image(skin.getRegion("kadi_gem"))).width(50).height(50);
        dialogTable.add(gemLabel);
        dialogTable.row().pad(15);
        dialogTable.add(collectButton).width(180).height(65).colspan(4);
        dialogTable.pack();
        return dialogTable;
    }

    @Override
    public boolean dismiss() {
        // After the exit animation only the root is cleared and removed, and dialogTable is left
        // as it is.
        animateOut(dialogTable, new Runnable() {
            @Override
            public void run() {
                root.clear();
                root.remove();
            }
        });
        return true;
    }
}
