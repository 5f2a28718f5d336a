package ke.co.zd.kadi.production.api;

import ke.co.zd.kadi.production.response.BaseResponse;

import retrofit2.d;
import retrofit2.l;

public final class ApiAdapter$5 implements d<BaseResponse> {
	final ApiAdapter apiAdapter;
	final ApiAdapter.ApiCallback callback;

	public ApiAdapter$5(ApiAdapter apiAdapter, ApiAdapter.ApiCallback callback) {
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
