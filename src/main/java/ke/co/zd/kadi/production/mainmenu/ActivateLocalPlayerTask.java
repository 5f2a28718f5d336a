/*
 * Deferred step for MpGameScreen that applies stats from a received GameState and then hands the
 * turn to the local player.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.model.GameState;

final class ActivateLocalPlayerTask implements Runnable {
    final MpGameScreen screen;
    final GameState state;

    ActivateLocalPlayerTask(MpGameScreen mpGameScreen, GameState gameState) {
        this.screen = mpGameScreen;
        this.state = gameState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Updates stats, then moves the active marker from the player in turn to the local player,
        // who is found by session name.
        MpGameScreen.updateStats(this.screen, this.state);
        // If the local seat is already in turn, it is deactivated here and then activated again by
        // the next call.
        this.screen.findPlayerInTurn().deactivate();
        MpGameScreen.findPlayer(this.screen, KadiGame.store.getPlayerDetails().name).activate();
    }
}
