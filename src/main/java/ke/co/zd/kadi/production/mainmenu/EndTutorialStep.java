package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.utils.aj;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class EndTutorialStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    EndTutorialStep(TutorialScreen screen) {
        this.screen = screen;
    }

    /**
     * Last step. It sets no new listener, so the chain ends once endDialog is shown.
     */
    @Override
    public void onDismiss() {
        aj.b(new aj.a_2() {
            @Override
            public void run() {
                screen.endDialog.showDialog();
            }
        }, 1.5f);
    }
}
