/*
 * Builds a menu where the player trades challenge tokens for one random gift, laid out as a table
 * of four gift cards, their odds, a token count, a slider and a redeem button. Moving the slider
 * calls refreshOdds, which replaces the shared chanceTable and rewrites every odds label. Card
 * taps read that same table for their tooltip text, and the redeem button rolls against it to pick
 * a reward for the reveal group. buildContent resets the slider range from the saved token total
 * each time the content is built, onShown shows a one-time slider hint, and dismiss animates the
 * table out.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.GiftCard;
import ke.co.zd.kadi.production.card.GiftCardReward;
import ke.co.zd.kadi.production.challenges.RedemptionRewardChance;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public final class TokenRedemptionScreen extends BaseMenu {

    private Table redeemTable;
    private Label coinOddsLabel;
    private Label gemOddsLabel;
    private Label doubleCoinsLabel;
    private Label freeGameLabel;

    private Label tokenCountLabel;
    Slider tokenSlider;

    RedemptionRewardChance chanceTable;
    GiftRevealScreen giftReveal;
    ArrowTooltip hintPopup;

    public TokenRedemptionScreen(GameAssets context, Stage stage, BaseScreen parentScreen) {
        super(context, stage, parentScreen);
        loadStyles(skin);
        buildMenu("Redeem your Tokens for a Free Gift!", skin, true);
        contentTable.background((Drawable) null);

        // Starts with the odds for 5 tokens, the slider's minimum; refreshOdds replaces this table
        // once the layout is built.
        chanceTable = RedemptionRewardChance.forRound(5);

        redeemTable = new Table();

        GiftCard coinGift = new GiftCard(context);
        coinGift.setFrontRegion(context.giftCardSkin.getRegion("coin_gift_card"));

        GiftCard gemGift = new GiftCard(context);
        gemGift.setFrontRegion(context.giftCardSkin.getRegion("gem_gift_card"));

        GiftCard doubleCoinsGift = new GiftCard(context);
        doubleCoinsGift.setFrontRegion(context.giftCardSkin.getRegion("double_coin_gift_card"));

        GiftCard freeGameGift = new GiftCard(context);
        freeGameGift.setFrontRegion(context.giftCardSkin.getRegion("free_game_gift_card"));

        // These starting texts are overwritten when refreshOdds runs at the end of the
        // constructor, so the shown odds always come from chanceTable.
        coinOddsLabel = new Label("25%\n(50-100)", bodyStyle);
        coinOddsLabel.setAlignment(Align.center);
        Container coinTableOddsCell = new Container<>(coinOddsLabel);
        coinTableOddsCell.fill().background(context.backgroundSkin.getDrawable("bg_challenge_purple"));

        gemOddsLabel = new Label("20%\n(50-100)", bodyStyle);
        gemOddsLabel.setAlignment(Align.center);
        Container gemTableOddsCell = new Container<>(gemOddsLabel);
        gemTableOddsCell.fill().background(context.backgroundSkin.getDrawable("bg_challenge_purple"));

        doubleCoinsLabel = new Label("25%", bodyStyle);
        doubleCoinsLabel.setAlignment(Align.center);
        Container doubleCoinsTableOddsCell = new Container<>(doubleCoinsLabel);
        doubleCoinsTableOddsCell.fill().background(context.backgroundSkin.getDrawable("bg_challenge_purple"));

        freeGameLabel = new Label("25%", bodyStyle);
        freeGameLabel.setAlignment(Align.center);
        Container freeGameTableOddsCell = new Container<>(freeGameLabel);
        freeGameTableOddsCell.fill().background(context.backgroundSkin.getDrawable("bg_challenge_purple"));

        Image tokenIcon = new Image(skin.getRegion("challenge_token"));
        tokenCountLabel = new Label("5", bodyStyle);

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.knob = new TextureRegionDrawable(context.backgroundSkin.getRegion("progressbar_region")).tint(Color.ROYAL);
        sliderStyle.knobBefore = new TextureRegionDrawable(context.backgroundSkin.getRegion("progressbar_region"))
                .tint(Colors.get("CHALLENGE_PURPLE"));
        sliderStyle.background = new TextureRegionDrawable(context.backgroundSkin.getRegion("progressbar_region")).tint(Color.WHITE);
        // The background is made 4 units taller than its region. The knob is 15 units taller than
        // that and square, and the filled part matches the background height.
        sliderStyle.background.setMinHeight(sliderStyle.background.getMinHeight() + 4);
        sliderStyle.knob.setMinHeight(sliderStyle.background.getMinHeight() + 15);
        sliderStyle.knob.setMinWidth(sliderStyle.knob.getMinHeight());
        sliderStyle.knobBefore.setMinHeight(sliderStyle.background.getMinHeight());

        // The slider range is the saved token total capped at 100 and raised to at least 5. For
        // example, a total of 3 gives 5 to 5, 40 gives 5 to 40, and 250 gives 5 to 100.
        int globalTokenCount = KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totaltokenscollected");
        int maxTokens = Math.min(100, globalTokenCount);
        maxTokens = Math.max(maxTokens, 5);
        tokenSlider = new Slider(5, maxTokens, 1f, sliderStyle);
        tokenSlider.setValue(5);

        TextButton redeemButton = new TextButton("Redeem!!", okButtonStyle);

        // the rewards to be selected
        redeemTable.row().pad(10);
        // The header content from buildMenu spans all four columns above the cards.
        redeemTable.add(contentTable).expandX().colspan(4);
        // These row defaults give each of the four card cells a 125 by 175 size.
        redeemTable.row().width(125).height(175);
        redeemTable.add(coinGift);
        redeemTable.add(gemGift);
        redeemTable.add(doubleCoinsGift);
        redeemTable.add(freeGameGift);

        redeemTable.row().pad(5).width(125).height(65).fillX();
        redeemTable.add(coinTableOddsCell);
        redeemTable.add(gemTableOddsCell);
        redeemTable.add(doubleCoinsTableOddsCell);
        redeemTable.add(freeGameTableOddsCell);

        // Each cell in this row spans two columns, with the icon right-aligned and the count
        // left-aligned, so the pair meets at the table's centre.
        redeemTable.row().pad(10).colspan(2);
        redeemTable.add(tokenIcon).width(40).height(40).spaceRight(5).right();
        redeemTable.add(tokenCountLabel).left();

        redeemTable.row().pad(10);
        redeemTable.add(tokenSlider).width(stage.viewport.worldWidth * .65f).colspan(4);

        redeemTable.row().pad(10);
        redeemTable.add(redeemButton).width(150).height(65).colspan(4);

        // Syncs the labels, count and chanceTable with the slider's starting value before anything
        // is shown.
        refreshOdds((int) tokenSlider.value);

        tokenSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The slider value is a float; with a step of 1 the cast yields the whole token
                // count.
                refreshOdds((int) tokenSlider.value);
            }
        });

        redeemButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // Closes any open tooltip before the reveal is put on the stage.
                hintPopup.dismiss();
                // do some maths
                RedemptionRewardChance chanceTable = TokenRedemptionScreen.this.chanceTable;

                // Math.random() is in [0, 1), so 1 + r * 99 lies in [1, 100) and the cast gives an
                // integer from 1 to 99; 100 never occurs.
                int outcomeRoll = (int) (1 + Math.random() * 99);
                System.out.println("Random Chance = " + outcomeRoll);

                // consecutive ranges of the roll, one per reward type
                boolean isFreeMatch = 0 < outcomeRoll && outcomeRoll <= chanceTable.freeMatchProb;
                // The rewards take consecutive slices of the roll: free game, then double coins,
                // then gems, then coins. With free 10, double 25, gems 20 and coins 25, the slices
                // are 1-10, 11-35, 36-55 and 56-80, and a roll of 81-99 matches none.
                int nextLowerRange = chanceTable.freeMatchProb + 1;
                int nextUpperRange = chanceTable.freeMatchProb + chanceTable.doubleCoinsProb;
                boolean isDoubleCoins = nextLowerRange <= outcomeRoll && outcomeRoll <= nextUpperRange;
                nextLowerRange = nextUpperRange + 1;
                nextUpperRange += chanceTable.gemsProb;
                boolean isGems = nextLowerRange <= outcomeRoll && outcomeRoll <= nextUpperRange;

                nextLowerRange = nextUpperRange + 1;
                nextUpperRange += chanceTable.coinsProb;
                boolean isCoins = nextLowerRange <= outcomeRoll && outcomeRoll <= nextUpperRange;

                GiftCardReward triggeredGiftReward;
                // The checks run in slice order, and the slices do not overlap, so at most one
                // branch is taken for a given roll.
                if (isFreeMatch) {
                    triggeredGiftReward = new GiftCardReward(GiftCard.GiftCardType.FreeGame, 1);
                } else if (isDoubleCoins) {
                    triggeredGiftReward = new GiftCardReward(GiftCard.GiftCardType.DoubleCoins, 1);
                } else if (isGems) {
                    // The amount runs from gemsMin up to, but not including, gemsMax after
                    // truncation; for example, 50 and 100 give 50 to 99.
                    int amount = (int)(chanceTable.gemsMin + Math.random() * (chanceTable.gemsMax - chanceTable.gemsMin));
                    triggeredGiftReward = new GiftCardReward(GiftCard.GiftCardType.GemAmount, amount);
                } else if (isCoins) {
                    // Same range rule as gems: for coinsMin 50 and coinsMax 100, the amount is 50
                    // to 99.
                    int amount = (int)(chanceTable.coinsMin + Math.random() * (chanceTable.coinsMax - chanceTable.coinsMin));
                    triggeredGiftReward = new GiftCardReward(GiftCard.GiftCardType.CoinAmount, amount);
                } else {
                    // Reached when the roll lies beyond the coins slice, that is, when the four
                    // probabilities sum to less than the roll. It passes a CoinAmount reward of
                    // -9999 to the reveal.
                    triggeredGiftReward = new GiftCardReward(GiftCard.GiftCardType.CoinAmount, -9999);
                }

                // The reveal receives the reward and the number of tokens being spent. Its group
                // is placed at the stage origin and added last, so it draws above this menu.
                Group revealGroup = giftReveal.showReward(triggeredGiftReward, (int)tokenSlider.value);
                revealGroup.setPosition(0,0);
                TokenRedemptionScreen.this.stage.addActor(revealGroup);
            }
        });

        coinGift.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // %% prints a literal percent sign; the bracketed names are libGDX colour markup
                // tags read by the tooltip text.
                String text = String.format(Locale.US, "You have a %d%% chance of getting [GOLD]%d-%d Free Coins!",
                        chanceTable.coinsProb, chanceTable.coinsMin, chanceTable.coinsMax);
                // The tooltip reads chanceTable at tap time, so it reflects the odds for the
                // slider's current position.
                hintPopup.setText(text).showOn(coinGift, 4, ArrowTooltip.bubbleScale);
            }
        });

        gemGift.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                String text = String.format(Locale.US, "You have a %d%% chance of getting [CYAN]%d-%d Free Gems.",
                        chanceTable.gemsProb, chanceTable.gemsMin, chanceTable.gemsMax);
                hintPopup.setText(text).showOn(gemGift, 4, ArrowTooltip.bubbleScale);
            }
        });

        doubleCoinsGift.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                String text = String.format(Locale.US, "[WHITE]You have a %d%% chance of getting a [GOLD]Double Coins []boost.",
                        chanceTable.doubleCoinsProb);
                hintPopup.setText(text).showOn(doubleCoinsGift, 4, ArrowTooltip.bubbleScale);
            }
        });

        freeGameGift.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                String text = String.format(Locale.US, "[WHITE]You have a %d%% chance of getting a [GREEN]Free Game.",
                        chanceTable.freeMatchProb);
                hintPopup.setText(text).showOn(freeGameGift, 4, ArrowTooltip.bubbleScale);
            }
        });

        tokenIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // This hint is static text, independent of the slider, and is anchored to the
                // token icon.
                hintPopup.setText("[WHITE]This is the number of [CHALLENGE_PURPLE]Tokens []you will redeem.").showOn(tokenIcon, 16, ArrowTooltip.bubbleScale);
            }
        });

        // These are created after the listeners above, which read giftReveal and hintPopup only
        // when a tap fires, after the constructor has finished.
        giftReveal = new GiftRevealScreen(context, stage, parentScreen, true);
        hintPopup = new ArrowTooltip(context, stage, parentScreen);
    }

    /**
     * Replaces the shared chanceTable so later tooltips and the redeem roll use the odds for
     * tokenCount, then rewrites the count and all four odds labels from it.
     */
    final void refreshOdds(int tokenCount) {
        chanceTable = RedemptionRewardChance.forRound(tokenCount);
        tokenCountLabel.setText(String.format(Locale.US, "%d", tokenCount));
        // The percent sign is passed as a %s argument instead of escaping it as %%.
        coinOddsLabel.setText(String.format(Locale.US, "%d%s\n(%d-%d)", chanceTable.coinsProb, "%", chanceTable.coinsMin, chanceTable.coinsMax));
        gemOddsLabel.setText(String.format(Locale.US, "%d%s\n(%d-%d)", chanceTable.gemsProb, "%", chanceTable.gemsMin, chanceTable.gemsMax));
        doubleCoinsLabel.setText(String.format(Locale.US, "%d%s", chanceTable.doubleCoinsProb, "%"));
        freeGameLabel.setText(String.format(Locale.US, "%d%s", chanceTable.freeMatchProb, "%"));
    }

    @Override
    public Table buildContent() {
        // The saved token total may have changed since construction, so the range is recomputed
        // with the same cap of 100 and floor of 5.
        super.buildContent();
        // cap at max tokens
        int globalTokenCount = KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totaltokenscollected");
        int maxTokens = Math.min(100, globalTokenCount);
        maxTokens = Math.max(maxTokens, 5);
        tokenSlider.setRange(5, maxTokens);
        // Resets the selection to the minimum each time. If this changes the value, the slider's
        // change listener refreshes the odds to match.
        tokenSlider.setValue(5);

        redeemTable.debug();
        redeemTable.pack();
        // The size is set after pack, so the table takes 90% of the world width and 95% of its
        // height rather than its packed size.
        redeemTable.setWidth(stage.viewport.worldWidth * .9f);
        redeemTable.setHeight(stage.viewport.worldHeight * .95f);
        return redeemTable;
    }

    @Override
    void onShown() {
        // The flag defaults to false, so the slider hint appears only on the first showing; flush
        // writes the flag to storage right away so it stays set across runs.
        if (!KadiGame.prefs.getBoolean("ke.co.zd.kadi.tut.tokenredemptionslider", false)) {
            hintPopup.setText("[WHITE]Use this slider to choose the number of [CHALLENGE_PURPLE]Tokens []to redeem!")
                    .showOn(tokenSlider, 2, ArrowTooltip.bubbleScale);
            KadiGame.prefs.putBoolean("ke.co.zd.kadi.tut.tokenredemptionslider", true).flush();
        }
    }

    @Override
    public boolean dismiss() {
        // Closes any open tooltip so it does not stay on the stage after this menu leaves.
        hintPopup.dismiss();
        // The root is cleared and removed only after the exit animation finishes, so the table
        // stays visible while it animates.
        animateOut(redeemTable, new Runnable() {
            @Override
            public void run() {
                root.clear();
                root.remove();
            }
        });
        return true;
    }
}
