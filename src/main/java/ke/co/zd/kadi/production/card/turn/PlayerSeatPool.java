/*
 * A libGDX Pool that creates PlayerSeat objects from the public position and player fields as they
 * are at the moment a new seat is needed. Callers must set both before obtaining one; seats
 * already pooled keep their old values.
 */
package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

public final class PlayerSeatPool extends Pool {

    public PlayerTable.SeatPosition position;
    public PlatformServices.PlayerDetails player;
    private Stage stage;
    private GameTableScreen gameTable;
    private TextureRegion avatar;

    public PlayerSeatPool (GameTableScreen context, Stage stage, TextureRegion avatar) {
        // The initial capacity is 6, and at most 6 free seats are kept.
        super(6, 6);
        this.gameTable = context;
        this.stage = stage;
        this.avatar = avatar;
    }

    @Override
    public final Object newObject() {
        // position and player are read now, so callers must set them before obtain creates a seat.
        return new PlayerSeat(position, stage, gameTable, player, avatar);
    }

}
