/*
 * Shows one gift card reward and grants it. The screen builds a table holding a prompt, a hidden
 * reward summary, a face-down card and a disabled Collect button. About 0.25 s after animateIn,
 * the card spins and flips and the reward is written to the player store or to preferences.
 * Callers pass the reward and a token count to showReward, which fills rewardTable before calling
 * the inherited build. The collected flag limits the grant to once per showing, and ready, set by
 * a timer 4.55 s into the reveal, gates dismiss. Dismiss fades the table out, empties it, returns
 * the cards to the pool and clears collected for the next reward.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.GiftCard;
import ke.co.zd.kadi.production.card.GiftCardFlip;
import ke.co.zd.kadi.production.card.GiftCardPulse;
import ke.co.zd.kadi.production.card.GiftCardReward;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.event.DismissEvent;
import ke.co.zd.kadi.production.event.ReloadEvent;
import ke.co.zd.kadi.production.event.ResultEvent;
import ke.co.zd.kadi.production.event.StepEvent;

public final class GiftRevealScreen extends BaseMenu {
    /**
     * Set only by setupReward, and read by buildContent and onShown, so showReward must run before
     * either of them or they dereference null.
     */
    private GiftCardReward rewardInfo;
    private GiftCard currentCard;
    /**
     * Number of challenge tokens subtracted from the saved total when the reveal grants a
     * challenge reward.
     */
    private int tokenCount;
    /**
     * collected stops onShown from granting twice until dismiss clears it; ready stays false until
     * the reveal timer fires, and dismiss refuses to close before then.
     */
    boolean collected = false,
             ready    = false;

    private boolean challengeReward;

    Table                                      revealTable;
    /**
     * Shared per-class pools from Pools.get; every card obtained is also added to activeCards so
     * dismiss can free them all in one freeAll call.
     */
    Pool<GiftCard>                             cardPool;
    private Pool<PooledImage>                  labelPool;
    Array<GiftCard>                            activeCards;
    private Label                              tapLabel;
    Table                                      rewardTable;
    ClickListener                              collectListener;
    TextButton                   collectButton;

    /**
     * The GiftRevealScreen's entire ui is a single table. It is kept
     * and cleared for reuse each time the reward is shown.
     */

    public GiftRevealScreen(GameAssets context, Stage stage, ke.co.zd.kadi.production.mainmenu.BaseScreen parent, boolean challengeReward) {
        super(context, stage, parent);

        // Initialize
        this.challengeReward = challengeReward;

        loadStyles(skin);
        revealTable = new Table();

        cardPool = Pools.get(GiftCard.class);
        labelPool = Pools.get(PooledImage.class);
        activeCards = new Array<GiftCard>(4);

        tapLabel = new Label("Tap to reveal", headingStyle);
        tapLabel.setAlignment(Align.center);

        rewardTable = new Table();

        // Created once and added to the button only when the reveal finishes; dismiss removes it
        // again, so repeated showings never stack duplicate listeners.
        collectListener = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                parent.onBackPressed();
            }
        };

        collectButton = new TextButton("Collect", okButtonStyle);
    }

    @Override public Table buildContent() {
        super.buildContent();

        // Reset on every build so the screen cannot be dismissed before the new reveal timer
        // fires.
        ready = false;

        // A pooled card may carry state from a previous reward, so its regions, type, actions and
        // layout are all set again here. The card starts showing the unknown face, with the shine
        // region as its glow.
        GiftCard card = cardPool.obtain();
        card.game = context;
        card.backImage.setRegion(context.giftCardSkin.getRegion("gift_card_shine"));
        card.glow.setDrawable(card.backImage);
        card.type = rewardInfo.type;
        card.frontImage.setRegion(card.game.giftCardSkin.getRegion("unknown_gift_card"));
        card.setDrawable(card.frontImage);
        card.clearActions();
        card.invalidateHierarchy();

        activeCards.add(card);

        currentCard = card;
        // 187.5 by 262.5 is a 5:7 card ratio; the origin is centred so the later scale and rotate
        // actions pivot on the middle of the card.
        card.setWidth(187.5f);
        card.setHeight(262.5f);
        card.setOrigin(Align.center);

        tapLabel.setAlpha(1f);

        // Build the content
        revealTable.clear();
        revealTable.row();
        revealTable.add(tapLabel).expandX();
        // Rows from top to bottom: prompt, reward summary, card, Collect button; pad applies to
        // the cells of the row opened here.
        revealTable.row().pad(10f);

        revealTable.add(rewardTable).expandX();

        revealTable.row();
        revealTable.add(card).width(187.5f).height(262.5f).spaceRight(15f);
        card.clearListeners();

        revealTable.row();
        revealTable.add(collectButton).width(150f).height(65f);
        revealTable.pack();
        // Width is 80% of the viewport's world width, so a world 800 units wide gives a 640 unit
        // table.
        revealTable.setWidth(stage.viewport.worldWidth * 0.8f);

        // The summary and button stay invisible, and the button inert, until the reveal timer
        // fades them in and enables collecting.
        rewardTable.setAlpha(0f);

        collectButton.setAlpha(0f);
        collectButton.setDisabled(true);

        return revealTable;
    }

    @Override void onShown() {
        final GiftCard card = currentCard;

        // Guards the grant so a second call before dismiss does nothing; collected is set first,
        // before any store writes.
        if (!collected) {
            collected = true;
            tapLabel.setAlpha(0f);
            KadiGame.music.setVolume(0f);

            card.clearActions();

            // The whole grant and animation are skipped while the card reports its glow paused,
            // leaving collected set and ready false.
            if (!card.glowPaused) {
                if (rewardInfo.type == GiftCard.GiftCardType.CoinAmount) {
                    PlatformServices.PlayerDetails details = KadiGame.store.getPlayerDetails();
                    // Read, modify, save: the amount is added to the stored count, e.g. 120 coins
                    // plus a reward of 50 saves 170.
                    details.koinCount += rewardInfo.amount;
                    KadiGame.store.savePlayerDetails(details);
                } else if (rewardInfo.type == GiftCard.GiftCardType.GemAmount) {
                    PlatformServices.PlayerDetails details = KadiGame.store.getPlayerDetails();
                    details.krystalCount += rewardInfo.amount;
                    KadiGame.store.savePlayerDetails(details);
                } else if (rewardInfo.type == GiftCard.GiftCardType.DoubleCoins) {
                    // Plain DoubleCoins only sets the flag; the timed variants below also store a
                    // duration and a start time taken from the current clock.
                    KadiGame.prefs.putBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", true);
                    KadiGame.prefs.flush();
                } else if (rewardInfo.type == GiftCard.GiftCardType.DoubleCoins48hours) {
                    KadiGame.prefs.putBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", true);
                    KadiGame.prefs.putLong("ke.co.zd.kadi.bonus.doublecoinsduration", GameAssets.daysToMillis(2));
                    KadiGame.prefs.putLong("ke.co.zd.kadi.bonus.doublecoinspurchasetime", System.currentTimeMillis());
                    KadiGame.prefs.flush();
                } else if (rewardInfo.type == GiftCard.GiftCardType.DoubleCoins7Days) {
                    KadiGame.prefs.putBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", true);
                    KadiGame.prefs.putLong("ke.co.zd.kadi.bonus.doublecoinsduration", GameAssets.daysToMillis(7));
                    KadiGame.prefs.putLong("ke.co.zd.kadi.bonus.doublecoinspurchasetime", System.currentTimeMillis());
                    KadiGame.prefs.flush();
                } else if (rewardInfo.type == GiftCard.GiftCardType.DoubleCoins14Days) {
                    KadiGame.prefs.putBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", true);
                    KadiGame.prefs.putLong("ke.co.zd.kadi.bonus.doublecoinsduration", GameAssets.daysToMillis(14));
                    KadiGame.prefs.putLong("ke.co.zd.kadi.bonus.doublecoinspurchasetime", System.currentTimeMillis());
                    KadiGame.prefs.flush();
                } else if (rewardInfo.type == GiftCard.GiftCardType.FreeGame) {
                    // libGDX getInteger returns 0 for a missing key, so the first free game stores
                    // 1.
                    KadiGame.prefs.putInteger("ke.co.zd.kadi.bonus.freegames", KadiGame.prefs.getInteger("ke.co.zd.kadi.bonus.freegames") + 1);
                    KadiGame.prefs.flush();
                }

                // These events are dispatched only after the reward has been saved and flushed.
                context.eventManager.dispatch(Pools.obtain(ReloadEvent.class));
                context.eventManager.dispatch(Pools.obtain(StepEvent.class));
                context.eventManager.dispatch(Pools.obtain(DismissEvent.class));

                card.localToStageCoordinates(new Vector2(1f, 1f));
                card.clearActions();
                // The card starts at a quarter size with no rotation, so the grow-and-spin below
                // begins from a known pose.
                card.setScale(0.25f, 0.25f);
                card.setRotation(0f);
                card.setOrigin(Align.center);

                KadiGame.music.setVolume(0f);
                // Background music is muted while the drumroll plays at the user's music volume
                // setting; the reveal timer restores the music.
                KadiGame.drumrollSound.play(KadiGame.prefs.getFloat("ke.co.zd.kadi.setting.music"));

                // Timeline: 2 s of growing while spinning to -3600 degrees (ten whole turns), then
                // an instant snap to 0, which looks the same, together with a 0.4 s overshoot to
                // 1.4x and the flip. A 0.75 s hold and a 0.3 s bounce back to 1x follow, so the
                // pulse starts about 3.45 s in.
                card.addAction(Actions.sequence(
                    Actions.parallel(
                        Actions.scaleTo(1f, 1f, 1.95f, Interpolation.swingOut),
                        Actions.rotateTo(-3600f, 2f, Interpolation.pow2In)
                    ),
                    Actions.parallel(
                        Actions.rotateTo(0f, 0f, null),
                        Actions.scaleTo(1.4f, 1.4f, 0.4f, Interpolation.swingOut),
                        Actions.run(new GiftCardFlip(card))
                    ),
                    Actions.delay(0.75f),
                    Actions.scaleTo(1f, 1f, 0.3f, Interpolation.bounceOut),
                    Actions.run(new GiftCardPulse(card))
                ));

                // If it is a reward from challenge, reset the tokens collected to the ones left
                if (challengeReward) {
                    // Subtracts the tokens spent from the saved total, e.g. 12 collected minus a
                    // tokenCount of 10 leaves 2.
                    KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.totaltokenscollected", KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totaltokenscollected") - tokenCount);
                    KadiGame.prefs.flush();
                }

                // Show the reward and enable collecting once the card animation is done
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        // Runs 4.55 s after onShown, roughly 1.1 s after the card settles at full
                        // size; this is the only place where ready becomes true.
                        card.clearListeners();
                        collectButton.setDisabled(false);
                        collectButton.addListener(collectListener);
                        collectButton.setAlpha(1f);
                        rewardTable.clearActions();
                        // Drops the summary 50 units, then moves it back up by 50 over 0.6 s while
                        // fading from 0 to 1 alpha, so it slides up into its layout spot.
                        rewardTable.moveBy(0f, -50f);
                        ParallelAction slideIn = Actions.parallel(
                            Actions.alpha(1f, 0.4f),
                            Actions.moveBy(0f, 50f, 0.6f, Interpolation.swingOut)
                        );
                        SequenceAction wrapper = Actions.action(SequenceAction.class);
                        wrapper.addAction(slideIn);
                        rewardTable.addAction(wrapper);
                        KadiGame.playSound(KadiGame.SoundId.ALERT);
                        KadiGame.music.setVolume(KadiGame.prefs.getFloat("ke.co.zd.kadi.setting.music"));
                        ready = true;
                    }
                }, 4.55f);
            }
        }
    }

    /**
     * Rebuilds the summary row from scratch for each reward; a type matching no branch leaves
     * rewardTable empty.
     */
    private void setupReward(GiftCardReward giftcard) {
        rewardInfo = giftcard;

        rewardTable.clear();
        if (rewardInfo.type == GiftCard.GiftCardType.CoinAmount) {
            Image koinImage = new Image(skin.getRegion("kadi_coin"));
            Label amount = new Label("+" + rewardInfo.amount, headingStyle);

            rewardTable.add(koinImage).width(50f).height(50f).spaceRight(5f);
            rewardTable.add(amount);
        } else if (rewardInfo.type == GiftCard.GiftCardType.GemAmount) {
            Image gemImage = new Image(skin.getRegion("kadi_gem"));
            Label amount = new Label("+" + rewardInfo.amount, headingStyle);

            rewardTable.add(gemImage).width(50f).height(50f).spaceRight(5f);
            rewardTable.add(amount);
        } else if (rewardInfo.type == GiftCard.GiftCardType.DoubleCoins) {
            // Bracketed names are libGDX colour markup tags, and [] returns to the previous
            // colour; they take effect only when the font has markup enabled.
            Label rewardLabel = new Label("[GOLD]Double Coins!\n[WHITE]All [GOLD]Coins [WHITE]won in the next game will be [GOLD]doubled!", headingStyle);
            rewardLabel.setWrap();
            rewardLabel.setAlignment(Align.center);

            rewardTable.add(rewardLabel).expandX();
        } else if (rewardInfo.type == GiftCard.GiftCardType.DoubleCoins48hours) {
            Label rewardLabel = new Label("[GOLD]Double Coins - 48 Hours!\n[WHITE]All [GOLD]Coins [WHITE]won in the next [CYAN]48 Hours []will be [GOLD]doubled!!", headingStyle);
            rewardLabel.setWrap();
            rewardLabel.setAlignment(Align.center);

            rewardTable.add(rewardLabel).expandX();
        } else if (rewardInfo.type == GiftCard.GiftCardType.DoubleCoins7Days) {
            Label rewardLabel = new Label("[GOLD]Double Coins - 7 Days!\n[WHITE]All [GOLD]Coins [WHITE]won in the next [CYAN]7 Days []will be [GOLD]doubled!!", headingStyle);
            rewardLabel.setWrap();
            rewardLabel.setAlignment(Align.center);

            rewardTable.add(rewardLabel).expandX();
        } else if (rewardInfo.type == GiftCard.GiftCardType.DoubleCoins14Days) {
            Label rewardLabel = new Label("[GOLD]Double Coins - 14 Days!\n[WHITE]All [GOLD]Coins [WHITE]won in the next [CYAN]14 Days []will be [GOLD]doubled!!", headingStyle);
            rewardLabel.setWrap();
            rewardLabel.setAlignment(Align.center);

            rewardTable.add(rewardLabel).expandX();
        } else if (rewardInfo.type == GiftCard.GiftCardType.FreeGame) {
            Label rewardLabel = new Label("[GREEN]+1 Free Game!\n[WHITE]Your next game is [GREEN]on the house! [WHITE]Buy-in will not be deducted.", headingStyle);
            rewardLabel.setWrap();
            rewardLabel.setAlignment(Align.center);

            rewardTable.add(rewardLabel).expandX();
        }
        // Packing after filling gives the summary its preferred size before revealTable lays it
        // out in its row.
        rewardTable.pack();
    }

    /**
     * Stores the token count and fills the summary before build, because buildContent reads
     * rewardInfo.
     */
    public Group showReward(GiftCardReward reward, int tokenCount) {
        this.tokenCount = tokenCount;
        setupReward(reward);
        return build();
    }

    @Override void animateIn(final Table table) {
        // The table is hidden and any leftover actions are cleared, and the colours are set back
        // to opaque white so that alpha left by an earlier showing does not carry over.
        revealTable.visible = false;
        revealTable.clearActions();

        revealTable.setColor(Color.WHITE);
        root.setColor(Color.WHITE);
        dimBackground.setColor(Color.WHITE);

        // After a 0.25 s delay the passed table becomes visible and onShown starts the reveal.
        revealTable.addAction(Actions.delay(0.25f, Actions.run(new Runnable() {
            @Override public void run() {
                table.visible = true;
                onShown();
            }
        })));
    }

    @Override public boolean dismiss() {
        // Returns false and does nothing until the reveal timer has set ready.
        if (!ready) return false;

        // Removed here because the reveal timer adds it again on the next showing.
        collectButton.removeListener(collectListener);

        context.eventManager.dispatch(Pools.obtain(DismissEvent.class));
        context.eventManager.dispatch(Pools.obtain(ResultEvent.class));

        animateOut(revealTable, new Runnable() {
            @Override public void run() {
                // Runs after the fade-out: collected is cleared so the next reward can be granted,
                // the tables are detached and emptied, and every card obtained by buildContent
                // goes back to the pool.
                collected = false;
                root.remove();
                root.clear();
                revealTable.remove();
                revealTable.clear();
                rewardTable.clearActions();
                cardPool.freeAll(activeCards);
                activeCards.clear();
            }
        });

        return true;
    }

    /**
     * The pool calls reset() when an image is freed, so a reused image starts from a cleared state.
     */
    public static class PooledImage extends Image implements Pool.Poolable {
        /**
         * Stops running actions and detaches the image from its parent so it carries no animation
         * into its next use.
         */
        @Override public void reset() {
            clearActions();
            remove();
        }
    }
}
