/*
 * Hosts a single tapp, handed over as a parcelled Tab under INTENT_EXTRA_TAPP, in a full-screen
 * ChaynsWebView, and lets the back key walk that page's history before the screen closes.
 */
package com.Renrivo.android.slitte;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.web.ChaynsWebView;

/**
 * Shows one tapp on a screen of its own.
 */
public class ExclusiveActivity extends BaseFragmentActivity {

    private ChaynsWebView m_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_webView = new ChaynsWebView(this);
        m_webView.setWebViewClient(new WebViewClient());
        setContentView(m_webView);

        Tab tab = getIntent().getParcelableExtra("INTENT_EXTRA_TAPP");
        // Without the tab extra nothing is loaded and the title stays the activity's default.
        if (tab != null) {
            setTitle(tab.getText());
            m_webView.setTag(tab);
            m_webView.loadUrl(tab.getUrl());
        }
    }

    @Override
    public void onBackPressed() {
        if (m_webView.canGoBack()) {
            m_webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
