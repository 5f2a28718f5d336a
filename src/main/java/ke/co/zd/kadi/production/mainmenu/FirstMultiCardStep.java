/*
 * Starts the multi-card selection, but only on the next turn. onDismiss stores a callback on the
 * tutorial table. When the table invokes it, the callback locks both piles, makes only the last
 * card in hand tappable, points a 200-wide tooltip at that card, and queues SecondMultiCardStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.turn.TutorialPlayerTable;
import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class FirstMultiCardStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    FirstMultiCardStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        // Nothing is shown on dismiss. The tooltip appears only when the table invokes
        // nextTurnCallback.
        screen.tutorialPlayer.nextTurnCallback = new TutorialPlayerTable.Callback() {
            @Override
            public void invoke() {
                BaseScreen.logDebug(screen.tag, "showing multipleCardsTut1st");
                screen.tutorialPlayer.disableCardTouch();
                screen.discardPile.touchable = Touchable.disabled;
                screen.drawPile.drawButton.touchable = Touchable.disabled;

                // The last card is at index size - 1, so with four cards in hand it is index 3.
                // The hand must not be empty here, or the index would be -1.
                Card lastCard = screen.tutorialPlayer.cards.get(screen.tutorialPlayer.cards.size - 1);
                TutorialPlayerTable.enableTouch(lastCard);
                screen.overlay.width = 200;
                screen.overlay.setText("[WHITE]So far, so good!\nYou can play multiple cards at the same time.\n" +
                        "[CYAN]Tap to select the first card!")
                        .showAndAttachTo(lastCard, 2);
                screen.overlay.listener = new SecondMultiCardStep(screen);
            }
        };
    }
}
