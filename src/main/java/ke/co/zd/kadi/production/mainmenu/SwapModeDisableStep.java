/*
 * Closes the swap walkthrough. It locks the hand and both piles, turns table interaction back on,
 * points a 200-wide tooltip at the swap button, and queues ChatStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class SwapModeDisableStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    SwapModeDisableStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        screen.tutorialPlayer.disableCardTouch();
        screen.discardPile.touchable = Touchable.disabled;
        screen.drawPile.drawButton.touchable = Touchable.disabled;
        // This undoes the setInteractive(false) from SwapSelectStep; SwapGlowStep and
        // SwapPlaceStep leave that setting unchanged.
        screen.tutorialPlayer.setInteractive(true);

        screen.overlay.width = 200;
        screen.overlay.setText("[WHITE]Press this button again to [ORANGE]disable 'Swap Mode'.\n" +
                "[]Note: you MUST disable Swap Mode first before playing a card.")
                .showAndAttachTo(screen.tutorialPlayer.swapButton, 2);
        screen.overlay.listener = new ChatStep(screen);
    }
}
