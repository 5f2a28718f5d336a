package ke.co.zd.kadi.production.api;

import ke.co.zd.kadi.production.listeners.NetworkCallbacks;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.response.RawDataResponse;

import retrofit2.d;
import retrofit2.l;

public final class ApiAdapter$12 implements d<RawDataResponse> {
	final ApiAdapter apiAdapter;
	final NetworkCallbacks.ResponseCallback callback;

	public ApiAdapter$12(ApiAdapter apiAdapter, NetworkCallbacks.ResponseCallback callback) {
		this.apiAdapter = apiAdapter;
		this.callback = callback;
	}

	@Override
	public final void a(l<RawDataResponse> response) {
		BaseScreen.logDebug("ApiAdapter", "[playerReg] rawresponse: " + response.b());
		callback.onResponse(response.c(), response);
	}

	@Override
	public final void a(Throwable t) {
		callback.onThrowable(t);
	}
}
