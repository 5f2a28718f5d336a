package ke.co.zd.kadi.assets;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Random;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.card.EffectManager;
import ke.co.zd.kadi.production.card.Card.Rank;
import ke.co.zd.kadi.production.card.Card.Suit;
import ke.co.zd.kadi.production.effects.LoadingPopup;
import ke.co.zd.kadi.production.effects.FrameAnimation;
import ke.co.zd.kadi.production.event.EventManager;
import ke.co.zd.kadi.production.listeners.Notifier;
import ke.co.zd.kadi.production.listeners.PlatformServices.PlayerDetails;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.stats.MatchStats;

/**
 * Central asset manager and global state hub for the Kadi card game.
 * <p>
 * This class handles the loading, management, and shared access to all
 * textures, fonts, skins, and UI assets used throughout the app. It also
 * provides global utility methods such as level calculations, reward
 * distribution, formatting helpers, and transition animations.
 */
public class GameAssets {

    /**
     * This starts as an AssetRefs whose references are all null. Members that read it, such as
     * getLeagueIcon, need it replaced by one built from the loaded asset manager.
     */
    public AssetRefs assets = new AssetRefs();
    /**
     * The same AssetRefs as assets once loading is done; the screens read their fonts through it.
     */
    public AssetRefs fonts;

    public EventManager eventManager;

    public MatchStats matchStats;

    /* ================================================================== */
    /* SKINS                                                               */
    /* ================================================================== */

    public Skin backgroundSkin, menuSkin, shopSkin;
    public Skin giftCardSkin, adsSkin, autosaveSkin;
    /**
     * Flat overlay image drawn above all other widgets for screen transitions.
     */
    public static Image fullScreenOverlay;

    public static Label.LabelStyle whiteLabelStyle = null, whiteScoreStyle = null;
    public static final String logTag = "a";
    public static TextureRegion wipeRegion;
    /**
     * Neither constructor assigns this, so it must be set before showSuitSpinner, fadeOutSuitSpinner or
     * the suit icon actions run.
     */
    public Image suitSpinner;

    public Texture newLevelBackground;
    public static String getDeckName() {
        return KadiGame.prefs.getString("ke.co.zd.kadi.setting.chosendeck", "dark");
    }

    public LoadingPopup loadingPopup;
    public FreeTypeFontGenerator cabinSketchGenerator;
    public FreeTypeFontGenerator itimGenerator;
    public FreeTypeFontGenerator veraMonoGenerator;
    public BitmapFont labelFont;
    public BitmapFont scoreFont;


    /**
     * Returns the short asset ID for the currently selected full-bleed background art.
     *
     * @return a string such as {@code "default"}
     */
    public static String getBackgroundName() {
        return KadiGame.prefs.getString("ke.co.zd.kadi.setting.chosengamebg", "default");
    }

    /* ================================================================== */
    /* ASSET MANAGER                                                       */
    /* ================================================================== */

    public AssetManager assetManager;

    /**
     * Indexed by a number's last digit: 1 → "st", 2 → "nd", 3 → "rd", and 0 or 4–9 → "th".
     */
    private final String[] ordinalSuffixes = {
            "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"
    };

    public Gson gson = new Gson();

    public EffectManager effectManager;

    /* ================================================================== */
    /* CONSTRUCTOR                                                         */
    /* ================================================================== */

    public GameAssets() {

    }

    /**
     * Queues all shared assets on a new asset manager and creates the
     * {@link EffectManager}, {@link EventManager} and {@link MatchStats} instances.
     *
     * @param batch shared batch (used to construct the {@link EffectManager})
     */
    public GameAssets(CpuSpriteBatch batch) {
        // Each GameAssets built with a batch gets its own manager. The paths listed here are the
        // ones AssetRefs later resolves, so the two lists must stay in step.
        assetManager = new AssetManager();

        // A deck name of dark leads to production/packs/decks/dark/deck.atlas.
        String deckName = getDeckName();

        // Queue all atlases
        assetManager.load("production/packs/decks/" + deckName + "/deck.atlas", TextureAtlas.class);
        assetManager.load("production/packs/pack_game_screen.atlas", TextureAtlas.class);
        assetManager.load("production/packs/pack_leagues.atlas", TextureAtlas.class);
        assetManager.load("production/packs/game_customization.atlas", TextureAtlas.class);
        assetManager.load("production/packs/bg_pack.atlas", TextureAtlas.class);
        assetManager.load("production/packs/skin_gift_card.atlas", TextureAtlas.class);
        assetManager.load("production/packs/skin_ads.atlas", TextureAtlas.class);
        assetManager.load("production/packs/menus_pack.atlas", TextureAtlas.class);
        assetManager.load("production/packs/skin_challenges.atlas", TextureAtlas.class);
        assetManager.load("production/packs/shop_menu_pack.atlas", TextureAtlas.class);
        assetManager.load("production/packs/anims/anim_autosave.atlas", TextureAtlas.class);

        // ── Background textures ─────────────────────────────────────────────
        TextureLoader.TextureParameter bgParams = new TextureLoader.TextureParameter();
        bgParams.minFilter = Texture.TextureFilter.Linear;
        bgParams.magFilter = Texture.TextureFilter.Linear;

        // Only the background texture is given bgParams; the wipe and level-up textures
        // use the two-argument call. A background name of default gives
        // production/textures/default_bg.png.
        assetManager.load("production/textures/" + getBackgroundName() + "_bg.png",
                Texture.class, bgParams);
        assetManager.load("production/textures/kadi_wipe.png", Texture.class);

        // ── Full-screen animation textures ─────────────────────────────────
        assetManager.load("production/textures/bg_new_level_reached.png", Texture.class);

        assetManager.setLoader(FreeTypeFontGenerator.class,
                new FreeTypeFontGeneratorLoader(new InternalFileHandleResolver()));

        // ── Particle effects ────────────────────────────────────────────────
        effectManager = new EffectManager(batch);
        // This local alias and the field name the same manager.
        AssetManager assetManager = this.assetManager;
        assetManager.load("production/particles/sparks/sparks.part", ParticleEffect.class);
        assetManager.load("production/particles/explosion/explosion.part", ParticleEffect.class);
        assetManager.load("production/particles/winconfetti/winconfetti.part", ParticleEffect.class);
        assetManager.load("production/particles/newlevelconfetti/newlevelconfetti.part", ParticleEffect.class);
        assetManager.load("production/particles/giftcardreveal/gift_card_reveal.part", ParticleEffect.class);
        assetManager.load("production/particles/fireworks/fireworks.part", ParticleEffect.class);


        eventManager = new EventManager();
        matchStats = new MatchStats();
    }

    /* ================================================================== */
    /* RESOLVED ASSET REFS  (inner static final class)                    */
    /* ================================================================== */

    /**
     * Asset references resolved once from the loaded asset manager;
     * consuming widgets hold these references directly.
     */
    public static final class AssetRefs {
        /* Atlases */
        public TextureAtlas deckAtlas;
        public TextureAtlas gameAtlas;

        /* Skins */
        public Skin challengesSkin;
        public Skin leaguesSkin;
        public Skin customSkin;

        /* Background textures */
        public Texture backgroundTexture;

        /* Animations */
        public FrameAnimation glowAnimation;

        /* Font singletons */
        public BitmapFont itim16;
        public BitmapFont itim20;
        public BitmapFont itim24;
        public BitmapFont itim26;
        public BitmapFont itim40;

        /* Global Font Map */
        public Skin fontRegistry;

        /* Typography hierarchy */
        public BitmapFont bigFont;  // large font, size 44
        public BitmapFont headlineFont;  // fontItim40
        public BitmapFont orangeFont;  // small font, size 50, orange
        public BitmapFont bodyFont;  // fontItim24
        public BitmapFont captionFont;  // fontItim16
        public BitmapFont hintFont;  // fontItim16
        public BitmapFont buttonFont;  // fontItim16
        public BitmapFont labelFont;  // fontItim20
        public BitmapFont warningFont;  // fontItim16
        public BitmapFont scoreFont;  // fontItim40
        public BitmapFont chipFont;  // fontItim24
        public BitmapFont titleFont;   // title generator, size 20
        public BitmapFont ornamentFont; // large font, size 25
        public BitmapFont tinyFont;     // small font, size 19
        public BitmapFont smallTitleFont; // small font, size 32

        /* Secondary fonts */
        public BitmapFont noteFont;    // fontItim16
        public BitmapFont infoFont;    // fontItim20
        public BitmapFont statusFont;  // fontItim20
        public BitmapFont bigTitleFont; // large font, size 40
        public BitmapFont menuFont;    // fontItim20
        public BitmapFont menuFont24;  // fontItim24

        /* The fonts under the names the screens read them by */
        public BitmapFont regular, fontInput, popup, popupSmall, banner, largeFont, smallFont, messageFont, fontMenu, fontSmall;

        /* Utility textures */
        public Skin panelTextures; // 1×1 textures: "shadow", "bgInfo", "bgWarning", "bgError", "bgSuccess"

        /**
         * Leaves every reference null.
         */
        AssetRefs() {
        }

        /* Resolves all references from the loaded assets */
        public AssetRefs(AssetManager assetManager, GameAssets gameAssets) {
            // The deck and background names are read from preferences again here. They must be
            // unchanged since the GameAssets constructor built the queued paths, or these lookups
            // use a different path.
            deckAtlas = assetManager.get("production/packs/decks/" + GameAssets.getDeckName() + "/deck.atlas", TextureAtlas.class);
            gameAtlas = assetManager.get("production/packs/pack_game_screen.atlas", TextureAtlas.class);

            challengesSkin = new Skin(assetManager.get("production/packs/skin_challenges.atlas", TextureAtlas.class));
            leaguesSkin = new Skin(assetManager.get("production/packs/pack_leagues.atlas", TextureAtlas.class));
            customSkin = new Skin(assetManager.get("production/packs/game_customization.atlas", TextureAtlas.class));

            backgroundTexture = assetManager.get("production/textures/" + GameAssets.getBackgroundName() + "_bg.png", Texture.class);

            glowAnimation = new FrameAnimation(FrameAnimation.AnimationKind.GLOW);

            // This needs itimGenerator, and the createCabinSketchFont calls below need
            // cabinSketchGenerator. veraMonoGenerator is used directly further down, so all three
            // must still be set.
            itim16 = gameAssets.createItimFont(17, Color.WHITE);
            itim20 = gameAssets.createItimFont(20, Color.WHITE);
            itim24 = gameAssets.createItimFont(24, Color.WHITE);
            itim26 = gameAssets.createItimFont(26, Color.WHITE);
            itim40 = gameAssets.createItimFont(40, Color.WHITE);

            itim16.data.markupEnabled = true;
            itim20.data.markupEnabled = true;
            itim24.data.markupEnabled = true;
            itim26.data.markupEnabled = true;
            itim40.data.markupEnabled = true;

            // Font registry
            fontRegistry = new Skin();
            fontRegistry.add("fontItim16", itim16, BitmapFont.class);
            fontRegistry.add("fontItim20", itim20, BitmapFont.class);
            fontRegistry.add("fontItim24", itim24, BitmapFont.class);
            fontRegistry.add("fontItim26", itim26, BitmapFont.class);
            fontRegistry.add("fontItim40", itim40, BitmapFont.class);

            bigFont = gameAssets.createCabinSketchFont(44, Color.GOLDENROD);
            headlineFont = fontRegistry.getFont("fontItim40");
            orangeFont = gameAssets.createItimFont(50, Color.valueOf("ff9000"));
            bodyFont = fontRegistry.getFont("fontItim24");
            captionFont = fontRegistry.getFont("fontItim16");
            hintFont = fontRegistry.getFont("fontItim16");
            buttonFont = fontRegistry.getFont("fontItim16");
            labelFont = fontRegistry.getFont("fontItim20");
            warningFont = fontRegistry.getFont("fontItim16");
            scoreFont = fontRegistry.getFont("fontItim40");
            chipFont = fontRegistry.getFont("fontItim24");
            titleFont = GameAssets.generateFont(gameAssets.veraMonoGenerator, 20, Color.GOLDENROD);
            ornamentFont = gameAssets.createCabinSketchFont(25, Color.FIREBRICK);
            tinyFont = gameAssets.createItimFont(19, Color.BLACK);

            smallTitleFont = gameAssets.createItimFont(32, Color.WHITE);

            noteFont = fontRegistry.getFont("fontItim16");
            infoFont = fontRegistry.getFont("fontItim20");
            statusFont = fontRegistry.getFont("fontItim20");
            bigTitleFont = gameAssets.createCabinSketchFont(40, Color.WHITE);
            menuFont = fontRegistry.getFont("fontItim20");
            menuFont24 = fontRegistry.getFont("fontItim24");
            regular = fontInput = bodyFont;
            popup = infoFont;
            popupSmall = noteFont;
            banner = bigTitleFont;
            largeFont = headlineFont;
            smallFont = buttonFont;
            messageFont = statusFont;
            fontMenu = menuFont24;
            fontSmall = captionFont;

            // A single 1×1 pixmap, pm, backs all five panel textures, and pm.dispose() is reached only
            // after the last one has been created.
            panelTextures = new Skin();
            Pixmap pm = new Pixmap(1, 1,
                    Pixmap.Format.RGBA8888);

            pm.setColor(new Color(0.00f, 0.00f, 0.00f, 0.45f));
            pm.fill();

            panelTextures.add("shadow", new Texture(pm), Texture.class);

            pm.setColor(Color.TEAL);
            pm.fill();

            panelTextures.add("bgInfo", new Texture(pm), Texture.class);

            pm.setColor(Color.GOLDENROD);
            pm.fill();

            panelTextures.add("bgWarning", new Texture(pm), Texture.class);

            pm.setColor(Color.FIREBRICK);
            pm.fill();

            panelTextures.add("bgError", new Texture(pm), Texture.class);

            pm.setColor(Color.FOREST);
            pm.fill();

            panelTextures.add("bgSuccess", new Texture(pm), Texture.class);

            pm.dispose();
        }
    }

    /**
     * Each generator is set to null after it is disposed, so a second call does nothing. After
     * this runs, createItimFont, createCabinSketchFont and building an AssetRefs all fail with a
     * NullPointerException.
     */
    public final void disposeFonts() {
        if (cabinSketchGenerator != null) {
            cabinSketchGenerator.dispose();
            cabinSketchGenerator = null;
        }
        if (itimGenerator != null) {
            itimGenerator.dispose();
            itimGenerator = null;
        }
        if (veraMonoGenerator != null) {
            veraMonoGenerator.dispose();
            veraMonoGenerator = null;
        }
    }

    /**
     * Endless cycle through the heart, club, diamond and spade icons.
     */
    public final Action createSuitAnimation() {
        // Hearts and diamonds pass true and clubs and spades pass false, so the two icon variants
        // alternate.
        return Actions.forever(
                Actions.sequence(
                        // Hearts
                        Actions.delay(0.5f),
                        createSuitSwap("ic_heart", true),

                        // Clubs
                        Actions.delay(0.5f),
                        createSuitSwap("ic_club", false),

                        // Diamonds
                        Actions.delay(0.5f),
                        createSuitSwap("ic_diamond", true),

                        // Spades
                        Actions.delay(0.5f),
                        createSuitSwap("ic_spade", false)
                )
        );
    }

    public final void showSuitSpinner(Stage parent) {
        parent.addActor(suitSpinner);
        suitSpinner.setPosition(parent.viewport.worldWidth - 70, 30);
        suitSpinner.clearActions();

        suitSpinner.setColor(Color.WHITE);
        suitSpinner.setOrigin(Align.center);
        suitSpinner.addAction(createSuitAnimation());
    }

    public final void fadeOutSuitSpinner() {
        SequenceAction pulse = Actions.sequence(
                Actions.alpha(0f, 2f),
                Actions.removeActor()
        );

        suitSpinner.addAction(pulse);
    }

    private SequenceAction createSuitSwap(String region, boolean fadeIn) {
        final class SwapIcon extends Action {
            @Override
            public final boolean act(float delta) {
                // region must be a name autosaveSkin can look up. The names passed in from
                // createSuitAnimation are ic_heart, ic_club, ic_diamond and ic_spade.
                suitSpinner.setDrawable(autosaveSkin.getDrawable(region));
                return true;
            }
        }
        return Actions.sequence(
                // 1. Scale in/out
                fadeIn
                        ? Actions.scaleTo(0f, 1f, 0.2f, null)
                        : Actions.scaleTo(1f, 0f, 0.2f, null),

                // 2. Swap the drawable
                new SwapIcon(),

                // 3. Reset scale
                Actions.scaleTo(1f, 1f, 0.2f, null)
        );
    }

    /**
     * Full-screen transition used when navigating between menu screens.
     * Shows an overlay, runs {@code callback} after the fade-in, then
     * removes the overlay and calls {@code System.gc()}.
     *
     * @param callback runnable run once the overlay covers the screen
     */
    public static void showTransition(final Stage target, final Callback callback) {
        final class RunCallback extends Action {
            @Override
            public final boolean act(float dt) {
                // callback runs before the overlay call and System.gc(), all within the same
                // act(dt) call. If callback throws, neither of the later two runs.
                callback.run();
                fullScreenOverlay.remove();
                System.gc();
                return true;
            }
        }
        // fullScreenOverlay is static, so every screen shares one overlay, and it must be assigned
        // before the first transition.
        fullScreenOverlay.remove();
        target.addActor(fullScreenOverlay);
        fullScreenOverlay.setBounds(0, 0, target.viewport.worldWidth, target.viewport.worldHeight);
        fullScreenOverlay.setColor(Colors.get("CLEAR"));
        fullScreenOverlay.addAction(Actions.sequence(
            Actions.alpha(1f, 0.4f),
            Actions.delay(0.5f),
            new RunCallback()
        ));
    }

    /* ================================================================== */
    /* GLOBAL UTILITY                                                      */
    /* ================================================================== */

    /**
     * Returns the current player's details from the store, or a default
     * {@code "YOU"} entry at level 1 when no store is set.
     *
     * @return player details; never {@code null}
     */
    public static PlayerDetails getCurrentPlayer() {
        PlayerDetails playerDetails;
        if (KadiGame.store != null) {
            playerDetails = KadiGame.store.getPlayerDetails();
        } else {
            // This fallback is used when no store is set, so callers never receive null. The level
            // argument is 1.
            playerDetails = new PlayerDetails("YOU", 1,999);
        }
        return playerDetails;
    }

    /**
     * Builds a 54-card deck by drawing random suit/rank pairs, skipping
     * empty ranks and duplicates.
     * <p>
     * Joker cards are assigned explicit suit overrides (hearts, then spades)
     * to avoid duplication.
     * </p>
     *
     * @return 54 {@code {rank, suit}} pairs
     */
    public static Array<String[]> buildShuffledDeck() {
        // Two unseeded generators pick suit and rank independently, so the order differs on every
        // call. Draws that are empty, extra jokers or already in the deck are discarded and the
        // loop draws again.
        Random suitRand = new Random();
        Random rankRand = new Random();

        String[] allSuits = new String[Suit.values().length];
        String[] allRanks = new String[Rank.values().length];

        int i = 0;
        for (Suit s : Suit.values()) allSuits[i++] = s.name;
        i = 0;
        for (Rank r : Rank.values()) allRanks[i++] = r.symbol;

        Array<String[]> deck = new Array<>();
        int jokers = 0;

        // The loop ends only once 54 distinct {rank, suit} pairs are stored. Suit and the
        // non-empty ranks must therefore offer enough pairs, or this never returns.
        while (true) {
            boolean duplicate = false;
            int idx = suitRand.nextInt(Suit.values().length);
            int suitIndex = idx;
            idx = rankRand.nextInt(Rank.values().length);
            int rankIndex = idx;

            String suit = allSuits[suitIndex];
            String rank = allRanks[rankIndex];

            // The first joker drawn is stored as hearts and the second as spade, so the two jokers
            // never collide. A third joker draw is rerolled until the rank is not a joker, and the
            // rerolled card still goes through the empty and duplicate checks below.
            if (rank.equals(Rank.JOKER.symbol)) {
                if (jokers <= 0) {
                    suit = Suit.hearts.name;
                    jokers++;
                } else if (jokers == 1) {
                    suit = Suit.spade.name;
                    jokers++;
                } else
                    do {
                        BaseScreen.logDebug("utils,shuffle", "enough jokers, finding other card...");
                        int rerollSuit = suitRand.nextInt(Suit.values().length);
                        int rerollRank = rankRand.nextInt(Rank.values().length);

                        suit = allSuits[rerollSuit];
                        rank = allRanks[rerollRank];
                    } while (rank.equals(Rank.JOKER.symbol));
            }

            if (rank.equals(Rank.empty.symbol)) continue;

            // This is a linear scan over every stored card, so each draw costs up to 54
            // comparisons. Entries are {rank, suit}, with rank at index 0 and suit at index 1.
            if (deck.size > 0)
                for (int j = 0; j < deck.size; j++) {
                    String[] storedCardData = deck.get(j);
                    String storedRank = storedCardData[0];
                    String storedSuit = storedCardData[1];

                    if (storedRank.equals(rank) && storedSuit.equals(suit)) {
                        duplicate = true;
                        break;
                    }
                }

            if (duplicate) {
                BaseScreen.logDebug("utils,shuffle", "[shuffle] duplicate found");
                continue;
            }

            deck.add(new String[]{rank, suit});

            int cardCount = deck.size;
            BaseScreen.logDebug("utils,shuffle", "[shuffle] current_card_count: " + cardCount);

            if (cardCount >= 54) break;
        }

        return deck;
    }

    /**
     * Like {@link #buildShuffledDeck()}, but for {@link Layout#OPENING} the deck
     * starts with a fixed set of twelve cards.
     */
    public static Array<String[]> buildDeck(int layout) {
        Random suitRand = new Random();
        Random rankRand = new Random();

        String[] allSuits = new String[Suit.values().length];
        String[] allRanks = new String[Rank.values().length];

        int i = 0;
        for (Suit s : Suit.values()) allSuits[i++] = s.name;
        i = 0;
        for (Rank r : Rank.values()) allRanks[i++] = r.symbol;

        Array<String[]> deck = new Array<>();

        // The duplicate check compares these strings with Suit.name and Rank.symbol values, so
        // they must match those spellings exactly, or the random fill can add the same card a
        // second time. The twelve count toward the 54, leaving 42 random cards. They include no
        // jokers, so the hearts-then-spade joker rule still applies.
        if (layout == Layout.OPENING) {
            deck.add(new String[]{"6", "diamond"});
            deck.add(new String[]{"4", "diamond"});
            deck.add(new String[]{"J", "club"});
            deck.add(new String[]{"7", "diamond"});
            deck.add(new String[]{"5", "spade"});
            deck.add(new String[]{"10", "diamond"});
            deck.add(new String[]{"6", "club"});
            deck.add(new String[]{"5", "club"});
            deck.add(new String[]{"5", "hearts"});
            deck.add(new String[]{"8", "diamond"});
            deck.add(new String[]{"9", "spade"});
            deck.add(new String[]{"2", "spade"});
        }

        int jokers = 0;

        while (true) {
            boolean duplicate = false;
            int idx = suitRand.nextInt(Suit.values().length);
            int suitIndex = idx;
            idx = rankRand.nextInt(Rank.values().length);
            int rankIndex = idx;

            String suit = allSuits[suitIndex];
            String rank = allRanks[rankIndex];

            if (rank.equals(Rank.JOKER.symbol)) {
                if (jokers <= 0) {
                    suit = Suit.hearts.name;
                    jokers++;
                } else if (jokers == 1) {
                    suit = Suit.spade.name;
                    jokers++;
                } else
                    do {
                        BaseScreen.logDebug("utils,shuffle", "enough jokers, finding other card...");
                        int rerollSuit = suitRand.nextInt(Suit.values().length);
                        int rerollRank = rankRand.nextInt(Rank.values().length);

                        suit = allSuits[rerollSuit];
                        rank = allRanks[rerollRank];
                    } while (rank.equals(Rank.JOKER.symbol));
            }

            if (rank.equals(Rank.empty.symbol)) continue;

            if (deck.size > 0)
                for (int j = 0; j < deck.size; j++) {
                    String[] storedCardData = deck.get(j);
                    String storedRank = storedCardData[0];
                    String storedSuit = storedCardData[1];

                    if (storedRank.equals(rank) && storedSuit.equals(suit)) {
                        duplicate = true;
                        break;
                    }
                }

            if (duplicate) {
                BaseScreen.logDebug("utils,shuffle", "[shuffle] duplicate found");
                continue;
            }

            deck.add(new String[]{rank, suit});

            int cardCount = deck.size;
            BaseScreen.logDebug("utils,shuffle", "[shuffle] current_card_count: " + cardCount);

            if (cardCount >= 54) break;
        }

        deck.reverse();
        return deck;
    }

    /**
     * This draws from the Itim generator, and createCabinSketchFont below from the CabinSketch one.
     * Each fails if its generator is null.
     */
    public final BitmapFont createItimFont(final int size, final Color color) {
        return generateFont(itimGenerator, size, color);
    }

    public final BitmapFont createCabinSketchFont(final int size, final Color color) {
        return generateFont(cabinSketchGenerator, size, color);
    }

    /**
     * A new params object is built on every call, so settings never carry over from one font to
     * the next.
     */
    static BitmapFont generateFont(final FreeTypeFontGenerator fontGenerator, final int size,
            final Color color) {
        final FreeTypeFontGenerator.FreeTypeFontParameter params =
                new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.size = size;
        params.color = color;
        params.shadowOffsetX = 1;
        params.shadowOffsetY = 1;
        params.shadowColor = Color.BLACK;
        params.minFilter = Texture.TextureFilter.Linear;
        params.magFilter = Texture.TextureFilter.Linear;
        return fontGenerator.generateFont(params);
    }

    /**
     * Returns the league bonus for the current player's level.
     * See {@link #getLeagueBonus(int)}.
     *
     * @return integer bonus
     */
    public static int getCurrentLevelBonus() {
        // Unlike getCurrentPlayer, this reads KadiGame.store directly, so the store must be set or
        // a NullPointerException follows. The player's level is used as the league index.
        return getLeagueBonus(KadiGame.store.getPlayerDetails().currLvl);
    }

    /**
     * Returns the coin cost to upgrade <em>to</em> the next level.
     * Delegates to {@link #getLevelXpCost(int)} with the current level.
     *
     * @return coin cost for the next level-up
     */
    public static int getCurrentLevelXpCost() {
        // KadiGame.store is read directly, so it must be set before this is called.
        return getLevelXpCost(KadiGame.store.getPlayerDetails().currLvl);
    }

    /**
     * Returns the coin cost required to advance from {@code level} to
     * {@code level + 1}.
     * <p>Formula: {@code 1000 + 70 × level²} (level 1 is fixed at 1 000).</p>
     *
     * @param level the level being <em>left</em>
     * @return coin XP cost
     */
    public static int getLevelXpCost(int level) {
        // Level 1 is pinned to 1000, although the formula would give 1070. Level 2 costs 1000 + 70
        // × 4 = 1280, level 3 costs 1630, and level 0 gives 1000 through the formula.
        return level == 1 ? 1000 : (int) (1000 + 70 * Math.pow(level, 2));
    }

    /**
     * Returns the two reward amounts granted when reaching {@code level}.
     * <p>
     * Formula: {@code 100 + 5×level²} and {@code 20 + 2×level²}.
     * The level-2 case uses a hardcoded value of {@code [100, 20]}.
     * </p>
     *
     * @param level the newly reached level
     * @return int array of the two rewards
     */
    public static int[] getLevelRewards(int level) {
        // Level 2 is pinned to [100, 20], where the formula would give [120, 28]. Level 3 gives
        // [145, 38].
        return level == 2 ? new int[]{100, 20} : new int[]
                {(int) (100 + 5 * Math.pow(level, 2)), (int) (20 + 2 * Math.pow(level, 2))};
    }

    // --- XP / Level tables ---------------------------------------------------

    /**
     * Returns the upper lifetime coin bound for the given level.
     * <ul>
     *   <li>Level ≤ 1: 4 999</li>
     *   <li>Level 2–4: {@code (int) (5 × level^1.5) × 1000 − 1}</li>
     *   <li>Level ≥ 5: 500 000 (cap)</li>
     * </ul>
     *
     * @param level the level index (1–5+)
     * @return coin threshold for this level
     */
    public static int getLevelCoinThreshold(int level) {
        // The power is truncated before it is scaled by 1000. Level 2 gives 5 × 2.83 = 14.14 → 14
        // → 13 999, level 3 gives 25.98 → 25 → 24 999, and level 4 gives exactly 40 → 39 999.
        // Levels 0 and below share level 1's 4 999.
        return level <= 1 ? 4999 :
            level < 5 ? ((int) (5 * Math.pow(level, 1.5))) * 1000 - 1 :
                500000;
    }

    /**
     * Returns [lowerBound, upperBound] for the given level.
     *
     * @param level the level to query
     * @return int array {@code [minCoins, maxCoins]}
     */
    public static int[] getLevelRange(int level) {
        // Each lower bound is one above the previous upper bound, so ranges never overlap. Level 2
        // is [5 000, 13 999] and level 5 is [40 000, 500 000].
        return new int[]{level <= 1 ? 0 : getLevelCoinThreshold(level - 1) + 1, getLevelCoinThreshold(level)};
    }

    /**
     * Returns the player's current lifetime level derived from their
     * persisted lifetime coin total ({@code ke.co.zd.kadi.stats.lifetimecoinsfromgames}).
     *
     * @return a level value in {@code [1, 5]}
     */
    public static int getLifetimeCoinLevel() {
        // The stored lifetime total goes straight into getCoinLevel, so the result is always
        // between 1 and 5.
        return getCoinLevel(KadiGame.prefs.getInteger("ke.co.zd.kadi.stats.lifetimecoinsfromgames"));
    }

    /**
     * Maps {@code coinsEarned} to a level using the coin-threshold table.
     * <ul>
     *   <li>{@code <= 4999}  → 1</li>
     *   <li>{@code <= 13999} → 2</li>
     *   <li>{@code <= 24999} → 3</li>
     *   <li>{@code <= 39999} → 4</li>
     *   <li>otherwise → 5</li>
     * </ul>
     *
     * @param coinsEarned total coins earned
     * @return level in {@code [1, 5]}
     */
    public static int getCoinLevel(int coinsEarned) {
        // The thresholds are inclusive, as in getLevelRange: 13 999 maps to 2. Negative totals map
        // to 1, and nothing maps above 5.
        return coinsEarned <= getLevelCoinThreshold(1) ? 1 :
            coinsEarned <= getLevelCoinThreshold(2) ? 2 :
                coinsEarned <= getLevelCoinThreshold(3) ? 3 :
                    coinsEarned <= getLevelCoinThreshold(4) ? 4 : 5;
    }

    /**
     * Returns the {@link TextureRegion} for the given league index.
     *
     * @param league league index: 1 = Bronze, 2 = Silver, 3 = Gold,
     *               4 = Elite, 5 = Veteran
     * @return corresponding {@link TextureRegion}
     */
    public final TextureRegion getLeagueIcon(int league) {
        // Unknown indexes fall back to bronze.
        String name = switch (league) {
            case 1 -> "league_bronze";
            case 2 -> "league_silver";
            case 3 -> "league_gold";
            case 4 -> "league_elite";
            case 5 -> "league_veteran";
            default -> "league_bronze";
        };
        // This needs assets to hold an AssetRefs built from the loaded manager, because the
        // default one has a null leaguesSkin.
        return assets.leaguesSkin.getRegion(name);
    }

    // --- League helpers -------------------------------------------------------

    /**
     * Unlocks the achievement associated with {@code league} once.
     * Sets a preference flag so the achievement is only unlocked once,
     * even if the league is reached multiple times.
     *
     * @return {@code true} if the league had already been claimed
     */
    public static boolean markLeagueReached(int league) {
        String prefKey, achievementId;
        // League 1 and any unknown index share the silver entry, so claiming them marks silver as
        // reached.
        switch (league) {
            case 2 -> {
                prefKey = "ke.co.zd.kadi.league.silverreached";
                achievementId = "CgkIuaTP9PYVEAIQBw";
            }
            case 3 -> {
                prefKey = "ke.co.zd.kadi.league.goldreached";
                achievementId = "CgkIuaTP9PYVEAIQCA";
            }
            case 4 -> {
                prefKey = "ke.co.zd.kadi.league.elitereached";
                achievementId = "CgkIuaTP9PYVEAIQCQ";
            }
            case 5 -> {
                prefKey = "ke.co.zd.kadi.league.veteranreached";
                achievementId = "CgkIuaTP9PYVEAIQCg";
            }
            default -> {
                prefKey = "ke.co.zd.kadi.league.silverreached";
                achievementId = "CgkIuaTP9PYVEAIQBw";
            }
        }
        if (KadiGame.prefs.getBoolean(prefKey, false)) {
            return true;
        }
        // The flag is set before the unlock is reported. Any later call reads it as true and
        // returns early without unlocking again.
        KadiGame.prefs.putBoolean(prefKey, true).flush();
        KadiGame.achievements.unlockAchievement(achievementId);
        return false;
    }

    /**
     * Rolls a random percentage.
     *
     * @param isRare {@code true} for 60-99; {@code false} for 25-54
     * @return integer percent value
     */
    public static int rollRewardPercent(boolean isRare) {
        // Math.random() lies in [0, 1), so the rare roll spans 60–99 and the common one 25–54. The
        // upper ends, 100 and 55, are never reached.
        return isRare
                ? (int) (60 + Math.random() * 40)
                : (int)  (25 + Math.random() * 30);
    }

    /**
     * Rolls a random numeric tier.
     *
     * @param isRare {@code true} for tiers 4-6; {@code false} for tiers 1-2
     * @return integer tier level
     */
    public static int rollRewardTier(boolean isRare) {
        // The rare tier is 4, 5 or 6 and the common tier is 1 or 2.
        return isRare
                ? (int) (4 + Math.random() * 3)
                : (int) (1 + Math.random() * 2);
    }

    /**
     * Splits 2.1 × the buy-in across the rounds and moves part of the earlier
     * rounds' share onto the last round.
     *
     * <p>The first entry holds the winner's per-round rewards; the player in
     * each further position gets them scaled by {@code 1 / (index × 1.075)}.</p>
     *
     * @param lobbyState final lobby snapshot
     * @return one per-round rewards array per finishing position
     */
    public static Array<int[]> distributeRewards(LobbyGameState lobbyState) {
        // Every array in the result has one entry per round, and the first array always belongs to
        // the winner, even when playerCount is 0 or 1. A roundCount of 0 makes the % and / below
        // throw ArithmeticException.
        int playerCount = lobbyState.playerCount;
        int roundCount = lobbyState.rounds;

        Array<int[]> rewardResults = new Array<>(playerCount);
        int calculatedBuyIn = lobbyState.buyIn;
        System.out.println("calculatedBuyIn=" + calculatedBuyIn);

        // The multiplication is done in double and then truncated, so a buy-in of 100 gives 210
        // and a buy-in of 101 gives 212.
        int maxRewardAmount = (int) (calculatedBuyIn * 2.10);

        System.out.println("maxRewardAmount=" + maxRewardAmount);

        int[] rewards = new int[roundCount];
        // For example, 212 over 3 rounds gives 70 per round with a remainder of 2.
        int rewardSlice = maxRewardAmount % roundCount;
        int rewardsPerWin = maxRewardAmount / roundCount;

        for (int i = 0; i < roundCount; i++) {
            rewards[i] = rewardsPerWin;
        }

        // The remainder is handed out one coin at a time from the last round backwards, so 212
        // over 3 rounds becomes [70, 71, 71]. The array total always equals maxRewardAmount.
        while (rewardSlice > 0) {
            for (int i = roundCount - 1; i >= 0; i--) {
                if (rewardSlice <= 0) break;
                rewards[i] += 1;
                rewardSlice--;
            }
        }

        System.out.println("rewards(before)=" + Arrays.toString(rewards));

        // shift part of the earlier rounds' rewards onto the last round
        int topRewards = rewards[roundCount - 1];

        // The amount moved is roundCount or topRewards / (2 × roundCount), whichever is larger,
        // but no more than a round's reward. With [70, 70, 70] that is max(3, 70 / 6 = 11) = 11.
        int denominator = roundCount * 2;
        int fractionRewards = topRewards / denominator;
        int aThirdOfTheFractionRewards = Math.min(Math.max(roundCount, fractionRewards), rewardsPerWin);

        // Each earlier round gives up the current amount and the last round receives it, so the
        // total is unchanged. The amount then shrinks by i² (0, 1, 4, 9, ...). For [70, 70, 70],
        // round 0 gives 11 and round 1 gives 11, which leaves [59, 59, 92]. The last round never
        // gives anything up, and with a single round this loop does not run.
        for (int i = 0; i < roundCount - 1; i++) {
            if (aThirdOfTheFractionRewards <= 0) break;

            double exponent = Math.pow(i, 2);

            rewards[i] -= aThirdOfTheFractionRewards;
            rewards[roundCount - 1] += aThirdOfTheFractionRewards;
            aThirdOfTheFractionRewards -= (int) exponent;
        }

        System.out.println("rewards(after)=" + Arrays.toString(rewards));

        rewardResults.add(rewards);
        for (int i = 1; i < playerCount; i++) {
            System.out.println("Player who finished in position " + (i + 1));

            // Position 2 (i = 1) is scaled by 1 / 1.075 ≈ 0.930 and position 3 by 1 / 2.15 ≈
            // 0.465. Each round is truncated separately, so [59, 59, 92] becomes [54, 54, 85] for
            // position 2, and a loser's total can fall below the exact scaled sum.
            float toLosers = 1.0f / (float) (i * 1.075);
            int[] slashedRewardPerRound = new int[rewards.length];

            for (int k = 0; k < rewards.length; k++) {
                slashedRewardPerRound[k] = (int) (rewards[k] * toLosers);
            }

            rewardResults.add(slashedRewardPerRound);
        }

        return rewardResults;
    }

    // --- Double-coin bonus helpers -------------------------------------------

    /**
     * Returns {@code true} when a double-coin win bonus is active.
     * <p>Checks the persisted boolean flag; if not set, delegates to
     * {@link #refreshDoubleCoinsState()} which reads duration fields
     * and recalculates expiry via {@code System.currentTimeMillis()}.</p>
     *
     * @return {@code true} if the bonus is currently active
     */
    public static boolean isDoubleCoinsActive() {
        // Once the stored flag reads true, this returns true without looking at the timestamps.
        // The window is only recomputed while the flag is false.
        return readDoubleCoinsFlag() || refreshDoubleCoinsState();
    }

    /**
     * Reads the boolean preference flag for double-coin eligibility.
     * Falls back to {@code false} if the key is missing.
     *
     * @return {@code true} if {@code ke.co.zd.kadi.bonus.isaddoublecoinsactive}
     * was written as {@code true}
     */
    public static boolean readDoubleCoinsFlag() {
        return KadiGame.prefs.getBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", false);
    }

    /**
     * Queries duration fields from preferences and recalculates whether the
     * bonus window contains {@code System.currentTimeMillis()}.
     * Writes the result back to
     * {@code ke.co.zd.kadi.bonus.isaddoublecoinsactive}.
     *
     * @return {@code true} if {@code now − start < durationMillis}
     */
    public static boolean refreshDoubleCoinsState() {
        long durationMillis = KadiGame.prefs.getLong("ke.co.zd.kadi.bonus.doublecoinsduration");
        long startTimestamp = KadiGame.prefs.getLong("ke.co.zd.kadi.bonus.doublecoinspurchasetime");
        // The subtraction is done in long. A start time in the future gives a negative difference,
        // which counts as active for any positive duration.
        boolean active = System.currentTimeMillis() - startTimestamp < durationMillis;
        // The result is written on every call, so the flag reflects the most recent check.
        KadiGame.prefs.putBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", active).flush();
        return active;
    }

    // --- Duration formatting -------------------------------------------------

    /**
     * Formats a millisecond duration as a human-readable string like
     * {@code "1d 2h 3m 4s"}.  Leading zero components are omitted.
     *
     * @param millis duration in milliseconds
     * @return formatted duration string
     */
    public static String formatDuration(long millis) {
        int eachSecond = 1000;
        int eachMinute = eachSecond * 60;
        int eachHour = eachMinute * 60;
        // At 86 400 000 ms, a day still fits in an int.
        int eachDay = eachHour * 24;

        long days = (int) (millis / (eachDay));
        millis %= (eachDay);

        long hours = (int) (millis / (eachHour));
        millis %= (eachHour);

        long minutes = (int) (millis / (eachMinute));
        millis %= (eachMinute);

        long seconds = (int) (millis / eachSecond);

        // Once a unit is printed, every smaller unit follows, zeros included. 93 784 000 ms gives
        // "1d 2h 3m 4s". 3 600 000 ms gives " 1h 0m 0s" with a leading space, because the space
        // before hours is written even when days are left out. Input under one second, and
        // negative input, give an empty string. Any sub-second remainder is always dropped.
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("d");
        if (hours > 0 || days > 0) sb.append(" ").append(hours).append("h");
        if (minutes > 0 || hours > 0 || days > 0) sb.append(" ").append(minutes).append("m");
        if (seconds > 0 || minutes > 0 || hours > 0 || days > 0) sb.append(" ").append(seconds).append("s");

        return sb.toString();
    }

    public static int getLeagueBonus(int league) {
        if (league <= 1) {
            return 0;
        } else {
            // The multiplication is done in float and then truncated: league 2 gives 5, 3 gives 7,
            // 4 gives 10 and 5 gives 12. There is no upper cap, so league 6 gives 15.
            return (int) (2.5f * league);
        }
    }

    public static String getLeagueName(int league) {
        String leagueName;
        // Anything at or below 1 is Bronze and anything above 4 is Veteran, so out-of-range values
        // still get a name.
        if (league <= 1) {
            leagueName = "Bronze";
        } else if (league == 2) {
            leagueName = "Silver";
        } else if (league == 3) {
            leagueName = "Gold";
        } else if (league == 4) {
            leagueName = "Elite";
        } else {
            leagueName = "Veteran";
        }
        return leagueName;
    }

    /**
     * Converts whole days to milliseconds.
     *
     * @param days number of days (e.g. 1, 3, 5)
     * @return equivalent duration in milliseconds
     */
    public static long daysToMillis(int days) {
        long dayMs = 24L * 60 * 60 * 1000;   // 86 400 000 ms
        long hourMs = 60L * 60 * 1000;        // 3 600 000 ms
        long minuteMs = 60L * 1000;            // 60 000 ms
        long secondMs = 1000L;

        // days is widened to long before the multiplication, so large day counts do not overflow
        // int: 3 days gives 259 200 000 ms. The hour, minute and second terms always add zero.
        return days * dayMs + 0 * hourMs + 0 * minuteMs + 0 * secondMs;
    }

    /**
     * Layout constants accepted by {@link #buildDeck(int)}.
     */
    public static final class Layout {
        /**
         * Any other value passed to buildDeck produces a deck with no fixed cards.
         */
        public static final int OPENING = 1;

        protected Layout() {
        }
    }

    /**
     * Holds notifiers in the order they were added and fires them one at a time from act(deltaTime).
     */
    public static class ActionsDoneQueue extends Actor {
        Array<Notifier> pendingNotifiers;


        @Override
        public void act(float deltaTime) {
            // hasActions() is checked only after super.act(deltaTime) has run for this step.
            super.act(deltaTime);

            // pendingNotifiers stays null until the first runAfterActions, so the null case and the empty case
            // both return early.
            if (pendingNotifiers == null || pendingNotifiers.size <= 0)
                return;

            // At most one notifier fires per call. notifyChanged() runs before the removal, so if it
            // throws, the same notifier stays first and fires again on the next call.
            if (!hasActions()) {
                pendingNotifiers.get(0).notifyChanged();
                pendingNotifiers.removeIndex(0);
            }
        }

        /**
         * Queues a notifier; the first queued one is triggered and removed
         * once this actor has no running actions.
         *
         * @param effect notifier to queue
         */
        public final void runAfterActions(Notifier effect) {
            if (pendingNotifiers == null)
                pendingNotifiers = new Array<>();

            pendingNotifiers.add(effect);
        }
    }

    /**
     * Invoked once per showTransition, from inside the overlay's action sequence.
     */
    public interface Callback {
        void run();
    }
}
