/*
 * Shows the last tutorial tooltip before the end. Three seconds after onDismiss it locks the hand
 * and the discard pile, anchors the overlay on the Kadi button, and queues EndTutorialStep as the
 * overlay's next listener.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Timer;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class CallKadiStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    CallKadiStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        // Timer.schedule takes its delay in seconds, and the tooltip, locks and next listener are
        // all applied only inside the task.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                BaseScreen.logDebug(screen.tag, "showing callKadiTut");
                screen.tutorialPlayer.disableCardTouch();
                screen.discardPile.touchable = Touchable.disabled;

                screen.overlay.setText("[WHITE]Press to [CYAN]call 'Kadi!' []when you're about to finish the game!")
                        .showAndAttachTo(screen.tutorialPlayer.kadiButton, 2);
                screen.overlay.listener = new EndTutorialStep(screen);
            }
        }, 3f);
    }
}
