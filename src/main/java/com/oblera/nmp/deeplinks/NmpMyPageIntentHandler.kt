/*
 * Opens My page in its tab when the link's last path segment is in lastSegments. Only in that case
 * is the intent first handed to the verification manager.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import no.fenrivex.android.auth.VerificationManager
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.mypage.navigation.SettingsScreens

/**
 * Last path segments of links that open My page.
 */
val lastSegments = listOf("min-finn", "my-page")

class NmpMyPageIntentHandler(val verificationManager: VerificationManager) : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val lastSegment = intent.data?.lastPathSegment ?: return null

        return if (lastSegments.contains(lastSegment)) {
            // Verification runs inside createHistory, so any direct call to createHistory triggers
            // it too, not just handleIntent.
            verificationManager.handleVerification(intent)
            NavigationHistory(listOf(SettingsScreens.MyPage), TabKey.MYPAGE)
        } else {
            null
        }
    }
}
