/*
 * Explains the play-order numbers. With the hand, the discard pile and the draw button locked, it
 * shows a timed tooltip over the first card's value label and queues PlayCardsStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class InfoSequenceStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    InfoSequenceStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        BaseScreen.logDebug(screen.tag, "showing infoCardSequence");
        screen.tutorialPlayer.disableCardTouch();
        screen.discardPile.touchable = Touchable.disabled;
        screen.drawPile.drawButton.touchable = Touchable.disabled;

        // The anchor is the valueLabel of cards.get(0), so the hand needs at least one card.
        Label orderLabel = screen.tutorialPlayer.cards.get(0).valueLabel;
        screen.overlay.setText("[WHITE]The numbers at the bottom show [CYAN]the order the cards will be played.")
                .showOn(orderLabel, 2, 5f);
        screen.overlay.listener = new PlayCardsStep(screen);
    }
}
