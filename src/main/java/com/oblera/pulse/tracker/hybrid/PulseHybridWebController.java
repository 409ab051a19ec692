package com.oblera.pulse.tracker.hybrid;

import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.HybridWebController;

/**
 * A WebViewClient for web views in hybrid mode; extend it to handle the page's navigation.
 */
public abstract class PulseHybridWebController extends WebViewClient implements HybridWebController {
    @NonNull
    @Override
    public WebViewClient getWebViewClient() {
        return this;
    }
}
