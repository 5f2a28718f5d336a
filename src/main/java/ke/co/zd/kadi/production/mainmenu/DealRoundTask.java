/*
 * Holds an MpGameScreen and a GameState so that dealing a round can be scheduled as a Runnable;
 * every run deals from that same state object.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.zd.kadi.production.model.GameState;

final class DealRoundTask implements Runnable {
    final MpGameScreen screen;
    final GameState state;

    DealRoundTask(MpGameScreen mpGameScreen, GameState gameState) {
        this.screen = mpGameScreen;
        this.state = gameState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Defers dealRound with the captured state. On a RoundScreen this also increments
        // roundsPlayed.
        this.screen.dealRound(this.state);
    }
}
