/*
 * Shows a loading message beside a spinning suit icon, either as a dimmed overlay centred on a
 * stage or as a plain table handed to another layout. The constructor borrows the shared suit
 * spinner as the icon and builds one panel that both modes reuse. Each show or createInlineTable
 * first detaches the panel and restarts the spin through updateLabel, and hide detaches everything
 * and stops the spin. The panel is therefore in only one place at a time.
 */
package ke.co.zd.kadi.production.effects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import ke.co.zd.kadi.assets.GameAssets;

public final class LoadingPopup extends Table {
    private Table panel;
    private Image icon;
    private Label label;
    private Group overlay;
    private Image background;
    private GameAssets assets;

    public LoadingPopup(GameAssets game) {
        this.assets = game;

        // The icon is assets.suitSpinner itself, not a new actor. It is reset here, in updateLabel and
        // in hide, and any change shows wherever suitSpinner is used.
        game.suitSpinner.clearActions();
        game.suitSpinner.setDrawable(game.autosaveSkin.getDrawable("ic_heart"));
        game.suitSpinner.setScale(1f);
        icon = game.suitSpinner;

        panel = new Table();
        panel.pad(20f);
        panel.pack();

        Label.LabelStyle labelStyle = new Label.LabelStyle(game.assets.labelFont, null);
        label = new Label("", labelStyle);
        // The icon cell is fixed at 40 by 40 with a 40 gap before the label, which takes the
        // remaining space.
        panel.add(icon).width(40f).height(40f).spaceRight(40f);
        panel.add(label).expand();

        overlay = new Group();
        overlay.transform = true;
        background = new Image(game.backgroundSkin.getRegion("bg_screen_dim"));
    }

    public final void show(String s, Stage stage) {
        // The background is set again on each show because createInlineTable strips it from the
        // same panel.
        panel.background(assets.backgroundSkin.getDrawable("bg_light_brown"));

        updateLabel(s);

        // center the table over the whole stage
        overlay.setBounds(0f, 0f, stage.viewport.worldWidth, stage.viewport.worldHeight);
        // dim is sized first because its size sets this position. For a 1280 by 720 stage and a
        // 400 by 200 table this gives 440, 260.
        panel.setPosition(overlay.width / 2f - panel.width / 2f, overlay.height / 2f - panel.height / 2f);
        // hide clears the overlay's children, so the panel has to be added again on every show.
        overlay.addActor(panel);

        stage.addActor(overlay);
    }

    public final Table createInlineTable(String s) {
        // The table is returned without a background so it can be placed in other layouts; it is
        // the same table that show uses.
        panel.background((Drawable) null);
        updateLabel(s);
        return panel;
    }

    private void updateLabel(String s) {
        // Detaching first, from the overlay or an inline layout, means the panel is never placed
        // twice; each caller adds it back where it wants it.
        panel.remove();
        label.setText(s);
        panel.pad(20f);
        // Packing after the text change sizes the panel to the new label, and show reads that size
        // right after to centre it.
        panel.pack();
        icon.setOrigin(Align.center);
        // Clearing and resetting the scale before the new animation keeps repeated calls from
        // stacking spins.
        icon.clearActions();
        icon.setScale(1f);

        // The icon's content is replaced on every update, after its earlier setup is reset.
        icon.addAction(assets.createSuitAnimation());
    }

    public final void hide() {
        // clear also detaches the panel from the overlay; the panel.remove that follows covers a
        // panel placed inline by createInlineTable.
        overlay.clear();
        overlay.remove();
        icon.clearActions();
        icon.setScale(1f);
        panel.remove();
    }
}
