package ke.co.zd.kadi.production.mainmenu;

public final class RoundScreenRunnable3 implements Runnable {
    final RoundScreen screen;

    public RoundScreenRunnable3(RoundScreen roundScreen) {
        this.screen = roundScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Delegates to RoundScreen.sendPlayerReady, which sends the ready flag for the local
        // player.
        RoundScreen.sendPlayerReady(this.screen);
    }
}
