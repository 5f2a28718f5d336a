/*
 * Event type whose handler refreshes the games on a game list screen.
 */
package ke.co.zd.kadi.production.event;

import ke.co.zd.kadi.production.screens.GameListScreen;

public class FinishEvent extends Event {
	
	public static final class FinishEventHandler extends Event.Handler<FinishEvent> {

		private GameListScreen screen;
		
		public FinishEventHandler(GameListScreen tracker) {
			this.screen = tracker;
		}

		@Override
		final boolean matches(Event evt) {
			// Accepts FinishEvent and its subclasses. The screen given at construction must not be
			// null when handle runs.
			return evt instanceof FinishEvent;
		}

		@Override
		public final void handle() {
			screen.refreshGames();
		}
	}
}
