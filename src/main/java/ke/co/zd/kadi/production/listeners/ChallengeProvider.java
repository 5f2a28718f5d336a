package ke.co.zd.kadi.production.listeners;

import ke.co.zd.kadi.production.api2.ResponseHandlers;

/**
 * Both methods take a handler: one delivers a choice, the other counts by type.
 */
public interface ChallengeProvider {

    void onChoice(ResponseHandlers.Handler callback);

    int countMatching(String type, ResponseHandlers.Handler handler);
}
