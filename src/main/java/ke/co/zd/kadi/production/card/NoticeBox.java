/*
 * Shows a short text notice that slides in from the left edge of a stage, stays for a while and
 * slides back out, removing itself when done. show() must run before the box can be placed, and it
 * records the stage that dismiss() later checks. setLevel() only swaps the background, and a click
 * anywhere on the box dismisses it early. Each frame the box moves itself to the front and draws a
 * drop shadow under its table.
 */
package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import ke.co.zd.kadi.assets.GameAssets;

public final class NoticeBox extends Table implements Disposable {
    private Label label;
    private float margin;
    private float padding;
    private float offset;
    private TextureRegion shadow;
    private GameAssets game;
    private Stage stage;

    public final void show(Stage stage, String text) {
        this.stage = stage;
        label.setText(text);
        pack();

        // initial position before we animate
        setPosition(-width - offset, margin);


        stage.addActor(this);
        // Dropping any running sequence lets a second show() restart the timing instead of
        // stacking two slides.
        clearActions();
        addAction(Actions.sequence(Actions.moveTo(0.0f, margin, 0.75f, Interpolation.pow3Out),
            Actions.delay(2.85f),
            Actions.moveTo(-width - offset, margin, 0.75f, Interpolation.pow3In),
            Actions.removeActor()));
    }

    public void setLevel (int level) {
        // A level other than the four constants leaves the current background unchanged.
        if (level == Level.INFO)
            setBackground(game.assets.panelTextures.getDrawable("bgInfo"));
        else if (level == Level.WARNING)
            setBackground(game.assets.panelTextures.getDrawable("bgWarning"));
        else if (level == Level.ERROR)
            setBackground(game.assets.panelTextures.getDrawable("bgError"));
        else if(level == Level.SUCCESS)
            setBackground(game.assets.panelTextures.getDrawable("bgSuccess"));
    }


    public NoticeBox(GameAssets game, Label.LabelStyle labelStyle) {
        margin = 15f;
        padding = 15f;
        offset = 5f;
        // Padding is top 15, left 7.5, bottom 15, right 15.
        pad(padding, padding / 2f, padding, padding);
        this.game = game;
        setColor(Color.WHITE);

        // initial background
        shadow = game.assets.panelTextures.getRegion("shadow");
        setBackground(game.assets.panelTextures.getDrawable("bgInfo"));

        label = new Label("", labelStyle);
        label.setAlignment(Align.left);

        add(label).spaceRight(10).expandX().left();

        addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                dismiss(true);
            }
        });
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // The shadow takes the box's colour and is drawn offset to the right and down before the
        // table, so it sits behind the background.
        batch.setColor(color);
        batch.draw(shadow, x + offset, y - offset, originX, originY,
            width, height, scaleX, scaleY, rotation, false);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Calling this every frame keeps the notice above actors added to the stage after it.
        toFront();
    }

    public void dismiss (boolean animated) {
        // This cancels the show sequence, including its pending slide-out and removal.
        clearActions();
        if (stage == null) {
            // The stage is only set by show(), so a box that was never shown is simply detached.
            remove();
        } else if (animated) {
            addAction(Actions.sequence(Actions.moveTo(-width - offset,
                    margin, 0.75f, Interpolation.pow2),
                    Actions.removeActor()));
        } else {
            // Without animation the box only jumps off-screen and stays attached to the stage.
            setPosition(-width - offset, margin);
        }
    }

    @Override
    public void dispose () {
        clear();
    }

    /** Container for the supported {@link NoticeBox} levels. */
    public static final class Level {
        public static final int INFO = 1,
                                WARNING = 2,
                                ERROR = 3,
                                SUCCESS = 4;
        private static final int[] VALUES = {INFO, WARNING, ERROR, SUCCESS};
    }

    /** Container for horizontal display orientation. */
    public static final class Orientation {
        public static final int LEFT = 1,
                                RIGHT = 2;
        private static final int[] VALUES = {LEFT, RIGHT};
    }
}
