/*
 * Explains card glow after the first card tap: it locks card touch, shows a timed tooltip over the
 * third card in hand about green and red glows, and queues PlayCardStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class CardGlowStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    CardGlowStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        BaseScreen.logDebug(screen.tag, "showing tutCardGlow");
        screen.tutorialPlayer.disableCardTouch();
        // Index 2 is the same card the welcome dialog's Play callback made tappable, so the hand
        // must hold at least three cards; dealToLocalPlayer deals four.
        Card card = screen.tutorialPlayer.cards.get(2);
        screen.overlay.listener = new PlayCardStep(screen);
        screen.overlay.setText("[WHITE]A [GREEN]GREEN glow []means the card is legal and can be played.\n" +
                "A [RED]RED glow []means the card is illegal.")
                .showOn(card, 2, 7f);
    }
}
