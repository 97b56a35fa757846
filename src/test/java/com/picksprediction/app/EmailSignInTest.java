/*
 * Checks email login and registration through the app's screens against the local backend, and
 * also checks MainActivity's page load. Each test submits a form and then waits for either
 * MainActivity's URL or a toast, because the backend's reply arrives asynchronously.
 */
package com.picksprediction.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailSignInTest extends AppTestBase {
    @Test
    public void acceptedLoginSavesTheSessionAndOpensTheServicePage() throws Exception {
        // Registers the account first, so the backend already holds a matching email and password
        // when the login below is sent.
        LoginActivity.post("/auth/android_register", "ana@example.com", "secreto");
        LoginActivity login = open(LoginActivity.class, null);
        submit(login, "ana@example.com", "secreto", R.id.login_button);
        assertEquals(backend.url() + "/home?email=ana%40example.com", waitForMain(login));
        assertEquals("ana@example.com", login.getSharedPreferences("session", 0).getString("email", null));
    }

    @Test
    public void refusedOrUnsentLoginShowsWhyAndGivesTheButtonBack() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        submit(login, "nadie@example.com", "mal", R.id.login_button);
        // This is read right after submit, before the refusal arrives, so the button must stay
        // disabled while the request is out.
        assertEquals(false, login.loginButton.isEnabled());
        waitForToast("Correo o contraseña incorrectos");
        assertEquals(login.getString(R.string.login_button), login.loginButton.getText().toString());

        // Nothing is expected to listen on port 1, so the next submit fails to connect. For this
        // to work, the URL must be read when the request is made, not when the activity was
        // created.
        System.setProperty("backend.url", "http://127.0.0.1:1");
        submit(login, "nadie@example.com", "mal", R.id.login_button);
        waitForToast("Error de conexión con el servidor");
        assertEquals(true, login.loginButton.isEnabled());
    }

    @Test
    public void registrationOpensTheServicePageOnceAndRefusesATakenEmail() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.register_link).performClick();
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        submit(register, "nuevo@example.com", "clave", R.id.register_button);
        assertEquals(backend.url() + "/home?email=nuevo%40example.com", waitForMain(register));

        register = open(RegisterActivity.class, null);
        submit(register, "nuevo@example.com", "otra", R.id.register_button);
        waitForToast("El correo ya está registrado");
        assertEquals(true, register.registerButton.isEnabled());
        assertEquals(register.getString(R.string.create_account_button), register.registerButton.getText().toString());
    }

    @Test
    public void mainActivityLoadsItsUrl() {
        MainActivity main = open(MainActivity.class, new Intent().putExtra("redirect_url", "http://127.0.0.1/home"));
        // MainActivity is expected to put its WebView as the first child under the content frame.
        WebView webView = (WebView) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/home", shadowOf(webView).getLastLoadedUrl());
    }
}
