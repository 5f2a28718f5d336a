/*
 * Binds one GameState to one MpGameScreen; both fields are final, so every run applies that same
 * state object again.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.zd.kadi.production.model.GameState;

final class ApplyGameStateTask implements Runnable {
    final MpGameScreen screen;
    final GameState state;

    ApplyGameStateTask(MpGameScreen mpGameScreen, GameState gameState) {
        this.screen = mpGameScreen;
        this.state = gameState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Holds a state so that applying it can be passed around as a Runnable and run later.
        MpGameScreen.applyGameState(this.screen, this.state);
    }
}
