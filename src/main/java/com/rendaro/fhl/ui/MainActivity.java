/*
 * Starts GuideActivity for a result as soon as the screen's logic runs, then loads the url that
 * the guide returns into the WebView.
 */
package com.rendaro.fhl.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendaro.fhl.R;
import com.rendaro.fhl.base.BaseActivity;

/**
 * 主页: opens the route guide and shows the page that it picks.
 */
public class MainActivity extends BaseActivity {
    private static final int GUIDE_REQUEST = 1;
    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initUIComponent() {
        webView = findViewById(R.id.webView);
        // A plain WebViewClient makes clicked links load in this WebView rather than being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void processLogic() {
        startActivityForResult(new Intent(this, GuideActivity.class), GUIDE_REQUEST);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled guide may return no intent, so the url is read only when one came back.
        // Nothing loads unless the request code, RESULT_OK and a url all match.
        String url = data == null ? null : data.getStringExtra("url");
        if (requestCode == GUIDE_REQUEST && resultCode == RESULT_OK && url != null) {
            webView.loadUrl(url);
        }
    }
}
