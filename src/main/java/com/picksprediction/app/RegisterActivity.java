/*
 * Registration screen that follows the same pattern as LoginActivity. The form posts to
 * /auth/android_register through LoginActivity.post on a background thread. It hands the reply,
 * with a RegisterContext, to AuthTask action 7, or runs SplashNavigator 11 on any exception. The
 * Google button enqueues the same ID-token ApiRequest. onResult uploads a token through AuthTask
 * action 9 or shows the failure's message.
 */
package com.picksprediction.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.signin.ApiCallEnqueuer;
import app.signin.AuthTask;

public class RegisterActivity extends Activity implements tasks.ResultListener {
    public SessionManager sessionManager;
    public Button registerButton;
    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sessionManager = new SessionManager(this);
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        registerButton = findViewById(R.id.register_button);
        registerButton.setOnClickListener(v -> register());
        findViewById(R.id.google_button).setOnClickListener(v -> new ApiCallEnqueuer(new api.ApiClient(this, results.ApiRequest.SCOPES)).enqueue(new results.ApiRequest(new tasks.ResultHandle(this))));
    }

    private void register() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The button stays disabled during the request; SplashNavigator 11 enables it again and
        // restores its create-account text.
        registerButton.setEnabled(false);
        registerButton.setText(R.string.creating_account);
        new Thread(() -> {
            try {
                // This reuses the login request code, so the same timeouts and reply parsing apply
                // here.
                runOnUiThread(new AuthTask(new register.RegisterContext(this), LoginActivity.post("/auth/android_register", email, password), 7));
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new handlers.SplashNavigator(11, this));
            }
        }).start();
    }

    @Override
    public void onResult(tasks.TaskResult result) {
        if (result.token != null) {
            // Any action code past 8 runs the register screen's token upload.
            new Thread(new AuthTask(this, result.token, 9)).start();
        } else {
            Toast.makeText(this, internal.ErrorStrings.getMessage(this, result.failure.errorCode), Toast.LENGTH_LONG).show();
        }
    }
}
