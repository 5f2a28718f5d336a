/*
 * Scene2d action that turns off the screen's input blocker; inside an action sequence it runs only
 * after the earlier actions have finished.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ReleaseInputAction extends Action {
    final MpGameScreen screen;

    ReleaseInputAction(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // Action
    public final boolean act(float delta) {
        // Clears the input blocker. Returning true from the first call ends the action after one
        // step.
        this.screen.inputBlocker.active = false;
        return true;
    }
}
