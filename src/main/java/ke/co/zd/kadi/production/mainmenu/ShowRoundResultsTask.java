/*
 * Timer task that, when fired, shows the round results of the screen it was built with, through
 * the screen's static helper.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.utils.Timer;

final class ShowRoundResultsTask extends Timer.Task {
    final MpGameScreen screen;

    ShowRoundResultsTask(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // Timer.Task
    public final void run() {
        // Timer task that forwards to MpGameScreen.showRoundResults for the captured screen.
        MpGameScreen.showRoundResults(this.screen);
    }
}
