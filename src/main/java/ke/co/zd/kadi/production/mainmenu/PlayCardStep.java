/*
 * Teaches playing the selected card. It locks card touch, enables the discard pile and raises it
 * to the front, attaches the tooltip there, and queues PickCardStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class PlayCardStep implements ArrowTooltip.DismissListener {

    final TutorialScreen screen;
    PlayCardStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        BaseScreen.logDebug(screen.tag, "showing tutCardGlow");
        BaseScreen.logDebug(screen.tag, "showing playCardsTut");
        screen.tutorialPlayer.disableCardTouch();
        screen.discardPile.touchable = Touchable.enabled;
        screen.discardPile.toFront();

        screen.overlay.setText("[WHITE]Tap here to [CYAN]play the card!")
                .showAndAttachTo(screen.discardPile, 2);
        screen.overlay.listener = null;
        screen.overlay.listener = new PickCardStep(screen);

        // The overlay's click listener is swapped to index 0 of the discard pile's listeners, so
        // it is notified before the pile's own listeners for the same tap.
        Array children = screen.discardPile.listeners;
        children.swap(0, children.indexOf(screen.overlay.attachedClickListener, false));
    }
}
