package ke.co.zd.kadi.production.mainmenu;

final class MpGameScreenAction20 extends com.badlogic.gdx.f.a.a_2 {
    final MpGameScreen screen;

    MpGameScreenAction20(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // com.badlogic.gdx.f.a.a_2
    public final boolean a(float delta) {
        // Clears the input blocker. Returning true from the first call ends the action after one
        // step.
        this.screen.inputBlocker.active = false;
        return true;
    }
}
