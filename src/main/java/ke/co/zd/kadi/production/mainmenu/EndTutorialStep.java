/*
 * Ends the step chain: one and a half seconds after onDismiss it shows the screen's endDialog,
 * which either starts a singleplayer game or returns to the main menu.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.utils.Timer;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class EndTutorialStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    EndTutorialStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                screen.endDialog.showDialog();
            }
        }, 1.5f);
    }
}
