/*
 * Routes deep links for the car transaction process and the car contract to an in-app web flow on
 * the Home tab, stacked above the default front page. Both path checks are substring matches
 * anywhere in the path, and both lead to the same builder. That builder passes the full URI string
 * to MobilityTransactionProcess.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri

import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey

internal class TransactionJourneyMotorIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val uriData = intent.data ?: return null
        val path = uriData.path ?: return null

        return when {
            path.containsTransactionPath() -> transactionProcessHistory(uriData)
            path.containsSmidigContractPath() -> transactionProcessHistory(uriData)
            else -> null
        }
    }

    fun transactionProcessHistory(uri: Uri): NavigationHistory? {
        // While this feature flag reports supported, every matching link gets null, so this
        // handler opens nothing.
        val isDisabled =
            Feature.TJM_PROCESS_WEBVIEW_DISABLED.isSupported()

        return if (isDisabled) null
        else NavigationHistory(
            tabKey = TabKey.HOME,
            screens = listOf(
                GlobalScreens.FrontpageDefault,
                GlobalScreens.MobilityTransactionProcess(
                    uri.toString()
                )
            )
        )
    }

    fun String.containsTransactionPath(): Boolean = contains("/trygg-handel/bil/salgsprosess")
    fun String.containsSmidigContractPath(): Boolean = contains("/smidig-bilhandel/kontrakt")

    companion object
}
