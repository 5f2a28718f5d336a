/*
 * Event type whose handler updates the token count on a game list screen.
 */
package ke.co.zd.kadi.production.event;

import ke.co.zd.kadi.production.screens.GameListScreen;

public class DismissEvent extends Event {
	
	public static final class DismissEventHandler extends Event.Handler<DismissEvent> {

		/**
		 * screen is public and can be replaced after construction; it must not be null when handle
		 * runs.
		 */
		public GameListScreen screen;
		
		public DismissEventHandler(GameListScreen viewer) {
			this.screen = viewer;
		}

		@Override
		final boolean matches(Event evt) {
			// The instanceof test also accepts subclasses of DismissEvent.
			return evt instanceof DismissEvent;
		}

		@Override
		public final void handle() {
			screen.updateTokenCount();
		}
	}
}
