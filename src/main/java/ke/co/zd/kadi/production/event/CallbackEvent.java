/*
 * Event type whose handler runs a stored Runnable when it is handled.
 */
package ke.co.zd.kadi.production.event;

public class CallbackEvent extends Event {
	
	public static final class CallbackEventHandler extends Event.Handler<CallbackEvent> {

		private Runnable action;
		
		public CallbackEventHandler(Runnable action) {
			this.action = action;
		}

		@Override
		final boolean matches(Event evt) {
			return evt instanceof CallbackEvent;
		}

		@Override
		public final void handle() {
			// If action is null, handle does nothing.
			if (action != null) {
				action.run();
			}
		}
	}
}
