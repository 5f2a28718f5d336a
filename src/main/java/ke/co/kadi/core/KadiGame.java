/*
 * Runs the libgdx application lifecycle for the Kadi game. create() sizes a virtual resolution to
 * the screen, loads the shared sounds, music, assets and preferences, and pushes the splash
 * screen. render() updates the current screen, the particle effects and at most one pending event
 * per frame, then draws the screen with the effects on top. dispose() releases what create()
 * loaded. Platform services, sounds, music and preferences sit in static fields so any screen can
 * reach them, which means create() must run before playSound or any use of prefs.
 */
package ke.co.kadi.core;

import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.challenges.Challenges;
import ke.co.zd.kadi.production.model.UriLink;
import ke.co.zd.kadi.production.card.EffectManager;
import ke.co.zd.kadi.production.listeners.BillingService;
import ke.co.zd.kadi.production.listeners.SignInService;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.listeners.RewardedAdService;
import ke.co.zd.kadi.production.listeners.AchievementService;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.ScreenManager;
import ke.co.zd.kadi.production.mainmenu.SplashScreen;
import ke.co.zd.kadi.production.event.EventManager;
import ke.co.zd.kadi.stub.Placeholder;

/**
 * Core game controller and holder of global resources. 
 *
 */
public class KadiGame extends ApplicationListener {
	
	//the game's virtual resolution, stretched in create() towards the screen's aspect ratio
	public static float virtualWidth = 850.0F;
	public static float virtualHeight = 480.0F;
	/**
	 * Tag passed to BaseScreen.logDebug by every log call in this class.
	 */
	public static final String TAG = "a";
	
	/**
	 * Loaded in create() and released in dispose(); playSound chooses among them by SoundId.
	 */
	public static Sound latchSound, alertSound, achievementSound, successSound, explosionSound, whooshSound, coinsSound, gameOverSound, pickCardSound, drumrollSound, tadaSound, applauseSound, blipSound;
	public static Music music;
	public static PlatformServices store;
	public static BillingService billing;
	public static RewardedAdService rewardedAds;
	public static SignInService account;
	public static AchievementService achievements;
	/**
	 * Set in create() and read by playSound, so playSound needs create() to have run first.
	 */
	public static Preferences prefs;
	/**
	 * The link the game was started with, replaced by each later deep link, so a screen created
	 * after a link arrives can still read it.
	 */
	public static UriLink launchLink;
	/**
	 * Integer ids accepted by playSound, numbered one after another from 1 (LATCH) to 12
	 * (APPLAUSE).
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
		/**
		 * Every id in declaration order, for callers that iterate over all sounds.
		 */
		private static final int[] ids = new int[] {LATCH, ALERT, BLIP, ACHIEVEMENT, WHOOSH, SUCCESS, EXPLOSION, COINS, GAME_OVER, PICK_CARD, TADA, APPLAUSE};
		/**
		 * Returns a copy so callers cannot change the shared array.
		 */
		public static int[] getIds() {
			return ids.clone();
		}
	}
	private GameAssets assets;
	
	
	/**
	 * Time of the last forced collection; render() compares against it to call System.gc() at most
	 * once every five minutes.
	 */
	private long lastGcTime;
	
	/**
	 * Implemented by a screen that wants to receive deep links while it is showing.
	 */
	public interface LinkListener {
		void onLinkReceived(UriLink link);
	}
	
	/**
	 * Null when no screen listens; a link is then only stored in launchLink.
	 */
	public LinkListener linkListener;
	
	/**
	 * Takes a link that arrives while the game runs and hands it to the listening screen on the
	 * render thread.
	 */
	public void onDeepLink(final UriLink link) {
		// Stored before the listener check so the link is kept even when nobody is listening.
		launchLink = link;
		// postRunnable defers the call so the listener runs on the render thread between frames,
		// not on the caller's thread.
		if (linkListener != null) Gdx.app.postRunnable(() -> linkListener.onLinkReceived(link));
	}
	
	
	/**
	 * Copies the platform services into the static fields so code without a reference to this game
	 * can use them; they stay set until replaced, except store, which dispose() clears.
	 */
	public KadiGame(UriLink launchLink, PlatformServices store, BillingService billing, RewardedAdService rewardedAds, SignInService account, AchievementService achievements) {
		this.store = store;
		this.billing = billing;
		this.rewardedAds = rewardedAds;
		this.account = account;
		this.achievements = achievements;
		this.launchLink = launchLink;
	}
	
	private long startTime;
	
	/**
	 * One batch shared by GameAssets and ScreenManager, disposed in dispose().
	 */
	public CpuSpriteBatch batch;
	
	/**
	 * Sized to the virtual resolution and handed to the screen manager.
	 */
	OrthographicCamera camera;
	private FPSLogger renderer;
	private ScreenManager screenManager;
	
	public KadiGame() {
		
	}
	
	
	@Override
	public final void create() {
		
		// Level 1 is libgdx's LOG_ERROR, so only error messages are printed.
		Gdx.app.setLogLevel(1);
		
		startTime = System.currentTimeMillis();
		
		//game preferences
		prefs = Gdx.app.getPreferences("ke.co.kadi.prefs");
		
		float scale = 1.0F;
		
		registerColors();
		
		//defaults for the first run
		if (prefs.getString("ke.co.zd.kadi.setting.chosendeck", "prefs.defvalue").equals("prefs.defvalue"))
			prefs.putString("ke.co.zd.kadi.setting.chosendeck", "default").flush();
		// The sentinel "prefs.defvalue" marks a missing key; each default is flushed at once so it
		// persists even without a later flush.
		if (prefs.getString("ke.co.zd.kadi.setting.chosengamebg", "prefs.defvalue").equals("prefs.defvalue"))
			prefs.putString("ke.co.zd.kadi.setting.chosengamebg", "default").flush();
		
		DecimalFormat decimalFormat = ( DecimalFormat )NumberFormat.getInstance(Locale.US);
		decimalFormat.applyPattern("#.#");
		
		//stretch the virtual size towards the screen's aspect ratio
		// It starts from the 850 x 480 design size on each create: the statics outlive a finished
		// activity in the same process.
		virtualWidth = 850.0F;
		virtualHeight = 480.0F;
		// Example: a 2340 x 1080 screen has screenAr 2.167 against desiredAr 1.771, a gap of
		// 0.396; the first branch adds 500 x 0.396 = 198 to the width and 70 x 0.396 = 27.7 to the
		// height, giving about 1048 x 508.
		final float desiredAr = 850.0F / 480.0F;
		float screenAr = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		BaseScreen.logDebug(TAG, "desiredAr=" + "desiredAr=" + desiredAr + " ("
				+ 850.0F + " x " + 480.0F + ")" + ", screenAr=" + 
		"screenAr=" + screenAr + 
				" (" + (float) Gdx.graphics.getWidth() + " x " + (float) Gdx.graphics.getHeight() + ")");
		
		// Wider screens grow mostly in width and taller ones mostly in height, with the other side
		// growing by 70 per unit of difference. A 1024 x 768 screen (1.333) takes the second
		// branch: 480 + 218.75 high and 850 + 30.6 wide, about 881 x 699. An equal ratio skips
		// both branches, keeping 850 x 480 and scale 1.
		if (screenAr > desiredAr) {
			scale = Gdx.graphics.getWidth() / 850.0F;
			virtualWidth += 500.0F * (screenAr - desiredAr);
			virtualHeight += (screenAr - desiredAr) * 350.0F * 0.2F;
		} else if (desiredAr > screenAr) {
			scale = Gdx.graphics.getHeight() / 480.0F;
			virtualHeight += 500.0F * (desiredAr - screenAr);
			virtualWidth += (desiredAr - screenAr) * 350.0F * 0.2F;
		}
		
		// scale is only logged; drawing works in virtual units.
		BaseScreen.logDebug(TAG, "scale=" + scale);

		BaseScreen.logDebug(TAG, "final aspectRatio: " + (virtualWidth / virtualHeight));
		new Placeholder();
		new Challenges();
		// Screens draw in virtual units, which this camera maps onto the real screen.
		camera = new OrthographicCamera(virtualWidth, virtualHeight);
		camera.setToOrtho(virtualWidth, virtualHeight);
		
		renderer = new FPSLogger();
		
		batch = new CpuSpriteBatch();
		assets = new GameAssets(batch);
		
		screenManager = new ScreenManager(batch, assets, this);
		screenManager.camera = camera;
		
		//sound effects
		latchSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/latch_click.mp3"));
		// Each Sound loaded here has a matching dispose() call in dispose().
		alertSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/ui_alert.wav"));
		blipSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/blip.wav"));
		achievementSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/achievement.wav"));
		successSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/success.wav"));
		explosionSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/explosion.wav"));
		whooshSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/whoosh.mp3"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/game_over.wav"));
		coinsSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/coins_payment.wav"));
		pickCardSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/pick_card.mp3"));
		drumrollSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/drumroll_tada.mp3"));
		tadaSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/tada.mp3"));
		applauseSound = Gdx.audio.newSound(Gdx.files.internal("production/sounds/applause_small_crowd.mp3"));
		
		//setting background music
		music = Gdx.audio.newMusic(Gdx.files.internal("production/music/Road Trip.mp3"));
		music.setLooping();
		// Playback starts before the saved volume is applied on the next line.
		music.play();
		
		// Falls back to 0.3 when no music volume is saved.
		music.setVolume(prefs.getFloat("ke.co.zd.kadi.setting.music", 0.3F));

		// -1 is the missing-key sentinel; a first run stores 0.90 for sound effects, which
		// playSound then reads instead of its own 0.70 fallback.
		if (prefs.getFloat("ke.co.zd.kadi.setting.sfx", -1.0f) == -1.0f) {
			prefs.putFloat("ke.co.zd.kadi.setting.sfx", 0.90f);
			prefs.flush();
		}
		// Stored only when absent, so a saved volume, even 0, is kept.
		if (prefs.getFloat("ke.co.zd.kadi.setting.music", -1.0f) == -1.0f) {
			prefs.putFloat("ke.co.zd.kadi.setting.music", 0.40f);
			prefs.flush();
		}
		
		// The splash screen becomes the first screen on the stack; render() updates and draws it
		// from the next frame.
		screenManager.pushScreen(new SplashScreen(screenManager, batch));
		
		// The flag defaults to true, so silent sign-in is tried only after false has been saved,
		// never on a fresh install.
		boolean manualLogout = KadiGame.prefs.getBoolean("ke.co.kadi.prefs.manualsignout", true);
		if (!manualLogout) {
			account.signIn(false, null);
		}
		
		// Starts the five-minute collection timer after loading has finished.
		lastGcTime = System.currentTimeMillis();
	}
	
	//named colors used across the game
	private static void registerColors() {
		// Colors registered here can be looked up by name through libgdx's Colors map.
		Colors.put("CLEAR", new Color(1f, 1f, 1f, 0f));
		Colors.put("TRANSLUSCENT", new Color(1f, 1f, 1f, 0.6f));
		Colors.put("CHALLENGE_PURPLE", Color.valueOf("454cea"));
	}
    
	@Override
	public final void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(16384);//color buffer bit
		float delta = Gdx.graphics.getDeltaTime();
		
		// The screen updates before anything is drawn, so it draws its new state in the same
		// frame.
		if (screenManager.currentScreen() != null) {
			screenManager.currentScreen().update();
		}
		
		//particle effects are only updated and drawn when enabled
		EffectManager effects = assets.effectManager;
		// Effects advance by the frame's delta only while enabled; while disabled they hold their
		// state.
		if (effects.enabled) {
			effects.sparksEffect.update(delta);
			effects.explosionEffect.update(delta);
			effects.winConfettiEffect.update(delta);
			effects.newLevelConfettiEffect.update(delta);
			effects.giftCardRevealEffect.update(delta);
			effects.fireworksEffect.update(delta);
		}
		
		//process a pending stat item once both queues hold the same number of entries
		EventManager statsTracker = assets.eventManager;
		// Each dispatched event is paired by position with a matched handler. The front pair is
		// taken only when both queues have the same non-zero length, and only one pair per frame,
		// so a backlog of three pairs takes three frames.
		if (statsTracker.matchedHandlers.size > 0 && statsTracker.dispatchedEvents.size > 0 && statsTracker.dispatchedEvents.size == statsTracker.matchedHandlers.size) {
			statsTracker.dispatchedEvents.first();
			statsTracker.matchedHandlers.first().handle();
			// The event goes back to its libgdx pool for reuse, so nothing may keep it after this;
			// the handler is simply removed.
			Pools.free(statsTracker.dispatchedEvents.removeIndex(0));
			statsTracker.matchedHandlers.removeIndex(0);
		}
		
		
		long timeElapsed = System.currentTimeMillis() - lastGcTime;
		// 5 x 60 x 1000 = 300000 ms, five minutes.
		long gcIntervalMillis = 5 * 60 * 1000;
		if (timeElapsed > gcIntervalMillis) {
			lastGcTime = System.currentTimeMillis();
			BaseScreen.logDebug(TAG, "clean-up on aisle K...");
			System.gc();
		}
		
		// The screen is drawn before the effects so the particles appear over it.
		if (screenManager.currentScreen() != null) {
			screenManager.currentScreen().draw();
		}
		
		effects = assets.effectManager;
		if (effects.enabled) {
			// Effects draw through their own batch in one begin/end pass, in this order, so later
			// effects such as fireworks overlap earlier ones.
			effects.batch.begin();
			effects.sparksEffect.draw(effects.batch);
			effects.explosionEffect.draw(effects.batch);
			effects.winConfettiEffect.draw(effects.batch);
			effects.newLevelConfettiEffect.draw(effects.batch);
			effects.giftCardRevealEffect.draw(effects.batch);
			effects.fireworksEffect.draw(effects.batch);
			effects.batch.end();
		}
	}
	
	/**
	 * Plays the sound with the given {@link SoundId} at the saved sound effects volume.
	 * @param soundId
	 * @return the id of the playing sound, or -1 for an unknown sound id
	 */
	public static long playSound(int soundId)  {
		// The 0.70 fallback applies only when no value is saved; create() stores 0.90 on a first
		// run.
		float volume = prefs.getFloat("ke.co.zd.kadi.setting.sfx", 0.70f);
		// Each branch returns the instance id from Sound.play, which callers can use to stop or
		// adjust that playback.
		if (soundId == SoundId.LATCH)
			return latchSound.play(volume);
		if (soundId == SoundId.ALERT)
			return alertSound.play(volume);
		if (soundId == SoundId.BLIP)
			return blipSound.play(volume);
		if (soundId == SoundId.ACHIEVEMENT)
			return achievementSound.play(volume);
		if (soundId == SoundId.EXPLOSION)
			return explosionSound.play(volume);
		if (soundId == SoundId.SUCCESS)
			return successSound.play(volume);
		if (soundId == SoundId.WHOOSH)
			return whooshSound.play(volume);
		if (soundId == SoundId.COINS)
			return coinsSound.play(volume);
		if (soundId == SoundId.GAME_OVER) 
			return gameOverSound.play(volume);
		if (soundId == SoundId.PICK_CARD) 
			return pickCardSound.play(volume);
		if (soundId == SoundId.TADA) 
			return tadaSound.play(volume);
		if (soundId == SoundId.APPLAUSE) 
			return applauseSound.play(volume);
		// Ids outside 1 to 12 end here.
		return -1;
	}

	
	/** Called when the game resumes; restarts the music. */
	@Override
	public final void resume() {
		super.resume();
		music.play();
	}
	
	
	@Override
	public final void dispose() {
		BaseScreen.logDebug(TAG, "disposing...");
		
		assets.assetManager.dispose();
		
		// Each screen still on the stack is disposed, then the stack is cleared so the manager
		// holds none.
		if (screenManager.screenStack.size() > 0) {
			for (BaseScreen screen : screenManager.screenStack) {
				System.out.println("[screenManager, disposingAll] disposing: " + screen.tag + "...");
				screen.dispose();
			}
		}
		screenManager.screenStack.clear();
		
		screenManager.dispose();
		// Fields are nulled after dispose so any later use fails at once instead of touching freed
		// resources.
		screenManager = null;
		
		batch.dispose();
		batch = null;
		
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
		
		// Stopped before dispose so playback ends first.
		music.stop();
		music.dispose();
		
		// Only store is cleared among the static services; the others keep their references.
		store = null;
		
		GameAssets core = assets;

		core.disposeFonts();
		core.backgroundSkin.dispose();
		// These GameAssets fields are static and outlive the activity, so they are cleared to drop
		// references to disposed skins and textures before any later create().
		GameAssets.fullScreenOverlay.setDrawable((Drawable) null);
		GameAssets.fullScreenOverlay = null;
		GameAssets.wipeRegion = null;
		core.labelFont = null;
		core.scoreFont = null;
		core.backgroundSkin = null;
		
        core.effectManager.dispose();
        
        // Each atlas, skin, texture and registry held by AssetRefs is disposed on its own.
        GameAssets.AssetRefs refs = core.assets;
        
        refs.gameAtlas.dispose();
        refs.deckAtlas.dispose();
        refs.customSkin.dispose();
        refs.backgroundTexture.dispose();
        refs.challengesSkin.dispose();
        refs.leaguesSkin.dispose();
        refs.panelTextures.dispose();
        refs.fontRegistry.dispose();
        
		// A final collection once every resource has been released.
		System.gc();
	}
	
	
	/**
	 * Static so any screen can close the game; libgdx then runs its normal pause and dispose
	 * lifecycle.
	 */
	public static void exitApp() {
		Gdx.app.exit();
	}
}
