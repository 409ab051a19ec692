package com.oblera.pulse.tracker;

import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

/**
 * The WebViewClient a web view in hybrid mode runs with.
 */
public interface HybridWebController {
    @NonNull
    WebViewClient getWebViewClient();
}
