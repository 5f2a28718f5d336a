/*
 * Tests the league promotion panel. The account is signed in and the lifetime coin total is set
 * inside the Silver range. A ResultEvent then makes the top bar re-read the player, show the
 * panel, save that Silver was reached and unlock an achievement for the account. A second refresh
 * must not show the panel again.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.event.ResultEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.badlogic.gdx.utils.Pools;

@RunWith(RobolectricTestRunner.class)
public class LeaguePromotionScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    /** What a round's end or a collected gift does: the top bar re-reads the player. */
    private void refreshTopBar() throws Exception {
        ((GameAssets) MenuPlayer.field(player.menu(), "context")).eventManager.dispatch(Pools.obtain(ResultEvent.class));
        // Two seconds of play let the event be handled and the top bar redrawn before the screen
        // is read.
        player.game.play(2);
    }

    @Test
    public void reachingSilverShowsItsPanelOnceSavesItAndUnlocksItsAchievement() throws Exception {
        // The sign-in account and the cleared manual sign-out flag are set before launch, so the
        // game starts signed in and can unlock achievements.
        System.setProperty("kadi.signin.account", "amina@example.com");
        GameDriver.prefs().edit().putBoolean("ke.co.kadi.prefs.manualsignout", false).commit();
        player = MenuPlayer.start();
        // Clearing the recorded unlocks leaves only the ones this test causes.
        Games.Achievements.unlocked.clear();

        // 6000 lies between the 5000 that starts Silver and the 14000 the panel shows as the next
        // league's mark.
        GameDriver.prefs().edit().putInt("ke.co.zd.kadi.stats.lifetimecoinsfromgames", 6000).commit();
        // refreshTopBar sends a pooled ResultEvent through the assets' event manager, so no round
        // has to be played.
        refreshTopBar();
        String screen = player.game.screen();
        assertTrue(screen, screen.contains("Congratulations!\nYou've reached the\nSilver League!\n6000\nNext League\n14000\n"));
        assertTrue(GameDriver.prefs().getBoolean("ke.co.zd.kadi.league.silverreached", false));
        assertEquals("[amina@example.com/CgkIuaTP9PYVEAIQBw]", Games.Achievements.unlocked.toString());

        player.game.tap("Continue");
        player.game.play(1);
        // This refresh must not show the panel again, since the saved flag now marks Silver as
        // reached.
        refreshTopBar();
        assertFalse(player.game.screen(), player.game.screen().contains("Silver League"));
    }
}
