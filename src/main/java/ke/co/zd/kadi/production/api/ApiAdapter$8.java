package ke.co.zd.kadi.production.api;

import ke.co.zd.kadi.production.response.EntryListResponse;

import retrofit2.Callback;
import retrofit2.Response;

public final class ApiAdapter$8 implements Callback<EntryListResponse> {
	final ApiAdapter apiAdapter;
	final ApiAdapter.ApiCallback callback;

	public ApiAdapter$8(ApiAdapter apiAdapter, ApiAdapter.ApiCallback callback) {
		this.apiAdapter = apiAdapter;
		this.callback = callback;
	}

	@Override
	public final void onResponse(Response<EntryListResponse> response) {
		callback.onResponse(response.isSuccessful(), response);
	}

	@Override
	public final void onFailure(Throwable t) {
		callback.onThrowable(t);
	}
}
