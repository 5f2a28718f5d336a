/*
 * Tests the profile screen opened from the main menu. Stats stored in preferences before launch
 * appear on it, and a tooltip and the league badge's panel explain them. Active bonuses take the
 * place of the store button, and the XP bar follows a level gained after the screen was first
 * built. openProfile returns the ProfileScreen the menu keeps, so later taps and field reads work
 * on the same object.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

import ke.co.kadi.core.GameDriver;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.listeners.PlatformServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    private ProfileScreen openProfile() throws Exception {
        player.tap(player.menu(), "profileButton");
        return (ProfileScreen) MenuPlayer.field(player.menu(), "profileMenu");
    }

    @Test
    public void theProfileShowsTheStatsTheLeagueShowcaseATooltipAndTheWayToTheStore() throws Exception {
        // The stats are written before start because the screen reads them when it is built.
        GameDriver.prefs().edit().putInt("ke.co.zd.kadi.stats.lifetimecoinsfromgames", 6000)
                .putInt("ke.co.zd.kadi.stats.totalroundsplayed", 9).putInt("ke.co.zd.kadi.stats.totalroundswon", 4)
                .putInt("ke.co.zd.kadi.challenges.cardhog1timescompleted", 2).commit();
        player = MenuPlayer.start();
        ProfileScreen profile = openProfile();

        String screen = player.game.screen();
        assertTrue(screen, screen.contains("Profile\nFriends\nStats\n"));
        assertTrue(screen, screen.contains("Total Coins Won From Games\n6000\nRounds played\n9\nRounds Won\n4\n"));
        assertTrue(screen, screen.contains("Completed Challenges\n2\n"));

        // The coin stack, beside the coins won, explains them.
        Actor coinsWon = (Actor) MenuPlayer.field(profile, "coinsWonLabel");
        Array<Actor> row = coinsWon.getParent().getChildren();
        // The coin stack is the actor just before the label in its row, so its index is the
        // label's index minus one; indexOf with true compares by reference.
        player.game.tap(row.get(row.indexOf(coinsWon, true) - 1));
        assertTrue(player.game.screen(), player.game.playUntil("Determines your League.", 1));

        // The badge shows the road through the leagues.
        player.tap(profile, "leagueBadge");
        screen = player.game.screen();
        // The badge's panel lists the leagues in order from Bronze to Veteran, each followed by a
        // coin figure.
        assertTrue(screen, screen.contains("Bronze\n5000\nSilver\n14000\nGold\n25000\nElite\n40000\nVeteran\n"));
        // Back closes the panel before the store button is tapped.
        player.game.back();
        player.game.play(1);

        player.game.tap("Go to Store");
        assertTrue(player.game.screen(), player.game.playUntil("Gem Packs", 3));
    }

    @Test
    public void activeBonusesTakeThePlaceOfTheStoreButton() throws Exception {
        // The two free games and the double-coins flag, set before launch, are the bonuses the
        // panel must show.
        GameDriver.prefs().edit().putInt("ke.co.zd.kadi.bonus.freegames", 2)
                .putBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", true).commit();
        player = MenuPlayer.start();
        openProfile();

        String screen = player.game.screen();
        assertTrue(screen, screen.contains("Free Games Left: 2\nDouble Coins: 1 Game\n"));
        assertFalse(screen, screen.contains("Go to Store"));
        // Showing the one-game bonus leaves it to the next game.
        assertTrue(GameDriver.prefs().getBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", false));
    }

    @Test
    public void aLevelGainedAfterTheProfileWasMadeFillsTheXpBarOutOfTheNewLevelsCost() throws Exception {
        player = MenuPlayer.start();
        // The profile is opened once before the level-up so its widgets already exist, and the
        // second open has to update them.
        ProfileScreen profile = openProfile();
        player.game.back();
        player.game.play(1);

        // As a level-up leaves it: level 2, which costs 1280 XP, with 1200 XP over.
        PlatformServices.PlayerDetails details = KadiGame.store.getPlayerDetails();
        // 1280 - 1200 leaves 80 XP, the figure in the text checked below; the bar's max must be
        // the new level's cost and its value the XP carried over.
        details.currLvl = 2;
        details.currXp = 1200;
        KadiGame.store.savePlayerDetails(details);
        openProfile();
        assertTrue(player.game.screen(), player.game.screen().contains("80XP to level up!"));
        // The bar is read from the profile object that the first open returned.
        ProgressBar xpBar = (ProgressBar) MenuPlayer.field(profile, "xpBar");
        assertEquals(1280f, xpBar.max, 0f);
        assertEquals(1200f, xpBar.value, 0f);
    }
}
