package ke.co.zd.kadi.production.mainmenu;

import ke.co.kadi.core.KadiGame;

final class MpGameScreenClick23 extends com.badlogic.gdx.f.a.c.e {
    final MpGameScreen screen;

    MpGameScreenClick23(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // com.badlogic.gdx.f.a.c.e
    public final void a(com.badlogic.gdx.f.a.f event, float x, float y) {
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        // The dialog is dismissed before confirmDialog runs, so the confirmation logic sees it
        // already closed.
        MpGameScreen.dismissDialog(this.screen);
        MpGameScreen.confirmDialog(this.screen);
    }
}
