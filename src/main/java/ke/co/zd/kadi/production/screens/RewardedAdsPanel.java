/*
 * Builds a menu panel of three rewarded-ad buttons, each backed by its own Cooldown, that grant
 * coins, double coins or a free game. The constructor creates the cooldowns, wraps each in a
 * CooldownWidget and attaches a click listener that asks Cooldown.requestRewardedAd for an ad only
 * when that cooldown has finished. On the rewarded callback, a reward actor from the one shared
 * GiftRevealScreen is added to the stage, the button's cooldown starts, preferences are flushed
 * and the optional RewardCallback is told. buildContent lays the buttons out in a column or a row,
 * and refresh redraws their progress.
 */
package ke.co.zd.kadi.production.screens;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.GiftCardReward;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.cooldown.Cooldown;
import ke.co.zd.kadi.production.cooldown.CooldownWidget;
import ke.co.zd.kadi.production.listeners.RewardedAdService;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class RewardedAdsPanel extends BaseMenu {

    /**
     * Chooses the column layout in buildContent; alignment is the int passed to each row's align
     * call there.
     */
    private boolean stacked;
    private int      alignment;

    private boolean interactive;

    private Table table;

    Cooldown coins50Ad;
    Cooldown doubleCoinsAd;
    Cooldown freeGameAd;

    CooldownWidget coins50Button;
    CooldownWidget doubleCoinsButton;
    CooldownWidget freeGameButton;

    GiftRevealScreen rewardReveal;

    public interface RewardCallback {
        public void onReward();
    }

    /**
     * Package-visible and never set in this class, so it may stay null; each reward path checks it
     * before calling onReward.
     */
    RewardCallback rewardListener;

    public RewardedAdsPanel(GameAssets context, Stage stage, BaseScreen parent, boolean stacked, boolean interactive, int alignment) {
        super(context, stage, parent);

        this.stacked = stacked;
        this.alignment = alignment;

        this.interactive = interactive;
        this.affectedByBackPress = false;

        this.table = new Table();

        // The last argument is 5 * 60 * 1000 = 300000 ms, five minutes, against 15 and 20 minutes
        // for the other two cooldowns.
        coins50Ad = new Cooldown(1, GiftCardReward.COIN_REWARD, "ke.co.zd.kadi.rwdads.coins50timelastwatched", 5 * 60 * 1000);
        doubleCoinsAd = new Cooldown(1, GiftCardReward.DOUBLE_COINS_REWARD, "ke.co.zd.kadi.rwdads.doublecoinstimelastwatched", 15 * 60 * 1000);
        freeGameAd = new Cooldown(2, GiftCardReward.FREE_GAME_REWARD, "ke.co.zd.kadi.rwdads.freegametimelastwatched", 20 * 60 * 1000);

        coins50Button = new CooldownWidget(context, coins50Ad, "btn_ad_coins_50_up", "btn_ad_coins_50_down");
        doubleCoinsButton = new CooldownWidget(context, doubleCoinsAd, "btn_ad_double_coins_up", "btn_ad_double_coins_down");
        freeGameButton = new CooldownWidget(context, freeGameAd, "btn_ad_free_game_up", "btn_ad_free_game_down");

        // A non-interactive panel shows the buttons with their backgrounds set to null; the
        // listeners below are still attached.
        if (!interactive) {
            coins50Button.background((Drawable) null);
            doubleCoinsButton.background((Drawable) null);
            freeGameButton.background((Drawable) null);
        }

        // One reveal screen serves all three buttons, and each reward adds a fresh actor from
        // showReward to the stage.
        rewardReveal = new GiftRevealScreen(context, stage, parent, false);

        coins50Button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The latch sound plays before the check, so a click on a button still cooling
                // down gives feedback but never requests an ad.
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                if(!coins50Ad.isFinished()){
                    return;
                }
                Cooldown.requestRewardedAd(new RewardedAdService.RewardCallback() {
                    @Override
                    public void onRewarded() {
                        Group rewardActor = rewardReveal.showReward(coins50Ad.reward, 0);
                        stage.addActor(rewardActor);
                        coins50Button.startCooldown();
                        // Flushes pending preference changes as soon as the cooldown has started.
                        KadiGame.prefs.flush();
                        if(rewardListener != null)
                            rewardListener.onReward();
                    }

                    @Override
                    public void onNotRewarded() {
                        // Any failed or unrewarded ad only shows a toast and leaves the cooldown
                        // untouched, so the user can try again at once.
                        KadiGame.store.showToast("Unable to load Ad. Please check your internet connection.");
                    }
                });
            }
        });
        doubleCoinsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                if(!doubleCoinsAd.isFinished()){
                    return;
                }
                Cooldown.requestRewardedAd(new RewardedAdService.RewardCallback() {
                    @Override
                    public void onRewarded() {
                        KadiGame.store.showToast("Double Coins");
                        Group rewardActor = rewardReveal.showReward(doubleCoinsAd.reward, 0);
                        stage.addActor(rewardActor);
                        doubleCoinsButton.startCooldown();
                        KadiGame.prefs.flush();
                        if(rewardListener != null)
                            rewardListener.onReward();
                    }

                    @Override
                    public void onNotRewarded() {
                        KadiGame.store.showToast("Unable to load Ad. Please check your internet connection.");
                    }
                });
            }
        });
        freeGameButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                if(!freeGameAd.isFinished()){
                    return;
                }
                Cooldown.requestRewardedAd(new RewardedAdService.RewardCallback() {
                    @Override
                    public void onRewarded() {
                        // Each watched ad adds one to done, and updateProgress shows the partial
                        // count before the earned test.
                        freeGameAd.done++;
                        freeGameButton.updateProgress();

                        // a free game needs several watched ads
                        boolean earned = freeGameAd.done >= freeGameAd.count;

                        // For example, with count 2 the first ad leaves done at 1 and shows the
                        // notice, while the second brings done to 2 and grants the free game.
                        if(earned) {
                            KadiGame.store.showToast("+1 Free Game!");
                            Group rewardActor = rewardReveal.showReward(freeGameAd.reward, 0);
                            stage.addActor(rewardActor);
                            // done is reset to 0 before the cooldown starts, so the next round of
                            // ads counts up from zero.
                            freeGameButton.cooldown.done = 0;
                            freeGameButton.updateProgress();
                            freeGameButton.startCooldown();
                            KadiGame.prefs.flush();
                            if(rewardListener != null)
                                rewardListener.onReward();
                        } else {
                            // Java evaluates count - done as an int before joining it to the text,
                            // so with count 2 and done 1 the notice reads "1 more to get a
                            // [GOLD]Free Game!".
                            forwardToParent(NoticeBox.Orientation.RIGHT, stage, freeGameAd.count - freeGameAd.done + " more to get a [GOLD]Free Game!", NoticeBox.Level.INFO);
                        }
                    }

                    @Override
                    public void onNotRewarded() {
                        KadiGame.store.showToast("Unable to load Ad. Please check your internet connection.");
                    }
                });
            }
        });
    }

    /**
     * Redraws the progress of all three widgets without changing any cooldown state.
     */
    public final void refresh(){
        coins50Button.updateProgress();
        doubleCoinsButton.updateProgress();
        freeGameButton.updateProgress();
    }

    @Override
    public final Table buildContent() {
        super.buildContent();
        // Clearing first keeps repeated builds from adding the same buttons twice.
        table.clear();

        if (stacked) {

            // In a column, each button starts its own row padded by 10 pixels.
            table.row().pad(10f).align(alignment); // space

            table.add(coins50Button);

            table.row().pad(10f).align(alignment); // space

            table.add(doubleCoinsButton).align(alignment);

            table.row().pad(10f).align(alignment); // space

            table.add(freeGameButton);

        } else {

            // In a single row, spaceRight leaves 10 pixels to the right of each button.
            table.row().spaceRight(10f).align(alignment); // space

            table.add(coins50Button);
            table.add(doubleCoinsButton);
            table.add(freeGameButton);
        }

        // pack sizes the table to its preferred size before the caller places it.
        table.pack();
        return table;
    }

    @Override
    public final boolean dismiss() {
        return true;
    }
}
