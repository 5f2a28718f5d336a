package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;

import java.util.Stack;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;

/**
 * Manages the Stack.
 * Shows the right screens.
 */
public class ScreenManager {
	public Camera camera;
	/**
	 * List of active screens
	 */
	public Stack<BaseScreen> screenStack;
	public CpuSpriteBatch batch;
	GameAssets assets;
	KadiGame kadiGame;
	MainMenuScreenPool mainMenuPool;
	GameScreenPool gameScreenPool;

	private static final String TAG = "g";

	/**
	 * Stores the shared batch and assets and creates both screen pools, which pushScreen and
	 * dispose rely on.
	 */
	public ScreenManager(CpuSpriteBatch batch, GameAssets assets, KadiGame config) {
		this.batch = batch;
		this.assets = assets;
		this.kadiGame = config;
		screenStack = new Stack<>();
		mainMenuPool = new MainMenuScreenPool();
		gameScreenPool = new GameScreenPool();
	}

	/**
	 * Only the stack is created here. batch, game and both pools stay null, so pushScreen and
	 * dispose need the three-argument constructor.
	 */
	public ScreenManager() {
		screenStack = new Stack<>();
	}

	/**
	 * Every screen already on the stack is popped and released first, so after this the stack
	 * holds only the screen just pushed.
	 */
	public final void pushScreen(BaseScreen screen) {
		//first dismiss all screens already in the stack
		this.releaseAllScreens();

		BaseScreen.logDebug(TAG, "[screenManager, pool] pushing screen " + screen.getClass().getSimpleName());

		screen.onResume();
		screenStack.push(screen);
		screen.context = this.assets;
		System.gc();
		assets.effectManager.stopAll();
	}

	/**
	 * Creates a tutorial screen based on the turn info provided.
	 * @param turnInfo {@link SingleplayerScreen.TurnInfo}
	 * @return {@link TutorialScreen}
	 */
	public final TutorialScreen createTutorialScreen(SingleplayerScreen.TurnInfo turnInfo){
		TutorialScreen tutorial = new TutorialScreen(this, batch);
		tutorial.onCreate();

		tutorial.setTurnInfo(turnInfo);
		return tutorial;
	}

	/**
	 * Return the topmost screen
	 *
	 * @return base screen. null if screen stack is empty
	 */
	public final BaseScreen currentScreen() {
		if (this.screenStack.size() > 0)
			return screenStack.peek();
		return null;
	}

	private void releaseAllScreens() {
		//reset and dispose all screens in stack
		while (screenStack.size() > 0) {
			releaseScreen(screenStack.pop());
		}
	}

	/**
	 * Main menu and round screens go back to their pools for reuse. Splash and singleplayer
	 * screens are disposed. Any other screen type is popped without being released here. Null is
	 * ignored.
	 */
	private void releaseScreen(BaseScreen currentScreen) {
		if (currentScreen == null) {
			return;
		}
		if (currentScreen instanceof MainMenuScreen) {
			mainMenuPool.freeMainMenu((MainMenuScreen) currentScreen);
		} else if (currentScreen instanceof RoundScreen) {
			gameScreenPool.free((RoundScreen) currentScreen);
		} else if (currentScreen instanceof SplashScreen || currentScreen instanceof SingleplayerScreen) {
			currentScreen.dispose();
		}
	}

	/**
	 * Disposes all screens, this also
	 * wipes out all screen pools.
	 */
	public final void dispose() {
		//first dismiss all screens already in the stack
		this.releaseAllScreens();
		//dispose the pooled screens
		while (mainMenuPool.freeObjects.size > 0) {
			// Each free screen is taken from the pool and disposed until none is left.
			mainMenuPool.obtainMainMenu().dispose();
		}
		mainMenuPool.freeObjects.clear();
		// The pools and the stack are nulled, so this manager cannot push or dispose screens after
		// this call.
		mainMenuPool = null;

		while (gameScreenPool.freeObjects.size > 0) {
			RoundScreen gameScreen = (RoundScreen) gameScreenPool.obtain();
			gameScreen.dispose();
		}
		gameScreenPool.freeObjects.clear();
		gameScreenPool = null;
		screenStack.clear();
		screenStack = null;
	}

	/**
	 * Pool for reusing game screens.
	 */
	final class GameScreenPool extends Pool {
		GameScreenPool() {
			super(1, 1);
		}

		/**
		 * Pool factory. Each new round screen has onCreate run before it is handed out, so
		 * obtained screens are already built.
		 */
		@Override
		public final Object newObject() {
			RoundScreen roundScreen = new RoundScreen(ScreenManager.this, batch);
			roundScreen.onCreate();
			return roundScreen;
		}
	}

	/**
	 * Pool for reusing main menu screens
	 */
	final class MainMenuScreenPool extends Pool {
		public MainMenuScreenPool() {
			super(1, 1);
		}

		public final MainMenuScreen obtainMainMenu() {
			return (MainMenuScreen) super.obtain();
		}

		/**
		 * Pool factory. A new main menu is built with onCreate before it is handed out.
		 */
		@Override
		public final Object newObject() {
			BaseScreen.logDebug(TAG, "[screenManager, pool] creating new MainMenuScreen2");

			MainMenuScreen mainMenuScreen = new MainMenuScreen(ScreenManager.this, batch);
			mainMenuScreen.onCreate();
			return (mainMenuScreen);
		}

		public final void freeMainMenu(MainMenuScreen object) {
			BaseScreen.logDebug(TAG, "[screenManager, pool] freeing MainMenuScreen2");

			super.free(object);
		}

		/**
		 * Returns a MainMenuScreen to the pool.
		 *
		 * @param obj MainMenuScreen to be freed
		 */
		@Override
		public final void free(Object obj) {
			// Routed through freeMainMenu, so every return to this pool is logged whichever method
			// the caller uses.
			freeMainMenu((MainMenuScreen) obj);
		}

		/**
		 * {@link MainMenuScreen}
		 *
		 * @return {@link MainMenuScreen}
		 */
		@Override
		public final Object obtain() {
			return (MainMenuScreen) super.obtain();
		}
	}

	public static final class ManagerPhase {
		public static final int
				STATE_ONE = 1,
				STATE_TWO = 2,
				STATE_THREE = 3;

		private static final int[] STATE_VALUES = {STATE_ONE, STATE_TWO, STATE_THREE};


		protected ManagerPhase() {
		}
	}
}
