/*
 * Shows the end-of-game summary: round counts, animated coin, gem, token and XP rewards, and an XP
 * bar toward the next level. buildContent fills the labels, adds this round's counts to the saved
 * totals, sends leaderboard and match stats, and lays out summaryTable. animateIn hides every
 * reward actor, reveals them one after another, banks the league coin bonus and fills the XP bar.
 * It then either allows closing or schedules LevelUpDelayTask. canClose is shared by these steps
 * and dismiss, so the summary cannot close before the bar has finished.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.card.RoundStats;
import ke.co.zd.kadi.production.listeners.PlatformServices.PlayerDetails;
import ke.co.zd.kadi.production.event.DismissEvent;
import ke.co.zd.kadi.production.event.FinishEvent;
import ke.co.zd.kadi.production.event.ResultEvent;
import ke.co.zd.kadi.production.event.StepEvent;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.stats.MatchStats;

public class GameSummaryScreen extends BaseMenu {
    public RoundStats roundStats;
    /**
     * XP above the current level's cost, set only when the bar callback finds the player has
     * reached the cost.
     */
    int xpOverflow = 0;
    /**
     * Gates dismiss. buildContent sets it false, and it becomes true in the bar callback when
     * there is no level-up, or in LevelUpDelayTask.
     */
    boolean canClose = false;
    private Table summaryTable, statsTable,rewardsTable;

    ProgressBar xpProgressBar;
    private CountingLabel coinLabel, tokenLabel, gemLabel, xpLabel;
    Label levelLabel,nextLevelLabel,nextLevelXpLabel;
    private Label roundsWonLabel, challengesLabel;
    private Image coinImage, tokenImage,gemImage, xpImage;
    LevelUpDialog levelUpDialog;
    static final String TAG = GameSummaryScreen.class.getSimpleName();

    private ApiAdapter api = new ApiAdapter();

    public GameSummaryScreen(GameAssets assets, Stage stage, BaseScreen parentScreen) {
        super(assets, stage, parentScreen);
        loadStyles(skin);
        showMenu("Game Summary", skin);
        roundStats = new RoundStats();
        summaryTable = new Table().background(skin.getDrawable("bg_game_summary"));
        statsTable = new Table().background(assets.backgroundSkin.getDrawable("bg_black_transparent")).pad(15);
        rewardsTable = new Table();
        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle();
        style.knobBefore = new TextureRegionDrawable(context.backgroundSkin.getRegion("progressbar_region")).tint(Color.TEAL);
        style.background = new TextureRegionDrawable(context.backgroundSkin.getRegion("progressbar_region")).tint(Color.WHITE);
        // The 0–1000 range only lasts until animateIn sets it to the current level's XP cost. With
        // the 1.5 second pow3 animation, each setValue glides instead of jumping.
        xpProgressBar = new ProgressBar(0, 1000, 1, style);
        xpProgressBar.animateDuration = 1.5f;
        xpProgressBar.setAnimateInterpolation(Interpolation.pow3);
        // These starting texts are replaced once animateReward runs animateTo on each label.
        coinLabel = new CountingLabel("+105", headingStyle);
        coinLabel.setAlignment(Align.center);
        tokenLabel = new CountingLabel("+6", headingStyle);
        tokenLabel.setAlignment(Align.center);
        gemLabel = new CountingLabel("+5", headingStyle);
        gemLabel.setAlignment(Align.center);
        xpLabel = new CountingLabel("+45", headingStyle);
        xpLabel.setAlignment(Align.center);

        levelLabel = new CountingLabel("", bodyStyle);
        levelLabel.setAlignment(Align.right);
        nextLevelLabel = new CountingLabel("", bodyStyle);
        nextLevelLabel.setAlignment(Align.left);
        nextLevelXpLabel = new Label("1000 to next level!", headingStyle);
        nextLevelXpLabel.setAlignment(Align.center);

        roundsWonLabel = new Label("Rounds Won: 6", bodyStyle);
        challengesLabel = new Label("Challenges Completed: 6", bodyStyle);
        coinImage = new Image(skin.getRegion("coin_stack"));
        tokenImage = new Image(skin.getRegion("challenge_token"));
        gemImage = new Image(skin.getRegion("gem_stack"));
        xpImage = new Image(skin.getRegion("image_xp"));

        statsTable.row().pad(5);
        statsTable.add(roundsWonLabel).expandX();
        statsTable.row().pad(5);
        statsTable.add(challengesLabel).expandX();
        statsTable.pack();

        // The first row holds three 60x60 icons, and the next holds their labels, each a third of
        // the table's width. After that come the XP icon and XP label spanning all three columns,
        // then current level, bar and next level, then the remaining-XP line.
        rewardsTable.row().pad(5).width(60).height(60);
        rewardsTable.add(coinImage);
        rewardsTable.add(gemImage);
        rewardsTable.add(tokenImage);
        rewardsTable.row().pad(5).width(Value.percentWidth(0.33f, rewardsTable));
        rewardsTable.add(coinLabel);
        rewardsTable.add(gemLabel);
        rewardsTable.add(tokenLabel);
        rewardsTable.row().colspan(3);
        rewardsTable.add(xpImage).width(60).height(60);
        rewardsTable.row().pad(5).colspan(3);
        rewardsTable.add(xpLabel).expandX();
        rewardsTable.row().pad(10).colspan(1);
        rewardsTable.add(levelLabel).spaceRight(7).expandX();
        rewardsTable.add(xpProgressBar).width(200).center();
        rewardsTable.add(nextLevelLabel).spaceBottom(7).expandX();
        rewardsTable.row().colspan(3);
        rewardsTable.add(nextLevelXpLabel).expandX();
        rewardsTable.pack();
        // Built once here, and turned into a view only when LevelUpDelayTask runs.
        levelUpDialog = new LevelUpDialog(assets, stage, parentScreen, this);

    }

    @Override
    public final Table buildContent() {
        super.buildContent();
        // Reset on every build so dismiss refuses until this showing's animation decides.
        canClose = false;
        roundsWonLabel.setText("Rounds Won: " + roundStats.roundsWon);
        challengesLabel.setText("Challenges Completed: " + roundStats.challengesCompleted);
        PlayerDetails playerDetails = KadiGame.store.getPlayerDetails();

        levelLabel.setText("" + playerDetails.currLvl);
        nextLevelLabel.setText("" + (playerDetails.currLvl + 1));
        int levelXpCost = GameAssets.getLevelXpCost(playerDetails.currLvl);
        // For example, a cost of 1000 and currXp 750 give "250 XP to the next level!". The
        // bracketed names are libGDX colour markup tags.
        int xpDiff = levelXpCost - playerDetails.currXp;
        nextLevelXpLabel.setText("[CYAN]" + xpDiff + " XP [WHITE]to the next level!");
        // Each call adds this round's counts on top of the stored totals, e.g. 40 old plus 6
        // played saves 46. flush writes them out.
        int roundsPlayedOld = MatchStats.getTotalRoundsPlayed();
        int roundsPlayed = roundStats.roundsPlayed;
        KadiGame.prefs.putInteger("ke.co.zd.kadi.stats.totalroundsplayed", roundsPlayedOld + roundsPlayed);
        int roundsWonOld = MatchStats.getTotalRoundsWon();
        int roundsWon = roundStats.roundsWon;
        KadiGame.prefs.putInteger("ke.co.zd.kadi.stats.totalroundswon", roundsWonOld + roundsWon);
        KadiGame.prefs.flush();
        api.updateLeaderboard(stage, playerDetails.koinCount, roundStats.roundsWon, roundStats.roundsPlayed);
        api.uploadMatchStats(context);

        // Cleared first so rebuilding doesn't append a second set of rows.
        summaryTable.clear();
        summaryTable.row().pad(5);
        summaryTable.add(contentTable).expandX();
        summaryTable.row().pad(5);
        summaryTable.add(statsTable).expandX();
        summaryTable.row().pad(5);
        summaryTable.add(rewardsTable).expand();
        summaryTable.pack();
        // Set after pack so the viewport-relative size replaces the packed size.
        summaryTable.setWidth(stage.viewport.worldWidth * 0.65f);
        summaryTable.setHeight(stage.viewport.worldHeight * 0.85f);
        return summaryTable;
    }

    @Override
    final void animateIn(com.badlogic.gdx.scenes.scene2d.ui.Table table) {
        super.animateIn(table);
        // CLEAR has zero alpha, so each actor is invisible until its alpha action fades it in.
        coinLabel.setColor(Colors.get("CLEAR"));
        tokenLabel.setColor(Colors.get("CLEAR"));
        gemLabel.setColor(Colors.get("CLEAR"));
        xpLabel.setColor(Colors.get("CLEAR"));
        nextLevelLabel.setColor(Colors.get("CLEAR"));
        xpProgressBar.setColor(Colors.get("CLEAR"));
        levelLabel.setColor(Colors.get("CLEAR"));
        nextLevelXpLabel.setColor(Colors.get("CLEAR"));

        coinImage.setColor(Colors.get("CLEAR"));
        gemImage.setColor(Colors.get("CLEAR"));
        tokenImage.setColor(Colors.get("CLEAR"));
        xpImage.setColor(Colors.get("CLEAR"));

        // Each animateReward call adds 0.75 seconds. From 1, the coin image shows at 1 and its
        // count starts at 1.5, gem at 1.75, token at 2.5 and XP at 3.25, ending at 4 for the bar.
        float countDelay = 1;
        countDelay = animateReward(coinImage, coinLabel, roundStats.coins, countDelay);
        countDelay = animateReward(gemImage, gemLabel, roundStats.gems, countDelay);
        countDelay = animateReward(tokenImage, tokenLabel, roundStats.tokens, countDelay);
        countDelay = animateReward(xpImage, xpLabel, roundStats.xp, countDelay);
        // This overrides the "+%d" that animateReward just set. The count runs later, so it
        // displays like "+105 (+20)".
        if (roundStats.coins > 0){
            int currentLevelBonus = GameAssets.getCurrentLevelBonus();
            coinLabel.format = "+%d (+"+currentLevelBonus+")";
        }
        //banking coins
        if (roundStats.coins > 0) {
            // The banked amount comes from getLeagueBonus, a different call from the bonus shown
            // on the label. It is saved again each time animateIn runs with coins earned.
            PlayerDetails playerDetails = KadiGame.store.getPlayerDetails();
            playerDetails.koinCount += GameAssets.getLeagueBonus(playerDetails.currLvl);
            KadiGame.store.savePlayerDetails(playerDetails);
        }
        // With zero duration the bar snaps to empty instead of animating down. Restoring 1.5 makes
        // the later fill animate.
        xpProgressBar.animateDuration = 0;
        xpProgressBar.setValue(0);
        int currentLevelXpCost = GameAssets.getCurrentLevelXpCost();
        xpProgressBar.setRange(0, currentLevelXpCost);
        xpProgressBar.animateDuration = 1.5f;
        float finalCountDelay = countDelay;
        // Once the rewards are shown, the bar fades in over 0.4 seconds, then fills toward the
        // player's current XP.
        xpProgressBar.addAction(Actions.sequence(Actions.delay(finalCountDelay), Actions.alpha(1, 0.4f),
                Actions.run(new Runnable() {
            @Override
            public final void run() {
                xpProgressBar.setValue(KadiGame.store.getPlayerDetails().currXp);
                // A full bar shows the level-up dialog after a short delay
                if (KadiGame.store.getPlayerDetails().currXp >= GameAssets.getCurrentLevelXpCost()) {
                    // For example, a cost of 1000 and currXp 1120 give an overflow of 120. The
                    // 1.55 second delay lets the 1.5 second fill finish before the dialog appears.
                    xpOverflow = KadiGame.store.getPlayerDetails().currXp - GameAssets.getCurrentLevelXpCost();
                    BaseScreen.logDebug(TAG,"[checkNewLevelReached] xpOverFlow="+xpOverflow);
                    Timer.schedule(new LevelUpDelayTask(GameSummaryScreen.this), 1.55f);
                }else {
                    // No level-up, so the summary may close right away.
                    canClose = true;
                }
            }
        })));
        // Both level labels and the remaining-XP line fade in together with the bar.
        nextLevelLabel.addAction(Actions.sequence(Actions.delay(finalCountDelay), Actions.alpha(1, 0.4f)));
        levelLabel.addAction(Actions.sequence(Actions.delay(finalCountDelay), Actions.alpha(1, 0.4f)));
        nextLevelXpLabel.addAction(Actions.sequence(Actions.delay(finalCountDelay),Actions.alpha(1, 0.4f)));
    }

    /**
     * Pops the icon in from 1.5x scale with a bounce, then starts the label's count 0.5 seconds
     * later. Returns the delay for the next reward, e.g. an input of 1 returns 1.75.
     */
    private float animateReward(Image image, final CountingLabel label, final int value, float countDelay) {
        // Clearing removes actions still pending from an earlier showing, so they can't fire
        // twice.
        image.clearActions();
        image.setOrigin(Align.center);
        image.setScale(1.5f);
        image.addAction(Actions.delay(countDelay,
                Actions.parallel(Actions.alpha(1f, 0.4f),
                        Actions.scaleTo(1f, 1f, 0.5f, Interpolation.bounceOut))
        ));
        label.clearActions();
        if (value > 0) {
            label.format = "+%d";
        } else {
            // A zero reward shows "0" rather than "+0".
            label.format = "%d";
        }
        countDelay += 0.5f;
        label.addAction(Actions.delay(countDelay,
                Actions.run(new Runnable() {
                    @Override
                    public final void run() {
                        // The label appears at full white instantly, not with a fade like the
                        // icon.
                        label.setColor(Color.WHITE);
                        label.animateTo(0, value, CountingLabel.CountStep.FIVE);
                    }
                })));
        countDelay += 0.25f;
        return countDelay;
    }

    @Override
    public final boolean dismiss() {
        // While false, the caller is told the summary stays open.
        if(!canClose) return false;
        // Fades out over 0.4 seconds, then detaches and empties summaryTable.
        root.addAction(Actions.sequence(Actions.alpha(0, 0.4f),
                Actions.run(new Runnable() {
            @Override
            public final void run() {
                root.remove();
                summaryTable.remove();
                summaryTable.clear();

            }
        })));
        // These four pooled events are sent at once, before the fade-out finishes.
        context.eventManager.dispatch(Pools.obtain(DismissEvent.class));
        context.eventManager.dispatch(Pools.obtain(ResultEvent.class));
        context.eventManager.dispatch(Pools.obtain(FinishEvent.class));
        context.eventManager.dispatch(Pools.obtain(StepEvent.class));
        return true;
    }
}
