/*
 * Finishes the summary's level-up path once the XP bar has filled. It allows dismissing, adds the
 * freshly built level-up dialog to the stage and plays applause.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.scenes.scene2d.Group;
import ke.co.kadi.core.KadiGame;

/** Shows the level-up dialog once the summary's XP bar has filled. */
final class LevelUpDelayTask extends Timer.Task {
    final GameSummaryScreen screen;

    LevelUpDelayTask(GameSummaryScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.canClose = true;
        Group dialog = screen.levelUpDialog.buildView();
        screen.stage.addActor(dialog);
        KadiGame.playSound(KadiGame.SoundId.APPLAUSE);
    }
}
