package ke.co.zd.kadi.production.api;

import ke.co.zd.kadi.production.listeners.NetworkCallbacks;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.response.SaveResponse;

import retrofit2.Callback;
import retrofit2.Response;

public final class ApiAdapter$13 implements Callback<SaveResponse> {
	final ApiAdapter apiAdapter;
	final NetworkCallbacks.ResponseCallback callback;

	public ApiAdapter$13(ApiAdapter apiAdapter, NetworkCallbacks.ResponseCallback callback) {
		this.apiAdapter = apiAdapter;
		this.callback = callback;
	}

	@Override
	public final void onResponse(Response<SaveResponse> response) {
		BaseScreen.logDebug("ApiAdapter", "[playerReg] rawresponse: " + response.code());
		callback.onResponse(response.isSuccessful(), response);
	}

	@Override
	public final void onFailure(Throwable t) {
		callback.onThrowable(t);
	}
}
