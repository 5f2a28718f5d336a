/*
 * A player seat for the tutorial that lets the script react when the seat's turn starts and limit
 * what can be touched. A nextTurnCallback set by the script runs once, the next time the seat
 * becomes active, and the touch helpers disable the whole hand so that chosen cards can then be
 * enabled one by one.
 */
package ke.co.zd.kadi.production.card.turn;

import ke.co.zd.kadi.production.card.Card;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

public final class TutorialPlayerTable extends CardEffects {

	public Callback nextTurnCallback;
	private Callback cancelCallback;
	
	public TutorialPlayerTable(PlayerTable.SeatPosition sp, Stage s, GameTableScreen gt) {
		super(sp, s, gt);
	}

	public final void setInteractive(boolean interactive) {
		// Touch is toggled on actionTable only, not on the cards.
		actionTable.touchable = interactive ? Touchable.enabled : Touchable.disabled;
	}
	
	/**
	 * Disables touch on every card of this table
	 */
	public final void disableCardTouch() {
		// Disables touch on every card of this table.
		int _touchMode = Touchable.disabled;
		// Covers only the cards in the hand at call time; cards dealt afterwards keep their own
		// touchable setting.
		for (int i=0; i<cards.size; i++) {
			cards.get(i).touchable = _touchMode;
		}
	}
	
	// every given card is enabled
	public static void enableTouch(Card... cds) {
		int _touchMode = Touchable.enabled;
		for (int i=0; i<cds.length; i++) {
			cds[i].touchable = _touchMode;
		}
	}

	@Override
	public final void activate() {
		super.activate();
		
		// Callbacks are one-shot: cleared after running so a later activate or deactivate does not
		// fire them again.
		if (nextTurnCallback != null) {
			// Runs after super.activate, so the callback sees the seat already active. A callback
			// that sets a new nextTurnCallback from inside invoke loses it, because the field is
			// nulled right after.
			nextTurnCallback.invoke();
			nextTurnCallback = null;
		}
	}
	
	@Override
	public final void deactivate() {
		super.deactivate();
		
		if (cancelCallback != null) {
			cancelCallback.invoke();
			cancelCallback = null;
		}
	}
	
	public interface Callback {
		void invoke();
	}
}
