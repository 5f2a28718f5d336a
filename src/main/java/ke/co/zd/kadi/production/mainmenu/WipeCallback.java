/*
 * Runs when the wipe finishes: it pushes a main menu taken from the pool, then has the shared
 * assets dispose their fonts.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.zd.kadi.assets.GameAssets;

final class WipeCallback implements GameAssets.Callback {
    final SplashScreen screen;

    WipeCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.screenManager.pushScreen(screen.screenManager.mainMenuPool.obtainMainMenu());
        screen.context.disposeFonts();
    }
}
