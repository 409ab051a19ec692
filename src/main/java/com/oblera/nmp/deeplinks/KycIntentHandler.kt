/*
 * Claims any link whose path contains the KYC callback path, yet builds no history and leaves the
 * parser untouched, so such links end with no navigation.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import no.fenrivex.android.navigation.NavigationHistory

class KycIntentHandler : IntentHandler {
    override fun handleIntent(intent: Intent, parser: ArgumentParser): Boolean =
        intent.data?.path?.contains(KYC_CALLBACK_PATH) ?: false

    override fun createHistory(intent: Intent): NavigationHistory? = null

    private companion object {
        private const val KYC_CALLBACK_PATH = "/kyc/mobile-callback"
    }
}
