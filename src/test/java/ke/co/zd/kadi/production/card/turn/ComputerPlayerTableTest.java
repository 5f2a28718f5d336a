/*
 * Runs a two-seat single-player table and checks what plays do to the turn, the discard and draw
 * piles and the hands. The human's PlayerTable sits at index 0 and a ComputerPlayerTable trainer
 * at index 1. Each scenario stops the turn in play with deactivate, lays a chosen top card and
 * replaces a hand through deal or give. It then activates one side and advances the game clock
 * with play or playUntil until the expected effect shows. Cards come from SingleplayerScreenTest
 * helpers, and rule switches such as bombNiBomb and cumulativePick are flipped directly on
 * table.gameRules.rules.
 */
package ke.co.zd.kadi.production.card.turn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.Card.Suit;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreen;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreenTest;
import ke.co.zd.kadi.production.screens.CardPickerScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** What the trainer's plays and the player's do to the turn, the piles and the hands. */
@RunWith(RobolectricTestRunner.class)
public class ComputerPlayerTableTest {
  @Rule public final TestRule closes = GameDriver.closesGames();
  private GameDriver game;
  private SingleplayerScreen table;
  private PlayerTable me;
  private ComputerPlayerTable trainer;

  @Before public void open() throws Exception {
    GameDriver.savePlayer("Tester");
    game = GameDriver.launch(null);
    table = SingleplayerScreenTest.start(game, false);
    me = table.players.get(0);
    trainer = (ComputerPlayerTable) table.players.get(1);
    // The first turn is taken back; a move the trainer had scheduled then finds it out of turn.
    me.deactivate();
    trainer.deactivate();
    // A 1000-second turn timer keeps the timer from picking for anyone mid-scenario; 4.5 s of play
    // lets the opening and any move already scheduled run out first.
    table.turnTimer.duration = 1000;
    game.play(4.5f);
  }

  private Card card(String rank, Suit suit) {
    return SingleplayerScreenTest.card(table, rank, suit);
  }

  /** Stops the turn in play, lays the top card and gives the player new cards. */
  private void deal(Card top, PlayerTable player, Card... cards) {
    // Both sides are deactivated so that no move scheduled for an earlier turn lands on the new
    // cards; a null top keeps the current top card.
    me.deactivate();
    trainer.deactivate();
    if (top != null) SingleplayerScreenTest.top(table, top);
    give(player, cards);
  }

  private void give(PlayerTable player, Card... cards) {
    Array<Card> hand = new Array<>();
    for (Card card : cards) hand.add(card);
    // The hand is emptied before pickCards so the player ends up with exactly the given cards.
    player.cards.clear();
    player.pickCards(hand);
    player.hasNewCards = false;
    // One second of play lets the picked cards settle before the next step.
    game.play(1);
  }

  /** The trainer's turn: it moves after 2.5 to 4 seconds and its search; plays until the move shows. */
  private void trainerPlays(BooleanSupplier moved) {
    trainer.activate();
    // Five seconds covers the 2.5-to-4-second move delay plus the search; the screen text becomes
    // the failure message.
    assertTrue(game.screen(), game.playUntil(moved, 5));
  }

  private List<String> hand(PlayerTable player) {
    List<String> keys = new ArrayList<>();
    for (Card card : player.cards) keys.add(card.getKey());
    return keys;
  }

  @Test public void picksPassOnAndAddUp() {
    table.gameRules.rules.bombNiBomb = true;
    Card three = card("3", Suit.hearts);
    deal(card("5", Suit.hearts), me, three, card("7", Suit.club));
    deal(null, trainer, card("2", Suit.hearts), card("9", Suit.spade));
    // The trainer answers the five of hearts with its two of hearts, and the pick reaches the
    // player as a pending count of 2, not as cards in hand.
    trainerPlays(() -> me.active);
    assertEquals("2hearts", table.discardPile.topCard.getKey());
    assertEquals(2, ((LocalPlayerTable) me).getPendingPickCount());

    // The player bombs back; the trainer has nothing to counter with and picks both.
    SingleplayerScreenTest.play(game, table, three);
    // A three of hearts on a two of hearts is a counter only because bombNiBomb is on; the turn
    // goes straight to the trainer.
    assertTrue(trainer.active);
    assertTrue(game.playUntil(() -> me.active, 5));
    // The trainer keeps its nine and takes 2 + 3 = 5 cards, because Cumulative Pick adds the
    // counters together.
    assertEquals(1 + 5, trainer.cards.size);

    // Without Cumulative Pick only the last bomb counts; the player picks it from the draw pile.
    table.gameRules.rules.cumulativePick = false;
    // The player gets a three of clubs to bomb back the trainer's two of clubs.
    deal(card("5", Suit.club), me, card("3", Suit.club), card("7", Suit.hearts));
    deal(null, trainer, card("2", Suit.club), card("9", Suit.spade));
    trainerPlays(() -> me.active);
    SingleplayerScreenTest.play(game, table, me.cards.get(0));
    assertTrue(game.playUntil(() -> me.active, 5));
    // With cumulativePick off, the trainer takes only the three's 3 cards, which leaves 1 + 3.
    assertEquals(1 + 3, trainer.cards.size);
    SingleplayerScreenTest.tap(game, table.drawPile.drawButton);
    // One card from the draw pile joins the player's remaining seven of hearts, and drawing passes
    // the turn.
    assertEquals(2, me.cards.size);
    assertTrue(trainer.active);
  }

  @Test public void acesAskForASuitOrACard() throws Exception {
    // The trainer's ace asks for the suit of one of its cards.
    deal(card("5", Suit.hearts), trainer, card("A", Suit.hearts), card("7", Suit.club), card("7", Suit.diamond));
    trainerPlays(() -> me.active);
    Card request = table.discardPile.topCard;
    // A top card with an empty rank and interactive set is the ace's suit request; its suit must
    // be one the trainer still holds, club or diamond, not the hearts it played.
    assertEquals("", request.rank);
    assertTrue(request.interactive);
    assertTrue(request.suit.equals("club") || request.suit.equals("diamond"));

    // The player's ace of spades opens the picker, whose choice becomes a card request.
    Card spade = card("A", Suit.spade);
    deal(card("5", Suit.club), me, spade, card("9", Suit.club));
    me.activate();
    SingleplayerScreenTest.play(game, table, spade);
    // Playing the ace of spades pushes a CardPickerScreen onto childMenuStack, so the last entry
    // on the stack is the picker.
    CardPickerScreen picker = (CardPickerScreen) table.childMenuStack.get(table.childMenuStack.size - 1);
    game.play(1);
    // Index 6 in the rank picker gives the request for the seven of hearts, as checked below;
    // okButton is private, so it is reached by reflection.
    picker.rankPicker.setIndex(6);
    java.lang.reflect.Field ok = CardPickerScreen.class.getDeclaredField("okButton");
    ok.setAccessible(true);
    SingleplayerScreenTest.tap(game, (Actor) ok.get(picker));
    game.play(1);
    request = table.discardPile.topCard;
    assertEquals("hearts", request.suit);
    assertEquals("7", request.messageLabel.getText().toString());
    assertTrue(trainer.active);

    // Another card of its suit or of its rank does not answer it: the trainer picks.
    give(trainer, card("9", Suit.hearts), card("7", Suit.club));
    assertTrue(game.playUntil(() -> me.active, 4));
    assertEquals(request, table.discardPile.topCard);
    assertEquals(3, trainer.cards.size);
  }

  @Test public void kickbacksAndJumpsReplayAndQuestionsPick() {
    // With two players a kickback or a jump gives the trainer another turn.
    deal(card("5", Suit.hearts), trainer, card("K", Suit.hearts), card("J", Suit.hearts), card("9", Suit.spade));
    // The wait ends as soon as one card leaves the hand; the trainer is still active then because,
    // with two players, a kickback or a jump returns the turn to it.
    trainerPlays(() -> trainer.cards.size < 3);
    assertTrue(trainer.active);
    assertFalse(me.active);
    assertTrue(game.playUntil(() -> me.active, 10));
    List<String> played = new ArrayList<>();
    // The two newest discards are read from the end of the pile, and either order is accepted.
    played.add(table.discardPile.cards.get(table.discardPile.cards.size() - 1).getKey());
    played.add(table.discardPile.cards.get(table.discardPile.cards.size() - 2).getKey());
    assertTrue(played.toString(), played.contains("Khearts") && played.contains("Jhearts"));
    // Then it has nothing to play on the jack or the kickback, and picks.
    assertEquals(hand(trainer).toString(), 2, trainer.cards.size);

    // An unanswered question picks a card and ends the turn.
    deal(card("5", Suit.hearts), trainer, card("8", Suit.hearts), card("9", Suit.spade));
    trainerPlays(() -> me.active);
    assertEquals("8hearts", table.discardPile.topCard.getKey());
    // It played the eight, kept the nine of spades and picked one card, so it holds 2.
    assertEquals(2, trainer.cards.size);
  }

  @Test public void theTrainerChoosesAmongItsSequencesAndPlaysOutItsKadi() {
    // On the five of diamonds it may lay the five of hearts or the seven of diamonds.
    java.util.Set<String> chosen = new java.util.HashSet<>();
    // Both plays are legal, so the test deals the same hand up to 16 times and stops early once
    // both keys have been seen.
    for (int turn = 0; turn < 16 && chosen.size() < 2; turn++) {
      deal(card("5", Suit.diamond), trainer, card("5", Suit.hearts), card("7", Suit.diamond));
      // Each deal starts with kadi uncalled, so a call from the previous round of the loop does
      // not carry into this one.
      trainer.setKadiCalled(false);
      trainerPlays(() -> me.active);
      chosen.add(table.discardPile.topCard.getKey());
    }
    assertEquals(2, chosen.size());
    // Its search opened no menu.
    assertFalse(BaseScreen.menuOpen);

    // Kadi called on a hand it can play out onto a regular card: it plays that and wins.
    deal(card("5", Suit.diamond), trainer, card("5", Suit.hearts));
    // lookAhead is called directly before the turn starts and must set kadiCalled for this
    // one-card hand.
    trainer.lookAhead();
    assertTrue(trainer.kadiCalled);
    trainerPlays(() -> trainer.cards.size == 0);
    assertTrue(game.playUntil("TRAINER wins this round!", 5));
  }

  @Test public void theTimerPicksForThePlayerAndAnEmptyDrawPileIsReshuffled() {
    deal(card("5", Suit.hearts), me, card("9", Suit.spade));
    // A 2-second timer runs out within the 3 seconds played; it picks a card for the player (1 + 1
    // = 2) and passes the turn.
    table.turnTimer.duration = 2;
    me.activate();
    game.play(3);
    assertEquals(2, me.cards.size);
    assertTrue(trainer.active);

    // The trainer cannot play and must pick from an empty draw pile.
    deal(null, trainer, card("9", Suit.spade));
    table.drawPile.cards.clear();
    // The discard count is taken after the draw pile is emptied, for the reshuffle arithmetic
    // below.
    int played = table.discardPile.cards.size();
    trainer.activate();
    assertTrue(game.playUntil("Reshuffling...", 5));
    // Allows about a quarter second per discarded card for the reshuffle, plus one second.
    game.play(played * 0.25f + 1);
    assertEquals(2, trainer.cards.size);
    // Every discard but the top goes back into the draw pile, then the trainer draws one: with 12
    // discards, 12 - 1 - 1 = 10 remain.
    assertEquals(played - 1 - 1, table.drawPile.cards.size);
    assertEquals(1, table.discardPile.cards.size());
  }

  @Test public void aClearedDiscardPileGrowsPastTenCardsAgain() {
    for (int i = 0; i < 20; i++) SingleplayerScreenTest.top(table, card("5", Suit.hearts));
    table.discardPile.clearExceptTop();
    for (int i = 0; i < 10; i++) SingleplayerScreenTest.top(table, card("6", Suit.club));
    // After clearExceptTop only the last five of hearts remains; ten more cards make 11, so the
    // pile grows past ten again.
    assertEquals(11, table.discardPile.cards.size());
  }
}
