/*
 * Holds registered handlers and, for each dispatched event, records every handler whose matches
 * accepts it.
 */
package ke.co.zd.kadi.production.event;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;

public final class EventManager {
	
	public Array<Event.Handler> handlers;
	public Array<Event.Handler> matchedHandlers;
	public Array<Event> dispatchedEvents;
	
	public EventManager() {
		this.handlers = new Array<Event.Handler>();
		this.matchedHandlers = new Array<Event.Handler>();
		this.dispatchedEvents = new Array<Event>();
	}

	public final void register(Event.Handler handler) {
		handlers.add(handler);
		
		final String msg = "[register] registered new event handler => " + handler.getClass().toString();
		Gdx.app.log("GlobalEventManager", msg);
	}

	/**
	 * dispatch does not call handle. Handlers are tested in registration order, and each match
	 * appends the handler to matchedHandlers and the event to dispatchedEvents, one pair per
	 * match, so the two arrays stay index-aligned.
	 */
	public final void dispatch(Event evt) {
		// iterate through all the handlers,
		// if event matches the filter, add to matchedHandlers
		for (int i = 0; i < handlers.size; i++) {
			if (handlers.get(i).matches(evt)) {
				matchedHandlers.add(handlers.get(i));
				dispatchedEvents.add(evt);
			}
		}
	}
}
