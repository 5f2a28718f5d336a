package ke.co.zd.kadi.production.mainmenu;

import ke.co.kadi.core.KadiGame;

final class MpGameScreenClick21 extends com.badlogic.gdx.f.a.c.e {
    final MpGameScreen screen;

    MpGameScreenClick21(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // com.badlogic.gdx.f.a.c.e
    public final void a(com.badlogic.gdx.f.a.f event, float x, float y) {
        // Plays the latch sound and closes the dialog, with no other effect on the screen.
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        MpGameScreen.dismissDialog(this.screen);
    }
}
