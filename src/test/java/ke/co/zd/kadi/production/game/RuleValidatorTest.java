/*
 * Checks RuleValidator.validate, which turns a Play (a top card and the cards laid on it, in
 * order) into one move type per laid card. The helpers build cards from short keys on a running
 * single-player table. They compare the result's text with Arrays.toString of the expected types,
 * so length and order must both match. Each laid card is judged against the one before it, and the
 * first against the top card. The penaltyPending flag and the switches bombNiBomb and
 * kickbackAsCounter change which counters are accepted.
 */
package ke.co.zd.kadi.production.game;

import static ke.co.zd.kadi.production.game.Moves.MoveType.ACE_REGULAR;
import static ke.co.zd.kadi.production.game.Moves.MoveType.ACE_SPADE;
import static ke.co.zd.kadi.production.game.Moves.MoveType.INVALID_PLAY;
import static ke.co.zd.kadi.production.game.Moves.MoveType.JUMP;
import static ke.co.zd.kadi.production.game.Moves.MoveType.KICKBACK;
import static ke.co.zd.kadi.production.game.Moves.MoveType.KICKBACK_COUNTER;
import static ke.co.zd.kadi.production.game.Moves.MoveType.NONE;
import static ke.co.zd.kadi.production.game.Moves.MoveType.PICK_2;
import static ke.co.zd.kadi.production.game.Moves.MoveType.PICK_3;
import static ke.co.zd.kadi.production.game.Moves.MoveType.PICK_JOKER;
import static ke.co.zd.kadi.production.game.Moves.MoveType.QUESTION_UNANSWERED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreen;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreenTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** The rules, on cards of a running single-player table. */
@RunWith(RobolectricTestRunner.class)
public class RuleValidatorTest {
  @Rule public final TestRule closes = GameDriver.closesGames();
  private GameDriver game;
  private SingleplayerScreen table;
  /**
   * JUnit makes a new test instance per test, so rule switches set on rules.rules in one test
   * never carry into the next.
   */
  private final RuleValidator rules = new RuleValidator();

  @Before public void open() throws Exception {
    GameDriver.savePlayer("Tester");
    game = GameDriver.launch(null);
    table = SingleplayerScreenTest.start(game, false);
  }

  /** A card such as "7hearts" or "JOKERspade". */
  private Card card(String key) {
    // JOKER is tried before the single-letter class, since J alone would also match and leave
    // OKERspade as the suit; the rest of the key is the suit name.
    java.util.regex.Matcher parts = java.util.regex.Pattern.compile("(10|JOKER|[2-9AJQK])(\\w+)").matcher(key);
    // A key that does not parse fails the test here rather than building a wrong card.
    assertTrue(parts.matches());
    return SingleplayerScreenTest.card(table, parts.group(1), Card.Suit.fromName(parts.group(2)));
  }

  private String moves(boolean penaltyPending, Card top, String... played) {
    Array<Card> cards = new Array<>();
    for (String key : played) cards.add(card(key));
    // validate also marks the laid cards (see markedRed below); only the text of the returned
    // moves is compared.
    return rules.validate(new Play(top, cards, "test"), penaltyPending).toString();
  }

  private String moves(String top, String... played) {
    return moves(false, card(top), played);
  }

  private static String list(Moves.MoveType... moves) {
    return Arrays.toString(moves);
  }

  @Test public void theFirstCardFollowsTheTopCard() {
    // On a regular seven: its rank or its suit; aces and jokers on anything.
    assertEquals(list(NONE), moves("7hearts", "7spade"));
    assertEquals(list(NONE), moves("7hearts", "9hearts"));
    assertEquals(list(INVALID_PLAY), moves("7hearts", "9spade"));
    assertEquals(list(PICK_JOKER), moves("7hearts", "JOKERspade"));
    assertEquals(list(ACE_REGULAR), moves("7hearts", "Aclub"));
    assertEquals(list(ACE_SPADE), moves("7hearts", "Aspade"));
    assertEquals(list(KICKBACK), moves("7hearts", "Khearts"));
    assertEquals(list(JUMP), moves("7hearts", "Jhearts"));
    // An eight laid alone is a question that nothing answers yet.
    assertEquals(list(QUESTION_UNANSWERED), moves("7hearts", "8hearts"));
    assertEquals(list(PICK_2), moves("7hearts", "2hearts"));
    // A two must still follow the top card's suit or rank to count as a pick.
    assertEquals(list(INVALID_PLAY), moves("7hearts", "2club"));
    // Anything on a joker; a question on a question needs its suit or rank.
    assertEquals(list(NONE), moves("JOKERhearts", "9club"));
    // A queen of hearts on an eight of hearts is accepted as a question on a question because the
    // suits match.
    assertEquals(list(QUESTION_UNANSWERED), moves("8hearts", "Qhearts"));
    assertEquals(list(INVALID_PLAY), moves("8hearts", "Qclub"));

    // An ace's suit request takes its suit; a card request takes that very card.
    Card suit = SingleplayerScreenTest.card(table, "", Card.Suit.club);
    // An empty-rank card with interactive set is a suit request for clubs, so any club follows it.
    suit.interactive = true;
    assertEquals(list(NONE), moves(false, suit, "9club"));
    assertEquals(list(INVALID_PLAY), moves(false, suit, "9hearts"));
    Card request = SingleplayerScreenTest.card(table, "", Card.Suit.club);
    // A message with the seven's symbol turns the same kind of card into a request for the seven
    // of clubs, so suit and rank must both match.
    request.setMessage(true, Card.Rank.SEVEN.symbol, new Label.LabelStyle(table.fontSmall, null));
    assertEquals(list(NONE), moves(false, request, "7club"));
    assertEquals(list(INVALID_PLAY), moves(false, request, "9club"));
    assertEquals(list(INVALID_PLAY), moves(false, request, "7hearts"));
  }

  @Test public void eachCardFollowsTheOneBeforeIt() {
    assertEquals(list(NONE, NONE), moves("7hearts", "7spade", "7club"));
    assertEquals(list(NONE, INVALID_PLAY), moves("7hearts", "7spade", "9spade"));
    // A question is answered by its suit, by a question of its suit or rank, or by a joker.
    assertEquals(list(QUESTION_UNANSWERED, NONE), moves("7hearts", "8hearts", "5hearts"));
    assertEquals(list(QUESTION_UNANSWERED, INVALID_PLAY), moves("7hearts", "8hearts", "5club"));
    // The eight of clubs answers the eight of hearts by rank and is itself a question left
    // unanswered.
    assertEquals(list(QUESTION_UNANSWERED, QUESTION_UNANSWERED), moves("7hearts", "8hearts", "8club"));
    // The queen of clubs shares neither suit nor rank with the eight of hearts.
    assertEquals(list(QUESTION_UNANSWERED, INVALID_PLAY), moves("7hearts", "8hearts", "Qclub"));
    assertEquals(list(QUESTION_UNANSWERED, ACE_REGULAR), moves("7hearts", "8hearts", "Aclub"));
    // Jumps after jumps, kickbacks after kickbacks, aces after aces.
    assertEquals(list(JUMP, JUMP), moves("7hearts", "Jhearts", "Jclub"));
    assertEquals(list(JUMP, INVALID_PLAY), moves("7hearts", "Jhearts", "9hearts"));
    assertEquals(list(KICKBACK, KICKBACK), moves("7hearts", "Khearts", "Kclub"));
    assertEquals(list(ACE_REGULAR, ACE_SPADE), moves("7hearts", "Ahearts", "Aspade"));
    assertEquals(list(ACE_REGULAR, INVALID_PLAY), moves("7hearts", "Ahearts", "9hearts"));
    // Picking cards: the same rank or a joker; Bomb ni Bomb also takes a shared suit.
    assertEquals(list(PICK_2, PICK_2), moves("7hearts", "2hearts", "2club"));
    assertEquals(list(PICK_2, PICK_JOKER), moves("7hearts", "2hearts", "JOKERspade"));
    assertEquals(list(PICK_2, INVALID_PLAY), moves("7hearts", "2hearts", "3hearts"));
    rules.rules.bombNiBomb = true;
    // The three of hearts on a two of hearts is refused until bombNiBomb is on, and even then only
    // in the shared suit.
    assertEquals(list(PICK_2, PICK_3), moves("7hearts", "2hearts", "3hearts"));
    assertEquals(list(PICK_2, INVALID_PLAY), moves("7hearts", "2hearts", "3club"));
  }

  @Test public void aPendingPenaltyIsOnlyCountered() {
    Card two = card("2hearts");
    // With a penalty pending on a two, only a two, a joker or an ace is accepted by default.
    assertEquals(list(PICK_2), moves(true, two, "2club"));
    assertEquals(list(PICK_JOKER), moves(true, two, "JOKERspade"));
    assertEquals(list(ACE_REGULAR), moves(true, two, "Aclub"));
    assertEquals(list(INVALID_PLAY), moves(true, two, "9hearts"));
    assertEquals(list(INVALID_PLAY), moves(true, two, "3hearts"));
    assertEquals(list(INVALID_PLAY), moves(true, two, "Khearts"));
    rules.rules.bombNiBomb = true;
    assertEquals(list(PICK_3), moves(true, two, "3hearts"));
    assertEquals(list(INVALID_PLAY), moves(true, two, "3club"));
    rules.rules.kickbackAsCounter = true;
    // kickbackAsCounter lets a king of the top card's suit counter the two; a king of another suit
    // still cannot.
    assertEquals(list(KICKBACK_COUNTER), moves(true, two, "Khearts"));
    assertEquals(list(INVALID_PLAY), moves(true, two, "Kclub"));
    // Only kickbacks follow a kickback.
    assertEquals(list(KICKBACK_COUNTER), moves(true, card("Khearts"), "Kclub"));
    assertEquals(list(INVALID_PLAY), moves(true, card("Khearts"), "9hearts"));

    // The cards show whether they may be played.
    Array<Card> cards = new Array<>();
    cards.add(card("2club"));
    cards.add(card("9club"));
    rules.validate(new Play(two, cards, "test"), true);
    // The two of clubs can counter the pending two and is marked; the nine of clubs cannot and is
    // left unmarked.
    assertTrue(cards.get(0).markedRed);
    assertFalse(cards.get(1).markedRed);
  }
}
