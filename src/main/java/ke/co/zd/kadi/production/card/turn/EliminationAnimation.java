package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.a.l;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.Color;

/**
 * Pulls pointsPile and resultTable back out, then brings the eliminated icon in over the end game
 * table through the step sequence below.
 */
public final class EliminationAnimation implements Runnable {

    final PlayerTable playerTable;
    final l action;

    public EliminationAnimation(final PlayerTable playerTable, l action) {
        this.playerTable = playerTable;
        this.action = action;
    }

    @Override
    public void run() {
        playerTable.pointsPile.b(action);
        playerTable.pointsPile.a(Color.WHITE);
        playerTable.resultTable.b(action);
        playerTable.resultTable.a(Color.WHITE);
        // Centres the icon over endGameTable, so showEndGame must have placed and sized that table
        // before this runs.
        playerTable.eliminatedIcon.a(playerTable.endGameTable.i_3 + playerTable.endGameTable.k_2 / 2f - playerTable.eliminatedIcon.k_2 / 2f
                , playerTable.endGameTable.j_3 + playerTable.endGameTable.l_2 / 2f - playerTable.eliminatedIcon.l_2 / 2f);
        playerTable.eliminatedIcon.h(0f);
        playerTable.eliminatedIcon.a(1);
        playerTable.eliminatedIcon.f(2.5f);

        playerTable.eliminatedIcon.a(
                a_2.b(
                        a_2.b(-720f, 0.5f, null)
                        , a_2.a(1f, 0.65f)
                        , a_2.c(1f, 1f, 1.75f, Interpolation.bounceOut))
        );
        playerTable.table.addOverlay(playerTable.eliminatedIcon);
    }
}
