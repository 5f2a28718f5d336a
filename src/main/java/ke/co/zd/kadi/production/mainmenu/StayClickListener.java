/*
 * Click handler that, on every click, plays the latch sound and dismisses the screen's dialog
 * through the static helper, leaving the rest of the screen as it was.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.kadi.core.KadiGame;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class StayClickListener extends ClickListener {
    final MpGameScreen screen;

    StayClickListener(MpGameScreen mpGameScreen) {
        this.screen = mpGameScreen;
    }

    @Override // ClickListener
    public final void clicked(InputEvent event, float x, float y) {
        // Plays the latch sound and closes the dialog, with no other effect on the screen.
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        MpGameScreen.dismissDialog(this.screen);
    }
}
