package ke.co.zd.kadi.production.card.turn;

import ke.co.zd.kadi.production.card.Card;

public final class TouchLockEffect extends CardEffects {

	public Callback finishCallback;
	private Callback cancelCallback;
	
	public TouchLockEffect(PlayerTable.SeatPosition sp, com.badlogic.gdx.f.a.h s, ke.co.zd.kadi.production.mainmenu.GameTable gt) {
		super(sp, s, gt);
	}

	public final void setInteractive(boolean interactive) {
		// Touch is toggled on actionTable only, not on the cards.
		actionTable.f_3 = interactive ? com.badlogic.gdx.f.a.i.a : com.badlogic.gdx.f.a.i.b;
	}
	
	/**
	 * Disables touch on every card of this table
	 */
	public final void createDrawPile() {
		// Despite the name, this only disables touch on every card of this table.
		int _touchMode = com.badlogic.gdx.f.a.i.b;
		for (int i=0; i<cards.size; i++) {
			cards.get(i).f_3 = _touchMode;
		}
	}
	
	// every given card is enabled
	public static void enableTouch(Card... cds) {
		int _touchMode = com.badlogic.gdx.f.a.i.a;
		for (int i=0; i<cds.length; i++) {
			cds[i].f_3 = _touchMode;
		}
	}

	@Override
	public final void activate() {
		super.activate();
		
		// Callbacks are one-shot: cleared after running so a later activate or deactivate does not
		// fire them again.
		if (finishCallback != null) {
			finishCallback.invoke();
			finishCallback = null;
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
