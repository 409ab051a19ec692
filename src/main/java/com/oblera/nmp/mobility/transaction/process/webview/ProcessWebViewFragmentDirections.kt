/*
 * Exposes the route into the transaction process by delegating to the graph-level directions with
 * the same transaction URL.
 */
package com.oblera.nmp.mobility.transaction.process.webview

import androidx.navigation.NavDirections
import com.oblera.nmp.mobility.transaction.MobilityTransactionProcessGraphDirections

/**
 * navigation class for the webview fragment
 */
class ProcessWebViewFragmentDirections private constructor() {
    companion object {
        fun toMobilityTransactionProcess(transactionUrl: String): NavDirections =
            MobilityTransactionProcessGraphDirections.toMobilityTransactionProcess(transactionUrl)
    }
}
