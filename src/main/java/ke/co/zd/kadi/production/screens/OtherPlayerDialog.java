/*
 * The panel is assembled once in the constructor from the title content and three icon rows.
 * bindPlayer only updates the label texts and repacks, so the same panel is reused for every
 * player shown.
 */
package ke.co.zd.kadi.production.screens;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.model.OtherPlayerData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Another player's name, coins won, rounds won and rounds played. build() shows the panel over the
 * dim background as a menu on the parent's stack; show() returns the panel alone for the caller to
 * place, and hide() takes it away.
 */
public class OtherPlayerDialog extends BaseMenu {
    /**
     * The player most recently bound.
     */
    public OtherPlayerData playerData;
    /** Set by the callers: opened from the friends list, and placed inside another layout. */
    public boolean fromFriendsList, inlineMode;

    private Table panel;
    private Label coinsLabel, roundsWonLabel, roundsPlayedLabel;

    public OtherPlayerDialog(GameAssets context, Stage stage, BaseScreen parentScreen) {
        super(context, stage, parentScreen);
        loadStyles(skin);
        buildMenu("", skin, true);

        coinsLabel = new Label("", bodyStyle);
        roundsWonLabel = new Label("", bodyStyle);
        roundsPlayedLabel = new Label("", bodyStyle);

        panel = new Table();
        panel.background(skin.getDrawable("bg_menu"));
        panel.pad(10f);
        // The title content spans both columns. Each addRow then adds an icon column and a
        // left-aligned label column.
        panel.add(contentTable).expandX().colspan(2);
        addRow(skin.getRegion("kadi_coin"), coinsLabel);
        addRow(skin.getRegion("icon_rwon"), roundsWonLabel);
        addRow(skin.getRegion("icon_rplayed"), roundsPlayedLabel);
    }

    private void addRow(TextureRegion icon, Label label) {
        panel.row().pad(5f);
        panel.add(new Image(icon)).width(30f).height(30f).spaceRight(10f);
        panel.add(label).left();
    }

    public void bindPlayer(OtherPlayerData data) {
        playerData = data;
        // The player's name becomes the dialog title. data must not be null, because its fields
        // are read directly.
        titleLabel.setText(data.playername);
        coinsLabel.setText("Coins Won: " + data.coinsWon);
        roundsWonLabel.setText("Rounds Won: " + data.roundsWon);
        roundsPlayedLabel.setText("Rounds Played: " + data.roundsPlayed);
        // Repacking resizes the panel to fit the new texts.
        panel.pack();
    }

    @Override
    public Table buildContent() {
        super.buildContent();
        return panel;
    }

    public Table show(OtherPlayerData data) {
        bindPlayer(data);
        // An earlier hide() leaves its fade-out on the panel until the panel is next on a stage.
        panel.clearActions();
        // Once actions are cleared, alpha is set back to fully opaque, since a stopped fade may
        // have left the panel partly transparent.
        panel.setAlpha(1f);
        return panel;
    }

    public void hide() {
        dismiss();
    }

    /** The close button pops the dialog through the parent only when build() put it on the stack. */
    @Override
    public void onClose() {
        // The identity check (true) looks for this exact instance on the parent's stack, not for
        // an equal one.
        if (parentScreen.childMenuStack.contains(this, true)) {
            super.onClose();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean dismiss() {
        animateOut(panel, new Runnable() {
            @Override
            public void run() {
                // The panel is removed explicitly because show() may have placed it in another
                // layout, outside root.
                panel.remove();
                root.clear();
                root.remove();
            }
        });
        return true;
    }
}
