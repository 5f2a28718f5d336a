/*
 * Plays a full single-player round against the CPU trainer through taps, then checks the rematch
 * and the exit dialog. Its static helpers are also how the tutorial and multiplayer tests reach a
 * table and play cards. The round loop polls the table every half second. It answers an open card
 * picker with OK, and on the local player's turn it chooses a play from ValidSequenceFinder's
 * sequences or by trying cards one at a time. Private fields of the table are read by reflection.
 */
package ke.co.zd.kadi.production.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.turn.PlayerTable;
import ke.co.zd.kadi.production.screens.CardPickerScreen;
import ke.co.zd.kadi.production.screens.MenuPlayer;
import ke.co.zd.kadi.production.validation.ValidSequenceFinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleplayerScreenTest {
  @Rule public final TestRule closes = GameDriver.closesGames();
  private GameDriver game;

  /** Opens Singleplayer from the main menu, starts a game and waits for the deal. */
  public static SingleplayerScreen start(GameDriver game, boolean tutorial) throws Exception {
    assertTrue(game.playUntil("Warm up with a game against the CPU.", 15));
    game.play(1);
    // A dialog may cover the main menu, so Close is tapped only when tap finds it.
    if (game.tap("Close")) game.play(1);
    assertTrue(game.tap("Singleplayer"));
    assertTrue(game.playUntil("Start", 5));
    game.play(1.5f);
    if (tutorial) {
      assertTrue(game.tap("Tutorial Mode"));
      game.play(1);
    }
    assertTrue(game.tap("Start"));
    // The trainer's label shows once the table has been built and dealt.
    assertTrue(game.playUntil("TRAINER", 15));
    game.play(1);
    SingleplayerScreen screen = table(game);
    assertNotNull(screen);
    return screen;
  }

  /** The table the game shows. */
  static SingleplayerScreen table(GameDriver game) throws Exception {
    return (SingleplayerScreen) MenuPlayer.screen(game);
  }

  /** Taps an actor that shows no text of its own; a card in a crowded hand is raised first. */
  public static void tap(GameDriver game, Actor actor) {
    // Cards in a hand overlap, so bringing the actor to the front makes the tap land on it rather
    // than on a neighbour.
    actor.toFront();
    game.tap(actor);
    game.play(0.3f);
  }

  /** A new card of the table's deck, such as "10hearts" or "Aspade". */
  public static Card card(SingleplayerScreen screen, String rank, Card.Suit suit) {
    // The card belongs to no hand; because it draws from the screen's atlas and stage, top can lay
    // it on the pile.
    return new Card(suit, Card.Rank.fromSymbol(rank), screen.deckAtlas, screen.tableStage, screen);
  }

  /** Puts a new card on the discard pile. */
  public static void top(SingleplayerScreen screen, Card card) {
    // The card is laid at the pile's centre, in the pile's own coordinates.
    screen.discardPile.addToPile(card, new Vector2(screen.discardPile.width / 2, screen.discardPile.height / 2));
  }

  /** Plays the local player's cards in this order, as a player taps them, then the discard pile. */
  public static void play(GameDriver game, GameTableScreen screen, Card... cards) {
    for (Card card : cards) tap(game, card);
    // The pile is tapped only after the check of the selection has finished.
    validated(game, screen);
    tap(game, screen.discardPile);
  }

  /** Plays until the table's check of the selected cards is done (it runs on a thread of its own). */
  private static void validated(GameDriver game, GameTableScreen screen) {
    // lastMoves being set and the table being unlocked together mark the end of that check; the
    // wait gives up after 2 seconds.
    game.playUntil(() -> screen.lastMoves != null && !screen.locked, 2);
  }

  @Test public void aRoundAgainstTheTrainerEndsWithAWinnerAndThePlayAgainDialog() throws Exception {
    GameDriver.savePlayer("Tester");
    game = GameDriver.launch(null);
    SingleplayerScreen screen = start(game, false);
    PlayerTable me = screen.players.get(0);
    // Seat 1 is the trainer's and seat 0 the local player's; the trainer is dealt four cards.
    assertEquals(4, screen.players.get(1).cards.size);

    // The player plays the longest sequence the table accepts, else picks; answers aces with the
    // picker and calls Kadi before a play that empties the hand onto a regular card.
    Field pending = PlayerTable.class.getDeclaredField("processedEffects");
    // processedEffects is private, and only whether it is empty is passed to the finder.
    pending.setAccessible(true);
    ValidSequenceFinder finder = new ValidSequenceFinder(screen);
    // The cap of 1500 turns ends the loop if nobody wins, and the assertion after it then fails.
    for (int turn = 0; game.find("wins this round!") == null && turn < 1500; turn++) {
      Object menu = screen.childMenuStack.size > 0 ? screen.childMenuStack.get(screen.childMenuStack.size - 1) : null;
      if (menu instanceof CardPickerScreen) {
        Field ok = CardPickerScreen.class.getDeclaredField("okButton");
        ok.setAccessible(true);
        game.play(1);
        // An open card picker is accepted as it stands with its OK button, after one frame.
        tap(game, (Actor) ok.get(menu));
      } else if (me.active && !me.hasNewCards) {
        // A short hand is searched for its longest sequence; a long one is tried card by card.
        final Array<Card> best = new Array<>();
        if (me.cards.size <= 8) {
          final boolean[] found = {false};
          // The finder reports through a callback. A later sequence replaces best only when it is
          // longer, so best keeps the first of the longest, and found ends the wait.
          finder.findValidSequences(me.cards, !((java.util.List<?>) pending.get(me)).isEmpty(), sequences -> {
            for (int i = 0; i < sequences.size; i++) {
              if (sequences.get(i).size > best.size) {
                best.clear();
                best.addAll(sequences.get(i));
              }
            }
            found[0] = true;
          });
          game.playUntil(() -> found[0], 5);
        } else {
          // The loop walks a copy of the hand. Each card is tapped, checked and tapped again to
          // deselect it, and the first card left markedRed is played alone.
          Array<Card> hand = new Array<>(me.cards);
          for (int i = 0; i < hand.size && best.size == 0; i++) {
            tap(game, hand.get(i));
            validated(game, screen);
            if (hand.get(i).markedRed) best.add(hand.get(i));
            tap(game, hand.get(i));
          }
        }
        if (best.size == 0) {
          tap(game, screen.drawPile.drawButton);
        } else {
          // Kadi is called once, and only when the sequence empties the hand and ends on a regular
          // card.
          if (best.size == me.cards.size && best.get(best.size - 1).kind.equals(Card.CardKind.REGULAR) && !me.kadiCalled) {
            game.tap("Kadi!");
          }
          Card[] sequence = new Card[best.size];
          for (int i = 0; i < best.size; i++) sequence[i] = best.get(i);
          play(game, screen, sequence);
        }
      }
      game.play(0.5f);
    }
    assertNotNull(game.find("wins this round!"));
    assertTrue(game.playUntil("Play Again?", 10));
    game.play(1);

    // Rematch deals again; the exit button's dialog pauses the turn timer, and Main Menu leaves.
    assertTrue(game.tap("Rematch"));
    game.play(8);
    assertEquals(4, screen.players.get(1).cards.size);
    // A 54-card deck less one card and two four-card hands leaves 45 in the draw pile.
    assertEquals(54 - 1 - 2 * 4, screen.drawPile.cards.size);
    assertFalse(screen.gameOver);
    // The exit button's Quit? dialog keeps the turn timer paused while it is open.
    tap(game, screen.exitButton);
    assertTrue(game.playUntil("Quit?", 3));
    game.play(1);
    assertTrue(screen.turnTimer.paused);
    assertTrue(game.tap("Main Menu"));
    assertTrue(game.playUntil("Warm up with a game against the CPU.", 5));
  }
}
