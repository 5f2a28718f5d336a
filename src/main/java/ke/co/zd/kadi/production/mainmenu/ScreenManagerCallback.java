/*
 * When run, takes a main menu screen from the manager's pool and pushes it, which releases every
 * screen already on the stack.
 */
package ke.co.zd.kadi.production.mainmenu;

import ke.co.zd.kadi.assets.GameAssets;

final class ScreenManagerCallback implements GameAssets.Callback {
    final ScreenManager screenManager;

    ScreenManagerCallback(ScreenManager screenManager){
        this.screenManager=screenManager;
    }

    @Override
	public final void run() {
		screenManager.pushScreen(screenManager.mainMenuPool.obtainMainMenu());
	}
}
