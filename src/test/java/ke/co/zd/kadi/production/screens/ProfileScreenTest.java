package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.f.a.b_2;

import ke.co.kadi.core.GameDriver;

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
        b_2 coinsWon = (b_2) MenuPlayer.field(profile, "coinsWonLabel");
        com.badlogic.gdx.utils.a_2<b_2> row = coinsWon.getParent().getChildren();
        player.game.tap(row.a(row.b(coinsWon, true) - 1));
        assertTrue(player.game.screen(), player.game.playUntil("Determines your League.", 1));

        // The badge shows the road through the leagues.
        player.tap(profile, "leagueBadge");
        screen = player.game.screen();
        assertTrue(screen, screen.contains("Bronze\n5000\nSilver\n14000\nGold\n25000\nElite\n40000\nVeteran\n"));
        player.game.back();
        player.game.play(1);

        player.game.tap("Go to Store");
        assertTrue(player.game.screen(), player.game.playUntil("Gem Packs", 3));
    }

    @Test
    public void activeBonusesTakeThePlaceOfTheStoreButton() throws Exception {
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
}
