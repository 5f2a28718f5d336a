package ke.co.zd.kadi.production.mainmenu;

import ke.co.kadi.core.KadiGame;

final class MpGameScreenClick22 extends com.badlogic.gdx.f.a.c.e {
    final MpGameScreen screen;

    MpGameScreenClick22(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // com.badlogic.gdx.f.a.c.e
    public final void a(com.badlogic.gdx.f.a.f event, float x, float y) {
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        // The dialog is closed first, then onHide runs on the screen.
        MpGameScreen.dismissDialog(this.screen);
        this.screen.onHide();
    }
}
