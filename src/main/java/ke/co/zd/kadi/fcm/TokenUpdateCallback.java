/*
 * Reports the outcome of the token update request made by TokenManager.updateToken. Only a
 * successful response whose body has result code 1 counts as success. A null body, any other
 * result code, an unsuccessful response or a thrown error each logs a failure with its own
 * ResponseStatus code.
 */
package ke.co.zd.kadi.fcm;

import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.listeners.NetworkCallbacks.ResponseCallback;
import ke.co.zd.kadi.production.listeners.NetworkCallbacks.ResponseStatus;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

import retrofit2.Response;

final class TokenUpdateCallback implements ResponseCallback<BaseResponse>
{

    final TokenManager manager;

    TokenUpdateCallback(TokenManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onResponse(boolean successful, Response<BaseResponse> response)
    {
        if (successful)
        {
            BaseResponse resp = response.body();

            if (resp != null)
            {
                if (resp.resultCode == 1)
                {
                    BaseScreen.logDebug(TokenManager.TAG, "Token update successful");
                }
                else
                    logFailure(ResponseStatus.RESPONSE_CODE_0);
            }
            else
                logFailure(ResponseStatus.RESPONSE_NULL);
        }
        else
            logFailure(ResponseStatus.NOT_SUCCESSFUL);
    }

    private static void logFailure(ResponseStatus responseStatus)
    {
        BaseScreen.logError(TokenManager.TAG, "Token update failed, error code " + responseStatus.code);
    }

    @Override
    public void onThrowable(Throwable t)
    {
        BaseScreen.logError(TokenManager.TAG, t);
        // The throwable itself is logged first, then the generic call-failed status.
        logFailure(ResponseStatus.CALL_FAILED);
    }
}
