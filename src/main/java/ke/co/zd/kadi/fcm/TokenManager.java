/*
 * Manages this device's Firebase messaging token and its topic subscriptions. refresh asks
 * Firebase for the instance id, and TokenListener stores the result in the token field before
 * calling updateToken. updateToken posts the token with the player name through ApiAdapter's
 * player service and reports to TokenUpdateCallback.
 */
package ke.co.zd.kadi.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.api.ApiAdapter.BaseResponseCallback;

public class TokenManager
{
    static final String TAG = "a";

    /**
     * Package-private so TokenListener can set it before updateToken reads it; it stays null until
     * the first successful refresh.
     */
    String token;
    ApiAdapter api;

    public TokenManager()
    {
        this.api = new ApiAdapter();
    }

    public void subscribeToTopic(String topic)
    {
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new TopicSubscribeListener(this));
    }

    /**
     * Get the current token; TokenListener sends it to the server
     */
    public void refresh()
    {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new TokenListener(this));
    }

    /**
     * Send the token to the server unless the stored player name is still the default value
     */
    void updateToken()
    {
        TokenUpdateCallback callback = new TokenUpdateCallback(this);
        if (!KadiGame.store.getPlayerDetails().name.equals("prefs.defvalue"))
            api.playerService.updateToken(KadiGame.store.getPlayerDetails().name, token)
                    .enqueue(new ApiAdapter.BaseResponseCallback(api, callback));
    }
}
