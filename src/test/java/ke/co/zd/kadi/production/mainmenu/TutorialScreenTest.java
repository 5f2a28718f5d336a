/*
 * Walks the tutorial from its greeting to its end dialog. Before each action it waits for the
 * prompt text that asks for it. It then checks that Continue Playing leaves the tutorial for a
 * normal single-player table with the same turn info.
 */
package ke.co.zd.kadi.production.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ke.co.kadi.core.GameDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialScreenTest {
  @Rule public final TestRule closes = GameDriver.closesGames();
  private GameDriver game;

  @Test public void eachStepLeadsToTheNextUpToTheEndDialog() throws Exception {
    GameDriver.savePlayer("Tester");
    game = GameDriver.launch(null);
    TutorialScreen tutorial = (TutorialScreen) SingleplayerScreenTest.start(game, true);
    // The greeting uses the name saved before launch.
    assertTrue(game.playUntil("Hey Tester!", 5));
    assertTrue(game.tap("Play"));
    game.play(1);

    // The tutorial's deck deals the same cards every time: the third one may be played.
    assertTrue(game.playUntil("Tap a card to select it.", 5));
    // Index 2 is the third card of the hand.
    SingleplayerScreenTest.tap(game, tutorial.tutorialPlayer.cards.get(2));
    assertTrue(game.playUntil("GREEN glow", 5));
    assertTrue(game.playUntil("play the card!", 10));
    SingleplayerScreenTest.tap(game, tutorial.discardPile);
    // The next steps wait for the trainer's turn to pass.
    assertTrue(game.playUntil("pick a card.", 15));
    SingleplayerScreenTest.tap(game, tutorial.drawPile.drawButton);
    assertTrue(game.playUntil("multiple cards", 15));
    // The last card is selected first and the first card second, so two selections are made out of
    // hand order.
    SingleplayerScreenTest.tap(game, tutorial.tutorialPlayer.cards.get(tutorial.tutorialPlayer.cards.size - 1));
    assertTrue(game.playUntil("select the next card.", 5));
    SingleplayerScreenTest.tap(game, tutorial.tutorialPlayer.cards.get(0));
    assertTrue(game.playUntil("the order the cards will be played", 5));
    assertTrue(game.playUntil("play the cards!", 10));
    SingleplayerScreenTest.tap(game, tutorial.discardPile);
    assertTrue(game.playUntil("amount of time", 15));

    // Swap mode trades the places of two cards.
    assertTrue(game.playUntil("Swap Mode", 15));
    assertTrue(game.tap("Swap"));
    assertTrue(game.playUntil("Tap this card to select it", 5));
    String first = tutorial.tutorialPlayer.cards.get(0).getKey();
    SingleplayerScreenTest.tap(game, tutorial.tutorialPlayer.cards.get(0));
    assertTrue(game.playUntil("orange glow", 5));
    assertTrue(game.playUntil("place the glowing card", 10));
    SingleplayerScreenTest.tap(game, tutorial.tutorialPlayer.cards.get(1));
    // In swap mode the first tap selects a card and the second moves it to the place tapped, so
    // the first card's key is now at index 1.
    assertEquals(first, tutorial.tutorialPlayer.cards.get(1).getKey());
    assertTrue(game.playUntil("disable 'Swap Mode'", 5));
    assertTrue(game.tap("Swap"));

    // The chat menu opens over the table; the back key closes it.
    assertTrue(game.playUntil("Chat Menu", 5));
    SingleplayerScreenTest.tap(game, tutorial.tutorialPlayer.emoteButton);
    // back is sent right after the emote button, closing the menu that button opened.
    game.back();
    assertTrue(game.playUntil("space out your cards", 10));
    assertTrue(game.tap("Spread"));
    assertTrue(game.playUntil("call 'Kadi!'", 10));
    assertTrue(game.tap("Kadi!"));
    assertTrue(game.playUntil("End of the tutorial", 10));
    game.play(1);

    // Continue Playing starts a normal game with the same settings.
    assertTrue(game.tap("Continue Playing"));
    // Nine seconds of frames cover the new game's deal.
    game.play(9);
    SingleplayerScreen next = SingleplayerScreenTest.table(game);
    assertFalse(next instanceof TutorialScreen);
    assertEquals(4, next.players.get(1).cards.size);
    assertEquals(tutorial.turnInfo, next.turnInfo);
  }
}
