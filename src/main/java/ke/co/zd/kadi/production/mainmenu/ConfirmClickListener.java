/*
 * Click listener for an MpGameScreen confirmation dialog: each click plays the latch sound, closes
 * the dialog, then runs the screen's confirm step.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.kadi.core.KadiGame;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ConfirmClickListener extends ClickListener {
    final MpGameScreen screen;

    ConfirmClickListener(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // ClickListener
    public final void clicked(InputEvent event, float x, float y) {
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        // The dialog is dismissed before confirmDialog runs, so the confirmation logic sees it
        // already closed.
        MpGameScreen.dismissDialog(this.screen);
        MpGameScreen.confirmDialog(this.screen);
    }
}
