package ke.co.zd.kadi.fcm;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.api.ForwardingCallback;

public class TokenManager
{
    static final String TAG = "a";

    String token;
    ApiAdapter store;

    public TokenManager()
    {
        this.store = new ApiAdapter();
    }

    /**
     * Send the token to the server unless the stored user id is still the default value
     */
    void updateToken()
    {
        TokenUpdateCallback callback = new TokenUpdateCallback(this);
        if (!KadiGame.store.getProfile().userId.equals("prefs.defvalue"))
            store.service.updateToken(KadiGame.store.getProfile().userId, token)
                    .a(new ForwardingCallback(store, callback));
    }
}
