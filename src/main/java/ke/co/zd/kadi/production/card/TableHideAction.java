/*
 * Last step of GameTimer.hide(): it detaches the timer's table, turns transform off and finishes
 * on its first act.
 */
package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.scenes.scene2d.Action;

class TableHideAction extends Action {
    final GameTimer timer;

    public TableHideAction(GameTimer timer) {
        this.timer = timer;
    }

    @Override
    public final boolean act(float delta) {
        timer.table.remove();
        timer.table.transform = false;
        return true;
    }
}
