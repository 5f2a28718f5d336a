/*
 * Declares contracts for network results. ResponseStatus names four failure kinds with numeric
 * codes 1 to 4. ResponseCallback receives either a thrown error or a typed response with a success
 * flag.
 */
package ke.co.zd.kadi.production.listeners;

import ke.co.zd.kadi.production.response.BaseResponse;
import retrofit2.Response;

/**
 * Callbacks that deal with events that trigger on network events
 */
public interface NetworkCallbacks {

    enum ResponseStatus {
        NOT_SUCCESSFUL(1), RESPONSE_NULL(2), RESPONSE_CODE_0(3), CALL_FAILED(4);

        public int code;

        ResponseStatus(int code) {
            this.code = code;
        }
    }

    interface ResponseCallback<T extends BaseResponse> {

        void onThrowable(Throwable error);

        void onResponse(boolean success, Response<T> response);
    }
}
