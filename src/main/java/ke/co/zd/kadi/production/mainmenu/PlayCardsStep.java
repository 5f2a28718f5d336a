/*
 * Prompts the play of the multi-card selection. It locks card touch, enables the discard pile,
 * attaches the tooltip there, and queues GameTimerStep, whose tooltip waits for the next turn
 * callback.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class PlayCardsStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    PlayCardsStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        BaseScreen.logDebug(screen.tag, "showing playCardsTut2");
        screen.tutorialPlayer.disableCardTouch();
        screen.discardPile.touchable = Touchable.enabled;
        screen.overlay.setText("[WHITE]Tap here to [CYAN]play the cards!")
                .showAndAttachTo(screen.discardPile, 2);
        screen.overlay.listener = new GameTimerStep(screen);

        // Moving the attached listener to index 0 puts it ahead of the discard pile's other
        // listeners in notification order.
        Array children = screen.discardPile.listeners;
        children.swap(0, children.indexOf(screen.overlay.attachedClickListener, false));
    }
}
