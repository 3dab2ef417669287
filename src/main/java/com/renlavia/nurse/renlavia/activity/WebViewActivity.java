/*
 * Loads the page of the "url" extra into a WebView and titles the screen from the "name" extra;
 * the toolbar's up arrow closes the screen.
 */
package com.renlavia.nurse.renlavia.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.R;

/** Shows the page of the "url" extra, titled by the "name" extra. */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title(getIntent().getStringExtra("name"));
        webView = (WebView) findViewById(R.id.webView);
        // Links open in this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The caller must set the "url" extra; loadUrl receives exactly the string that was put.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the whole screen and does not step back through the page's own
        // history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
