/*
 * Login screen with two paths. The email form posts the email and password to /auth/android_login
 * on a background thread. It hands the parsed reply to AuthTask with action 4 on the UI thread, or
 * runs SplashNavigator 10 if the request throws. The Google button enqueues an ApiRequest for the
 * ID token. onResult then either uploads the token through AuthTask action 6 on a new thread or
 * shows the failure's message.
 */
package com.picksprediction.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import app.signin.ApiCallEnqueuer;
import app.signin.AuthTask;
import app.signin.ContextHolder;

public class LoginActivity extends Activity implements tasks.ResultListener {
    public SessionManager sessionManager;
    public Button loginButton;
    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManager(this);
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> login());
        findViewById(R.id.google_button).setOnClickListener(v -> new ApiCallEnqueuer(new api.ApiClient(this, results.ApiRequest.SCOPES)).enqueue(new results.ApiRequest(new tasks.ResultHandle(this))));
        findViewById(R.id.register_link).setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
    }

    private void login() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The button is disabled while the request runs, so it cannot be tapped again;
        // SplashNavigator 10 enables it again after a failure.
        loginButton.setEnabled(false);
        loginButton.setText(R.string.signing_in);
        new Thread(() -> {
            try {
                runOnUiThread(new AuthTask(new ContextHolder(this, email), post("/auth/android_login", email, password), 4));
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new handlers.SplashNavigator(10, this));
            }
        }).start();
    }

    @Override
    public void onResult(tasks.TaskResult result) {
        if (result.token != null) {
            // The token upload is network work, so it runs on its own thread.
            new Thread(new AuthTask(this, result.token, 6)).start();
        } else {
            // With no token, the failure's code picks the message: for example, code 13 from an
            // unfinished resolution shows the cancelled sign-in text.
            Toast.makeText(this, internal.ErrorStrings.getMessage(this, result.failure.errorCode), Toast.LENGTH_LONG).show();
        }
    }

    /** The backend's base address: the backend.url system property, or the service's own. */
    public static String backendUrl() {
        return System.getProperty("backend.url", "https://auth-service.example");
    }

    /** POSTs the email and password; the reply is read as the Google token upload reads it. */
    static json.JsonResponse post(String path, String email, String password) throws Exception {
        json.JsonResponse body = new json.JsonResponse();
        body.put("email", email);
        body.put("password", password);
        HttpURLConnection connection = (HttpURLConnection) new URL(backendUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        // Connect and read each give up after 10000 ms; the exception this raises reaches the
        // catch in login and runs SplashNavigator 10.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (OutputStream outputStream = connection.getOutputStream()) {
            outputStream.write(body.toString().getBytes("UTF-8"));
        }
        // Replies other than 200 are still read, from the error stream, so the backend's error
        // body reaches the caller.
        InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter makes next() return the whole stream as one token; an empty body gives
        // an empty string, which JSONObject rejects with a JSONException.
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new json.JsonResponse(scanner.hasNext() ? scanner.next() : "");
        }
    }
}
