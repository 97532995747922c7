/*
 * Opens a policy page in its own screen. launch and onCreate share the two extra keys: launch puts
 * the title and url into the Intent that starts this activity, and onCreate reads them back and
 * loads the url in a WebView built in code, with no layout resource.
 */
package com.jalnofen.pintu.modular.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnofen.pintu.BaseActivity;

/**
 * Shows a policy page: its title in the action bar and its url in a WebView.
 */
public class PolicyDetailActivity extends BaseActivity {
    /**
     * launch and onCreate must use the same keys; a missing extra reads back as null.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, PolicyDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        // With a plain WebViewClient set, links clicked on the page load inside this WebView
        // rather than being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
