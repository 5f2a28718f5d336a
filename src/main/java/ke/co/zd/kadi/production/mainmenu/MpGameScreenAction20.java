package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Action;

final class MpGameScreenAction20 extends Action {
    final MpGameScreen screen;

    MpGameScreenAction20(MpGameScreen mpGameScreen) {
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
