/*
 * Walks one session through the settings screen. Sliders and switches are tapped and their
 * preferences checked, and Google sign-in enables the cloud options. Save Now writes a save that
 * the test server returns, Sign Out clears the account, and the back icon returns to the main
 * menu. Every step shares the one opened screen and account state, so the steps must run in this
 * order.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ke.co.kadi.core.GameDriver;
import ke.co.kadi.core.KadiGame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings from the main menu: volumes, switches, Google sign-in and out, Save Now and Close. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    @Test
    public void settingsAreSavedTheAccountSavesTheGameAndCloseLeadsHome() throws Exception {
        player = MenuPlayer.start();
        player.game.tap("Settings");
        player.game.play(2);
        // The sliders show no text, so they are reached through the menu's settingsMenu field.
        SettingsScreen settings = (SettingsScreen) MenuPlayer.field(player.menu(), "settingsMenu");

        // A touch halfway along a slider sets half the volume.
        player.tap(settings, "musicVolumeSlider");
        assertEquals(0.5f, KadiGame.prefs.getFloat("ke.co.zd.kadi.setting.music"), 0.05f);
        // The music player's volume must follow the saved setting, not only the preference.
        assertEquals(KadiGame.prefs.getFloat("ke.co.zd.kadi.setting.music"), KadiGame.music.getVolume(), 0.001f);
        player.tap(settings, "sfxVolumeSlider");
        assertEquals(0.5f, KadiGame.prefs.getFloat("ke.co.zd.kadi.setting.sfx"), 0.05f);
        player.game.tap("TEST");
        player.game.tap("Data Saver");
        player.game.tap("Vibrate when it's your turn");
        // Each switch starts on, so one tap turns it off; reading with a default of true makes a
        // missing key fail too.
        assertFalse(KadiGame.prefs.getBoolean("ke.co.zd.kadi.setting.datasaver", true));
        assertFalse(KadiGame.prefs.getBoolean("ke.co.kadi.prefs.vibrateturn", true));

        System.setProperty("kadi.signin.account", "amina@example.com");
        player.game.tap("btn_google_sign_in_up");
        assertTrue(player.game.screen(), player.game.playUntil("You're signed in as amina@example.com", 2));
        player.game.tap("Autosave to Cloud");
        // Turning autosave off shows the manual-save notice, and Save Now still writes to the
        // server.
        assertFalse(KadiGame.prefs.getBoolean("ke.co.kadi.prefs.autosave", true));
        assertTrue(player.game.screen(), player.game.screen().contains("You will have to manually save your progress"));
        player.game.tap("Save Now");
        assertTrue(player.game.screen(), player.game.playUntil("Save successful!", 3));
        // The save is looked up on the server by the URL-encoded account email.
        assertTrue(player.game.post("/player/saves/get", "email=amina%40example.com").contains("\"playername\":\"amina\""));

        player.game.tap("Sign Out");
        player.game.play(2);
        assertTrue(player.game.screen(), player.game.screen().contains("Sign in with Google to activate Cloud Saving"));
        assertFalse(KadiGame.account.isSignedIn());

        player.game.tap("icon_back");
        player.game.play(2);
        String screen = player.game.screen();
        assertTrue(screen, screen.contains("[Multiplayer]"));
        // The settings labels must be gone after back, not merely the menu button present.
        assertFalse(screen, screen.contains("Sound Effects Volume"));
    }
}
