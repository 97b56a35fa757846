/*
 * Checks Google sign-in through the login and register screens, then drives the sign-in classes
 * directly. Those direct checks cover an ApiCallEnqueuer given an ApiClient, AuthTask runs posted
 * for a SignInCoordinator, and an AuthTask whose handle was cleared. Failures are judged either by
 * the error code of the FailureResult left in the client lifecycle's pendingResult, or by the
 * toast an open activity shows.
 */
package com.picksprediction.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.signin.ApiCallEnqueuer;
import app.signin.AuthTask;
import app.signin.ClientInfo;
import app.signin.FailureResult;
import app.signin.SignInCallbacks;
import app.signin.SignInCoordinator;
import common.ConnectionResult;
import internal.ResolveAccountResponse;
import resolution.SignInResolveResult;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest extends AppTestBase {
    @Test
    public void googleSignInFromBothScreensOpensTheServicePage() throws Exception {
        // With services installed and one Google account on the device, sign-in can finish without
        // a resolution step.
        installServices();
        addAccount("gabi@gmail.com");
        LoginActivity login = pressGoogle(LoginActivity.class);
        assertEquals(backend.url() + "/home?email=gabi%40gmail.com", waitForMain(login));
        assertEquals("gabi@gmail.com", login.getSharedPreferences("session", 0).getString("email", null));

        // The register screen reaches the same page for the same account, because the backend's
        // Google route signs in without any prior registration.
        assertEquals(backend.url() + "/home?email=gabi%40gmail.com", waitForMain(pressGoogle(RegisterActivity.class)));
    }

    @Test
    public void unreachableBackendShowsEachScreensToast() throws Exception {
        System.setProperty("backend.url", "http://127.0.0.1:1");
        installServices();
        addAccount("gabi@gmail.com");
        pressGoogle(LoginActivity.class);
        // Each screen words its network failure differently, which is why both screens are
        // pressed.
        waitForToast("Error de conexión con Google");
        pressGoogle(RegisterActivity.class);
        waitForToast("Network error with Google Sign-In");
    }

    @Test
    public void connectionFailuresReachTheActivity() throws Exception {
        // Services missing: action 0 hands code 1 to the client's activity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        // The activity is only created, never started, so the failure is expected in the
        // lifecycle's pendingResult rather than as a toast.
        api.ApiClient client = new api.ApiClient(login, Collections.emptySet());
        new ApiCallEnqueuer(client).enqueue(new results.ApiRequest(new tasks.ResultHandle(login)));
        // The connection attempt runs asynchronously, so this polls until the result lands.
        waitFor(() -> client.lifecycle.pendingResult.get() != null);
        assertEquals(1, ((FailureResult) client.lifecycle.pendingResult.get()).result.errorCode);

        // A client without sign-in and no account on the device: the service refuses (code 10).
        installServices();
        // Here the activity is opened rather than just created, so the refusal appears as a toast
        // with the message for code 10.
        LoginActivity started = open(LoginActivity.class, null);
        new ApiCallEnqueuer(new api.ApiClient(started, Collections.emptySet())).enqueue(new results.ApiRequest(new tasks.ResultHandle(started)));
        waitForToast(internal.ErrorStrings.getMessage(started, 10));
    }

    @Test
    public void failedSignInResultsAreReportedAndReleaseTheCoordinator() throws Exception {
        api.ApiClient client = new api.ApiClient(Robolectric.buildActivity(LoginActivity.class).create().get(), results.ApiRequest.SCOPES);
        ClientInfo info = new ClientInfo(client.manager, client, 99);
        // Registers the info in the manager's clients map under the same key that SignInCallbacks
        // is given below, so the callbacks can find this client.
        client.manager.clients.put(client.key, info);
        ConnectionResult ok = new ConnectionResult(0);
        // Traced against reported below: a failed outer result reports its own code (8). An outer
        // success with a failed account response reports that response's code (5). Two successes
        // but no account accessor report 4.
        SignInResolveResult[] failures = {new SignInResolveResult(new ConnectionResult(8), null),
            new SignInResolveResult(ok, new ResolveAccountResponse(new ConnectionResult(5), null)),
            new SignInResolveResult(ok, new ResolveAccountResponse(ok, null))};
        int[] reported = {8, 5, 4};
        for (int i = 0; i < failures.length; i++) {
            // A fresh coordinator is built for each case, because each run releases the one it was
            // given.
            SignInCoordinator coordinator = new SignInCoordinator(client.context, new SignInCallbacks(client.manager, info.client, client.key), client.scopes);
            // Cleared so the assertion reads only this round's failure.
            client.lifecycle.pendingResult.set(null);
            client.manager.handler.post(new AuthTask(coordinator, failures[i], 1));
            // Waiting on the releaser shows that a failed result still releases the coordinator
            // before the code is read.
            waitFor(() -> coordinator.releaser.released);
            assertEquals(reported[i], ((FailureResult) client.lifecycle.pendingResult.get()).result.errorCode);
        }
    }

    @Test
    public void noListenerIsCalledOnceTheHandleIsCleared() {
        LoginActivity login = open(LoginActivity.class, null);
        tasks.ResultHandle handle = new tasks.ResultHandle(login);
        // With the callback cleared, the task below has nowhere to deliver code 8, so no toast may
        // appear.
        handle.callback = null;
        new AuthTask(handle, new tasks.TaskResult(null, new ConnectionResult(8)), 3).run();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
