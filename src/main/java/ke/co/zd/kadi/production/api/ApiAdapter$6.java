package ke.co.zd.kadi.production.api;

import ke.co.zd.kadi.production.response.BaseResponse;

import retrofit2.Callback;
import retrofit2.Response;

public final class ApiAdapter$6 implements Callback<BaseResponse> {
	final ApiAdapter apiAdapter;
	final ApiAdapter.ApiCallback callback;

	public ApiAdapter$6(ApiAdapter apiAdapter, ApiAdapter.ApiCallback callback) {
		this.apiAdapter = apiAdapter;
		this.callback = callback;
	}

	@Override
	public final void onResponse(Response<BaseResponse> response) {
		callback.onResponse(response.isSuccessful(), response);
	}

	@Override
	public final void onFailure(Throwable t) {
		callback.onThrowable(t);
	}
}
