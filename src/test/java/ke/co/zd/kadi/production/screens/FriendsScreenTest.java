/*
 * Checks the profile's friends tab against the driver's test server. Friends and their stats are
 * posted before the tab opens, so the data exists when the screen asks for it. A row opens a stats
 * dialog, a friend added later stays hidden until the refresh button skips the cached list, and
 * the add-friend button starts a share intent.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.net.URLEncoder;

import ke.co.kadi.core.GameDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    @Test
    public void friendsComeFromTheServerAndStayCachedARowOpensTheirDialogAndAddingOneSharesALink() throws Exception {
        player = MenuPlayer.start();
        player.game.post("/player/reg", "playername=bob");
        player.game.post("/player/friends/add", "player1=amina&player2=bob");
        // The stats go up as URL-encoded JSON, and the row and the dialog below expect these same
        // figures: 1200, 4 and 9.
        player.game.post("/player/stats/update", "stats=" + URLEncoder.encode(
                "{\"playername\":\"bob\",\"coinswon\":1200,\"roundswon\":4,\"roundsplayed\":9}", "UTF-8"));

        player.tap(player.menu(), "profileButton");
        assertTrue(player.game.screen(), player.game.playUntil("bob", 3));
        assertTrue(player.game.screen(), player.game.screen().contains("bob\n1200\n4\n9\n"));
        player.game.tap("bob");
        player.game.play(1);
        String screen = player.game.screen();
        assertTrue(screen, screen.contains("bob\n[btn_x_up]\nCoins Won: 1200\nRounds Won: 4\nRounds Played: 9\n"));
        player.game.tap("btn_x_up");
        player.game.play(1);
        assertFalse(player.game.screen(), player.game.screen().contains("Coins Won: 1200"));

        // A new friend shows only once the refresh button skips the cached list.
        player.game.post("/player/reg", "playername=carol");
        player.game.post("/player/friends/add", "player1=amina&player2=carol");
        // Going back and then reopening the profile reuses the cached list, which is why the
        // second friend is still absent at the next check.
        player.game.back();
        player.game.play(1);
        player.tap(player.menu(), "profileButton");
        assertFalse(player.game.screen(), player.game.screen().contains("carol"));
        // The refresh button shows no text, so it is reached through the private friendsList field
        // of the profile screen the menu keeps.
        ProfileScreen profile = (ProfileScreen) MenuPlayer.field(player.menu(), "profileMenu");
        player.tap(MenuPlayer.field(profile, "friendsList"), "refreshButton");
        assertTrue(player.game.screen(), player.game.playUntil("carol", 3));

        player.game.tap("Add New Friend");
        // Robolectric's shadow records the chooser the activity started; the share intent travels
        // as its EXTRA_INTENT, and that intent's text must carry the link that names the sender.
        Intent chooser = shadowOf(player.game.activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("kadi/?type=fr&from=amina"));
    }
}
