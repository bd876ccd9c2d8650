/*
 * Sets up a toolbar with a back arrow and loads a page into a WebView with JavaScript and DOM
 * storage turned on. Both the toolbar arrow and the hardware back key go through onBackPressed, so
 * each of them walks the page history first. onDestroy releases the WebView after the activity's
 * own teardown.
 */
package com.android.sfere.feature.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;

/**
 * A web page of the shop: "title" in the toolbar, "url" in the WebView. Links open in it too.
 */
public class H5Activity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_h5);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing "title" extra gives null, and TextView shows null as empty text.
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Pages that run scripts or keep data in localStorage need both settings, and without them
        // such pages may not work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Without a client set here, the WebView would hand a clicked link to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    // Back steps through the page's history before it closes the screen.
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy frees the WebView's native resources, and the field is then nulled so the
        // destroyed view is not touched again.
        webView.destroy();
        webView = null;
    }
}
