/*
 * Finishes the multi-card selection after FirstMultiCardStep had the last card selected. It locks
 * both piles, makes the first card in hand tappable, shows a 150-wide tooltip on it, and queues
 * InfoSequenceStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.turn.TutorialPlayerTable;
import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class SecondMultiCardStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    SecondMultiCardStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        BaseScreen.logDebug(screen.tag, "showing multipleCardsTut2nd");
        screen.tutorialPlayer.disableCardTouch();
        screen.discardPile.touchable = Touchable.disabled;
        screen.drawPile.drawButton.touchable = Touchable.disabled;

        // enableTouch runs after disableCardTouch, so that call does not undo it. The selection
        // therefore runs last card first, then index 0.
        Card card = screen.tutorialPlayer.cards.get(0);
        TutorialPlayerTable.enableTouch(card);
        screen.overlay.width = 150;
        screen.overlay.setText("[WHITE]Now [CYAN]select the next card.")
                .showAndAttachTo(card, 2);
        screen.overlay.listener = new InfoSequenceStep(screen);
    }
}
