package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.utils.Timer;

final class MpGameScreenTask26 extends Timer.Task {
    final MpGameScreen screen;

    MpGameScreenTask26(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // Timer.Task
    public final void run() {
        // Timer task that forwards to MpGameScreen.onTimerElapsed for the captured screen.
        MpGameScreen.onTimerElapsed(this.screen);
    }
}
