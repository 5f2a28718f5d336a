/*
 * Teaches placing a selected card in swap mode. Only the second card in hand is made tappable,
 * both piles are locked, a 200-wide tooltip is attached to that card, and SwapModeDisableStep is
 * queued.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.turn.TutorialPlayerTable;
import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class SwapPlaceStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    SwapPlaceStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        screen.tutorialPlayer.disableCardTouch();
        // Index 1 sits next to the index-0 card picked in SwapSelectStep, so the hand needs at
        // least two cards.
        Card card = screen.tutorialPlayer.cards.get(1);
        TutorialPlayerTable.enableTouch(card);

        screen.discardPile.touchable = Touchable.disabled;
        screen.drawPile.drawButton.touchable = Touchable.disabled;

        screen.overlay.width = 200;
        screen.overlay.setText("[CYAN]Tap this card [WHITE]to []place the glowing card at this card's position")
                .showAndAttachTo(card, 2);
        screen.overlay.listener = new SwapModeDisableStep(screen);
    }
}
