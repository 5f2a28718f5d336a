/*
 * Drives the first run from a fresh launch with no saved player. Setup plays until the
 * registration screen appears. The tests then register a name and skip sign-in into the tutorial,
 * refuse an invalid name, and sign in with Google to restore a save from the test server. Player
 * details are checked through KadiGame.store, and the lifetime statistic through KadiGame.prefs.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import ke.co.kadi.core.GameDriver;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.mainmenu.TutorialScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first run: registration, sign-in and the restore of a saved game, as a new player meets them. */
@RunWith(RobolectricTestRunner.class)
public class NewGameScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private GameDriver game;

    @Before
    public void start() throws Exception {
        game = GameDriver.launch(null);
        // Up to 20 seconds are allowed because a first launch has more to load than the menu
        // tests' start.
        assertTrue(game.playUntil("Start New Game", 20));
        game.play(1);
    }

    @Test
    public void aNewNameIsRegisteredAndSkippingSignInStartsTheTutorial() throws Exception {
        // The name field shows "<>" while empty; tapping it focuses it for typing.
        game.tap("<>");
        game.type("amina_7");
        game.tap("Start New Game");
        assertTrue(game.screen(), game.playUntil("Registration successful!", 5));
        assertEquals("amina_7", KadiGame.store.getPlayerDetails().name);

        game.play(1);
        assertTrue(game.screen(), game.screen().contains("Sign in With Google"));
        game.tap("Skip");
        game.play(3);
        assertTrue(MenuPlayer.screen(game) instanceof TutorialScreen);
    }

    @Test
    public void aNameOfOneLetterOrOtherCharactersIsRefused() {
        game.tap("<>");
        // Typing "a!" leaves "<a>" on screen, so the other character is dropped and the single
        // letter left falls under the 2-15 limit.
        game.type("a!");
        assertTrue(game.screen(), game.screen().contains("<a>"));
        game.tap("Start New Game");
        assertTrue(game.screen(), game.playUntil("Your name should be 2-15 characters", 1));
        game.play(3);
        assertFalse(game.screen(), game.screen().contains("Sign in With Google"));
        // assertNotEquals allows any earlier stored name, as long as it is not the refused one.
        assertNotEquals("a", KadiGame.store.getPlayerDetails().name);
    }

    @Test
    public void signingInWithGoogleRestoresTheSavedGame() throws Exception {
        // The save is written to the server first, as URL-encoded JSON keyed by the account's
        // email, so that sign-in has a save to offer.
        game.post("/player/saves/write", "save=" + URLEncoder.encode("{\"email\":\"amina@example.com\",\"playername\":\"amina\","
                + "\"coins\":1234,\"crystals\":77,\"lvl\":4,\"xp\":250,\"coinswon\":5000}", "UTF-8"));
        // This system property sets the account that sign-in returns.
        System.setProperty("kadi.signin.account", "amina@example.com");

        game.tap("btn_google_sign_in_up");
        assertTrue(game.screen(), game.playUntil("Load Saved Game", 5));
        // The dialog lists the save's fields in this order: name, email, coins, coins won,
        // crystals, level and XP.
        assertTrue(game.screen(), game.screen().contains("amina\namina@example.com\n1234\n5000\n77\n4\n250\n"));

        game.play(1);
        game.tap("Load Saved Game");
        game.play(4);
        assertEquals("amina", KadiGame.store.getPlayerDetails().name);
        assertEquals(1234, KadiGame.store.getPlayerDetails().koinCount);
        assertEquals(77, KadiGame.store.getPlayerDetails().krystalCount);
        assertEquals(4, KadiGame.store.getPlayerDetails().currLvl);
        // The save's coinswon of 5000 becomes the lifetime coins-from-games statistic.
        assertEquals(5000, KadiGame.prefs.getInteger("ke.co.zd.kadi.stats.lifetimecoinsfromgames"));
        assertTrue(MenuPlayer.screen(game) instanceof TutorialScreen);
    }
}
