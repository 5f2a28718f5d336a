package ke.co.kadi.core;

import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.o;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.FPSLogger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.challenges.Challenges;
import ke.co.zd.kadi.production.model.UriLink;
import ke.co.zd.kadi.production.card.EffectManager;
import ke.co.zd.kadi.production.listeners.ChallengeProvider;
import ke.co.zd.kadi.production.listeners.ChallengeView;
import ke.co.zd.kadi.production.listeners.PlayerCallback;
import ke.co.zd.kadi.production.listeners.PopupListener;
import ke.co.zd.kadi.production.listeners.ProfileCallback;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.ScreenManager;
import ke.co.zd.kadi.production.mainmenu.SplashScreen;
import ke.co.zd.kadi.production.event.EventManager;
import ke.co.zd.kadi.stub.Placeholder;

/**
 * Core game controller and holder of global resources. 
 *
 */
public class KadiGame extends com.badlogic.gdx.b_2 {
	
	//the game's virtual resolution, stretched in create() towards the screen's aspect ratio
	public static float virtualWidth = 850.0F;
	public static float virtualHeight = 480.0F;
	public static final String TAG = "a";
	
	public static com.badlogic.gdx.b.b latchSound, alertSound, achievementSound, successSound, explosionSound, whooshSound, coinsSound, gameOverSound, pickCardSound, drumrollSound, tadaSound, applauseSound, blipSound;
	public static com.badlogic.gdx.b.a_2 music;
	public static PlayerCallback store;
	public static ChallengeProvider sessionState;
	public static PopupListener rules;
	public static ChallengeView account;
	public static ProfileCallback serverApi;
	public static o prefs;
	public static UriLink rootState;
	/**
	 * Ids run from 1 to 12 with no gaps, in the order they are declared. drumrollSound has no id
	 * here, so playSound never plays it.
	 */
	public static final class SoundId {
		public static final int LATCH = 1;
		public static final int ALERT = LATCH + 1;
		public static final int BLIP = ALERT + 1;
		public static final int ACHIEVEMENT = BLIP + 1;
		public static final int WHOOSH = ACHIEVEMENT + 1;
		public static final int SUCCESS = WHOOSH + 1;
		public static final int EXPLOSION = SUCCESS + 1;
		public static final int COINS = EXPLOSION + 1;
		public static final int GAME_OVER = COINS + 1;
		public static final int PICK_CARD = GAME_OVER + 1;
		public static final int TADA = PICK_CARD + 1;
		public static final int APPLAUSE = TADA + 1;
		private static final int[] ids = new int[] {LATCH, ALERT, BLIP, ACHIEVEMENT, WHOOSH, SUCCESS, EXPLOSION, COINS, GAME_OVER, PICK_CARD, TADA, APPLAUSE};
		public static int[] getIds() {
			// Returns a copy, so callers cannot change the shared array.
			return ids.clone();
		}
	}
	private GameAssets gameCore;
	
	
	private long lastGcTime;
	
	public interface GameListener {
		void onLinkReceived(UriLink link);
	}
	
	public GameListener listener;
	
	/**
	 * Takes a link that arrives while the game runs and hands it to the listening screen on the
	 * render thread.
	 */
	public void setRootState(final UriLink link) {
		rootState = link;
		if (listener != null) com.badlogic.gdx.g.a.a(() -> listener.onLinkReceived(link));
	}
	
	
	/**
	 * The fields are static, so each constructed game replaces them for every user of the class.
	 */
	public KadiGame(UriLink rootState, PlayerCallback store, ChallengeProvider sessionState, PopupListener rules, ChallengeView account, ProfileCallback serverApi) {
		this.store = store;
		this.sessionState = sessionState;
		this.rules = rules;
		this.account = account;
		this.serverApi = serverApi;
		this.rootState = rootState;
	}
	
	private long startTime;
	
	public CpuSpriteBatch stage;
	
	OrthographicCamera viewport;
	private FPSLogger renderer;
	private ScreenManager screenManager;
	
	/**
	 * Leaves the static collaborators as they were, which is null if no other constructor has run.
	 */
	public KadiGame() {
		
	}
	
	
	@Override
	public final void a() {
		
		com.badlogic.gdx.g.a.a(1);
		
		startTime = System.currentTimeMillis();
		
		//game preferences
		prefs = com.badlogic.gdx.g.a.a("ke.co.kadi.prefs");
		
		float scale = 1.0F;
		
		c_colors();
		
		//defaults for the first run
		if (prefs.b("ke.co.zd.kadi.setting.chosendeck", "prefs.defvalue").equals("prefs.defvalue"))
			prefs.a("ke.co.zd.kadi.setting.chosendeck", "default").a();
		if (prefs.b("ke.co.zd.kadi.setting.chosengamebg", "prefs.defvalue").equals("prefs.defvalue"))
			prefs.a("ke.co.zd.kadi.setting.chosengamebg", "default").a();
		
		// Locale.US keeps '.' as the decimal separator on any device. With "#.#", 2.46 formats as
		// "2.5".
		DecimalFormat decimalFormat = ( DecimalFormat )NumberFormat.getInstance(Locale.US);
		decimalFormat.applyPattern("#.#");
		
		//stretch the virtual size towards the screen's aspect ratio
		// It starts from the 850 x 480 design size on each create: the statics outlive a finished
		// activity in the same process.
		virtualWidth = 850.0F;
		virtualHeight = 480.0F;
		final float desiredAr = 850.0F / 480.0F;
		float screenAr = (float) com.badlogic.gdx.g.b.b() / com.badlogic.gdx.g.b.c();
		BaseScreen.logDebug(TAG, "desiredAr=" + "desiredAr=" + desiredAr + " ("
				+ 850.0F + " x " + 480.0F + ")" + ", screenAr=" + 
		"screenAr=" + screenAr + 
				" (" + (float) com.badlogic.gdx.g.b.b() + " x " + (float) com.badlogic.gdx.g.b.c() + ")");
		
		// The stretch moves the ratio only part of the way. A screenAr of 2.0 differs by about
		// 0.229, giving 964.6 x 496.0, a ratio near 1.945.
		if (screenAr > desiredAr) {
			scale = com.badlogic.gdx.g.b.b() / 850.0F;
			virtualWidth += 500.0F * (screenAr - desiredAr);
			virtualHeight += (screenAr - desiredAr) * 350.0F * 0.2F;
		} else if (desiredAr > screenAr) {
			scale = com.badlogic.gdx.g.b.c() / 480.0F;
			virtualHeight += 500.0F * (desiredAr - screenAr);
			virtualWidth += (desiredAr - screenAr) * 350.0F * 0.2F;
		}
		
		BaseScreen.logDebug(TAG, "scale=" + scale);

		BaseScreen.logDebug(TAG, "final aspectRatio: " + (virtualWidth / virtualHeight));
		new Placeholder();
		new Challenges();
		// Must follow the aspect-ratio block so the stretched size is used.
		viewport = new OrthographicCamera(virtualWidth, virtualHeight);
		viewport.setToOrtho(virtualWidth, virtualHeight);
		
		renderer = new FPSLogger();
		
		stage = new CpuSpriteBatch();
		gameCore = new GameAssets(stage);
		
		screenManager = new ScreenManager(stage, gameCore, this);
		screenManager.viewport = viewport;
		
		//sound effects
		latchSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/latch_click.mp3"));
		alertSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/ui_alert.wav"));
		blipSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/blip.wav"));
		achievementSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/achievement.wav"));
		successSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/success.wav"));
		explosionSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/explosion.wav"));
		whooshSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/whoosh.mp3"));
		gameOverSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/game_over.wav"));
		coinsSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/coins_payment.wav"));
		pickCardSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/pick_card.mp3"));
		drumrollSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/drumroll_tada.mp3"));
		tadaSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/tada.mp3"));
		applauseSound = com.badlogic.gdx.g.c.a(com.badlogic.gdx.g.e.b("production/sounds/applause_small_crowd.mp3"));
		
		//setting background music
		music = com.badlogic.gdx.g.c.b(com.badlogic.gdx.g.e.b("production/music/Road Trip.mp3"));
		music.e();
		music.a();
		
		// This read comes before the default below is stored. The first run plays at the 0.3
		// fallback, and later runs use the stored value.
		music.a(prefs.b("ke.co.zd.kadi.setting.music", 0.3F));

		// -1 marks a missing key, so saved volumes are never overwritten.
		if (prefs.b("ke.co.zd.kadi.setting.sfx", -1.0f) == -1.0f) {
			prefs.a("ke.co.zd.kadi.setting.sfx", 0.90f);
			prefs.a();
		}
		if (prefs.b("ke.co.zd.kadi.setting.music", -1.0f) == -1.0f) {
			prefs.a("ke.co.zd.kadi.setting.music", 0.40f);
			prefs.a();
		}
		
		screenManager.pushScreen(new SplashScreen(screenManager, stage));
		
		// A missing key counts as a manual sign-out, so on the first run account is left
		// untouched.
		boolean manualLogout = KadiGame.prefs.b("ke.co.kadi.prefs.manualsignout", true);
		if (!manualLogout) {
			account.setVisible(false, null);
		}
		
		lastGcTime = System.currentTimeMillis();
	}
	
	//named colors used across the game
	private static void c_colors() {
		Colors.put("CLEAR", new Color(1f, 1f, 1f, 0f));
		Colors.put("TRANSLUSCENT", new Color(1f, 1f, 1f, 0.6f));
		Colors.put("CHALLENGE_PURPLE", Color.valueOf("454cea"));
	}
    
	@Override
	public final void b() {
		com.badlogic.gdx.g.g.glClearColor(0, 0, 0, 1);
		com.badlogic.gdx.g.g.glClear(16384);//color buffer bit
		float delta = com.badlogic.gdx.g.b.f();
		
		if (screenManager.currentScreen() != null) {
			screenManager.currentScreen().onEnter();
		}
		
		//particle effects are only updated and drawn when enabled
		EffectManager effects = gameCore.screenManager;
		if (effects.enabled) {
			effects.firstEffect.update(delta);
			effects.secondEffect.update(delta);
			effects.thirdEffect.update(delta);
			effects.fourthEffect.update(delta);
			effects.fifthEffect.update(delta);
			effects.sixthEffect.update(delta);
		}
		
		//process a pending stat item once both queues hold the same number of entries
		EventManager statsTracker = gameCore.statsTracker;
		if (statsTracker.matchedHandlers.size > 0 && statsTracker.dispatchedEvents.size > 0 && statsTracker.dispatchedEvents.size == statsTracker.matchedHandlers.size) {
			statsTracker.dispatchedEvents.first();
			statsTracker.matchedHandlers.first().handle();
			Pools.free(statsTracker.dispatchedEvents.removeIndex(0));
			statsTracker.matchedHandlers.removeIndex(0);
		}
		
		
		// The interval is 5 * 60 * 1000 = 300000 ms, which is five minutes. The timer is reset
		// before collecting, so the collection runs at most once per interval.
		long timeElapsed = System.currentTimeMillis() - lastGcTime;
		long gcIntervalMillis = 5 * 60 * 1000;
		if (timeElapsed > gcIntervalMillis) {
			lastGcTime = System.currentTimeMillis();
			BaseScreen.logDebug(TAG, "clean-up on aisle K...");
			System.gc();
		}
		
		// The screen is drawn after the update step, and particle effects are drawn after the
		// screen so they appear on top of it.
		if (screenManager.currentScreen() != null) {
			screenManager.currentScreen().onExit();
		}
		
		effects = gameCore.screenManager;
		if (effects.enabled) {
			effects.batch.begin();
			effects.firstEffect.draw(effects.batch);
			effects.secondEffect.draw(effects.batch);
			effects.thirdEffect.draw(effects.batch);
			effects.fourthEffect.draw(effects.batch);
			effects.fifthEffect.draw(effects.batch);
			effects.sixthEffect.draw(effects.batch);
			effects.batch.end();
		}
	}
	
	/**
	 * Plays the sound with the given {@link SoundId} at the saved sound effects volume.
	 * @param soundId
	 * @return the id of the playing sound, or -1 for an unknown sound id
	 */
	public static long playSound(int soundId)  {
		float volume = prefs.b("ke.co.zd.kadi.setting.sfx", 0.70f);
		if (soundId == SoundId.LATCH)
			return latchSound.a(volume);
		if (soundId == SoundId.ALERT)
			return alertSound.a(volume);
		if (soundId == SoundId.BLIP)
			return blipSound.a(volume);
		if (soundId == SoundId.ACHIEVEMENT)
			return achievementSound.a(volume);
		if (soundId == SoundId.EXPLOSION)
			return explosionSound.a(volume);
		if (soundId == SoundId.SUCCESS)
			return successSound.a(volume);
		if (soundId == SoundId.WHOOSH)
			return whooshSound.a(volume);
		if (soundId == SoundId.COINS)
			return coinsSound.a(volume);
		if (soundId == SoundId.GAME_OVER) 
			return gameOverSound.a(volume);
		if (soundId == SoundId.PICK_CARD) 
			return pickCardSound.a(volume);
		if (soundId == SoundId.TADA) 
			return tadaSound.a(volume);
		if (soundId == SoundId.APPLAUSE) 
			return applauseSound.a(volume);
		return -1;
	}

	
	/** Called when the game resumes; restarts the music. */
	@Override
	public final void c() {
		super.c();
		music.a();
	}
	
	
	@Override
	public final void d() {
		BaseScreen.logDebug(TAG, "disposing...");
		
		gameCore.assetManager.dispose();
		
		if (screenManager.screenStack.size() > 0) {
			// Screens are disposed before screenManager and the list is cleared, so no screen is
			// disposed twice.
			for (BaseScreen screen : screenManager.screenStack) {
				System.out.println("[screenManager, disposingAll] disposing: " + screen.tag + "...");
				screen.dispose();
			}
		}
		screenManager.screenStack.clear();
		
		screenManager.dispose();
		screenManager = null;
		
		stage.dispose();
		stage = null;
		
		// Dispose the sounds
		latchSound.dispose();
		alertSound.dispose();
		achievementSound.dispose();
		successSound.dispose();
		explosionSound.dispose();
		whooshSound.dispose();
		gameOverSound.dispose();
		coinsSound.dispose();
		pickCardSound.dispose();
		drumrollSound.dispose();
		tadaSound.dispose();
		applauseSound.dispose();
		blipSound.dispose();
		
		music.c();
		music.dispose();
		
		// Only store is cleared. The other static collaborators keep their references.
		store = null;
		
		GameAssets core = gameCore;

		core.disposeFonts();
		core.headerStyle.dispose();
		// overlay and skin are static, so they are cleared here for the whole class and not only
		// for this game.
		GameAssets.fullScreenOverlay.a((com.badlogic.gdx.f.a.c.g) null);
		GameAssets.fullScreenOverlay = null;
		GameAssets.skin = null;
		core.symbolFont = null;
		core.numberFont = null;
		core.headerStyle = null;
		
        core.screenManager.dispose();
        
        GameAssets.AssetRefs refs = core.assets;
        
        refs.gameAtlas.dispose();
        refs.deckAtlas.dispose();
        refs.customSkin.dispose();
        refs.backgroundTexture.dispose();
        refs.challengesSkin.dispose();
        refs.leaguesSkin.dispose();
        refs.panelTextures.dispose();
        refs.fontRegistry.dispose();
        
		System.gc();
	}
	
	
	public static void flushPrefs() {
		com.badlogic.gdx.g.a.e();
	}
}
