/*
 * Base event type whose handlers filter events with matches and act through handle.
 */
package ke.co.zd.kadi.production.event;

public abstract class Event {
	
	public abstract static class Handler<T extends Event> {

		abstract boolean matches(Event evt);
		public abstract void handle();
	}
}
