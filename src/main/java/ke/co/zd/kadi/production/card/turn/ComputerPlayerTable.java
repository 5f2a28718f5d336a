/*
 * Drives a seat played by the computer. activate highlights the name tag, spins the avatar and,
 * after a random pause, asks the ValidSequenceFinder for legal sequences from the hand; one is
 * placed on the discard pile, checked by gameRules.validate, and the returned moves go through
 * onEffects to pick penalties, aces, kickbacks, jumps or a plain advance. After a play, lookAhead
 * searches for sequences that would empty the hand, stores them and calls Kadi, and the next turn
 * prefers a stored sequence and then scores the round. The hand, processedEffects and the active,
 * kadiCalled and hasNewCards flags come from PlayerTable.
 */
package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.model.PlayerPoints;
import ke.co.zd.kadi.production.game.Moves;
import ke.co.zd.kadi.production.game.Play;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreen;
import ke.co.zd.kadi.production.listeners.PlatformServices.PlayerDetails;
import ke.co.zd.kadi.production.validation.ValidSequenceFinder;

/**
 * A computer-controlled player that picks and plays card sequences and applies their effects.
 */
public class ComputerPlayerTable extends PlayerTable {

	/**
	 * Name of the seat expected to play after this one, refreshed before each advance; the field
	 * is private and is only read by debug log lines.
	 */
	private String nextPlayer = "";

	/**
	 * Switched off by replayTurn so the look-ahead after the replayed play is skipped, then set
	 * back to true once that play has gone through onEffects.
	 */
	boolean lookAheadEnabled = true;

	/**
	 * Sequences that use the whole hand and end on a regular card, filled by lookAhead and matched
	 * against the next turn's results; emptied after every placement.
	 */
	Array<Array<Card>> lookAheadResults =
			new Array<>();

	/**
	 * Added to the back overlay in onReset, highlighted while this seat is in turn and flashed
	 * green while Kadi is called.
	 */
	private HighlightLabel nameTag;

	/**
	 * One finder serves both the move search in activate and the hand-emptying search in
	 * lookAhead; it is built with the table screen.
	 */
	ValidSequenceFinder lookAheadPlanner;

	/**
	 * Fixed at 60 by 60 whatever the region's size, placed above the name tag in onReset but only
	 * put on the stage while this seat is active.
	 */
	private Image avatar;

	/**
	 * The table this player sits at, kept by the base class as table.
	 */
	private final GameTableScreen parent;

	public ComputerPlayerTable(SeatPosition pos, Stage stage, GameTableScreen parent,
					  TextureRegion atlas,
					  PlayerDetails playerName) {

		super(pos, stage, parent);
		this.parent = parent;
		// Replaces the tag set by the base class; the same TAG is written into every Play this
		// seat builds and into its log lines.
		TAG = ComputerPlayerTable.class.getSimpleName();

		// Must be set before the name tag below is built, since the tag reads playerDetails.name.
		this.playerDetails = playerName;

		Label.LabelStyle messageStyle = new Label.LabelStyle();
		messageStyle.font = gameAssets.assets.fontSmall;
		nameTag = new HighlightLabel(playerDetails.name, messageStyle);

		Label.LabelStyle totalsStyle = new Label.LabelStyle();
		totalsStyle.font = gameAssets.assets.largeFont;

		// The points label starts from the current total, shown as text.
		pointsLabel = new CountingLabel(totalPointCount + "", totalsStyle);
		pointsLabel.setAlignment(Align.center);

		initMessageActors();
		lookAheadPlanner = new ValidSequenceFinder(parent);

		avatar = new Image(atlas);
		avatar.setWidth(60);
		avatar.setHeight(60);

		buildResultTable();
	}

	@Override
	public final void onReset() {

		// Runs before the positioning below, which reads x, y, width and height.
		layoutCards();
		updateLayout();

		// All three cases centre the tag horizontally on the area: with x 100, width 200 and a
		// preferred width of 80 it starts at 160. A top seat puts it 30 above y, the two upper
		// side seats centre it on the top edge, and the rest centre it vertically.
		if (seat == SeatPosition.TOP) {
			nameTag.setPosition(x + width / 2
					- nameTag.getPrefWidth() / 2, y + 30);

		} else if (seat == SeatPosition.TOPLEFT || seat == SeatPosition.TOPRIGHT) {
			nameTag.setPosition(x + width / 2
					- nameTag.getPrefWidth() / 2, y + height - nameTag.getPrefHeight() / 2);
		} else {
			nameTag.setPosition(x + width / 2
					- nameTag.getPrefWidth() / 2, y + height / 2 - nameTag.getPrefHeight() / 2);
		}

		parent.addBackOverlay(nameTag);

		// The avatar is centred over the tag with its bottom edge on the tag's top; it is only
		// positioned here and is added to the stage by activate.
		avatar.setPosition(nameTag.x + nameTag.getPrefWidth() / 2 - avatar.width / 2, nameTag.getTop());
    }

	/**
	 * Places the actor just left of the avatar and centred on it vertically: with avatar.x 300 and
	 * an actor 50 wide it starts at x 250.
	 */
	@Override
	public final Vector2 getStartPoint(Table actor) {
		return new Vector2(avatar.x - actor.width,
				avatar.y + avatar.height / 2 - actor.height / 2);
	}

	/**
	 * getCenterPoint and getEndPoint return the same point, the actor centred on the name tag.
	 */
	@Override
	public final Vector2 getCenterPoint(Table actor) {
		return new Vector2(nameTag.x + nameTag.width / 2 - actor.width / 2,
				nameTag.y + nameTag.height / 2 - actor.height / 2);
	}

	@Override
	public final Vector2 getEndPoint(Table actor) {
		return new Vector2(nameTag.x + nameTag.width / 2 - actor.width / 2,
				nameTag.y + nameTag.height / 2 - actor.height / 2);
	}

	/**
	 * The base class adds the card first; it is then reset and shrunk to 80 percent over 0.35
	 * seconds, so this seat's cards show smaller than their normal size.
	 */
	@Override
	public final void addCard(Card card) {
		super.addCard(card);

		card.resetCard();
		card.addAction(Actions.scaleTo(0.8f, 0.8f, 0.35f, null));
	}

	@Override
	public final void activate() {
		super.activate();

		if (nameTag != null) {
			nameTag.highlightBackground();
		}

		// Added again on each activation, including one from replayTurn, and removed in
		// deactivate.
		parent.addBackOverlay(avatar);
		// Clearing actions and rotation first keeps a repeated activation from stacking a second
		// spin on top of the first.
		avatar.clearActions();
		avatar.setRotation(0);
		avatar.setOrigin(Align.center);

		// Loops forever: wait half a second, then one whole turn in 0.65 seconds eased with pow2.
		avatar.addAction(Actions.forever(
				Actions.delay(0.5f,
						Actions.rotateBy(-360, 0.65f, Interpolation.pow2))));

		// Assumes the parent table is a SingleplayerScreen.
		SingleplayerScreen screen = (SingleplayerScreen) parent;

        // A finished game ends the turn before any move is scheduled.
        if (screen.gameOver) {
            deactivate();
            return;
        }

        // Math.random() is in [0, 1), so the computer waits between 2.5 and 4 seconds.
        final float delay = (float) (2.5 + Math.random() * 1.5);

        // The move runs on the libgdx Timer after the delay rather than inside activate, so
        // activate returns at once.
        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                // The turn may have ended during the delay; without this check a player that is no
                // longer active would still play.
                if (active) {

                    // The second argument tells the finder whether pick penalties are waiting on
                    // this seat; the sequences come back through the listener.
                    lookAheadPlanner.findValidSequences(cards, processedEffects.size() > 0,
							new ValidSequenceFinder.ResultListener() {
                        @Override
                        public void onValidSequences(Array<Array<Card>> results) {

                            // An empty result means nothing in hand can be played, which goes to
                            // the pick branch at the end.
                            if (results.size > 0) {
                                // With a single result this is always 0.
                                int index = (int) (Math.random() * results.size);
                                Array<Card> placementSequence = null;

                                // Captured before placeCenterPile runs, so the Play records the
                                // card the sequence was laid onto.
                                Card topDiscard = parent.discardPile.topCard;
                                //If there are any lookAheadResults, try finding a common set to optimize for
                                boolean planning = false;

                                // Planning only applies while Kadi is called and a hand-emptying
                                // sequence was stored. Sequences are matched with equals, and the
                                // stored instance is the one placed.
                                if (ComputerPlayerTable.this.kadiCalled && lookAheadResults.size > 0) {

                                    // The labelled break leaves both loops at the first result
                                    // that equals a stored sequence, so earlier results win over
                                    // later ones.
                                    find:
                                    for (int i = 0; i < results.size; i++) {

                                        Array<Card> result = results.get(i);

                                        for (int b = 0; b < lookAheadResults.size; b++) {

                                            if (lookAheadResults.get(b).equals(result)) {
                                                placementSequence = lookAheadResults.get(b);
                                                planning = true;
                                                break find;
                                            }
                                        }
                                    }
                                } else {
                                    //Choose a random sequence to place
                                    placementSequence = results.get(index);
                                }

                                // Falls back to the random choice when no stored sequence matches
                                // this turn's results.
                                if (!planning) {
                                    placementSequence = results.get(index);
                                }

                                // The chosen cards go onto the discard pile before the round is
                                // ended or the play is checked.
                                placeCenterPile(placementSequence);
                                // Stored sequences are dropped after every placement so that a
                                // stale plan is never matched later.
                                lookAheadResults.clear();

                                // A planned sequence empties the hand, so the round is scored
                                // instead of a play being sent.
                                if (planning) {
                                    endRound();

                                    return;
                                }

                                Play play = new Play(topDiscard, placementSequence, TAG);

                                boolean effectsToProcess = processedEffects.size() > 0;
                                // The pending flag is the same test as in the finder call; the
                                // returned moves, whose last entry and contents pick a branch in
                                // onEffects, decide who plays next.
                                Array<Moves.MoveType> result = parent.gameRules.validate(play, effectsToProcess ? true : false);

                                onEffects(result);

                                if (lookAheadEnabled) {
                                    // Searches what is left in hand for a way to empty it next
                                    // turn, which may call Kadi.
                                    lookAhead();
                                }

                                // Restores the look-ahead that replayTurn switched off for one
                                // play.
                                lookAheadEnabled = true;
                            } else {
                                // With nothing playable the seat picks, and the look-ahead runs
                                // right after the pick is requested.
                                resolvePickTurn();

                                lookAhead();
                            }
                        }
                    });
                }
            }
        }, delay);
    }


	/**
	 * Undoes what activate shows: the name tag goes back to its normal background and the avatar
	 * leaves the stage.
	 */
	@Override
	public final void deactivate() {
		super.deactivate();

		if (nameTag != null) {
			nameTag.resetBackground();
		}

		if (avatar != null) {
			avatar.remove();
		}

		// Leaving the turn always clears the Kadi state.
		setKadiCalled(false);
	}

	/**
	 * Takes the cards owed for pending penalties, or one card, and lets the pick listener pass the
	 * turn on once the cards arrive.
	 */
	public final void resolvePickTurn() {
		// Prevents a second pick when the player is inactive or has already received cards this
		// turn.
		if (!active || hasNewCards) {
			return;
		}

		// Picking cancels a called Kadi, which also stops the name tag flashing and takes the Kadi
		// icon off the stage.
		if (kadiCalled) setKadiCalled(false);

		// With picks pending, the draw count is their total from getPendingPickCount instead of 1.
		if (processedEffects.size() > 0) {
			parent.playAction(5);

			// The turn advances only from the listener, after the drawn cards have been received;
			// nextPlayer is recorded again there.
			drawCards(getPendingPickCount(), new PickListener() {
				@Override
				public void onPicked(Array<Card> cards) {
					nextPlayer = parent.getNextPlayer().playerDetails.name;
					parent.advanceToNextPlayer(ComputerPlayerTable.this);
				}
			}, false);

			// Read here as well, before the pick finishes, for the log line below.
			nextPlayer = parent.getNextPlayer().playerDetails.name;

			BaseScreen.logDebug(TAG, "[pick] nextPlayerToPlay: " + nextPlayer);
		} else {
			drawCards(1, new PickListener() {
				@Override
				public void onPicked(Array<Card> cards) {
					nextPlayer = parent.getNextPlayer().playerDetails.name;
					parent.advanceToNextPlayer(ComputerPlayerTable.this);
				}
			}, false);

			BaseScreen.logDebug(TAG, "[pick] nextPlayerToPlay: " + nextPlayer);
		}
	}

	/**
	 * Moves the queued effects into processedEffects; the pick count is only computed for the log
	 * lines.
	 */
	@Override
	final void onPickEffects() {

		processedEffects.addAll(effects);

		int cardsToPick = getPendingPickCount();

		BaseScreen.logDebug(TAG,
				"[picking effects] cards for [" + playerDetails.name + "] to pick: " + cardsToPick);

		BaseScreen.logDebug(TAG,
				"[pickingEffects] player[" + playerDetails.name
						+ "] pendingEffects: " + processedEffects.toString());

		// Cleared after moving into processedEffects so the same effects are not queued twice.
		effects.clear();
	}

	@Override
	public final void onEffects(Array<Moves.MoveType> results) {
		// The base class handles the moves first, then this seat decides who plays next.
		super.onEffects(results);

		// Results must be non-empty. Only the first matching branch below runs, in this order:
		// unanswered question, picks, aces, kickback, kickback counter, jump.
		Moves.MoveType lastMove = results.get(results.size - 1);

		//Decide what to do next based on the last move that was played...
		if (lastMove.equals(Moves.MoveType.QUESTION_UNANSWERED)) {
			// The draw waits for the next frame through postRunnable; its listener does nothing,
			// so this method does not advance the turn for an unanswered question.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					drawCards(1, new PickListener() {
						@Override
						public void onPicked(Array<Card> cards) {
							//do nothing
						}
					}, true);
				}
			});

			return;
		}

		//Handle pick effects...
		if (results.contains(Moves.MoveType.PICK_2, false)
				|| results.contains(Moves.MoveType.PICK_3, false)
				|| results.contains(Moves.MoveType.PICK_JOKER, false)
				) {

			// Every move is queued, not only the picks; getPendingPickCount ignores the entries that
			// are not picks.
			for (int t = 0; t < results.size; t++) {
				processedEffects.add(results.get(t));

				if (results.get(t).equals(Moves.MoveType.PICK_2)) {

				} else if (results.get(t).equals(Moves.MoveType.PICK_3)) {

				} else if (results.get(t).equals(Moves.MoveType.PICK_JOKER)) {

				}
			}

			// The total includes any penalties already pending on this seat, since the new moves
			// were added to the same list.
			int pickCount = getPendingPickCount();

			BaseScreen.logDebug(TAG,
					"setting effects on [" + parent.getNextPlayer().playerDetails.name + "] "
							+ processedEffects);

			//set nextPlayer's effects
			parent.getNextPlayer().setEffects(processedEffects);

			nextPlayer = parent.getNextPlayer().playerDetails.name;

			BaseScreen.logDebug(TAG, "[applyPickingEffect] nextPlayerToPlay: " + nextPlayer);

			// advanceToNextPlayer (immediate)
			parent.advanceToNextPlayer(ComputerPlayerTable.this);

			// display info message
			parent.playActionBetween(1, ComputerPlayerTable.this, parent.getPlayerInTurn(),
					pickCount);

			return;
		}

		//Ace effects
		if (results.contains(Moves.MoveType.ACE_REGULAR, false)
				|| results.contains(Moves.MoveType.ACE_SPADE, false)) {
			// Aces are checked before kickbacks and jumps, so a play containing an ace never
			// reaches those branches.
			applyAceEffects(results);

			return;
		}

		//Reverse effects...
		if (results.contains(Moves.MoveType.KICKBACK, false)) {
			applyKickback(results);

			return;
		}

		//KICKBACK BOUNCE Effects
		if (results.contains(Moves.MoveType.KICKBACK_COUNTER, false)) {
			applyKickbackCounter(results);

			return;
		}

		//JUMP Effects
		if (results.contains(Moves.MoveType.JUMP, false)) {
			applyJump(results);

			return;
		}

		// No special move: the turn simply passes on.
		nextPlayer = parent.getNextPlayer().playerDetails.name;

		parent.advanceToNextPlayer(ComputerPlayerTable.this);
	}

	/**
	 * Unlike applyKickback, the number of players is not checked here: with 3 counters the count
	 * is odd, the direction flips and the turn passes, while 2 give this seat another turn at
	 * once.
	 */
	private void applyKickbackCounter(Array<Moves.MoveType> results) {
		int bounceBackCount = 0;

		for (int p = 0; p < results.size; p++) {
			if (results.get(p).equals(Moves.MoveType.KICKBACK_COUNTER)) {
				bounceBackCount++;
			}

		}

		if (bounceBackCount > 0) {

			// An even number of counters cancels out and the same player goes again. An odd number
			// flips the direction.
			parent.playActionBetween(2, ComputerPlayerTable.this, null,
					bounceBackCount);


			//if counter is an odd number, reverse the direction.
			if (bounceBackCount % 2 == 0) {
				//Immediate replay
				replayTurn();

				BaseScreen.logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + bounceBackCount + ", DO NOT REVERSE!");
			} else {
				BaseScreen.logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + bounceBackCount + ", reversing...");

				// The direction flips before getNextPlayer, so both the recorded name and the
				// advance follow the new direction.
				parent.clockwise = !parent.clockwise;

				nextPlayer = parent.getNextPlayer().playerDetails.name;

				//set nextPlayer to next
				parent.advanceToNextPlayer(ComputerPlayerTable.this);

			}
		}
	}

	private void applyJump(Array<Moves.MoveType> results) {
		// Each JUMP move in results skips one more seat; the target is found from this seat's
		// index.
		int jumpCount = 0;

		for (int p = 0; p < results.size; p++) {
			if (results.get(p).equals(Moves.MoveType.JUMP)) {
				jumpCount++;
			}
		}

		BaseScreen.logDebug(TAG, "[applyJumpEffects] jumpcount: " + jumpCount);

		parent.playActionBetween(3, ComputerPlayerTable.this, null, jumpCount);

		// Players are compared by name, so names must be unique. A jump that wraps round to this
		// seat means another turn.
		final PlayerTable target = parent.findPlayerAfterJump(seatIndex, jumpCount);

		if (target.playerDetails.name.equals(playerDetails.name)) {
			//jump to the same player - play again
			replayTurn();

		} else {
			// The turn is handed over directly by deactivate and activate rather than through
			// advanceToNextPlayer.
			deactivate();
			target.activate();
		}

		// Set in both branches; after a replay it names this seat.
		nextPlayer = target.playerDetails.name;

		BaseScreen.logDebug(TAG, "[applyJumpEffects] nextPlayerToPlay: " + nextPlayer);
	}


	private void applyAceEffects(Array<Moves.MoveType> results) {
		// lastAcesPlayedCount starts at 0 and becomes 1 when this seat is picking or the top
		// discard is interactive, else 2 when an ace is held or the top discard shows a message;
		// the first test wins.
		int lastAcesPlayedCount = 0;

		if (picking || parent.discardPile.topCard.interactive) {
			lastAcesPlayedCount = 1;
		} else if (aceHeld || parent.discardPile.topCard.showingMessage) {
			lastAcesPlayedCount = 2;
		}

		BaseScreen.logDebug(TAG, " lastAcesPlayedCount: " + lastAcesPlayedCount);

		int acesPlayedCount = 0;

		// An ace of spades counts double, so one spade plus one regular ace gives 3.
		for (int p = 0; p < results.size; p++) {
			Moves.MoveType move = results.get(p);

			if (move.equals(Moves.MoveType.ACE_REGULAR)) {
				acesPlayedCount++;
			} else if (move.equals(Moves.MoveType.ACE_SPADE)) {
				acesPlayedCount += 2;
			}
		}

		nextPlayer = parent.getNextPlayer().playerDetails.name;

		// Pending penalties mean the aces answer them rather than only setting a request.
		if (processedEffects.size() > 0) {
			//Countering pending pick effects...
			parent.playAction(4);

			getPendingPickCount();

			// One ace is spent cancelling the pending picks. Two regular aces leave 1 and give an
			// interactive card; a single regular ace leaves 0 and just advances.
			acesPlayedCount = (acesPlayedCount - 1);

			BaseScreen.logDebug(TAG, "(counter) acesPlayedCount: " + acesPlayedCount);

			// results is the caller's array, so clearing it and adding NONE changes that array
			// too.
			if (acesPlayedCount <= 0) {
				//reset all & advance
				results.clear();
				results.add(Moves.MoveType.NONE);

				BaseScreen.logDebug(TAG, "[applyAceEffects] nextPlayerToPlay: " + nextPlayer);

				parent.advanceToNextPlayer(ComputerPlayerTable.this);

				return;
			}

			if (acesPlayedCount == 1) {
				//if count is one, create an interactive custom card
				chooseAceRequest(false);
			} else {
				// Two or more left, say an ace of spades plus a regular ace giving 3 minus 1, ask
				// for a card that shows a rank instead.
				chooseAceRequest(true);
			}
		} else {
			//No pending pick effects
			int delta = acesPlayedCount - lastAcesPlayedCount;

			BaseScreen.logDebug(TAG, " acesPlayedCount: " + delta);

			// delta compares this play with the earlier state: one regular ace after a count of 2
			// gives -1 and takes this branch, a lone ace of spades after 0 gives 2 and asks for a
			// card showing a rank.
			if (delta < 0) {
				//new top card becomes a custom card of the top discard's suit
				Card topDiscard = parent.discardPile.topCard;
				// valueOf needs the suit string to match a constant name exactly, or it throws
				// IllegalArgumentException; chooseAceRequest uses fromName instead.
				Card.Suit topSuit = Card.Suit.valueOf(topDiscard.suit);

				// showMessage false makes the card interactive, and createCustomCard advances the
				// turn itself, so nothing else is needed here.
				createCustomCard(topSuit, Card.Rank.empty, false);
			} else if (delta == 0) {
				//reset all & advance
				results.clear();
				results.add(Moves.MoveType.NONE);

				nextPlayer = parent.getNextPlayer().playerDetails.name;

				BaseScreen.logDebug(TAG, "[applyAceEffects] nextPlayerToPlay: " + nextPlayer);

				parent.advanceToNextPlayer(ComputerPlayerTable.this);
			} else if (delta == 1) {
				//if count is one, create an interactive custom card
				chooseAceRequest(false);
			} else {
				chooseAceRequest(true);
			}
		}
	}

	/**
	 * noHold is passed on as showMessage: true gives a card that shows the chosen rank, false an
	 * interactive one.
	 */
	private void chooseAceRequest(boolean noHold) {
		// With an empty hand and no other player busy, one card is drawn and the turn advances
		// instead of a custom card being created.
		if (cards.size <= 0) {
			boolean othersBusy = false;

			// Looks for any other seat with Kadi called, matched by name.
			for (int i = 0; i < parent.players.size; i++) {
				if (!parent.players.get(i).playerDetails.name.equals(playerDetails.name)
						&& parent.players.get(i).kadiCalled) {

					othersBusy = true;

					break;
				}
			}

			if (!othersBusy) {
				drawCards(1, null, true);

				return;
			}
		}

		// Collect the rank/suit pairs of the regular cards in hand.
		Array<Card.Rank> ranksUsed = new Array<>();
		Array<Card.Suit> suitsUsed = new Array<>();

		for (int i = 0; i < cards.size; i++) {
			Card card = cards.get(i);

			// Jokers and empty-rank cards carry no usable rank or suit and are skipped.
			if (card.rank.equals(Card.Rank.JOKER.symbol)
					|| card.rank.equals(Card.Rank.empty.symbol))
				continue;

			ranksUsed.add(Card.Rank.fromSymbol(card.rank));
			suitsUsed.add(Card.Suit.fromName(card.suit));
		}

        Card.Rank rank;
        Card.Suit suit;

		// Falls back to five of hearts when the hand holds no regular card.
		if (ranksUsed.size <= 0 || suitsUsed.size <= 0) {
            rank = Card.Rank.FIVE;
            suit = Card.Suit.hearts;

        } else {

			// One index serves both lists, so the rank and suit always come from the same card in
			// hand.
			int randomIndex = (int) (Math.random() * ranksUsed.size);

			// For a hand of a seven of hearts, a joker and a queen of spades the lists hold two
			// entries each, and index 1 asks for the queen of spades.
			rank = ranksUsed.get(randomIndex);
			suit = suitsUsed.get(randomIndex);
		}

		createCustomCard(suit, rank, noHold);
	}

	/**
	 * Creates a custom card and places it on the deck.
	 *
	 * @param suit
	 * @param rank
	 * @param showMessage - if true, the card shows the rank as a message; otherwise it is made interactive
	 */
	private void createCustomCard(Card.Suit suit, Card.Rank rank, boolean showMessage) {

		// The card is always built with an empty rank; the chosen rank only appears as its
		// message.
		Card card = new Card(suit, Card.Rank.empty,
				parent.deckAtlas,
				stage, parent);

		if (!showMessage) {
			card.interactive = true;
		} else {
			card.setMessage(true, rank.symbol, countStyle);
		}

		card.caption = playerDetails.name;

		BaseScreen.logDebug(TAG, "[createCustomCard] Custom Card: " + card.getKey());

		card.faceUp = true;

		card.setAlpha(0);

		// Placed at the deck's centre, relative to the deck.
		parent.discardPile.addToPile(card, new Vector2(parent.discardPile.width / 2,
				parent.discardPile.height / 2));

		// The sparks use stage coordinates, so the pile's x and y are added to the same centre
		// that addToPile took relative to the pile.
		parent.playSparks(parent.discardPile.x + parent.discardPile.width / 2,
				parent.discardPile.y + parent.discardPile.height / 2);

		// The turn timer's dial is taken off the stage before the turn passes on.
		parent.turnTimer.table.remove();
		parent.advanceToNextPlayer(ComputerPlayerTable.this);
	}

	private void applyKickback(Array<Moves.MoveType> results) {
		// Counts KICKBACK moves. With two players every count gives this seat another turn; with
		// three or more, 1 kickback reverses the direction and passes the turn, and 2 cancel out
		// into a replay.
		int bounceCount = 0;

		for (int p = 0; p < results.size; p++) {
			if (results.get(p).equals(Moves.MoveType.KICKBACK)) {
				bounceCount++;
			}

		}

		if (bounceCount > 0) {

			parent.playActionBetween(2,
					ComputerPlayerTable.this, null,
					bounceCount);

			//reverse direction only if more than two players
			if (parent.players.size > 2) {

				if (bounceCount % 2 != 0) {
					//reverse the direction.
					parent.clockwise = !parent.clockwise;

					BaseScreen.logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + bounceCount + ", reversing...");

					nextPlayer = parent.getNextPlayer().playerDetails.name;

					BaseScreen.logDebug(TAG, "[applyKickbackEffects] nextPlayerToPlay: " + nextPlayer);

					parent.advanceToNextPlayer(ComputerPlayerTable.this);

				} else {
					//Immediate replay
					BaseScreen.logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + bounceCount + ", DO NOT REVERSE!");
					replayTurn();
				}

			} else {
				//Immediate replay
				BaseScreen.logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + bounceCount + ", 2 players, DO NOT REVERSE!");
				replayTurn();
			}
		}
	}


	/**
	 * Looks for sequences that would empty the hand and toggles the Kadi state when one exists.
	 */
	final void lookAhead() {
		// A lone regular card empties the hand by itself, so Kadi is called without running the
		// finder.
		if (cards.size == 1 && cards.get(0).kind.equals(Card.CardKind.REGULAR)) {

			// The lone card is stored as a one-card sequence so the next turn can match it against
			// the finder's results.
			Array<Card> results = new Array<>();
			results.add(cards.get(0));

			lookAheadResults.add(results);

            setKadiCalled(true);

            return;
        }

        BaseScreen.logDebug(TAG, "[lookAhead] looking for Kadi plays...");

        // The pending-penalty flag is passed as false here, unlike the search in activate.
        lookAheadPlanner.findValidSequences(cards, false,
				new ValidSequenceFinder.ResultListener() {
			@Override
			public void onValidSequences(Array<Array<Card>> results) {

				// Cleared inside the callback, so each search replaces the sequences of the one
				// before.
				lookAheadResults.clear();

				for (int i = 0; i < results.size; i++) {
					Array<Card> result = results.get(i);

					Card lastCard = result.get(result.size - 1);

					// Kept only when the sequence uses every card in hand and ends on a regular
					// card.
					if (lastCard.kind.equals(Card.CardKind.REGULAR)
							&& result.size == cards.size) {
						lookAheadResults.add(result);
					}
				}

				// When nothing qualifies Kadi is left as it was; this method never uncalls it.
				if (lookAheadResults.size > 0) setKadiCalled(true);
			}
		});
	}

	/**
	 * Gives this player another turn; the look-ahead after its next play is skipped.
	 */
	private void replayTurn() {

		// Skips the look-ahead after the replayed play, then re-enters activate for a new delayed
		// move.
		lookAheadEnabled = false;
		// activate runs again in full: the highlight, the avatar spin and a new random delay
		// before the next move.
		activate();
	}


	/**
	 * true flashes the name tag and plays the Kadi icon with a whoosh; false stops the flashing,
	 * turns the tag white and takes the icon off the stage.
	 */
	@Override
	public final void setKadiCalled(boolean toggled) {
		// The busy flag is the called-Kadi state that activate checks before planning.
		kadiCalled = toggled;

		if (toggled) {
			// Each half of the flash lasts 0.3 seconds, so the tag goes green and back every 0.6
			// seconds until its actions are cleared.
			nameTag.addAction(
					Actions.forever(
							Actions.sequence(
									Actions.color(Color.GREEN, 0.3f),
									Actions.color(Color.WHITE, 0.3f)
							)
					));

			// The Kadi icon belongs to the single player screen, so parent must be one here.
			Image icon = ((SingleplayerScreen) parent).calledKadiIcon;

			// Without an icon, only the label animation shows.
			if (icon == null) return;

			icon.clearActions();
			parent.addOverlay(icon);

			icon.setSize(130, 78);
			icon.setOrigin(Align.center);
			icon.setScale(0);

			icon.setColor(Color.WHITE);

			// Centred over the name tag, with its bottom edge 10 below the tag's top.
			icon.setPosition(nameTag.x + nameTag.getPrefWidth() / 2 - icon.width / 2,
					nameTag.getTop() - 10);

			icon.setRotation(0);

			// Three whole turns in 0.15 seconds while it grows from scale 0 to 1; it then stays
			// 1.5 seconds, fades over 0.4 and removes itself, about 2.05 seconds in all.
			icon.addAction(Actions.rotateTo(1080, 0.15f, Interpolation.swingOut));

			icon.addAction(Actions.sequence(
					Actions.scaleTo(1, 1f, 0.15f, Interpolation.swingOut),
					Actions.delay(1.5f),
					Actions.alpha(0f, 0.4f),
					Actions.removeActor()));

			KadiGame.playSound(KadiGame.SoundId.WHOOSH);
		} else {

            if (nameTag != null) {
                nameTag.clearActions();
                nameTag.setColor(Color.WHITE);
            }

			((SingleplayerScreen) parent).calledKadiIcon.remove();
		}
	}

	@Override
	public final void endRound() {
		// The base class runs first, then deactivate ends the turn and uncalls Kadi.
		super.endRound();
		deactivate();

		nameTag.clearActions();
		nameTag.setColor(Color.WHITE);

		PlayerPoints results = new PlayerPoints();

		for (int i = 0; i < parent.players.size; i++) {
			PlayerTable table = parent.players.get(i);

			// The player who emptied the hand scores 0; everyone else scores the total of their
			// hand.
			int points = 0;

			if (!table.playerDetails.name.equals(playerDetails.name)) {
				points = table.computeTotalPoints();
			}

			results.addPoints(new PlayerPoints.Points(table.playerDetails.name, points));
		}

		results.sortPlayers();

		BaseScreen.logDebug(TAG, "playerPoints=" + results);

		parent.showRoundOver(results);
	}

}
