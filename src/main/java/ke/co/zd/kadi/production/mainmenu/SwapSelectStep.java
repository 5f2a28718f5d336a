/*
 * First swap-mode action. It makes the first card in hand tappable, locks both piles, switches
 * table interaction off, shows a 150-wide tooltip on the card, and queues SwapGlowStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.turn.TutorialPlayerTable;
import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class SwapSelectStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    SwapSelectStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        screen.tutorialPlayer.disableCardTouch();
        Card card = screen.tutorialPlayer.cards.get(0);
        TutorialPlayerTable.enableTouch(card);

        screen.discardPile.touchable = Touchable.disabled;
        screen.drawPile.drawButton.touchable = Touchable.disabled;
        // Interaction stays off through SwapGlowStep and SwapPlaceStep, since neither sets it,
        // until SwapModeDisableStep turns it on.
        screen.tutorialPlayer.setInteractive(false);

        screen.overlay.width = 150;
        screen.overlay.setText("[CYAN]Tap this card to select it")
                .showAndAttachTo(card, 2);
        screen.overlay.listener = new SwapGlowStep(screen);
    }
}
