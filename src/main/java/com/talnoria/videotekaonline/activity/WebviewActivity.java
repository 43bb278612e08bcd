package com.talnoria.videotekaonline.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoria.videotekaonline.R;

/**
 * Web player: opens the "url" extra (a provider's player page, a trailer) in a WebView that is
 * added inside linerweb. The player pages run on JavaScript and DOM storage.
 */
public class WebviewActivity extends AppCompatActivity {

    @BindView(R.id.linerweb)
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // pages and their redirects stay inside this WebView
        webView.setWebViewClient(new WebViewClient());
        linearLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if (getIntent() != null) {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }
}
