/*
 * A libGDX Pool that creates the local player's bottom-seat network table on demand, wiring each
 * new seat to the screen, stage and current WebSocket. The store's player details are read at
 * creation time, not when the pool is built.
 */
package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;
import okhttp3.WebSocket;

public final class BottomSeatPool extends Pool {

    protected GameTableScreen context;
    protected Stage stage;
    protected WebSocket socket;

    public BottomSeatPool (GameTableScreen context, Stage stage, WebSocket socket) {
        // The byte widens to an int initial capacity of zero, so nothing is preallocated.
        super((byte) 0);
        this.context = context;
        this.stage = stage;
        this.socket = socket;
    }

    public final void setOptions (WebSocket mOptions) {
        // Only tables created after this call get the new socket; tables already made keep the
        // reference they were given.
        this.socket = mOptions;
    }

    @Override
    public final Object newObject() {
        return new NetworkLocalPlayerTable(PlayerTable.SeatPosition.BOTTOM, stage, context,
                (KadiGame.store.getPlayerDetails()),
                socket);
    }

}
