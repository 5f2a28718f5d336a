/*
 * Builds a full-screen panel with a header row (title, token badge, stored token count, Redeem
 * button, close button), an intro label, a horizontally scrolling two-row grid of every challenge,
 * and a note. The constructor must create the labels and styles before buildMenu, because
 * buildMenu adds tokenCountLabel and creates the redeemButton that the constructor then wires.
 * Redeem reads the stored token total: at 5 or more it builds and shows TokenRedemptionScreen,
 * otherwise it shows a notice. buildContent clears and refills panelTable on every call. dismiss
 * animates the panel out, then removes it and dispatches a FinishEvent.
 */
package ke.co.zd.kadi.production.screens;

import java.util.Locale;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.challenges.Challenge;
import ke.co.zd.kadi.production.challenges.Challenges;
import ke.co.zd.kadi.production.event.FinishEvent;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public final class ChallengesPanel extends BaseMenu {
    /**
     * Created once in the constructor and rebuilt on each Redeem click that passes the token
     * check.
     */
    TokenRedemptionScreen redemptionScreen;
    private final float layoutScale = 1f;
    /**
     * These are widgets that are used in updating content
     */
    private TextButton redeemButton;
    private ProgressBar.ProgressBarStyle progressStyle;
    private ScrollPane scrollPane;
    private ProgressBar progressBar;
    private Table challengesTable;
    /**
     * The table returned by buildContent; it is cleared and refilled on each call.
     */
    Table panelTable;
    private Label headerLabel, tokenCountLabel, noteLabel;

    ChallengesPanel(GameAssets assets, final Stage stage, final BaseScreen screen) {
        super(assets, stage, screen);

        loadStyles(skin);

        panelTable = new Table();
        challengesTable = new Table();
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPane = new ScrollPane(challengesTable, scrollPaneStyle);
        // Enables horizontal scrolling and disables vertical scrolling for the challenge grid.
        scrollPane.setScrollingDisabled(false, true);

        //Title
        headerLabel = new Label("[WHITE]Complete [CHALLENGE_PURPLE]Challenges [WHITE]to collect [CHALLENGE_PURPLE]Challenge Tokens []and get free gifts like [GOLD]Double Coins []and [GOLD]Free Games!", bodyStyle);
        headerLabel.setAlignment(Align.center);
        headerLabel.setWrap();
        noteLabel = new Label("[WHITE]Note: [CHALLENGE_PURPLE]Challenges [WHITE]can be completed [CYAN]once every round. [WHITE]You can redeem a minimum of [CHALLENGE_PURPLE]5 Tokens [WHITE]and a maximum of [CHALLENGE_PURPLE]100 [WHITE]at a time.", smallStyle);
        noteLabel.setAlignment(Align.center);
        noteLabel.setWrap();

        // The text is replaced with the stored count by updateTokenCount on each buildContent.
        tokenCountLabel = new Label("2/6", bodyStyle);
        tokenCountLabel.setAlignment(Align.left);

        progressStyle = new ProgressBar.ProgressBarStyle();
        progressStyle.knobBefore = new TextureRegionDrawable(assets.backgroundSkin.getRegion("progressbar_region")).tint(Colors.get("CHALLENGE_PURPLE"));
        progressStyle.background = new TextureRegionDrawable(assets.backgroundSkin.getRegion("progressbar_region")).tint(Color.WHITE);
        progressBar = new ProgressBar(0f, 6f, 1f, progressStyle);
        progressBar.animateDuration = 1f;
        progressBar.setAnimateInterpolation(Interpolation.pow3);
        progressBar.setValue(0f);

        // Must follow tokenCountLabel's creation, because buildMenu adds it. Must precede the
        // listener below, because buildMenu creates redeemButton.
        buildMenu("Challenges", skin, true);

        redemptionScreen = new TokenRedemptionScreen(assets, stage, screen);

        /**
         * Configure behaviors
         */
        redeemButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // getInteger yields 0 for a missing key. Example: 4 tokens shows the notice, while
                // 5 opens the redemption screen.
                if (KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totaltokenscollected") >= 5) {
                    final Group panel = redemptionScreen.build();
                    stage.addActor(panel);
                    // The panel is placed at the stage origin.
                    panel.setPosition(0f, 0f);
                } else {
                    // The notice is shown only when a parent screen exists.
                    if (screen != null) {
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "[WHITE]You need [CHALLENGE_PURPLE]at least 5 Tokens []to get a Free Gift.", NoticeBox.Level.INFO);
                    }
                }
            }
        });
    }

    @Override
    public void buildMenu(String title, Skin skin, boolean showClose) {
        // Replaces the inherited contentTable with a new header row on each call.
        contentTable = new Table();
        contentTable.background(context.backgroundSkin.getDrawable("bg_black"));

        Image badge = new Image(this.skin.getRegion("challenge_token"));

        Button closeButton = new Button(skin.getDrawable("btn_x_up"), skin.getDrawable("btn_x_down"));
        // This local shadows the intro headerLabel field; here it shows only the title passed in.
        Label headerLabel = new Label(title, titleStyle);
        headerLabel.setAlignment(Align.left);

        redeemButton = new TextButton("Redeem!", okButtonStyle);

        contentTable.add(headerLabel).padTop(10f).spaceRight(15f);
        contentTable.add(badge).width(35f).height(35f).spaceRight(5f);
        contentTable.add(tokenCountLabel).spaceRight(20f);
        contentTable.add(redeemButton).width(110f).height(40f).spaceRight(10f).center().left();
        // The close listener below is attached even when showClose is false, but the button is
        // only added to the row when it is true.
        if (showClose) {
            contentTable.add(closeButton).width(35f).height(35f).right();
        }

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                onClose();
            }
        });
        contentTable.pack();
    }

    @Override
    public Table buildContent() {
        super.buildContent();

        panelTable.clear();

        // Side padding is 7.5% of the world width. Example: 800 gives 60.
        float padding = stage.viewport.worldWidth * 0.075f;

        panelTable.row().pad(5f);
        panelTable.add(contentTable).expandX().padTop(padding).padBottom(padding);

        panelTable.row().pad(10f);
        panelTable.add(headerLabel).expandX().padTop(padding).padBottom(padding);

        challengesTable.clear();

        Array<Challenge> allChallenges = Challenges.allChallenges();

        challengesTable.row().pad(10f);

        // Rounds up half the count. Example: 6 challenges gives 3, and 7 gives 4.
        int half = allChallenges.size % 2 == 0 ? allChallenges.size / 2 : (allChallenges.size / 2) + 1;

        for (int i = 0; i < allChallenges.size; i++) {
            // The icon region is looked up by the challenge's id in the challenges skin.
            TextureRegion icon = context.assets.challengesSkin.getRegion(allChallenges.get(i).id);
            Image challengeImage = new Image(icon);

            Label title = new Label(allChallenges.get(i).title, bodyStyle);
            Label description = new Label(allChallenges.get(i).description, smallStyle);
            description.setWrap();

            Label timesCompleted = new Label("Times Completed: " + allChallenges.get(i).getTimesCompleted(), smallStyle);

            TextureRegion tokenIcon = skin.getRegion("challenge_token");
            Image tokenImage = new Image(tokenIcon);

            TextureRegion coinIcon = skin.getRegion("kadi_coin");
            Image coinImage = new Image(coinIcon);

            TextureRegion gemIcon = skin.getRegion("kadi_gem");
            Image gemImage = new Image(gemIcon);

            // A reward above zero shows as "+N"; zero or below shows "-".
            String challengeTokenReward = allChallenges.get(i).tokenReward > 0 ? "+" + allChallenges.get(i).tokenReward : "-";
            Label tokenRewardLabel = new Label(challengeTokenReward, bodyStyle);

            String coinReward = allChallenges.get(i).coinReward > 0 ? "+" + allChallenges.get(i).coinReward : "-";
            Label coinRewardLabel = new Label(coinReward, bodyStyle);

            String gemReward = allChallenges.get(i).gemReward > 0 ? "+" + allChallenges.get(i).gemReward : "-";
            Label gemRewardLabel = new Label(gemReward, bodyStyle);

            /**
             * Challenge item layout
             */
            Table challengeItem = new Table().background(skin.getDrawable("bg_challenge_item"));
            Table content = new Table().debug();
            content.row().pad(12f);
            content.add(title).expandX().colspan(6);
            content.row().pad(7f);
            content.add(description).expandX().colspan(6);
            content.row().pad(5f);
            content.add(timesCompleted).expandX().colspan(6);
            // The fourth row holds three icon and value pairs, so the text rows above span all six
            // columns.
            content.row().pad(15f).bottom();
            content.add(tokenImage).width(30).height(30);
            content.add(tokenRewardLabel).left().spaceRight(5f);
            content.add(coinImage).width(30).height(30);
            content.add(coinRewardLabel).left().spaceRight(5f);
            content.add(gemImage).width(30).height(30);
            content.add(gemRewardLabel).left().spaceRight(5f);

            challengeItem.row().spaceRight(15f);
            challengeItem.add(challengeImage).width(80f).height(80f).spaceRight(15f);
            challengeItem.add(content).expand();

            challengeItem.pack();

            // Every item cell is fixed at 400 by 150.
            challengesTable.add(challengeItem).width(400f).height(150f).spaceRight(15f);

            // The extra row() after item half-1 puts the larger half first: 7 items split into 4
            // then 3.
            if (i == half - 1) {
                challengesTable.row().pad(15f);
            }
        }

        // Refreshes the header count from preferences on every rebuild.
        updateTokenCount();

        panelTable.row().pad(10f);
        panelTable.add(scrollPane).expand();
        panelTable.row().pad(10f);
        panelTable.add(noteLabel).expand().padTop(padding).padBottom(padding);

        // pack sets the child layout, then the size is overridden below.
        panelTable.pack();
        panelTable.setWidth(stage.viewport.worldWidth);
        // Width is all of the world width. Height is 99% of the world height, so 1000 gives 990.
        panelTable.setHeight(stage.viewport.worldHeight * 0.99f);

        return panelTable;
    }

    void updateTokenCount() {
        int challengeTokens = KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totaltokenscollected");
        // Locale.US keeps the count in ASCII digits; a missing key shows 0.
        tokenCountLabel.setText(String.format(Locale.US, "%d", challengeTokens));
    }

    @Override
    public boolean dismiss() {
        // Returns true at once; removal and the FinishEvent happen only after the exit animation
        // finishes.
        animateOut(panelTable, new Runnable() {
            @Override
            public void run() {
                root.remove();
                // Both tables are removed and emptied. A later buildContent clears and refills
                // panelTable anyway.
                root.clear();
                panelTable.remove();
                panelTable.clear();

                // The event comes from a Pools pool rather than being created with new.
                context.eventManager.dispatch(Pools.obtain(FinishEvent.class));
            }
        });

        return true;
    }
}
