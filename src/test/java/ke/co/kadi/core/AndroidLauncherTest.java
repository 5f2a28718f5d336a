/*
 * Drives AndroidLauncher through GameDriver to check both ways the app starts. With no saved
 * player, the app shows the logo splash and then the name prompt. With a saved player, it reaches
 * the main menu, shows What's New only on the first start, and keeps its layout size when
 * relaunched. The rule closes every launched game after each test.
 */
package ke.co.kadi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two starts, through the activity as Android launches it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
  @Rule public final TestRule closes = GameDriver.closesGames();
  private GameDriver game;

  @Test
  public void firstStartShowsTheSplashThenRegistration() throws Exception {
    game = GameDriver.launch(null);
    // One second in, the logo is up and the name prompt is not yet, which shows that the splash
    // comes first.
    game.play(1);
    assertNotNull(game.find("zd_logo"));
    assertNull(game.find("What's your name?"));
    assertTrue(game.screen(), game.playUntil("What's your name?", 15));
    assertNotNull(game.find("Start New Game"));
    // The registration screen offers Start New Game but not the multiplayer menu.
    assertNull(game.find("Multiplayer"));
  }

  @Test
  public void savedPlayerStartEndsOnTheMainMenuWithWhatsNewOnce() throws Exception {
    GameDriver.savePlayer("amina");
    game = GameDriver.launch(null);
    assertTrue(game.screen(), game.playUntil("Multiplayer", 15));
    for (String shown : new String[] {"Singleplayer", "Settings", "icon_player_profile", "icon_customization",
        "icon_achievements", "icon_shop", "icon_share", "amina", "300", "Leaderboard", "See what's new in this version!"}) {
      assertNotNull(shown + " in\n" + game.screen(), game.find(shown));
    }
    assertNull(game.find("What's your name?"));
    // What's New closes, and shows no more at the next start.
    game.play(1);
    game.tap("Close");
    game.play(1);
    assertFalse(game.screen(), game.screen().contains("See what's new in this version!"));
    assertTrue(game.screen(), game.screen().contains("[Multiplayer]"));
    // virtualWidth and virtualHeight are static on KadiGame, so they are saved before close and
    // compared after the second launch in the same process.
    float width = KadiGame.virtualWidth, height = KadiGame.virtualHeight;
    game.close();

    game = GameDriver.launch(null);
    assertTrue(game.screen(), game.playUntil("Multiplayer", 15));
    game.play(2);
    assertFalse(game.screen(), game.screen().contains("See what's new"));
    // The second start in the same process lays the game out at the same size.
    assertEquals(width, KadiGame.virtualWidth, 0);
    assertEquals(height, KadiGame.virtualHeight, 0);
  }

  @Test
  public void aPlayerSavedWithoutGamesWonHasWonNone() throws Exception {
    GameDriver.savePlayer("amina");
    // Removing the games-won key leaves a profile without it, and the launcher must then report 0
    // games won.
    GameDriver.prefs().edit().remove("ke.co.zd.kadi.stat.gwon").commit();
    game = GameDriver.launch(null);
    assertTrue(game.screen(), game.playUntil("Multiplayer", 15));
    assertEquals(0, game.activity.getPlayerDetails().gamesWon);
  }
}
