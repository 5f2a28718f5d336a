/*
 * Runnable for MpGameScreen that starts play by activating the player at index 0 of the screen's
 * players, whatever the direction of play.
 */
package ke.co.zd.kadi.production.mainmenu;

final class ActivateFirstPlayerTask implements Runnable {
    final MpGameScreen screen;

    ActivateFirstPlayerTask(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The first player is activated only when more than one player is present; otherwise
        // nothing happens.
        if (this.screen.players.size > 1) {
            this.screen.players.get(0).activate();
        }
    }
}
