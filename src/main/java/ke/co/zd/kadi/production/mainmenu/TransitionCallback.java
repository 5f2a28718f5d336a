/*
 * Decides where to go once the last splash tile finishes. With no saved player name, it builds a
 * new-game view on the splash stage. Otherwise it refreshes the push token and plays the wipe
 * transition, which leads to the main menu.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.screens.NewGameScreen;
import com.badlogic.gdx.scenes.scene2d.Group;

final class TransitionCallback 
implements SplashScreen.CallbackImage.Callback {
    final SplashScreen screen;

    TransitionCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDone() {
        // A null name is checked first so equals never runs on null; the string prefs.defvalue
        // counts as no name.
        if (GameAssets.getCurrentPlayer().name == null || GameAssets.getCurrentPlayer().name.equals("prefs.defvalue")) {
            NewGameScreen newGameScreen = new NewGameScreen(screen.context, screen.stage, screen, screen.skin);
            Group group = newGameScreen.build();
            screen.stage.addActor(group);
            // Kept in the screen's list so the splash screen holds this view.
            screen.screens.add(newGameScreen);
        } else {
            // The push token is refreshed before the wipe begins.
            KadiGame.store.refreshPushToken();
            GameAssets.showTransition(screen.stage, new WipeCallback(screen));
        }
    }
}
