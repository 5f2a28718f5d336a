package ke.co.zd.kadi.production.api;

import ke.co.zd.kadi.production.listeners.NetworkCallbacks;
import ke.co.zd.kadi.production.response.BaseResponse;

import retrofit2.d;
import retrofit2.l;

public final class ApiAdapter$2 implements d<BaseResponse> {
	final ApiAdapter apiAdapter;
	final NetworkCallbacks.ResponseCallback callback;

	public ApiAdapter$2(ApiAdapter apiAdapter, NetworkCallbacks.ResponseCallback callback) {
		this.apiAdapter = apiAdapter;
		this.callback = callback;
	}

	@Override
	public final void a(l<BaseResponse> response) {
		callback.onResponse(response.c(), response);
	}

	@Override
	public final void a(Throwable t) {
		callback.onThrowable(t);
	}
}
