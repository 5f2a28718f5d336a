/*
 * Opens the swap walkthrough two seconds after onDismiss. The Timer task locks the hand and both
 * piles, enables table interaction, attaches a 250-wide tooltip to the swap button, and queues
 * SwapSelectStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Timer;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class SwapModeEnableStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    SwapModeEnableStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        Timer.schedule(new Timer.Task() {
            @Override public void run() {
                screen.tutorialPlayer.disableCardTouch();
                screen.discardPile.touchable = Touchable.disabled;
                screen.drawPile.drawButton.touchable = Touchable.disabled;
                // Interaction is on for this tooltip only. SwapSelectStep, the next step, switches
                // it off again, and SwapModeDisableStep turns it back on.
                screen.tutorialPlayer.setInteractive(true);

                screen.overlay.width = 250;
                screen.overlay.setText("[WHITE]Press this button to enable [ORANGE]'Swap Mode' []which allows you to rearrange your cards. " +
                        "The button will [ORANGE]glow orange []when enabled.")
                        .showAndAttachTo(screen.tutorialPlayer.swapButton, 2);
                screen.overlay.listener = new SwapSelectStep(screen);
            }
        }, 2f);
    }
}
