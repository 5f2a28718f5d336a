/*
 * Shows a wrapped text label in a dark frame beside a target actor, with a 45x45 pointing arrow
 * that bobs toward it. showOn and showAndAttachTo each first detach the click listener from the
 * previous target, then record the new target and call positionArrow. positionArrow rebuilds the
 * frame, places the arrow and frame in stage coordinates around the target's centre, adds both to
 * the stage and pops the frame in. showOn closes the tooltip through a rescheduled timer task,
 * while showAndAttachTo waits for a click on the target. dismiss removes both actors, detaches the
 * listener, cancels the timer and posts onDismiss to the listener on a later frame.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public class ArrowTooltip extends BaseMenu {
    public static float bubbleScale = 5.0f;
    private static final String logTag = "b";
    /**
     * Frame width; the label cell is 5 narrower, so the default 150 wraps text at 145.
     */
    public float width = 150f;
    public Table frame;
    /**
     * The actor last shown on; detachListener removes the click listener from it, and nothing
     * resets it to null.
     */
    private Actor target;
    private Label label;
    private TextureRegionDrawable pointer;
    private Image arrow;
    /**
     * One shared vector that getPosition overwrites on each call.
     */
    public Vector2 position = new Vector2();
    /**
     * A single task reused by every showOn call, so it is cancelled before each reschedule.
     */
    private Timer.Task hideTask;
    /**
     * One instance shared across targets. Its dismiss is posted with postRunnable so the
     * listener's removal from the actor runs after the current click dispatch.
     */
    public ClickListener attachedClickListener;

    public ArrowTooltip(GameAssets assets, Stage stage, BaseScreen parentScreen) {
        super(assets, stage, parentScreen);
        affectedByBackPress = false;

        // Called before the label below reads smallStyle.
        loadStyles(skin);
        frame = new Table().background(assets.backgroundSkin.getDrawable("bg_dark_brown")).pad(7f);
        label = new Label("s", smallStyle);
        label.setWrap();

        pointer = new TextureRegionDrawable();
        arrow = new Image();
        hideTask = new Timer.Task() {
            @Override
            public void run() {
                dismiss();
            }
        };

        attachedClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseScreen.logDebug(logTag, "[showAndAttachTo] attachedClickListener activated");
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        };
    }

    @Override
    public Table buildContent() {
        super.buildContent();

        frame.clear();
        // Rebuilt on every show, since positionArrow calls this each time.
        frame.add(label).expand().width(width - 5f).padTop(5);
        // pack sizes the height to the wrapped text, then the width is forced back to exactly
        // width.
        frame.pack();
        frame.setWidth(width);

        return frame;
    }

    public ArrowTooltip setText(String content) {
        label.setText(content);
        return this;
    }

    /**
     * duration is in seconds, as Timer.schedule takes it.
     */
    public void showOn(Actor actor, int arrowPos, float duration) {
        // The listener attached to the previous target comes off before target moves on.
        detachListener();
        target = actor;

        positionArrow(arrowPos);

        BaseScreen.logDebug(logTag, "[showOn] showing on actor, pos=" + getPosition());
        // Cancelling first makes a repeat call restart the countdown instead of keeping the
        // earlier one.
        hideTask.cancel();
        Timer.schedule(hideTask, duration);
    }

    public void showAndAttachTo(Actor actor, int arrowPos) {
        // target still points at the previous actor here, so the earlier listener comes off it
        // (or off this actor on a repeat call) before it is added again.
        detachListener();
        target = actor;

        positionArrow(arrowPos);

        BaseScreen.logDebug(logTag, "[showAndAttachTo] showing attached to actor, pos=" + getPosition());
        // addListener returns false when this listener is already on the actor. No hide task is
        // scheduled here, so the tooltip stays up until it is clicked or dismissed.
        if (actor.addListener(attachedClickListener)) {
            BaseScreen.logDebug(logTag, "[showAndAttachTo] successfully attached listener to actor");
        } else {
            BaseScreen.logDebug(logTag, "[showAndAttachTo] unable to attach listener to actor");
        }
    }

    // arrowPos: 16 = arrow points left, 8 = right, 2 = down, 4 = up
    private void positionArrow(int arrowPos) {
        final Table table = buildContent();
        // Target centre in stage coordinates. Example: a 60-wide target at stage x 100 gives
        // centre x 130.
        Vector2 sourcePos = target.localToStageCoordinates(
                new Vector2(
                        target.width / 2f,
                        target.height / 2f
                )
        );

        // Drops the previous bobbing loop so loops don't stack across calls.
        arrow.clearActions();

        // Must run before the branches, which read arrow.width and arrow.height back.
        setArrowIcon(arrowPos);

        // The arrow starts at the target's right edge and the frame starts 7 to the right of the
        // arrow. Example: centre 130 and width 60 put the arrow at 160, its right edge at 205, and
        // the frame at 212.
        if (arrowPos == 16) {
            arrow.setPosition(sourcePos.x + target.width / 2f, sourcePos.y - arrow.height / 2f);
            table.setPosition(arrow.getRight() + 7f, sourcePos.y - table.height / 2f);
            // The arrow bobs 10 away over 0.65 s, then bounces back over 0.7 s, forever.
            arrow.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.moveBy(10f, 0, 0.65f, null),
                            Actions.moveBy(-10f, 0, 0.7f, Interpolation.bounceOut)
                    )
            ));
            // The origin sits on the arrow side, so the pop-in scale grows away from the arrow.
            table.setOrigin(Align.left);
        } else if (arrowPos == 8) {
            arrow.setPosition(sourcePos.x - arrow.width - target.width / 2f, sourcePos.y - arrow.height / 2f);
            table.setPosition(arrow.x - table.width - 7f, sourcePos.y - table.height / 2f);
            arrow.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.moveBy(-10f, 0, 0.65f, null),
                            Actions.moveBy(10f, 0, 0.7f, Interpolation.bounceOut)
                    )
            ));
            table.setOrigin(Align.right);
        } else if (arrowPos == 2) {
            // The arrow's bottom sits half an arrow height above the target centre, and the frame
            // sits 7 above the arrow.
            arrow.setPosition(sourcePos.x - arrow.width / 2f, sourcePos.y + arrow.height / 2f);
            table.setPosition(sourcePos.x - table.width / 2f, arrow.getTop() + 7f);
            arrow.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.moveBy(0, 10f, 0.65f, null),
                            Actions.moveBy(0, -10f, 0.7f, Interpolation.bounceOut)
                    )
            ));
            table.setOrigin(Align.bottom);
        } else if (arrowPos == 4) {
            // The arrow's top sits on the target's bottom edge, and the frame hangs 7 below the
            // arrow.
            arrow.setPosition(sourcePos.x - arrow.width / 2f, sourcePos.y - target.height / 2f - arrow.height);
            table.setPosition(sourcePos.x - table.width / 2f, arrow.y - table.height - 7f);
            arrow.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.moveBy(0, -10f, 0.65f, null),
                            Actions.moveBy(0, 10f, 0.7f, Interpolation.bounceOut)
                    )
            ));
            table.setOrigin(Align.top);
        }

        // addActor moves an actor that is already on a stage rather than adding it twice. The
        // frame is added last, so it draws above the arrow.
        stage.addActor(arrow);
        stage.addActor(table);

        table.clearActions();
        table.setScale(0f);
        // A Table draws its scale only while transform is on. transform is turned on for the 0.2 s
        // swingOut pop-in and turned off again when it ends.
        table.transform = true;
        table.addAction(
                Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingOut),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                table.transform = false;
                            }
                        })
                )
        );
    }

    private void setArrowIcon(int arrowPos) {
        if (arrowPos == 8) {
            // One drawable is reused and only its region changes. An unknown arrowPos keeps the
            // previous region.
            pointer.setRegion(skin.getRegion("ic_point_right"));
        } else if (arrowPos == 2) {
            pointer.setRegion(skin.getRegion("ic_point_down"));
        } else if (arrowPos == 16) {
            pointer.setRegion(skin.getRegion("ic_point_left"));
        } else if (arrowPos == 4) {
            pointer.setRegion(skin.getRegion("ic_point_up"));
        }

        arrow.setDrawable(pointer);

        arrow.debug();
        arrow.setWidth(45f);
        arrow.setHeight(45f);
    }

    /**
     * Copies the arrow's position; only the debug logs read it.
     */
    private Vector2 getPosition() {
        position.x = arrow.x;
        position.y = arrow.y;

        return position;
    }

    private void detachListener() {
        /**
         * Remove the attached listener if it's set
         */
        if (attachedClickListener != null && target != null) {
            if (target.removeListener(attachedClickListener)) {
                BaseScreen.logDebug(logTag, "Successfully removed attached listener");
            } else {
                BaseScreen.logDebug(logTag, "Unable to remove attached listener");
            }
        }
    }

    @Override
    public boolean dismiss() {
        // Removes both actors from the stage; they are re-added on the next show.
        frame.remove();
        arrow.remove();

        detachListener();

        hideTask.cancel();

        // The callback runs on a later frame through postRunnable, after removal has finished.
        // dismiss itself always returns true.
        if (listener != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    listener.onDismiss();
                }
            });
        }

        return true;
    }

    public static interface DismissListener {

        void onDismiss();
    }

    /**
     * Optional callback for dismiss; null means no one is notified.
     */
    public DismissListener listener;
}
