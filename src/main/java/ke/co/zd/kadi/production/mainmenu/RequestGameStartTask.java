/*
 * Timer task that, once it fires, puts a yellow waiting notice on the screen and then asks that
 * screen to start the game.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.utils.Timer;

final class RequestGameStartTask extends Timer.Task {
    final MpGameScreen screen;

    RequestGameStartTask(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // Timer.Task
    public final void run() {
        // The waiting message is shown before the start request, so feedback appears first.
        this.screen.showMessage("[YELLOW]Waiting for other players...");
        this.screen.requestGameStart();
    }
}
