/*
 * Event type whose handler refreshes a top bar.
 */
package ke.co.zd.kadi.production.event;

import ke.co.zd.kadi.production.screens.TopBar;

public class ResultEvent extends Event {
	
	public static final class ResultEventHandler extends Event.Handler<ResultEvent> {

		private TopBar topBar;
		
		public ResultEventHandler(TopBar session) {
			this.topBar = session;
		}

		@Override
		final boolean matches(Event evt) {
			// Accepts ResultEvent and its subclasses. The top bar passed in must not be null when
			// handle runs.
			return evt instanceof ResultEvent;
		}

		@Override
		public final void handle() {
			topBar.refresh();
		}
	}
}
