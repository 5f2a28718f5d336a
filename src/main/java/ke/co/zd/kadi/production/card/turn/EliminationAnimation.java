/*
 * Ends a repeating action on a player's points label and result table, restores their white tint,
 * then centres the eliminated icon over that player's end game table and plays a spin, fade and
 * bounce entrance for it on the table screen's overlay.
 */
package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

/**
 * Pulls pointsLabel and resultTable back out, then brings the eliminated icon in over the end game
 * table through the step sequence below.
 */
public final class EliminationAnimation implements Runnable {

    final PlayerTable playerTable;
    final RepeatAction action;

    public EliminationAnimation(final PlayerTable playerTable, RepeatAction action) {
        this.playerTable = playerTable;
        this.action = action;
    }

    @Override
    public void run() {
        playerTable.pointsLabel.removeAction(action);
        playerTable.pointsLabel.setColor(Color.WHITE);
        playerTable.resultTable.removeAction(action);
        playerTable.resultTable.setColor(Color.WHITE);
        // The icon is placed at the centre of endGameTable minus half its own size. For example, a
        // 200x100 table at (40, 300) with a 60x60 icon gives (110, 320).
        playerTable.eliminatedIcon.setPosition(playerTable.endGameTable.x + playerTable.endGameTable.width / 2f - playerTable.eliminatedIcon.width / 2f
                , playerTable.endGameTable.y + playerTable.endGameTable.height / 2f - playerTable.eliminatedIcon.height / 2f);
        playerTable.eliminatedIcon.setAlpha(0f);
        playerTable.eliminatedIcon.setOrigin(Align.center);
        playerTable.eliminatedIcon.setScale(2.5f);

        // The icon starts invisible at 2.5x about its centre. rotateBy -720 makes two full turns
        // in 0.5 s, alpha reaches 1 at 0.65 s, and the bounceOut scale settles at 1x after 1.75 s.
        playerTable.eliminatedIcon.addAction(
                Actions.parallel(
                        Actions.rotateBy(-720f, 0.5f, null)
                        , Actions.alpha(1f, 0.65f)
                        , Actions.scaleTo(1f, 1f, 1.75f, Interpolation.bounceOut))
        );
        playerTable.table.addOverlay(playerTable.eliminatedIcon);
    }
}
