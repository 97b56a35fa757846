/*
 * Sends an API request to the client manager's handler thread as message 4 and returns the same
 * request object to the caller, who can then wait on it.
 */
package app.signin;

import android.os.Handler;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ApiCallEnqueuer extends ApiCallBase {
    public final api.ApiClient client;

    public ApiCallEnqueuer(api.ApiClient client) {
        this.client = client;
    }

    public final results.ApiResult enqueue(results.ApiRequest request) {
        api.ApiClient apiClient = this.client;
        request.mainThreadCheck = request.mainThreadCheck || BasePendingResult.w.get();
        ClientManager manager = apiClient.manager;
        ApiCallWrapper wrapper = new ApiCallWrapper(request);
        Handler handler = manager.handler;
        // The payload bundles the wrapped call, the manager's id as read now, and the client, so
        // the handler can route the call.
        handler.sendMessage(handler.obtainMessage(4, new DispatchPayload(wrapper, manager.nextId.get(), apiClient)));
        return request;
    }
}
