/*
 * Slide-in banner that announces an unlocked challenge. The constructor builds a fixed layout
 * once: portrait, a title and description column, and a rewards column. show refills that layout
 * for each challenge and animates it down from above the stage and back out. The showing flag is
 * set at the start of show and cleared only when the exit animation ends.
 * ChallengeManager.showNext checks that flag before showing the next challenge.
 */
package ke.co.zd.kadi.production.challenges;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;

public final class ChallengePopup {

    Skin skin;
    /**
     * True from show until the slide-out completes; read by ChallengeManager.
     */
    boolean showing = false;

    Image portrait, coinIcon, gemIcon, tokenIcon;
    Label descriptionLabel, titleLabel, gemRewardLabel, coinRewardLabel, tokenLabel;
    private Label.LabelStyle titleStyle, descriptionStyle, rewardStyle;

    Table popupTable, rewardsTable;
    private Table content;
    TextureRegionDrawable portraitDrawable;

    private GameAssets game;

    public ChallengePopup(GameAssets game) {
        this.game = game;

        skin = game.assets.challengesSkin;

        titleStyle = new Label.LabelStyle(
                game.assets.titleFont, null);
        descriptionStyle = new Label.LabelStyle(
                game.assets.bodyFont, null);
        rewardStyle = new Label.LabelStyle(
                game.assets.bodyFont, null);
        // Brought to the front every frame, so actors added later cannot cover the popup.
        popupTable = new Table() {
            @Override
            public final void act(float delta) {
                super.act(delta);
                toFront();
            }
        };
        popupTable.background(skin.getDrawable("challenge_popup_bg"));

        content = new Table();
        rewardsTable = new Table();
        portraitDrawable = new TextureRegionDrawable();

        portrait = new Image();
        coinIcon = new Image(skin.getRegion("kadi_coin"));
        gemIcon = new Image(skin.getRegion("kadi_gem"));
        tokenIcon = new Image(skin.getRegion("challenge_token"));

        titleLabel = new Label("", titleStyle);
        titleLabel.setWrap();
        titleLabel.setAlignment(Align.left);

        descriptionLabel = new Label("", descriptionStyle);
        descriptionLabel.setWrap();
        descriptionLabel.setAlignment(Align.left);

        coinRewardLabel = new Label("", rewardStyle);
        tokenLabel = new Label("", rewardStyle);
        gemRewardLabel = new Label("", rewardStyle);

        // Title sits over description in one column; the 280-wide cell given to content below
        // bounds their wrapping.
        content.row().pad(5f);
        content.add(titleLabel).expandX();
        content.row().pad(5f);
        content.add(descriptionLabel).expandX();
        content.pack();

        // Row layout: a 50x50 portrait, the text column, then the rewards table that show fills
        // for each challenge.
        popupTable.add(portrait).width(50f).height(50f).spaceRight(10f);
        popupTable.add(content).width(280f).spaceRight(10f);
        popupTable.add(rewardsTable).padBottom(5f);
    }

    final void show(final Challenge challenge, final Stage stage) {
        showing = true;

        // The portrait region is looked up in the skin by challenge id, so each id needs a
        // matching region.
        portraitDrawable.setRegion(skin.getRegion(challenge.id));
        portrait.setDrawable(portraitDrawable);

        // Set content data then position content
        titleLabel.setText(challenge.title);
        descriptionLabel.setText(challenge.description);

        // Reset details
        rewardsTable.clear();

        // Each positive reward adds its own row of icon and "+amount", in the order token, coin,
        // gem. A challenge with tokenReward 2 and gemReward 5 shows two rows, "+2" and "+5", and
        // no coin row.
        if (challenge.tokenReward > 0) {
            tokenLabel.setText("+" + challenge.tokenReward);

            rewardsTable.row().pad(5f);
            rewardsTable.add(tokenIcon).width(22f).height(22f).spaceRight(3f);
            rewardsTable.add(tokenLabel).spaceRight(5f);
        }

        if (challenge.coinReward > 0) {
            rewardsTable.row().pad(5f);
            coinRewardLabel.setText("+" + challenge.coinReward);
            rewardsTable.add(coinIcon).width(22f).height(22f).spaceRight(3f);
            rewardsTable.add(coinRewardLabel).spaceRight(5f);
        }

        if (challenge.gemReward > 0) {
            rewardsTable.row().pad(5f);
            gemRewardLabel.setText("+" + challenge.gemReward);
            rewardsTable.add(gemIcon).width(22f).height(22f).spaceRight(3f);
            rewardsTable.add(gemRewardLabel).spaceRight(5f);
        }

        // Packing after the rewards change makes width and height fit the new content before
        // positioning uses them.
        popupTable.pack();

        // Position well off-screen
        popupTable.setPosition(
                stage.viewport.worldWidth / 2f - popupTable.width / 2f,
                stage.viewport.worldHeight + 10f);

        stage.addActor(popupTable);
        // Drops any sequence left over from an earlier show before starting a new one.
        popupTable.clearActions();

        final ChallengePopup self = this;
        // The sequence slides down for 0.5 s until the top edge meets the stage top, holds for
        // 3.75 s, slides back above the stage for 0.5 s, clears showing, then removes the table,
        // about 4.75 s in all.
        popupTable.addAction(Actions.sequence(
                Actions.moveTo(popupTable.x,
                        stage.viewport.worldHeight - popupTable.height, 0.5f, Interpolation.pow3Out),
                Actions.delay(3.75f),
                Actions.moveTo(stage.viewport.worldWidth / 2f - popupTable.width / 2f,
                        stage.viewport.worldHeight + 10f, 0.5f, Interpolation.pow3Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        self.showing = false;
                    }
                }), Actions.removeActor()));

        KadiGame.playSound(KadiGame.SoundId.ACHIEVEMENT);
    }
}
