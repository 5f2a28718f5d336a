/*
 * Closes the multiplayer table's leave dialog with a latch sound, then leaves the match through
 * the screen it was built with, so it serves as the Leave button's handler.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.kadi.core.KadiGame;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class LeaveClickListener extends ClickListener {
    final MpGameScreen screen;

    LeaveClickListener(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // ClickListener
    public final void clicked(InputEvent event, float x, float y) {
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        // The dialog is closed first, then leaveGame runs on the screen.
        MpGameScreen.dismissDialog(this.screen);
        this.screen.leaveGame();
    }
}
