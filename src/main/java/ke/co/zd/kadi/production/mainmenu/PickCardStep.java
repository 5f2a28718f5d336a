/*
 * Teaches drawing a card once the table invokes the stored nextTurnCallback. The callback leaves
 * the draw button as the only enabled pile control, raises it to the front, attaches the tooltip
 * to it, and queues FirstMultiCardStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import ke.co.zd.kadi.production.screens.ArrowTooltip;
import ke.co.zd.kadi.production.card.turn.TutorialPlayerTable;

final class PickCardStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;

    PickCardStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        // Deferred: the pick tooltip appears only once the table invokes nextTurnCallback after the
        // play from PlayCardStep.
        screen.tutorialPlayer.nextTurnCallback = new TutorialPlayerTable.Callback() {
            @Override
            public void invoke() {
                BaseScreen.logDebug(screen.tag, "showing pickCardTut");
                screen.tutorialPlayer.disableCardTouch();
                screen.discardPile.touchable = Touchable.disabled;
                screen.drawPile.drawButton.touchable = Touchable.enabled;
                screen.drawPile.drawButton.toFront();
                screen.overlay.setText("[WHITE]You can tap here to [CYAN]pick a card. []Pick one now!")
                        .showAndAttachTo(screen.drawPile.drawButton, 16);
                screen.overlay.listener = new FirstMultiCardStep(screen);

                // Scene2D notifies an actor's listeners in list order, so swapping the overlay's
                // attachedClickListener to index 0 lets it see the tap before the listeners that
                // startGame added. The listener must already be in the list, because indexOf
                // returns -1 when it is absent.
                Array children = screen.drawPile.drawButton.listeners;
                children.swap(0, children.indexOf(screen.overlay.attachedClickListener, false));
            }
        };
    }
}
