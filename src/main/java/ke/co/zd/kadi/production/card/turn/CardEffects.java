/*
 * Handles what happens after a local seat plays cards. onEffects reads the play's move types and,
 * depending on them, passes the turn, reverses direction, skips seats, asks for an ace request, or
 * hands pick penalties to the next seat. Penalties build up in processedEffects and go to the next
 * player through setEffects. nextPlayerToPlay is set before each advanceToNextPlayer call. Card
 * animations run from beside the turn timer to the centre of the discard pile, and endRound adds
 * up the other players' points for the round-over display.
 */
package ke.co.zd.kadi.production.card.turn;

import static ke.co.zd.kadi.production.mainmenu.BaseScreen.logDebug;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.game.Moves;
import ke.co.zd.kadi.production.game.Moves.MoveType;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreen;
import ke.co.zd.kadi.production.model.PlayerPoints;

public class CardEffects extends LocalPlayerTable {

	public CardEffects(PlayerTable.SeatPosition sp, Stage s, GameTableScreen gt) {
		super(sp, s, gt);
		// TAG is assigned only after super returns, so any logging done during the superclass
		// constructor does not use this class name.
		TAG = CardEffects.class.getSimpleName();
	}

	
	@Override
	public final void onTimeout() {
		pickAndEndTurn();
	}
	
	@Override
	public final Vector2 getStartPoint(Table card) {
		// x is the timer's x minus the card width, which puts the card just left of the timer; y
		// is the timer's vertical middle minus half the card height, which centres the card on it.
		return new Vector2(table.turnTimer.table.x - card.width, table.turnTimer.table.y + table.turnTimer.table.height / 2 - card.height / 2);
	}

	@Override
	public final Vector2 getCenterPoint(Table card) {
		// Centres the card on the discard pile; getEndPoint returns the same point, so the card's
		// path finishes where its midpoint was.
		return new Vector2(table.discardPile.x + table.discardPile.width / 2 - card.width / 2, table.discardPile.y + table.discardPile.height / 2 - card.height / 2);
	}

	@Override
	public final Vector2 getEndPoint(Table card) {
		return new Vector2(table.discardPile.x + table.discardPile.width / 2 - card.width / 2, table.discardPile.y + table.discardPile.height / 2 - card.height / 2);
	}

	@Override
	final void onPickEffects() {
		// Staged effects are moved into processedEffects and effects is then cleared, so a later
		// call cannot count the same effects twice; the pending count here is used only for
		// logging.
		processedEffects.addAll(effects);
		int pendingPickCount = getPendingPickCount();
		logDebug(TAG, "[picking effects] cards for [" + playerDetails.name + "] to pick: " + pendingPickCount);
		logDebug(TAG, "[pickingEffects] player[" + playerDetails.name + "] pendingEffects: " + processedEffects.toString());
		effects.clear();
	}

	@Override
	public final void onEffects(Array<Moves.MoveType> moves) {
		// The superclass handles the moves first. moves must hold at least one entry, because its
		// last entry is read next.
		super.onEffects(moves);
		
		// Only the last move is tested here. An unanswered question makes this player draw one
		// card on the render thread, and this branch does not pass the turn.
		if (moves.get(moves.size-1).equals(Moves.MoveType.QUESTION_UNANSWERED)) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					drawCards(1, new PlayerTable.PickListener() {
						@Override
						public void onPicked(Array<Card> pickedCards) {
							
						}
					}, true);
				}
			});
		} else if (!moves.contains(Moves.MoveType.PICK_2, false) && !moves.contains(Moves.MoveType.PICK_3, false) && !moves.contains(Moves.MoveType.PICK_JOKER, false)) {
			// Pick moves take priority over aces. Aces take priority over kickback, kickback over
			// kickback counter, and kickback counter over jump. A play with none of these simply
			// passes to the next seat.
			if (!moves.contains(Moves.MoveType.ACE_REGULAR, false) && !moves.contains(Moves.MoveType.ACE_SPADE, false)) {
				if (moves.contains(Moves.MoveType.KICKBACK, false)) {
					applyKickbackEffects(moves);
				} else if (moves.contains(Moves.MoveType.KICKBACK_COUNTER, false)) {
					applyKickbackCounter(moves);
				} else if (moves.contains(Moves.MoveType.JUMP, false)) {
					applyJumpEffects(moves);
				} else {
					nextPlayerToPlay = table.getNextPlayer().playerDetails.name;
					table.advanceToNextPlayer(this);
				}
				return;
			}
			applyAceEffects(moves);
			return;
		} else {
			// Each move of a penalty play is appended to processedEffects, so penalties already
			// staged on this seat are added to the new ones before the list is handed on.
			for (int i = 0; i < moves.size; i++) {
				processedEffects.add(moves.get(i));
				if (moves.get(i).equals(Moves.MoveType.PICK_2) || moves.get(i).equals(Moves.MoveType.PICK_3)) {

				} else if (moves.get(i).equals(Moves.MoveType.PICK_JOKER)) {

				}
			}
			
			// The pending count is read before the turn advances, and that count is the number the
			// pick action shows.
			int pendingCount = getPendingPickCount();

			logDebug(TAG, "setting effects on [" + table.getNextPlayer().playerDetails.name + "] " + processedEffects);
			// The next seat receives the whole accumulated list, not just this play's moves.
			table.getNextPlayer().setEffects(processedEffects);

			nextPlayerToPlay = table.getNextPlayer().playerDetails.name;
			logDebug(TAG, "[applyPickingEffect] nextPlayerToPlay: " + nextPlayerToPlay);
			// The pick action is played after advancing, so getPlayerInTurn is read once the turn
			// has moved.
			table.advanceToNextPlayer(this);

			// play action
			table.playActionBetween(1, this, table.getPlayerInTurn(), pendingCount);
		}
	}

	/**
	 * Counts KICKBACK_COUNTER moves. An odd count reverses direction and passes the turn. An even
	 * count cancels out and only restarts the turn timer, without advancing. For example, three
	 * counters reverse play and two do not.
	 */
	private void applyKickbackCounter(Array<Moves.MoveType> moves) {
		int kcCount = 0;
		for (int i = 0; i < moves.size; i++) {
			if (moves.get(i).equals(Moves.MoveType.KICKBACK_COUNTER)) {
				kcCount++;
			}
		}
		
		if (kcCount > 0) {
			// play action
			table.playActionBetween(2, this, null, kcCount);
			
			if (kcCount % 2 == 0) {
				table.turnTimer.start();
				logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + kcCount + ", DO NOT REVERSE!");
			} else {
				logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + kcCount + ", reversing...");
				// The next player is recorded after the direction flips, so it names the player
				// the turn advances to.
				table.clockwise = !table.clockwise;
				nextPlayerToPlay = table.getNextPlayer().playerDetails.name;
				table.advanceToNextPlayer(this);
			}
		}
	}

	/**
	 * Counts JUMP moves and asks the table which seat the jump lands on, starting from this seat's
	 * index. If the landing seat has this player's name, this seat stays active. Otherwise this
	 * seat is deactivated and the landing seat is activated directly, with no advanceToNextPlayer
	 * call.
	 */
	private void applyJumpEffects(Array<MoveType> moves) {
		int jumpCount = 0;
		for (int i = 0; i < moves.size; i++) {
			if (moves.get(i).equals(Moves.MoveType.JUMP)) {
				jumpCount++;
			}
		}
		
		logDebug(TAG, "[applyJumpEffects] jumpcount: " + jumpCount);
		
		// play action
		table.playActionBetween(3, this, null, jumpCount);
		
		PlayerTable playerTable = table.findPlayerAfterJump(seatIndex, jumpCount);
		if (playerTable.playerDetails.name.equals(playerDetails.name)) {
			activate();
		} else {
			deactivate();
			playerTable.activate();
		}
		
		nextPlayerToPlay = playerTable.playerDetails.name;
		logDebug(TAG, "[applyJumpEffects] nextPlayerToPlay: " + nextPlayerToPlay);
	}

	/**
	 * Aces are weighted: a regular ace counts 1 and a spade ace counts 2. lastAcesPlayedCount is 1
	 * when this seat is picking or the top card is interactive, and 2 when an ace is held or the
	 * top card is showing a message; otherwise it is 0. When both tests hold, the first one wins.
	 */
	private void applyAceEffects(Array<MoveType> moves) {
		int lastAcesPlayedCount = 0;
		if(picking || table.discardPile.topCard.interactive) {
			lastAcesPlayedCount = 1;
		} else if (aceHeld || table.discardPile.topCard.showingMessage) {
			lastAcesPlayedCount = 2;
		}
		
		logDebug(TAG, " lastAcesPlayedCount: " + lastAcesPlayedCount);
		
		int acesPlayedCount = 0;
		for (int i = 0; i < moves.size; i++) {
			MoveType aceType = moves.get(i);
			if (aceType.equals(Moves.MoveType.ACE_REGULAR)) {
				acesPlayedCount += 1;
			} else if (aceType.equals(Moves.MoveType.ACE_SPADE)) {
				acesPlayedCount += 2;
			}
		}
		
		nextPlayerToPlay = table.getNextPlayer().playerDetails.name;
		// With no pending penalty the aces are compared with the last ace. For example, one
		// regular ace (1) after a spade ace (2) gives -1 and creates a custom card. Two regular
		// aces (2) after a regular ace (1) give 1 and call askForAceRequest(false).
		if (processedEffects.size() <= 0) {
			int netAcesPlayedCount = acesPlayedCount - lastAcesPlayedCount;
			logDebug(TAG, " acesPlayedCount: " + netAcesPlayedCount);
			if (netAcesPlayedCount < 0) {
				// The suit comes from the top card of the discard pile.
				Card.Suit holderSuit = Card.Suit.valueOf(table.discardPile.topCard.suit);
				createCustomCard(holderSuit, Card.Rank.empty, false);
				return;
			}
			
			// When the weights are equal they cancel: moves is replaced by a single NONE and the
			// turn passes.
			if (netAcesPlayedCount == 0) {
				moves.clear();
				moves.add(MoveType.NONE);
				nextPlayerToPlay = table.getNextPlayer().playerDetails.name;
				logDebug(TAG, "[applyAceEffects] nextPlayerToPlay: " + nextPlayerToPlay);
				table.advanceToNextPlayer(CardEffects.this);
			} else if (netAcesPlayedCount == 1) {
				// A net of 1 asks for a request with false, and any net above 1 asks with true.
				askForAceRequest(false);
			} else {
				askForAceRequest(true);
			}
			return;
		}
		// play action
		table.playAction(4);
		
		// One ace point is spent cancelling the pending penalty. For example, a spade ace (2)
		// leaves 1 and calls askForAceRequest(false), and a single regular ace leaves 0 and passes
		// the turn.
		getPendingPickCount(); 
		acesPlayedCount--;
		
		logDebug(TAG, "(counter) acesPlayedCount: " + acesPlayedCount);
		// On this path the last-ace weight worked out above is not used; only the weight of this
		// play's aces counts.
		if (acesPlayedCount <= 0) {
			moves.clear();
			moves.add(MoveType.NONE);
			logDebug(TAG, "[applyAceEffects] nextPlayerToPlay: " + nextPlayerToPlay);
			table.advanceToNextPlayer(CardEffects.this);
		} else if (acesPlayedCount == 1) {
			askForAceRequest(false);
		} else {
			askForAceRequest(true);
		}
	}

	/**
	 * Counts KICKBACK moves. With more than two players, an odd count reverses direction and
	 * passes the turn, while an even count restarts the turn timer without advancing. With two
	 * players the direction never changes and only the timer restarts. For example, one kickback
	 * among three players reverses play, but the same kickback among two does not.
	 */
	private void applyKickbackEffects(Array<MoveType> moves) {
		int kbCount = 0;
		for (int i = 0; i < moves.size; i++) {
			if (moves.get(i).equals(Moves.MoveType.KICKBACK)) {
				kbCount++;
			}
		}
		
		if (kbCount > 0) {
			// play action
			table.playActionBetween(2, this, null, kbCount);
			
			boolean many = table.players.size > 2;
			if (many){
				if (kbCount % 2 != 0) {
				// change direction
					table.clockwise = !table.clockwise;
					logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + kbCount + ", reversing...");
				
					nextPlayerToPlay = table.getNextPlayer().playerDetails.name;
					logDebug(TAG, "[applyKickbackEffects] nextPlayerToPlay: " + nextPlayerToPlay);
					table.advanceToNextPlayer(CardEffects.this);
				} else {
					logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + kbCount + ", DO NOT REVERSE!");
				
					table.turnTimer.start();
				}
			} else {
				logDebug(TAG, "player[" + playerDetails.name + "] kickback count:" + kbCount + ", 2 players, DO NOT REVERSE!");
				
				table.turnTimer.start();
			}
		}
	}

	@Override
	public void endRound() {
		// After the superclass ends the round, the table is marked as game over. table must be a
		// SingleplayerScreen, or the cast throws ClassCastException.
		super.endRound();

		((SingleplayerScreen) table).gameOver = true;

		// drawPile can be null at this point, so cards are repositioned only when a pile exists.
		if (table.drawPile != null) {
			table.drawPile.positionCards();
		}

		PlayerPoints plrPoints = new PlayerPoints();

		for (int i = 0; i < table.players.size; i++) {
			PlayerTable playerTable = table.players.get(i);
			int points = 0;

			// Players are matched by name. This seat scores 0, and every other seat scores its
			// computeTotalPoints value.
			if (!playerTable.playerDetails.name.equals(playerDetails.name)) {
				final int cardPoints = playerTable.computeTotalPoints();
				points = cardPoints;
			}

			PlayerPoints.Points plrPnt = new PlayerPoints.Points(playerTable.playerDetails.name, points);
			plrPoints.addPoints(plrPnt);
		}

		// Entries are sorted before showRoundOver displays them.
		plrPoints.sortPlayers();

		logDebug(TAG, "playerPoints=" + plrPoints);
		table.showRoundOver(plrPoints);
	}
}
