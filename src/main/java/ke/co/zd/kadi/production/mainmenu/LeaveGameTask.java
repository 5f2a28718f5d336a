/*
 * A Timer task that leaves the match on the screen it holds, so a leave can be scheduled for
 * later.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.utils.Timer;

final class LeaveGameTask extends Timer.Task {
    final MpGameScreen screen;

    LeaveGameTask(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // Timer.Task
    public final void run() {
        // Task that only calls leaveGame on the captured screen.
        this.screen.leaveGame();
    }
}
