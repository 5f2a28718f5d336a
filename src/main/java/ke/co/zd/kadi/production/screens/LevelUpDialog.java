package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.listeners.PlayerCallback;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

/**
 * Shown over the game summary when the XP bar fills: the player goes up a level, keeps the XP
 * beyond the level's cost and collects the new level's coins and gems.
 */
public final class LevelUpDialog extends BaseMenu {
    private final GameSummaryScreen summary;
    private final n dialogTable;
    private final g levelLabel;
    private final CountingLabel coinLabel, gemLabel;
    private final o collectButton;

    public LevelUpDialog(GameAssets assets, Stage stage, BaseScreen parentScreen, GameSummaryScreen summary) {
        super(assets, stage, parentScreen);
        this.summary = summary;
        loadStyles(skin);
        buildMenu("Level Up!", skin, false);

        dialogTable = new n();
        dialogTable.b(skin.c("bg_menu"));
        levelLabel = new g("", bodyStyle);
        levelLabel.b(1);
        coinLabel = new CountingLabel("0", headingStyle);
        gemLabel = new CountingLabel("0", headingStyle);
        collectButton = new o("Collect", okButtonStyle);
        collectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                LevelUpDialog.this.parentScreen.onLoad();
            }
        });
    }

    /** Applies the level-up to the stored player and returns the dialog to show. */
    public Group buildView() {
        PlayerCallback.PlayerDetails player = KadiGame.store.getPlayerDetails();
        player.currLvl++;
        player.currXp = summary.xpOverflow;
        int[] rewards = GameAssets.getLevelRewards(player.currLvl);
        player.koinCount += rewards[0];
        player.krystalCount += rewards[1];
        KadiGame.store.savePlayerDetails(player);

        levelLabel.a("[WHITE]You reached [GREEN]Level " + player.currLvl + "[WHITE]!");
        coinLabel.format = "+%d";
        gemLabel.format = "+%d";
        coinLabel.animateTo(0, rewards[0], CountingLabel.CountStep.FIVE);
        gemLabel.animateTo(0, rewards[1], CountingLabel.CountStep.ONE);
        return build();
    }

    @Override
    public n buildContent() {
        super.buildContent();
        dialogTable.clear();
        dialogTable.b_().f(5);
        dialogTable.e(contentTable).j().b(4);
        dialogTable.b_().f(15);
        dialogTable.e(levelLabel).j().b(4);
        dialogTable.b_().f(15);
        dialogTable.e(new f(skin.b("kadi_coin"))).a(50).b(50);
        dialogTable.e(coinLabel).g(20);
        dialogTable.e(new f(skin.b("kadi_gem"))).a(50).b(50);
        dialogTable.e(gemLabel);
        dialogTable.b_().f(15);
        dialogTable.e(collectButton).a(180).b(65).b(4);
        dialogTable.G();
        return dialogTable;
    }

    @Override
    public boolean test() {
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
