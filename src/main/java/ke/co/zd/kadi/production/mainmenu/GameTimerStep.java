/*
 * Explains the turn timer after the multi-card play. onDismiss only stores a nextTurnCallback on
 * the tutorial table. When that callback runs, it locks the hand and the discard pile, shows a
 * 200-wide timed tooltip over the turn timer's table, and queues SwapModeEnableStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import ke.co.zd.kadi.production.card.turn.TutorialPlayerTable;
import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class GameTimerStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    GameTimerStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        // Deferred to nextTurnCallback, so the timer tooltip waits until the table invokes it after
        // the cards are played.
        screen.tutorialPlayer.nextTurnCallback = new TutorialPlayerTable.Callback() {
            @Override
            public void invoke() {
                BaseScreen.logDebug(screen.tag, "showing gameTimerTut");
                screen.tutorialPlayer.disableCardTouch();
                screen.discardPile.touchable = Touchable.disabled;

                screen.overlay.width = 200;
                screen.overlay.setText("[WHITE]Well-played!!\n" +
                        "This shows the [CYAN]amount of time [WHITE]you " +
                        "have left to play a card.\n" +
                        "If time runs out, you'll [CYAN]pick a card automatically.")
                        .showOn(screen.turnTimer.table, 16, 10);
                screen.overlay.listener = new SwapModeEnableStep(screen);
            }
        };
    }
}
