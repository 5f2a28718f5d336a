/*
 * Starts the tile intro after the logo has shrunk away. It schedules a Timer task that lifts each
 * tile 50 units and lets it swing back down while fading in, with a staggered start. The last tile
 * is armed with a TransitionCallback, and the screen is marked ready so its background is drawn.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class PostLayoutAction
extends Action {
    final SplashScreen screen;

    PostLayoutAction(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean act(float delta) {
        Timer.post(new Timer.Task() {
            public void run() {
                // Start delays are 1, 1.35, 1.7, 2.05 and 2.4 seconds for the five tiles.
                float delta = 1;
                for (int i = 0; i < screen.tiles.size; i++) {
                    SplashScreen.CallbackImage tile = screen.tiles.get(i);
                    // The raise is undone by the moveBy of -50, so each tile ends where the table
                    // placed it.
                    tile.moveBy(0f, 50f);
                    tile.addAction(
                            Actions.sequence(
                                    Actions.delay(delta), //Staggered delay per tile
                                    Actions.parallel(
                                            Actions.moveBy(0f, -50f, 0.75f, Interpolation.swingOut), //Then move tile 50 units down the y-axis
                                            Actions.alpha(1f, 0.6f)
                                    )
                            )
                    );

                    // The last tile starts last, so its actions end last, and its callback fires
                    // once they do.
                    if (i == screen.tiles.size - 1) {
                        SplashScreen.CallbackImage.Callback callback = new TransitionCallback(screen);
                        tile.armed = true;
                        tile.callback = callback;

                    }
                    delta = delta + 0.35f;
                }
                // Enables the background draw in draw().
                screen.ready = true;
            }
        });
        // Returns true at once, so the logo's removal does not wait for the tile animations.
        return true;
    }
}
