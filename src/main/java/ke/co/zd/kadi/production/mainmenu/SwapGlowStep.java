/*
 * Explains the orange swap-selection glow. With card touch and both piles locked, it shows a
 * 250-wide timed tooltip over the first card in hand and queues SwapPlaceStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class SwapGlowStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    SwapGlowStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        screen.tutorialPlayer.disableCardTouch();
        // Index 0 is the card SwapSelectStep made tappable, so the tooltip sits over the card
        // whose glow it describes.
        Card card = screen.tutorialPlayer.cards.get(0);

        screen.discardPile.touchable = Touchable.disabled;
        screen.drawPile.drawButton.touchable = Touchable.disabled;

        screen.overlay.width = 250;
        screen.overlay.setText("[WHITE]The [ORANGE]orange glow []means it currently selected as a card for swapping." +
                " You can tap it again if you want to deselect it.")
                .showOn(card, 2, 7f);
        screen.overlay.listener = new SwapPlaceStep(screen);
    }
}
