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

/**
 * Lists every challenge with its rewards, shows the collected token count, and opens
 * TokenRedemptionScreen from Redeem once at least 5 tokens are held.
 */
public final class ChallengesPanel extends BaseMenu {
    TokenRedemptionScreen infoPanel;
    private final float layoutScale = 1f;
    /**
     * These are widgets that are used in updating content
     */
    private com.badlogic.gdx.f.a.b.o redeemButton;
    private com.badlogic.gdx.f.a.b.i.a_2 progressStyle;
    private com.badlogic.gdx.f.a.b.j scrollPane;
    private com.badlogic.gdx.f.a.b.i progressBar;
    private com.badlogic.gdx.f.a.b.n rewardsTable;
    com.badlogic.gdx.f.a.b.n contentTable8;
    private com.badlogic.gdx.f.a.b.g headerLabel, tokenCountLabel, noteLabel;

    ChallengesPanel(GameAssets assets, final Stage stage, final BaseScreen screen) {
        super(assets, stage, screen);

        loadStyles(skin);

        contentTable8 = new com.badlogic.gdx.f.a.b.n();
        rewardsTable = new com.badlogic.gdx.f.a.b.n();
        com.badlogic.gdx.f.a.b.j.a_2 scrollPaneStyle = new com.badlogic.gdx.f.a.b.j.a_2();
        scrollPane = new com.badlogic.gdx.f.a.b.j(rewardsTable, scrollPaneStyle);
        scrollPane.b(false, true);

        //Title
        headerLabel = new com.badlogic.gdx.f.a.b.g("[WHITE]Complete [CHALLENGE_PURPLE]Challenges [WHITE]to collect [CHALLENGE_PURPLE]Challenge Tokens []and get free gifts like [GOLD]Double Coins []and [GOLD]Free Games!", bodyStyle);
        headerLabel.b(1);
        headerLabel.m();
        noteLabel = new com.badlogic.gdx.f.a.b.g("[WHITE]Note: [CHALLENGE_PURPLE]Challenges [WHITE]can be completed [CYAN]once every round. [WHITE]You can redeem a minimum of [CHALLENGE_PURPLE]5 Tokens [WHITE]and a maximum of [CHALLENGE_PURPLE]100 [WHITE]at a time.", smallStyle);
        noteLabel.b(1);
        noteLabel.m();

        // Placeholder text. updateTokenCount() replaces it each time buildContent runs.
        tokenCountLabel = new com.badlogic.gdx.f.a.b.g("2/6", bodyStyle);
        tokenCountLabel.b(8);

        progressStyle = new com.badlogic.gdx.f.a.b.i.a_2();
        progressStyle.e = new TextureRegionDrawable(assets.headerStyle.b("progressbar_region")).tint(Colors.get("CHALLENGE_PURPLE"));
        progressStyle.a = new TextureRegionDrawable(assets.headerStyle.b("progressbar_region")).tint(Color.WHITE);
        progressBar = new com.badlogic.gdx.f.a.b.i(0f, 6f, 1f, progressStyle);
        progressBar.x_2 = 1f;
        progressBar.a(Interpolation.pow3);
        progressBar.i(0f);

        // buildMenu creates redeemButton, so it must run before the listener is attached below.
        // Otherwise redeemButton is still null.
        buildMenu("Challenges", skin, true);

        infoPanel = new TokenRedemptionScreen(assets, stage, screen);

        /**
         * Configure behaviors
         */
        redeemButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // The threshold of 5 must match the note text and the notice below. The preference
                // key must match the one read in updateTokenCount().
                if (KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totaltokenscollected") >= 5) {
                    final Group panel = infoPanel.build();
                    stage.addActor(panel);
                    panel.setPosition(0f, 0f);
                } else {
                    // With no screen, a click below the threshold does nothing visible.
                    if (screen != null) {
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "[WHITE]You need [CHALLENGE_PURPLE]at least 5 Tokens []to get a Free Gift.", NoticeBox.Level.INFO);
                    }
                }
            }
        });
    }

    @Override
    public void buildMenu(String title, com.badlogic.gdx.f.a.b.l skin, boolean showClose) {
        // Each call creates a new contentTable and redeemButton. The click listener is only on the
        // button from the constructor's call.
        contentTable = new com.badlogic.gdx.f.a.b.n();
        contentTable.b(context.headerStyle.c("bg_black"));

        com.badlogic.gdx.f.a.b.f badge = new com.badlogic.gdx.f.a.b.f(this.skin.b("challenge_token"));

        com.badlogic.gdx.f.a.b.a_2 closeButton = new com.badlogic.gdx.f.a.b.a_2(skin.c("btn_x_up"), skin.c("btn_x_down"));
        // This local hides the headerLabel field, which keeps the long description text used in
        // buildContent.
        com.badlogic.gdx.f.a.b.g headerLabel = new com.badlogic.gdx.f.a.b.g(title, titleStyle);
        headerLabel.b(8);

        redeemButton = new com.badlogic.gdx.f.a.b.o("Redeem!", okButtonStyle);

        contentTable.e(headerLabel).j(10f).g(15f);
        contentTable.e(badge).a(35f).b(35f).g(5f);
        contentTable.e(tokenCountLabel).g(20f);
        contentTable.e(redeemButton).a(110f).b(40f).g(10f).m().f();
        if (showClose) {
            contentTable.e(closeButton).a(35f).b(35f).h();
        }

        // The close listener is attached even when showClose is false and the button is not added.
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                onClose();
            }
        });
        contentTable.G();
    }

    @Override
    public com.badlogic.gdx.f.a.b.n buildContent() {
        super.buildContent();

        contentTable8.clear();

        // Side padding is 7.5% of stage.b.b. Example: 800 gives 60.
        float padding = stage.viewport.worldWidth * 0.075f;

        contentTable8.b_().f(5f);
        contentTable8.e(contentTable).j().j(padding).l(padding);

        contentTable8.b_().f(10f);
        contentTable8.e(headerLabel).j().j(padding).l(padding);

        rewardsTable.clear();

        Array<Challenge> allChallenges = Challenges.allChallenges();

        rewardsTable.b_().f(10f);

        // Rounds half up: 7 challenges give 4, 6 give 3, and 0 give 0, in which case the loop
        // never runs.
        int half = allChallenges.size % 2 == 0 ? allChallenges.size / 2 : (allChallenges.size / 2) + 1;

        for (int i = 0; i < allChallenges.size; i++) {
            TextureRegion icon = context.assets.challengesSkin.b(allChallenges.get(i).id);
            com.badlogic.gdx.f.a.b.f challengeImage = new com.badlogic.gdx.f.a.b.f(icon);

            com.badlogic.gdx.f.a.b.g title = new com.badlogic.gdx.f.a.b.g(allChallenges.get(i).title, bodyStyle);
            com.badlogic.gdx.f.a.b.g description = new com.badlogic.gdx.f.a.b.g(allChallenges.get(i).description, smallStyle);
            description.m();

            com.badlogic.gdx.f.a.b.g timesCompleted = new com.badlogic.gdx.f.a.b.g("Times Completed: " + allChallenges.get(i).claimProgress(), smallStyle);

            TextureRegion icon1 = skin.b("challenge_token");
            com.badlogic.gdx.f.a.b.f rewardIcon1 = new com.badlogic.gdx.f.a.b.f(icon1);

            TextureRegion icon2 = skin.b("kadi_coin");
            com.badlogic.gdx.f.a.b.f rewardIcon2 = new com.badlogic.gdx.f.a.b.f(icon2);

            TextureRegion icon3 = skin.b("kadi_gem");
            com.badlogic.gdx.f.a.b.f rewardIcon3 = new com.badlogic.gdx.f.a.b.f(icon3);

            // Rewards of zero or below show as "-" instead of "+0".
            String challengeTokenReward = allChallenges.get(i).tokenReward > 0 ? "+" + allChallenges.get(i).tokenReward : "-";
            com.badlogic.gdx.f.a.b.g rewardText1 = new com.badlogic.gdx.f.a.b.g(challengeTokenReward, bodyStyle);

            String coinReward = allChallenges.get(i).coinReward > 0 ? "+" + allChallenges.get(i).coinReward : "-";
            com.badlogic.gdx.f.a.b.g rewardText2 = new com.badlogic.gdx.f.a.b.g(coinReward, bodyStyle);

            String gemReward = allChallenges.get(i).gemReward > 0 ? "+" + allChallenges.get(i).gemReward : "-";
            com.badlogic.gdx.f.a.b.g rewardText3 = new com.badlogic.gdx.f.a.b.g(gemReward, bodyStyle);

            /**
             * Challenge item layout
             */
            com.badlogic.gdx.f.a.b.n infoTable = new com.badlogic.gdx.f.a.b.n().b(skin.c("bg_challenge_item"));
            com.badlogic.gdx.f.a.b.n content = new com.badlogic.gdx.f.a.b.n().A();
            content.b_().f(12f);
            content.e(title).j().b(6);
            content.b_().f(7f);
            content.e(description).j().b(6);
            content.b_().f(5f);
            content.e(timesCompleted).j().b(6);
            content.b_().f(15f).n();
            content.e(rewardIcon1).a(30).b(30);
            content.e(rewardText1).f().g(5f);
            content.e(rewardIcon2).a(30).b(30);
            content.e(rewardText2).f().g(5f);
            content.e(rewardIcon3).a(30).b(30);
            content.e(rewardText3).f().g(5f);

            infoTable.b_().g(15f);
            infoTable.e(challengeImage).a(80f).b(80f).g(15f);
            infoTable.e(content).i();

            infoTable.G();

            rewardsTable.e(infoTable).a(400f).b(150f).g(15f);

            // The extra b_() after item half-1 puts the larger half first: 7 items split into 4
            // then 3.
            if (i == half - 1) {
                rewardsTable.b_().f(15f);
            }
        }

        // Reads the count from preferences on every build, so it reflects tokens collected since
        // the last build.
        updateTokenCount();

        contentTable8.b_().f(10f);
        contentTable8.e(scrollPane).i();
        contentTable8.b_().f(10f);
        contentTable8.e(noteLabel).i().j(padding).l(padding);

        contentTable8.G();
        contentTable8.setWidth(stage.viewport.worldWidth);
        // Width is all of stage.b.b. Height is 99% of stage.b.c, so 1000 gives 990.
        contentTable8.setHeight(stage.viewport.worldHeight * 0.99f);

        return contentTable8;
    }

    void updateTokenCount() {
        int challengeTokens = KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totaltokenscollected");
        // Locale.US keeps the digits ASCII whatever the device locale is.
        tokenCountLabel.a(String.format(Locale.US, "%d", challengeTokens));
    }

    @Override
    public boolean test() {
        // Returns true at once. Clearing the tables and dispatching FinishEvent only happen after
        // the out-animation ends.
        animateOut(contentTable8, new Runnable() {
            @Override
            public void run() {
                root.remove();
                root.clear();
                contentTable8.remove();
                contentTable8.clear();

                context.statsTracker.dispatch(Pools.obtain(FinishEvent.class));
            }
        });

        return true;
    }
}
