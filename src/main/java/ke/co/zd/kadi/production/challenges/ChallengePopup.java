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

/**
 * A single instance is reused. Its icons, labels and tables are built once in the constructor and
 * refilled for each challenge.
 */
public final class ChallengePopup {

    Skin atlas;
    boolean busy = false;

    Image portrait, coinIcon, gemIcon, tokenIcon;
    Label descriptionLabel, titleLabel, coinLabel, gemLabel, tokenLabel;
    private Label.LabelStyle nameStyle, valueStyle, statStyle;

    Table background, bottomRow;
    private Table content;
    TextureRegionDrawable header;

    private GameAssets game;

    public ChallengePopup(GameAssets game) {
        this.game = game;

        atlas = game.assets.challengesSkin;

        nameStyle = new Label.LabelStyle(
                game.assets.titleFont, null);
        valueStyle = new Label.LabelStyle(
                game.assets.bodyFont, null);
        statStyle = new Label.LabelStyle(
                game.assets.bodyFont, null);
        background = new Table() {
            @Override
            public final void act(float delta) {
                super.act(delta);
                toFront();
            }
        };
        background.background(atlas.getDrawable("challenge_popup_bg"));

        content = new Table();
        bottomRow = new Table();
        header = new TextureRegionDrawable();

        portrait = new Image();
        coinIcon = new Image(atlas.getRegion("kadi_coin"));
        gemIcon = new Image(atlas.getRegion("kadi_gem"));
        tokenIcon = new Image(atlas.getRegion("challenge_token"));

        titleLabel = new Label("", nameStyle);
        titleLabel.setWrap();
        titleLabel.setAlignment(Align.left);

        descriptionLabel = new Label("", valueStyle);
        descriptionLabel.setWrap();
        descriptionLabel.setAlignment(Align.left);

        gemLabel = new Label("", statStyle);
        tokenLabel = new Label("", statStyle);
        coinLabel = new Label("", statStyle);

        content.row().pad(5f);
        content.add(titleLabel).expandX();
        content.row().pad(5f);
        content.add(descriptionLabel).expandX();
        content.pack();

        background.add(portrait).width(50f).height(50f).spaceRight(10f);
        background.add(content).width(280f).spaceRight(10f);
        background.add(bottomRow).padBottom(5f);
    }

    final void buildContent(final Challenge challenge, final Stage stage) {
        // Set first so that showNext will not start another build while this popup is in use.
        busy = true;

        header.setRegion(atlas.getRegion(challenge.id));
        portrait.setDrawable(header);

        // Set content data then position content
        titleLabel.setText(challenge.title);
        descriptionLabel.setText(challenge.description);

        // Reset details
        bottomRow.clear();

        // Each reward is added only when it is positive, so a challenge with no rewards leaves the
        // row empty. For example, tokenReward 2 shows "+2".
        if (challenge.tokenReward > 0) {
            tokenLabel.setText("+" + challenge.tokenReward);

            bottomRow.row().pad(5f);
            bottomRow.add(tokenIcon).width(22f).height(22f).spaceRight(3f);
            bottomRow.add(tokenLabel).spaceRight(5f);
        }

        if (challenge.coinReward > 0) {
            bottomRow.row().pad(5f);
            gemLabel.setText("+" + challenge.coinReward);
            bottomRow.add(coinIcon).width(22f).height(22f).spaceRight(3f);
            bottomRow.add(gemLabel).spaceRight(5f);
        }

        if (challenge.gemReward > 0) {
            bottomRow.row().pad(5f);
            coinLabel.setText("+" + challenge.gemReward);
            bottomRow.add(gemIcon).width(22f).height(22f).spaceRight(3f);
            bottomRow.add(coinLabel).spaceRight(5f);
        }

        background.pack();

        // Position well off-screen
        background.setPosition(
                stage.viewport.worldWidth / 2f - background.width / 2f,
                stage.viewport.worldHeight + 10f);

        stage.addActor(background);
        background.clearActions();

        final ChallengePopup self = this;
        // The final runnable in this sequence is the only place busy is reset. Until it runs,
        // showNext builds no further popup.
        background.addAction(Actions.sequence(
                Actions.moveTo(background.x,
                        stage.viewport.worldHeight - background.height, 0.5f, Interpolation.pow3Out),
                Actions.delay(3.75f),
                Actions.moveTo(stage.viewport.worldWidth / 2f - background.width / 2f,
                        stage.viewport.worldHeight + 10f, 0.5f, Interpolation.pow3Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        self.busy = false;
                    }
                }), Actions.removeActor()));

        KadiGame.playSound(KadiGame.SoundId.ACHIEVEMENT);
    }
}
