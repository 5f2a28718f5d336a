package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ke.co.kadi.core.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What's New greets a returning player once. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewScreenTest {

    @Test
    public void whatsNewShowsOnce() throws Exception {
        GameDriver.savePlayer("amina");
        GameDriver game = GameDriver.launch(null);
        assertTrue(game.screen(), game.playUntil("See what's new in this version!", 15));
        game.play(1);
        game.tap("Close");
        game.play(1);
        assertFalse(game.screen(), game.screen().contains("See what's new in this version!"));
        assertTrue(game.screen(), game.screen().contains("[Multiplayer]"));
        game.close();

        game = GameDriver.launch(null);
        assertTrue(game.screen(), game.playUntil("Multiplayer", 15));
        game.play(2);
        assertFalse(game.screen(), game.screen().contains("See what's new in this version!"));
        game.close();
    }
}
