package ke.co.zd.kadi.production.effects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import ke.co.zd.kadi.assets.GameAssets;

public final class HeartWidget extends Table {
    private Table heartTable;
    private Image icon;
    private Label label;
    private Group dim;
    private Image background;
    private GameAssets game;

    public HeartWidget(GameAssets game) {
        this.game = game;

        // The icon is game.chipGroup itself, not a new actor. It is reset here, in updateLabel and
        // in hide, and any change shows wherever chipGroup is used.
        game.chipGroup.clearActions();
        game.chipGroup.setDrawable(game.scoreStyle.getDrawable("ic_heart"));
        game.chipGroup.setScale(1f);
        icon = game.chipGroup;

        heartTable = new Table();
        heartTable.pad(20f);
        heartTable.pack();

        Label.LabelStyle labelStyle = new Label.LabelStyle(game.assets.labelFont, null);
        label = new Label("", labelStyle);
        heartTable.add(icon).width(40f).height(40f).spaceRight(40f);
        heartTable.add(label).expand();

        dim = new Group();
        dim.transform = true;
        background = new Image(game.headerStyle.getRegion("bg_screen_dim"));
    }

    public final void show(String s, Stage stage) {
        heartTable.background(game.headerStyle.getDrawable("bg_light_brown"));

        updateLabel(s);

        // center the table over the whole stage
        dim.setBounds(0f, 0f, stage.viewport.worldWidth, stage.viewport.worldHeight);
        // dim is sized first because its size sets this position. For a 1280 by 720 stage and a
        // 400 by 200 table this gives 440, 260.
        heartTable.setPosition(dim.width / 2f - heartTable.width / 2f, dim.height / 2f - heartTable.height / 2f);
        dim.addActor(heartTable);

        stage.addActor(dim);
    }

    public final Table createLabel(String s) {
        // The table is returned without a background so it can be placed in other layouts; it is
        // the same table that show uses.
        heartTable.background((Drawable) null);
        updateLabel(s);
        return heartTable;
    }

    private void updateLabel(String s) {
        heartTable.remove();
        label.setText(s);
        heartTable.pad(20f);
        heartTable.pack();
        icon.setOrigin(Align.center);
        icon.clearActions();
        icon.setScale(1f);

        // The icon's content is replaced on every update, after its earlier setup is reset.
        icon.addAction(game.createSuitAnimation());
    }

    public final void hide() {
        dim.clear();
        dim.remove();
        icon.clearActions();
        icon.setScale(1f);
        heartTable.remove();
    }
}
