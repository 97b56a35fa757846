/*
 * Stores the email and redirect URL in the app-private "session" preferences file.
 */
package com.picksprediction.app;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps the signed-in account's email and page.
public final class SessionManager {
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void saveSession(String email, String redirectUrl) {
        // Both keys go into one edit, and apply() writes them to disk asynchronously without
        // blocking the caller.
        preferences.edit().putString("email", email).putString("redirect_url", redirectUrl).apply();
    }
}
