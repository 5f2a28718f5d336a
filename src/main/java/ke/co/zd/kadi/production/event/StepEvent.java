/*
 * Event type whose handler updates the free icons on a game setup screen.
 */
package ke.co.zd.kadi.production.event;

import ke.co.zd.kadi.production.screens.GameSetupScreen;

public class StepEvent extends Event {
	
	public static final class StepEventHandler extends Event.Handler<StepEvent> {

		private GameSetupScreen screen;
		
		public StepEventHandler(GameSetupScreen panel) {
			this.screen = panel;
		}

		@Override
		final boolean matches(Event evt) {
			// Accepts StepEvent and its subclasses. The panel passed in must not be null when
			// handle runs.
			return evt instanceof StepEvent;
		}

		@Override
		public final void handle() {
			screen.updateFreeIcons();
		}
	}
}
