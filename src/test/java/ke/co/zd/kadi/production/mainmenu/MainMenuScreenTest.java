/*
 * Starts the game as a saved player through MenuPlayer, sometimes from a link, and checks the main
 * menu's back button, share button and link dialogs. Tests tap by visible text or icon name and
 * advance the game clock with play or playUntil. They call showing to wait for a dialog and its
 * entry animation before tapping it. Links carry type, sessionId and from parameters, and the
 * server side is set up with SocketPlayer.host or game.post before a dialog's button is tapped.
 */
package ke.co.zd.kadi.production.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.screens.MenuPlayer;

/** The main menu as a saved player reaches it: quitting, sharing, and the links the game starts from. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuScreenTest {
  @Rule public final TestRule closes = GameDriver.closesGames();
  /**
   * The prefix that the test links start with and that the shared text must end with, before its
   * query parameters.
   */
  private static final String LINK = "http://links.cardgames.example/kadi/";
  private GameDriver game;

  /** amina starts the game (from the link when not null). */
  private void start(String link) throws Exception {
    game = MenuPlayer.start("amina", link).game;
  }

  /** Plays until the text shows and what shows it has animated in (it takes taps then). */
  private void showing(String text, float maxSeconds) {
    assertTrue(game.screen(), game.playUntil(text, maxSeconds));
    game.play(1.5f);
  }

  @Test
  public void backAsksToQuitStayKeepsTheGameExitEndsIt() throws Exception {
    start(null);
    game.back();
    showing("Are you sure you want to quit?", 2);
    game.tap("Stay");
    game.play(1);
    // Stay removes the dialog and the activity keeps running.
    assertNull(game.find("Are you sure you want to quit?"));
    assertFalse(game.activity.isFinishing());

    game.back();
    showing("Exit", 2);
    game.tap("Exit");
    // Half a second of play is enough for Exit to finish the activity.
    game.play(0.5f);
    assertTrue(game.activity.isFinishing());
  }

  @Test
  public void backInASubMenuReturnsToTheMainMenu() throws Exception {
    start(null);
    game.tap("Settings");
    showing("icon_back", 3);
    game.back();
    game.play(2);
    // Back from Settings leaves the sub-menu (the back icon is gone) without opening the quit
    // dialog.
    assertNull(game.screen(), game.find("icon_back"));
    assertNull(game.find("Are you sure you want to quit?"));
    assertNotNull(game.find("Multiplayer"));
  }

  @Test
  public void shareSendsTheFriendRequestLinkThroughTheShareSheet() throws Exception {
    start(null);
    game.tap("icon_share");
    // The share tap starts a chooser that wraps an ACTION_SEND intent; its text ends with the link
    // plus type=fr and the sender's name.
    Intent sheet = shadowOf(game.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
    Intent shared = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, shared.getAction());
    assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK + "?type=fr&from=amina"));
  }

  @Test
  public void inviteLinkJoinsTheLobby() throws Exception {
    start(LINK + "?type=invite&sessionId=1&from=baraka");
    SocketPlayer.host(game, "baraka", "numplayers=3&numrounds=1");
    assertNotNull(game.find("You have received a Game Invite from baraka"));
    // Join Game is tapped twice, first in the invite dialog and then on the lobby screen that
    // names the host; the lobby then shows 2 of 3 players.
    game.tap("Join Game");
    showing("Game Host: baraka", 5);
    game.tap("Join Game");
    assertTrue(game.screen(), game.playUntil("Waiting for players... (2/3)", 5));
  }

  @Test
  public void inviteLinkToAGoneLobbySaysItHasExpired() throws Exception {
    start(LINK + "?type=invite&sessionId=7&from=baraka");
    // No lobby is hosted for session 7, so joining reports the invite as expired.
    game.tap("Join Game");
    assertTrue(game.screen(), game.playUntil("Sorry, looks like that Game Invite has EXPIRED.", 5));
  }

  @Test
  public void friendRequestLinkAcceptedMakesThemFriends() throws Exception {
    start(LINK + "?type=fr&from=baraka");
    // The sender is registered on the server first, so that accepting its request can succeed.
    game.post("/player/reg", "playername=baraka");
    assertNotNull(game.find("You have received a Friend Request from baraka"));
    game.tap("Accept");
    assertTrue(game.screen(), game.playUntil("You and baraka are now Friends!", 5));
    // The sender's friend list on the server now includes the accepting player.
    assertTrue(game.post("/player/friends/get", "playername=baraka").contains("amina"));
  }

  @Test
  public void friendRequestFromAnUnknownPlayerFails() throws Exception {
    start(LINK + "?type=fr&from=nobody");
    // The sender was never registered, so accepting fails.
    game.tap("Accept");
    assertTrue(game.screen(), game.playUntil("Error adding a new friend.", 5));
  }

  @Test
  public void linkArrivingWhileTheGameRunsShowsItsDialog() throws Exception {
    start(null);
    // newIntent delivers a VIEW link to the running activity, and its dialog shows just as one
    // does at launch.
    game.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "?type=fr&from=baraka")));
    showing("You have received a Friend Request from baraka", 2);
    game.tap("Decline");
    game.play(0.5f);
    assertEquals("Friend request Declined", ShadowToast.getTextOfLatestToast());
  }
}
