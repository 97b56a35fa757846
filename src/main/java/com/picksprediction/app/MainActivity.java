/*
 * Fills the whole screen with a WebView and loads the redirect_url string extra from the intent
 * that started this activity.
 */
package com.picksprediction.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

// Shows the service's page for the signed-in account.
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("redirect_url"));
    }
}
