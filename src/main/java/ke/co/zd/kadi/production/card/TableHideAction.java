package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.f.a.a_2;

class TableHideAction extends a_2 {
    final GameTimer timer;

    public TableHideAction(GameTimer timer) {
        this.timer = timer;
    }

    @Override
    public final boolean a(float delta) {
        // This is the last step of hide() and runs after the shrink. It clears the t flag that
        // hide() set and returns true, so it finishes in one call.
        timer.table.b();
        timer.table.t = false;
        return true;
    }
}
