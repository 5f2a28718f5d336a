/*
 * Shows a countdown dial: a table with a body background holds a hand image. start() turns the
 * hand once round over duration seconds, then calls timeoutListener and hide(). hide() shrinks the
 * table away and hands off to TableHideAction, which detaches it. Pausing works through the hand's
 * own act, so pause() and resume() only flip a flag, and reset() stops the hand without hiding the
 * table.
 */
package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

public class GameTimer {
    /**
     * Seconds for one full turn. It is read when start() builds the rotation, so a change applies
     * from the next start().
     */
    public float duration;
    private static final String TAG = "g";



    public Image hand;
    /**
     * start() sets running and reset() clears it, while a timeout leaves it true.
     */
    public boolean paused = false, running = false;
    public Table table;
    public GameTableScreen gameTable;
    /**
     * May be null, and then a timeout only hides the timer.
     */
    public TimeoutListener timeoutListener;

    public GameTimer(Skin skin, final GameTableScreen eventListener) {

        this.gameTable = eventListener;
        table = new Table();

        table.debug();
        table.background(skin.getDrawable("timer_body"));
        // super.a is skipped entirely while paused, so the pending turn and timeout wait until
        // resume().
        hand = new Image(skin.getRegion("timer_hand")) {
            @Override
            public final void act(float delta) {
                if (paused) {
                    return;
                }
                super.act(delta);
            }
        };

        duration = 10f;

        table.add(hand).height(30f).fillX();

        table.setPosition(0f, 0f);
        table.setSize(60f, 60f);

        hand.setHeight(30f);
    }

    /**
     * Calling this twice, or resume() while not paused, only logs.
     */
    public final void pause() {
        if (paused) {
            BaseScreen.logDebug(TAG, "[pause()]already paused, ignoring...");
            return;
        }
        paused = true;

        BaseScreen.logDebug(TAG, "[pause()]paused game timer");
    }

    public final void resume() {
        if (!paused) {
            BaseScreen.logDebug(TAG, "[resume()]not paused, ignoring...");
            return;
        }
        paused = false;

        BaseScreen.logDebug(TAG, "[resume()]resumed game timer");
    }

    public final void reset() {
        hand.clearActions();
        running = false;
        paused = false;
    }

    public final void hide() {

        table.clearActions();
        // transform must be on for the table's scale to take effect. TableHideAction turns it off
        // again.
        table.transform = true;
        table.setOrigin(Align.center);
        table.setScale(1f);
        table.addAction(
                Actions.sequence(
                        Actions.scaleTo(0f, 0f, 0.25f, Interpolation.swingIn),
                        new TableHideAction(this)
                ));
    }

    public final void start() {
        hand.clearActions();
        // The bottom pivot makes the hand sweep like a clock hand.
        hand.setOrigin(Align.bottom);
        hand.setRotation(0f);
        hand.addAction(
                Actions.sequence(
                        Actions.rotateBy(-360f, duration, null),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                if (timeoutListener != null) {
                                    timeoutListener.onTimeout();
                                }
                                hide();
                                return true;
                            }
                        }
                )
        );
        // Calling start() while paused restarts the turn unpaused.
        running = true;
        paused = false;
    }

    public final void setPosition(float x, float y) {
        table.setPosition(x, y);
    }

    public interface TimeoutListener {
        public void onTimeout();
    }


}
