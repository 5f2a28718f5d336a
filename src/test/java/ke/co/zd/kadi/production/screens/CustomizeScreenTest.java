/*
 * Drives the customization screen from the main menu as a returning player with 500 coins. Setup
 * opens customization and checks that the decks tab shows the default deck as selected, so both
 * tests start from the same state. Each test taps the Frosty deck's button, then checks the coin
 * balance, the saved purchase flag, the active deck name and the atlas the assets hold. The
 * closesGames rule shuts the launched game after each test.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import ke.co.kadi.core.GameDriver;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customization from the main menu: the decks and backgrounds tabs, buying and applying Frosty. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    @Before
    public void openCustomization() throws Exception {
        player = MenuPlayer.start();
        player.game.tap("icon_customization");
        // Two seconds of play let the tab's list lay out before the screen text is read; when the
        // assertion fails, its message prints the whole screen.
        player.game.play(2);
        assertTrue(player.game.screen(), player.game.screen().contains(
                "[icon_back]\nDecks\nBackgrounds\nKadi Default\nSimple. Classic. Timeless\n[Selected]\nKadi Dark\n"));
    }

    /** Taps the Frosty deck's button, the one beside its description. */
    private void tapFrostyDeck() {
        // The description label sits two groups below the deck's row, so its grandparent is the
        // row and the button is taken as the row's last child; a change in how the row nests or
        // orders its children changes which actor is tapped.
        Actor deck = player.game.find("Just chill...").getParent().getParent();
        Array<Actor> parts = ((Group) deck).getChildren();
        player.game.tap(parts.get(parts.size - 1));
        player.game.play(1);
    }

    @Test
    public void frostyIsBoughtForItsCoinsAndApplied() throws Exception {
        // Raising the balance to 1000 before the tap makes the 750-coin price affordable, and 1000
        // - 750 leaves the 250 checked after the purchase.
        GameDriver.prefs().edit().putInt("ke.co.kadi.prefs.playerkoins", 1000).commit();
        tapFrostyDeck();
        assertTrue(player.game.screen(), player.game.screen().contains("Get \"Frosty\" for 750 coins ?"));
        player.game.tap("Buy");
        player.game.play(1);

        assertEquals(250, KadiGame.store.getPlayerDetails().koinCount);
        assertTrue(KadiGame.prefs.getBoolean("ke.co.zd.kadi.customize.deck.frostypurchased", false));
        assertEquals("frosty", GameAssets.getDeckName());
        // assertSame requires the very atlas instance the asset manager loaded for the deck, not
        // an equal one.
        GameAssets assets = player.menu().context;
        assertSame(assets.assetManager.get("production/packs/decks/frosty/deck.atlas", TextureAtlas.class),
                assets.assets.deckAtlas);
        assertTrue(player.game.screen(), player.game.screen().contains("Frosty\nJust chill...\n[Selected]\n"));
    }

    @Test
    public void tooFewCoinsBuyNothing() throws Exception {
        // The balance stays at the 500 that MenuPlayer.start saves, which is under the 750 price,
        // so the purchase is refused and nothing changes.
        tapFrostyDeck();
        player.game.tap("Buy");
        // playUntil waits up to one second for the refusal text rather than playing for a fixed
        // time.
        assertTrue(player.game.screen(), player.game.playUntil("You have insufficient coins for this purchase.", 1));
        assertEquals(500, KadiGame.store.getPlayerDetails().koinCount);
        assertFalse(KadiGame.prefs.getBoolean("ke.co.zd.kadi.customize.deck.frostypurchased", false));
        assertEquals("default", GameAssets.getDeckName());
    }
}
