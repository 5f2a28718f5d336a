package ke.co.zd.kadi.production.api;

import ke.co.zd.kadi.production.response.EntryListResponse;

import retrofit2.d;
import retrofit2.l;

public final class ApiAdapter$8 implements d<EntryListResponse> {
	final ApiAdapter apiAdapter;
	final ApiAdapter.ApiCallback callback;

	public ApiAdapter$8(ApiAdapter apiAdapter, ApiAdapter.ApiCallback callback) {
		this.apiAdapter = apiAdapter;
		this.callback = callback;
	}

	@Override
	public final void a(l<EntryListResponse> response) {
		callback.onResponse(response.c(), response);
	}

	@Override
	public final void a(Throwable t) {
		callback.onThrowable(t);
	}
}
