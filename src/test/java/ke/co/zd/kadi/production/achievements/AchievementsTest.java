/*
 * Checks the main menu's achievements button under Robolectric, depending on whether the player is
 * signed in. With a sign-in account property set and the manual sign-out preference cleared, a tap
 * starts the Play Games achievements intent. With neither set, no activity starts and a toast asks
 * the player to sign in.
 */
package ke.co.zd.kadi.production.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.screens.MenuPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main menu's achievements button. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    @Test
    public void theButtonOpensTheAchievementsOfASignedInPlayer() throws Exception {
        // The property and the preference are both set before MenuPlayer.start, so they are
        // already in place when the game launches and builds the menu.
        System.setProperty("kadi.signin.account", "amina@example.com");
        GameDriver.prefs().edit().putBoolean("ke.co.kadi.prefs.manualsignout", false).commit();
        player = MenuPlayer.start();
        player.tap(player.menu(), "achievementsButton");
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(player.game.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutSignInTheButtonSaysToSignIn() throws Exception {
        player = MenuPlayer.start();
        player.tap(player.menu(), "achievementsButton");
        assertNull(shadowOf(player.game.activity).getNextStartedActivity());
        assertEquals("Sign in with Google first to view Achievements", ShadowToast.getTextOfLatestToast());
    }
}
