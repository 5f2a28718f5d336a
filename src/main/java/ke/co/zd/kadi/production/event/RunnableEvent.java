/*
 * Event type whose handler runs a stored Runnable when it is handled.
 */
package ke.co.zd.kadi.production.event;

public class RunnableEvent extends Event {

	public static final class RunnableEventHandler extends Event.Handler<RunnableEvent> {

		private Runnable action;
		
		public RunnableEventHandler(Runnable action) {
			this.action = action;
		}

		@Override
		final boolean matches(Event evt) {
			// Accepts RunnableEvent and its subclasses.
			return evt instanceof RunnableEvent;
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
