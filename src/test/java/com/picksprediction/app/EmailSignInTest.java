package com.picksprediction.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailSignInTest extends AppTestBase {
    @Test
    public void acceptedLoginSavesTheSessionAndOpensTheServicePage() throws Exception {
        LoginActivity.post("/auth/android_register", "ana@example.com", "secreto");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, "ana@example.com", "secreto");
        login.loginButton.performClick();

        Intent main = waitForStart(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(backend.url() + "/home?email=ana%40example.com", main.getStringExtra("redirect_url"));
        assertEquals("ana@example.com", login.getSharedPreferences("session", 0).getString("email", null));
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServerErrorAndGivesTheButtonBack() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, "nadie@example.com", "mal");
        login.loginButton.performClick();
        assertEquals(false, login.loginButton.isEnabled());

        waitFor(() -> login.loginButton.isEnabled());
        assertEquals("Correo o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.login_button), login.loginButton.getText().toString());
    }

    @Test
    public void unreachableBackendShowsAToastAndGivesTheButtonBack() throws Exception {
        System.setProperty("backend.url", "http://127.0.0.1:1");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, "ana@example.com", "secreto");
        login.loginButton.performClick();

        waitFor(() -> login.loginButton.isEnabled());
        assertEquals("Error de conexión con el servidor", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationFromTheLoginScreenOpensTheServicePage() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.register_link).performClick();
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        type(register, "nuevo@example.com", "clave");
        register.registerButton.performClick();

        Intent main = waitForStart(register);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(backend.url() + "/home?email=nuevo%40example.com", main.getStringExtra("redirect_url"));
    }

    @Test
    public void takenEmailShowsTheErrorAndGivesTheButtonBack() throws Exception {
        LoginActivity.post("/auth/android_register", "usado@example.com", "clave");
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, "usado@example.com", "otra");
        register.registerButton.performClick();

        waitFor(() -> register.registerButton.isEnabled());
        assertEquals("El correo ya está registrado", ShadowToast.getTextOfLatestToast());
        assertEquals(register.getString(R.string.create_account_button), register.registerButton.getText().toString());
    }

    @Test
    public void mainActivityLoadsItsUrl() {
        MainActivity main = open(MainActivity.class, new Intent().putExtra("redirect_url", "http://127.0.0.1/home"));
        assertEquals("http://127.0.0.1/home", shadowOf((WebView) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }
}
