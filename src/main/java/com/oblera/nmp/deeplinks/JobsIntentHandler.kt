/*
 * Sends the two job paths to the job market front, on top of the default front page in the home
 * tab. Matching is exact on the path, so query strings are ignored but a trailing slash or extra
 * segment gives null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey

class JobsIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? =
        when (intent.data?.path) {
            JOB_PROFILE_LANDING, JOB_BROWSE -> NavigationHistory(
                screens = listOf(FrontPageScreens.FrontPageDefault, GlobalScreens.JobMarketFront),
                tabKey = TabKey.HOME,
            )

            else -> null
        }

    companion object {
        private const val JOB_PROFILE_LANDING = "/job/profile/landing"
        private const val JOB_BROWSE = "/job/browse.html"
    }
}
