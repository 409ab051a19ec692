/*
 * Shows the transaction process in the shared web view, with its resolver from Koin under the
 * transaction process qualifier and its start URL from the navigation arguments.
 */
package com.oblera.nmp.mobility.transaction.process.webview

import com.oblera.nmp.mobility.tjm.shared.webview.WebViewFragment
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.StringQualifier

/**
 * Web view fragment for the transaction process, using the transaction process [UriResolver]
 */
class ProcessWebViewFragment : WebViewFragment() {
    val processUriResolver: UriResolver by inject(qualifier = StringQualifier("mobility-transaction-process"))

    override val uriResolver: UriResolver
        get() = processUriResolver

    /**
     * Parsed lazily because arguments can only be read once attached; a missing transactionUrl
     * throws on first access.
     */
    val processArguments: ProcessWebViewFragmentArgs by lazy {
        ProcessWebViewFragmentArgs.fromBundle(requireArguments())
    }

    override val initialUrl: String
        get() = processArguments.transactionUrl
}
