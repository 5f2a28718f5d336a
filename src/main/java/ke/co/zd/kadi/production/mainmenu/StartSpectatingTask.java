/*
 * Runnable holding a screen and a game state, so that when run the screen begins spectating from
 * that state and its stats are then refreshed from it.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.zd.kadi.production.model.GameState;

final class StartSpectatingTask implements Runnable {
    final MpGameScreen screen;
    final GameState state;

    StartSpectatingTask(MpGameScreen mpGameScreen, GameState gameState) {
        this.screen = mpGameScreen;
        this.state = gameState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Starts the spectator game from the state first, then updates stats from that same state.
        this.screen.startSpectatorGame(this.state);
        MpGameScreen.updateStats(this.screen, this.state);
    }
}
