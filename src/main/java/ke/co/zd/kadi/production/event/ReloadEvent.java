/*
 * Event type whose handler updates the buy-in label on a game setup screen.
 */
package ke.co.zd.kadi.production.event;

import ke.co.zd.kadi.production.screens.GameSetupScreen;

public class ReloadEvent extends Event {
	
	public static final class ReloadEventHandler extends Event.Handler<ReloadEvent> {

		private GameSetupScreen screen;
		
		public ReloadEventHandler(GameSetupScreen panel) {
			this.screen = panel;
		}

		@Override
		final boolean matches(Event evt) {
			// Accepts ReloadEvent and its subclasses. The panel passed in must not be null when
			// handle runs.
			return evt instanceof ReloadEvent;
		}

		@Override
		public final void handle() {
			screen.updateBuyInLabel();
		}
	}
}
