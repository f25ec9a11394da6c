/*
 * Shows the app's legal notice in a WebView, built by reading two HTML assets and joining them in
 * order. Before the content is loaded, the WebView gets JavaScript, zoom controls, a font size
 * from AppConstants and no cache.
 */
package com.solrivo.android.main.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.io.IOException;
import java.io.InputStream;

public class LicenceActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        Util.setFullScreenByOrientation(this);
        Util.keepScreenOn(this);
        Util.applyOrientationPreference(this);
        setContentView(R.layout.activity_licence);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(AppConstants.getDefaultFontSize(this));
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Images from the network are blocked, while images that do not come from the network
        // still load automatically.
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSaveFormData(false);
        AssetManager assetManager = getBaseContext().getAssets();
        try {

            String html = Util.readStreamToString(assetManager.open("fonts/legal_notice.html"));
            InputStream is = assetManager.open("fonts/legal_notice_extra.html");
            html += Util.readStreamToString(is);
            is.close();
            // With a null base URL the page gets about:blank as its base, so relative paths in the
            // HTML do not resolve to the assets.
            this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
