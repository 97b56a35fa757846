/*
 * Runs one of several unrelated jobs picked by action, and each job casts target and payload to
 * the types it expects. Actions 0 and 1 finish a Play services connection. They meet through
 * fields of SignInCallbacks, so for clients that need sign-in the remote service is requested only
 * after both results are in. Action 2 resolves a connection failure for a started activity, 3
 * passes a task result to its listener, and 4 and 7 handle email login and sign-up replies. Action
 * 6, and every action outside 0–8, posts a Google ID token to the backend and then schedules
 * action 5 or 8 on the UI thread with this task as target.
 */
package app.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.picksprediction.app.LoginActivity;
import com.picksprediction.app.MainActivity;
import com.picksprediction.app.R;
import com.picksprediction.app.RegisterActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import internal.AccountAccessorStub;

// Runnable whose work is selected by the action code.
public final class AuthTask implements Runnable {
    /**
     * Picks the branch in run: each of 0 to 8 has its own case, and any other value, negative ones
     * included, runs the default.
     */
    public final int action;
    /**
     * Its type depends on action: SignInCallbacks for 0, the coordinator for 1, the lifecycle
     * callback for 2, a LoginActivity for 6, or the AuthTask that scheduled this one for 5 and 8.
     */
    public final Object target;
    /**
     * A ConnectionResult for 0, a SignInResolveResult for 1, a FailureResult for 2, a TaskResult
     * for 3, a reply JSON for 4, 5, 7 and 8, and the ID token string for 6 and the default.
     */
    public final Object payload;

    public AuthTask(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Only action 1 fills this, from the response binder. If it stays null, that branch
        // reports a sign-in failure instead of requesting the service.
        internal.AccountAccessor accountAccessor = null;
        switch (this.action) {
            case 0:
                {
                    SignInCallbacks callbacks = (SignInCallbacks) this.target;
                    // If the client is no longer in the manager's map, the connection result is
                    // dropped without any callback.
                    ClientInfo info = (ClientInfo) callbacks.owner.clients.get(callbacks.clientKey);
                    if (info != null) {
                        common.ConnectionResult result = (common.ConnectionResult) this.payload;
                        // Error code 0 means success. Any other code goes straight to the client's
                        // failure handler with no resolution attempt here.
                        if (result.errorCode == 0) {
                            // Marks the connection as done, so that action 1, if it arrives later,
                            // requests the service itself.
                            callbacks.signInRequested = true;
                            if (callbacks.client.requiresSignIn()) {
                                if (callbacks.signInRequested) {
                                    // The service is requested here only if action 1 already
                                    // stored an accessor. Otherwise action 1 makes the call when
                                    // the accessor arrives, so it runs once, after both halves,
                                    // whichever comes first.
                                    internal.AccountAccessor accessor = callbacks.service;
                                    if (accessor != null) {
                                        callbacks.client.getRemoteService(accessor, callbacks.scopes);
                                    }
                                }
                            } else {
                                // Clients that need no sign-in get the service at once, with no
                                // account accessor and their own scopes. A SecurityException
                                // disconnects the client and reports a ConnectionResult with code
                                // 10.
                                try {
                                    api.Client client = callbacks.client;
                                    client.getRemoteService(null, client.getScopes());
                                } catch (SecurityException e) {
                                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                    callbacks.client.disconnect("Failed to get service from broker.");
                                    info.onFailure(new common.ConnectionResult(10), null);
                                }
                            }
                        } else {
                            info.onFailure(result, null);
                        }
                    }
                    return;
                }
            case 1:
                {
                    SignInCoordinator coordinator = (SignInCoordinator) this.target;
                    resolution.SignInResolveResult resolve = (resolution.SignInResolveResult) this.payload;
                    common.ConnectionResult result = resolve.result;
                    // The outer result covers the sign-in itself. Only when it is 0 is the inner
                    // account response checked, and from then on its result replaces the outer
                    // one.
                    if (result.errorCode == 0) {
                        internal.ResolveAccountResponse response = resolve.response;
                        // A successful outer result must carry a response; checkNotNull throws if
                        // it does not.
                        util.Preconditions.checkNotNull(response);
                        result = response.result;
                        if (result.errorCode == 0) {
                            SignInCallbacks callbacks = coordinator.callbacks;
                            IBinder binder = response.binder;
                            if (binder != null) {
                                // An accessor that lives in this process is used directly. A
                                // binder from another process is wrapped in a proxy stub.
                                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                                if (localInterface instanceof internal.AccountAccessor) {
                                    accountAccessor = (internal.AccountAccessor) localInterface;
                                } else {
                                    accountAccessor = new AccountAccessorStub(binder);
                                }
                            }
                            Set scopes;
                            // Both the accessor and the coordinator's scopes are needed. They are
                            // stored on the callbacks so that action 0 can use them if the
                            // connection finishes later.
                            if (accountAccessor != null && (scopes = coordinator.scopes) != null) {
                                callbacks.service = accountAccessor;
                                callbacks.scopes = scopes;
                                // This is true only if action 0 already saw a successful
                                // connection; then the service is requested now.
                                if (callbacks.signInRequested) {
                                    callbacks.client.getRemoteService(accountAccessor, scopes);
                                }
                            } else {
                                // A missing accessor or missing scopes are reported to the client
                                // as a failure with code 4.
                                Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                                callbacks.reportSignInFailure(new common.ConnectionResult(4));
                            }
                        } else {
                            // The sign-in worked but the account resolve did not, so the inner
                            // result is the one reported.
                            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: " + result, new Exception());
                            coordinator.callbacks.reportSignInFailure(result);
                        }
                    } else {
                        coordinator.callbacks.reportSignInFailure(result);
                    }
                    // This runs after whichever outcome branch ran, so the coordinator is released
                    // whether sign-in worked or not.
                    coordinator.releaser.release();
                    return;
                }
            case 2:
                // Resolution UI is shown only while the activity is started; otherwise this branch
                // does nothing.
                if (((ActivityLifecycleCallback) this.target).started) {
                    common.ConnectionResult result = ((FailureResult) this.payload).result;
                    // A failure that carries a PendingIntent is resolved by starting
                    // GoogleApiActivity from the host with request code 1. The intent passes the
                    // pending intent, the failing client id and notify_manager set to false.
                    if (result.errorCode != 0 && result.pendingIntent != null) {
                        LifecycleCallback lifecycle = (ActivityLifecycleCallback) this.target;
                        LifecycleHost fragment = lifecycle.a;
                        Activity activity = lifecycle.a();
                        PendingIntent pendingIntent = result.pendingIntent;
                        util.Preconditions.checkNotNull(pendingIntent);
                        int clientId = ((FailureResult) this.payload).clientId;
                        Intent intent = new Intent(activity, GoogleApiActivity.class);
                        intent.putExtra("pending_intent", pendingIntent);
                        intent.putExtra("failing_client_id", clientId);
                        intent.putExtra("notify_manager", false);
                        fragment.startActivityForResult(intent, 1);
                    } else {
                        ActivityLifecycleCallback lifecycle = (ActivityLifecycleCallback) this.target;
                        // Without a pending intent, an error code for which the availability
                        // helper has a resolution intent gets that helper's standard error dialog,
                        // with this callback passed in.
                        if (lifecycle.availability.getErrorResolutionIntent(lifecycle.a(), result.errorCode, null) != null) {
                            lifecycle.availability.showErrorDialog(lifecycle.a(), lifecycle.a, result.errorCode, lifecycle);
                        } else {
                            // Services are updating: show a progress dialog until the package is added again.
                            if (result.errorCode == 18) {
                                Activity activity = lifecycle.a();
                                // A large indeterminate spinner is the dialog's view, shown with
                                // the message for code 18.
                                ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
                                bar.setIndeterminate(true);
                                bar.setVisibility(View.VISIBLE);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setView(bar);
                                builder.setMessage(internal.ErrorStrings.getMessage(activity, 18));
                                builder.setPositiveButton("", null);
                                AlertDialog dialog = builder.create();
                                common.GoogleApiAvailability.showDialogFragment(activity, dialog, "GooglePlayServicesUpdatingDialog", lifecycle);
                                Context applicationContext = lifecycle.a().getApplicationContext();
                                handlers.UpdateDialogCallback updateCallback = new handlers.UpdateDialogCallback(this, dialog);
                                IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                                filter.addDataScheme("package");
                                PackageAddedReceiver receiver = new PackageAddedReceiver(updateCallback);
                                // The receiver listens for PACKAGE_ADDED with the package scheme
                                // on the application context, not on the activity.
                                applicationContext.registerReceiver(receiver, filter);
                                // The context stored here is what the unregister step below reads.
                                // Setting it to null marks the receiver as already unregistered.
                                receiver.context = applicationContext;
                                // If no update is running any more, completion runs at once and
                                // the receiver is unregistered under its own lock, so this cannot
                                // overlap other code that syncs on the receiver.
                                if (!common.PackageUtils.isUpdating(applicationContext)) {
                                    updateCallback.onUpdateComplete();
                                    synchronized (receiver) {
                                        Context context = receiver.context;
                                        if (context != null) {
                                            context.unregisterReceiver(receiver);
                                        }
                                        receiver.context = null;
                                    }
                                }
                                // Code 18 returns here without clearing the pending result or
                                // reporting a failure.
                                return;
                            }
                            // Any other error that cannot be resolved clears the pending result
                            // and passes the failure, with its client id, to the dispatcher.
                            int clientId = ((FailureResult) this.payload).clientId;
                            lifecycle.pendingResult.set(null);
                            lifecycle.dispatcher.reportFailure(result, clientId);
                        }
                    }
                }
                return;
            case 3:
                // The listener is read and called while holding the handle's lock, so code that
                // changes callback under that lock cannot interleave with delivery. A null
                // listener drops the result.
                synchronized (((tasks.ResultHandle) this.target).lock) {
                    tasks.ResultListener listener = ((tasks.ResultHandle) this.target).callback;
                    if (listener != null) {
                        listener.onResult((tasks.TaskResult) this.payload);
                    }
                }
                return;
            case 4:
                {
                    // Handles the email login reply. The target holds the LoginActivity and the
                    // typed email, and the session stores that typed email with the server's
                    // redirect_url, which is also passed to MainActivity.
                    Object response = this.payload;
                    Object holder = this.target;
                    try {
                        if (((json.JsonResponse) response).getBoolean("success")) {
                            String redirectUrl = ((json.JsonResponse) response).getString("redirect_url");
                            ((LoginActivity) ((ContextHolder) holder).activity).sessionManager.saveSession(((ContextHolder) holder).email, redirectUrl);
                            Toast.makeText((LoginActivity) ((ContextHolder) holder).activity, "Inicio de sesi\u00f3n exitoso", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent((LoginActivity) ((ContextHolder) holder).activity, MainActivity.class);
                            intent.putExtra("redirect_url", redirectUrl);
                            ((LoginActivity) ((ContextHolder) holder).activity).startActivity(intent);
                            ((LoginActivity) ((ContextHolder) holder).activity).finish();
                        } else {
                            // Without success true, the server's error text is shown, or a default
                            // if the error key is absent. For example, a reply of
                            // {"success":false} shows the default text and restores the login
                            // button so the user can retry.
                            String errorMessage = ((json.JsonResponse) response).optString("error", "Correo o contrase\u00f1a incorrectos");
                            Toast.makeText((LoginActivity) ((ContextHolder) holder).activity, errorMessage, Toast.LENGTH_LONG).show();
                            ((LoginActivity) ((ContextHolder) holder).activity).loginButton.setEnabled(true);
                            ((LoginActivity) ((ContextHolder) holder).activity).loginButton.setText(R.string.login_button);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the reply or navigating shows a generic
                        // message and resets the button the same way, so it is not left disabled.
                        ContextHolder contextHolder = (ContextHolder) holder;
                        Toast.makeText((LoginActivity) contextHolder.activity, "Error procesando respuesta", Toast.LENGTH_SHORT).show();
                        ((LoginActivity) contextHolder.activity).loginButton.setEnabled(true);
                        ((LoginActivity) contextHolder.activity).loginButton.setText(R.string.login_button);
                    }
                    return;
                }
            case 5:
                {
                    // The target is the action 6 task that scheduled this one, so the
                    // LoginActivity is reached through its target field.
                    Object response = this.payload;
                    Object holder = this.target;
                    try {
                        // Success requires the exact msg text. Both email and redirect_url come
                        // from the server reply, not from user input.
                        if (((json.JsonResponse) response).has("msg") && ((json.JsonResponse) response).getString("msg").equals("OK, usuario autenticado")) {
                            String email = ((json.JsonResponse) response).getString("email");
                            String redirectUrl = ((json.JsonResponse) response).getString("redirect_url");
                            ((LoginActivity) ((AuthTask) holder).target).sessionManager.saveSession(email, redirectUrl);
                            Toast.makeText((LoginActivity) ((AuthTask) holder).target, "Inicio de sesi\u00f3n con Google exitoso", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent((LoginActivity) ((AuthTask) holder).target, MainActivity.class);
                            intent.putExtra("redirect_url", redirectUrl);
                            ((LoginActivity) ((AuthTask) holder).target).startActivity(intent);
                            ((LoginActivity) ((AuthTask) holder).target).finish();
                        } else {
                            // On failure the server's error or a default is shown. No button state
                            // is touched in this branch.
                            String errorMessage = ((json.JsonResponse) response).optString("error", "Error de autenticaci\u00f3n con Google");
                            Toast.makeText((LoginActivity) ((AuthTask) holder).target, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText((LoginActivity) ((AuthTask) holder).target, "Error procesando respuesta de Google: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            case 6:
                {
                    // Sends the Google ID token to the backend and handles the reply on the UI thread.
                    Object targetValue = this.target;
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(LoginActivity.backendUrl() + "/auth/google_android_login").openConnection();
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setDoOutput(true);
                        // The connect and read timeouts are 10000 ms each, so each phase waits at
                        // most about 10 s before throwing into the catch below.
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        json.JsonResponse request = new json.JsonResponse();
                        // The body is a JSON object with the single field id_token, encoded as
                        // UTF-8.
                        request.put("id_token", (String) this.payload);
                        OutputStream outputStream = connection.getOutputStream();
                        outputStream.write(request.toString().getBytes("UTF-8"));
                        // Closing the stream ends the body before getResponseCode waits for the
                        // reply.
                        outputStream.close();
                        BufferedReader reader;
                        // For a non-200 reply the error stream is read, so the server's JSON error
                        // still reaches action 5. If that stream is null, the exception that
                        // follows takes the catch path.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        } else {
                            reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                        }
                        StringBuilder builder = new StringBuilder();
                        // Lines are joined without line breaks before the text is parsed as JSON.
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            builder.append(line);
                        }
                        reader.close();
                        json.JsonResponse responseJson = new json.JsonResponse(builder.toString());
                        ((LoginActivity) targetValue).runOnUiThread(new AuthTask(this, responseJson, 5));
                        return;
                    } catch (Exception e) {
                        // Any exception in the request or parsing disconnects the connection if it
                        // was opened, then posts a SplashNavigator with code 9 and this task to
                        // the UI thread.
                        e.printStackTrace();
                        if (connection != null) {
                            connection.disconnect();
                        }
                        ((LoginActivity) targetValue).runOnUiThread(new handlers.SplashNavigator(9, this));
                    }
                    return;
                }
            case 7:
                {
                    Object response = this.payload;
                    Object holder = this.target;
                    try {
                        // Handles the sign-up reply, where the target is a
                        // register.RegisterContext. On success MainActivity opens with
                        // redirect_url, and this branch stores no session.
                        if (((json.JsonResponse) response).getBoolean("success")) {
                            String redirectUrl = ((json.JsonResponse) response).getString("redirect_url");
                            Toast.makeText(((register.RegisterContext) holder).activity, "Cuenta creada exitosamente", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(((register.RegisterContext) holder).activity, MainActivity.class);
                            intent.putExtra("redirect_url", redirectUrl);
                            ((register.RegisterContext) holder).activity.startActivity(intent);
                            ((register.RegisterContext) holder).activity.finish();
                        } else {
                            // A failure reply, and any exception below, restores the register
                            // button and its label so the form can be sent again.
                            String errorMessage = ((json.JsonResponse) response).optString("error", "Error al crear la cuenta");
                            Toast.makeText(((register.RegisterContext) holder).activity, errorMessage, Toast.LENGTH_LONG).show();
                            ((register.RegisterContext) holder).activity.registerButton.setEnabled(true);
                            ((register.RegisterContext) holder).activity.registerButton.setText(R.string.create_account_button);
                        }
                    } catch (Exception e) {
                        register.RegisterContext registerContext = (register.RegisterContext) holder;
                        Toast.makeText(registerContext.activity, "Error procesando respuesta", Toast.LENGTH_SHORT).show();
                        registerContext.activity.registerButton.setEnabled(true);
                        registerContext.activity.registerButton.setText(R.string.create_account_button);
                    }
                    return;
                }
            case 8:
                {
                    Object response = this.payload;
                    Object holder = this.target;
                    try {
                        // Same flow as action 5 but for RegisterActivity: the target is the
                        // default-branch task that scheduled this one, and success needs the exact
                        // msg text.
                        if (((json.JsonResponse) response).has("msg") && ((json.JsonResponse) response).getString("msg").equals("OK, usuario autenticado")) {
                            String email = ((json.JsonResponse) response).getString("email");
                            String redirectUrl = ((json.JsonResponse) response).getString("redirect_url");
                            ((RegisterActivity) ((AuthTask) holder).target).sessionManager.saveSession(email, redirectUrl);
                            Toast.makeText((RegisterActivity) ((AuthTask) holder).target, "Google Sign-In successful", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent((RegisterActivity) ((AuthTask) holder).target, MainActivity.class);
                            intent.putExtra("redirect_url", redirectUrl);
                            ((RegisterActivity) ((AuthTask) holder).target).startActivity(intent);
                            ((RegisterActivity) ((AuthTask) holder).target).finish();
                        } else {
                            String errorMessage = ((json.JsonResponse) response).optString("error", "Google authentication error");
                            Toast.makeText((RegisterActivity) ((AuthTask) holder).target, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText((RegisterActivity) ((AuthTask) holder).target, "Error processing Google response: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            default:
                {
                    // Sends the Google ID token to the backend and handles the reply on the UI thread.
                    Object targetValue = this.target;
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(LoginActivity.backendUrl() + "/auth/google_android_login").openConnection();
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setDoOutput(true);
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        json.JsonResponse request = new json.JsonResponse();
                        request.put("id_token", (String) this.payload);
                        OutputStream outputStream = connection.getOutputStream();
                        outputStream.write(request.toString().getBytes("UTF-8"));
                        outputStream.close();
                        BufferedReader reader;
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        } else {
                            reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                        }
                        StringBuilder builder = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            builder.append(line);
                        }
                        reader.close();
                        json.JsonResponse responseJson = new json.JsonResponse(builder.toString());
                        ((RegisterActivity) targetValue).runOnUiThread(new AuthTask(this, responseJson, 8));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (connection != null) {
                            connection.disconnect();
                        }
                        ((RegisterActivity) targetValue).runOnUiThread(new handlers.SplashNavigator(12, this));
                    }
                    return;
                }
        }
    }
}
