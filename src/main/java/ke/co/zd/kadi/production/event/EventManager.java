package ke.co.zd.kadi.production.event;

import com.badlogic.gdx.utils.a_2;

public final class EventManager {
	
	public a_2<Event.Handler> handlers;
	public a_2<Event.Handler> matchedHandlers;
	public a_2<Event> dispatchedEvents;
	
	public EventManager() {
		this.handlers = new a_2<Event.Handler>();
		this.matchedHandlers = new a_2<Event.Handler>();
		this.dispatchedEvents = new a_2<Event>();
	}

	/**
	 * No duplicate check, so registering a handler twice queues it twice per matching event.
	 */
	public final void register(Event.Handler han) {
		handlers.a(han);
		
		final String msg = "[register] registered new event handler => " + han.getClass().toString();
		com.badlogic.gdx.g.a.a("GlobalEventManager", msg);
	}

	/**
	 * Only queues matches and runs no handler. Each match appends to both lists, so
	 * matchedHandlers and dispatchedEvents stay index-aligned.
	 */
	public final void dispatch(Event evt) {
		// iterate through all the handlers,
		// if event matches the filter, add to matchedHandlers
		for (int i = 0; i < handlers.b; i++) {
			if (handlers.a(i).matches(evt)) {
				matchedHandlers.a(handlers.a(i));
				dispatchedEvents.a(evt);
			}
		}
	}
}
