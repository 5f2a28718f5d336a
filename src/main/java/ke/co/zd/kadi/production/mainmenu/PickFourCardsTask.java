/*
 * Captures a screen and a player so that a later run moves four cards from that screen's draw pile
 * into the player's hand.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.zd.kadi.production.card.turn.PlayerTable;

final class PickFourCardsTask implements Runnable {
    final MpGameScreen screen;
    final PlayerTable player;

    PickFourCardsTask(MpGameScreen mpGameScreen, PlayerTable playerTable) {
        this.screen = mpGameScreen;
        this.player = playerTable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Gives this player four cards from the draw pile (the pick shows "+4"), then deactivates
        // the player.
        this.player.pickCards(this.screen.drawPile.drawCards(4));
        // Deactivation comes after the pick, so the player is still active while receiving the
        // cards.
        this.player.deactivate();
    }
}
