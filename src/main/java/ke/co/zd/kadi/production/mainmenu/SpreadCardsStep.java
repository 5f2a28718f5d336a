/*
 * Introduces the spread button. Three seconds after onDismiss, a Timer task locks the hand and the
 * discard pile, anchors the tooltip on the spread button, and queues CallKadiStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Timer;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class SpreadCardsStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    SpreadCardsStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        // The delay is in seconds, so 3f means the tooltip appears three seconds after onDismiss
        // returns.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                BaseScreen.logDebug(screen.tag, "showing spreadCardsTut");
                screen.tutorialPlayer.disableCardTouch();
                screen.discardPile.touchable = Touchable.disabled;

                screen.overlay.setText("[WHITE]Press to [CYAN]space out your cards []so they are easier to press.")
                        .showAndAttachTo(screen.tutorialPlayer.spreadButton, 2);
                screen.overlay.listener = new CallKadiStep(screen);
            }
        }, 3f);
    }
}
