/*
 * Runs the game as a scripted session and prints what it shows. The system properties kadi.player,
 * kadi.link, kadi.opponent and kadi.steps set up the saved player, the link sender and the
 * opponent on the server through GameDriver and SocketPlayer. After launch the game plays 8
 * seconds, then runs each step followed by 3 more seconds, and prints the host events and the
 * screen after every one.
 */
package ke.co.kadi.core;

import ke.co.zd.kadi.production.mainmenu.SocketPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game against the stand-in server and plays the steps given in the
 * system property kadi.steps (comma-separated), printing the screen after each one. A step is a
 * visible text or actor name to tap, "type:TEXT" to type, "back" for the back key, or "wait:SECONDS"
 * to let the game play on. kadi.player starts as a player who has played before (else the first
 * run), kadi.link starts from a link: its sender ("from") is a registered player, who for an invite
 * hosts a lobby for three (lobby 1; another sessionId has expired). kadi.opponent names a second
 * player, a socket client hosting a two-player lobby of one round; a step "opponent:FLAG" has it
 * send that Turn (SocketPlayer.act). What the host shows (share sheets, toasts, its dialog) is
 * printed in parentheses above the screen. Not part of the test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

  @Test public void start() throws Exception {
    String player = System.getProperty("kadi.player", "");
    if (!player.isEmpty()) {
      GameDriver.savePlayer(player);
    }
    String link = System.getProperty("kadi.link", "");
    GameDriver game = GameDriver.launch(link.isEmpty() ? null : link);
    // The empty link is parsed too, but from is read from it only when a link was given.
    android.net.Uri uri = android.net.Uri.parse(link);
    String from = link.isEmpty() ? null : uri.getQueryParameter("from");
    if (from != null) {
      // The sender is registered after launch, on the same server the game was pointed at.
      game.post("/player/reg", "playername=" + from);
      if ("invite".equals(uri.getQueryParameter("type"))) {
        // Only an invite link also gets a three-player lobby hosted by the sender.
        SocketPlayer.host(game, from, "numplayers=3&numrounds=1");
      }
    }
    String opponentName = System.getProperty("kadi.opponent", "");
    SocketPlayer opponent = opponentName.isEmpty() ? null
        : SocketPlayer.host(game, opponentName, "numplayers=2&numrounds=1&rules=0R1R0R0R0");
    game.play(8);
    print("start", game);
    for (String step : System.getProperty("kadi.steps", "").split(",")) {
      step = step.trim();
      if (step.isEmpty()) {
        continue;
      }
      if (step.equals("back")) {
        game.back();
      } else if (step.startsWith("type:")) {
        game.type(step.substring(5));
      } else if (step.startsWith("opponent:") && opponent != null) {
        // Without kadi.opponent, an "opponent:" step falls through to the tap branch, which
        // reports that nothing shows it.
        opponent.act(step.substring(9));
      } else if (step.startsWith("wait:")) {
        game.play(Float.parseFloat(step.substring(5)));
      } else if (!game.tap(step)) {
        System.out.println("(nothing shows \"" + step + "\")");
      }
      game.play(3);
      print(step, game);
    }
    game.close();
  }

  private static void print(String step, GameDriver game) {
    System.out.println("=== after " + step + " ===");
    // host() is printed first and drains what it reads, so each share sheet and toast appears
    // after only one step.
    System.out.print(game.host());
    System.out.print(game.screen());
  }
}
