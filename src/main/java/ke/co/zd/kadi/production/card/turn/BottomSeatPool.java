package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.mainmenu.GameTable;
import okhttp3.WebSocket;

public final class BottomSeatPool extends Pool {

    protected GameTable context;
    protected Stage stage;
    protected WebSocket options;

    public BottomSeatPool (GameTable context, Stage stage, WebSocket mOptions) {
        super((byte) 0);
        this.context = context;
        this.stage = stage;
        this.options = mOptions;
    }

    public final void setOptions (WebSocket mOptions) {
        this.options = mOptions;
    }

    @Override
    public final Object newObject() {
        return new PlayTurnScreen(PlayerTable.SeatPosition.BOTTOM, stage, context,
                (KadiGame.store.getPlayerDetails()),
                options);
    }

}
