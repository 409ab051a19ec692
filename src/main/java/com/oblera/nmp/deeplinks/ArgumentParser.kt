/*
 * Routes incoming intents through a fixed, ordered list of IntentHandlers plus app-specific ones
 * appended after them. createHistory asks each handler in turn for a NavigationHistory and returns
 * the first non-null result. handleIntent lets handlers act on the intent, then either tracks the
 * app-open event or forwards the link as a plain view intent. Domain checks decide whether links
 * are handled at all, and links on one fixed host are forwarded without finishing the activity.
 */
package com.oblera.nmp.deeplinks

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.google.common.net.InternetDomainName
import com.oblera.nmp.android.log.NmpLogWrapper

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.maybeTrackOpenAppEvent
import no.fenrivex.androidutils.ActivityUtils

class ArgumentParser(
    private val activity: Activity,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val nmpLogger: NmpLogWrapper,
    eventCollector: EventCollector,
    appSpecificIntentHandlers: List<IntentHandler>,
) {

    /**
     * The order is the priority: built-in handlers come before the app-specific ones, and the
     * first handler that answers wins in both createHistory and handleIntent.
     */
    private val intentHandlers = listOf(
        DebugIntentHandler(),
        FrontPageIntentHandler(),
        NotificationsIntentHandler(),
        AdInputIntentHandler(),
        MessagingIntentHandler(),
        TrustIntentHandler(),
        SharedFavoritesIntentHandler(),
        SearchIntentHandler(),
        FavoriteSoldIntentHandler(),
        TransactionJourneyTorgetIntentHandler(),
        ObjectPageIntentHandler(
            eventCollector,
            pulseTrackerHelper
        ),
        JobsIntentHandler(),
        CategoriesExplorerIntentHandler(),
        KycIntentHandler(),
        GrowthIntentHandler(),
        TransactionJourneyMotorIntentHandler(),
        MobilityIntentHandler(),
        RecommerceShopProfileIntentHandler(),
        MobilityIntentHandler(),
        StatisticsIntentHandler(),
        RecommerceExploreIntentHandler(),
    ) + appSpecificIntentHandlers

    fun createHistory(intent: Intent): NavigationHistory? {
        return if (shouldAttemptToHandleIntent(intent)) {
            // A link on a foreign domain returns null here without any handler seeing it. An
            // intent without data is offered to the handlers.
            intentHandlers.firstNotNullOfOrNull { it.createHistory(intent) }
        } else {
            null
        }
    }

    fun handleIntent(intent: Intent) {
        // This check comes before the domain check, and the activity is kept open because
        // finishActivity is false.
        if (shouldBounceIntent(intent)) {
            bounceIntent(intent, finishActivity = false)
            return
        }
        if (shouldAttemptToHandleIntent(intent)) {
            // any stops at the first handler that returns true, so later handlers never see an
            // intent that was already handled.
            val handled = intentHandlers.any { parser -> parser.handleIntent(intent, this) }
            intent.data?.let { uri ->
                if (handled && isValidDomain(uri)) {
                    maybeTrackOpenAppEvent(uri, pulseTrackerHelper)
                } else {
                    bounceIntent(intent)
                }
            }
        } else {
            // A link on another domain is forwarded too.
            bounceIntent(intent)
        }
    }

    private fun shouldBounceIntent(intent: Intent): Boolean {
        val intentHost = intent.data?.host?.stripLeadingWww()
        val kartHost = Uri.parse("https://kart.marketplace.example").host?.stripLeadingWww()
        return intentHost == kartHost
    }

    fun shouldAttemptToHandleIntent(intent: Intent) =
        intent.data?.let { isValidDomain(it) } ?: true

    private fun isValidDomain(uri: Uri): Boolean {
        // The app's own web host (the backend stand-in's where its setting points there) is the app's too.
        if (uri.host == Uri.parse(AppEnvironment.webBaseUrl).host) return true
        try {
            // Subdomains collapse to the same value before comparison, so any subdomain of a
            // reference host passes.
            val dataSecondLevelDomain = getSecondLevelDomain(uri.host?.stripLeadingWww().toString())
            return dataSecondLevelDomain == getSecondLevelDomain(Uri.parse("https://www.marketplace.example/").host!!.stripLeadingWww()) ||
                    dataSecondLevelDomain == getSecondLevelDomain(Uri.parse("https://dev.marketplace.example/").host!!.stripLeadingWww())
        } catch (e: IllegalArgumentException) {
            // Invalid domain names from InternetDomainName.from are logged and treated as not
            // belonging to the app.
            nmpLogger.e(this, e)
        } catch (e: IllegalStateException) {
            nmpLogger.e(this, e)
        }
        return false
    }

    // A top-level domain the list does not hold counts as a public suffix (the list's default rule).
    fun getSecondLevelDomain(domainName: String): String =
        InternetDomainName.from(domainName).let { if (it.isUnderPublicSuffix) it.topPrivateDomain().toString() else it.parts().takeLast(2).joinToString(".") }

    private fun String.stripLeadingWww(): String = if (startsWith("www.")) replaceFirst("www.", "") else this

    fun setHistory(history: NavigationHistory) {
        // The activity's current intent is passed along with the new history to the navigator.
        activity.getNavigator().addHistory(activity, activity.intent, history)
    }

    private fun bounceIntent(intent: Intent, finishActivity: Boolean = true) {
        // Only the data is forwarded, not the extras of the original intent
        val fixedFinnIntent = Intent(Intent.ACTION_VIEW, intent.data)
        // The activity finishes only if the forwarded start succeeded and finishing was requested.
        val startActivitySuccess = ActivityUtils.safeStartActivity(activity, fixedFinnIntent)
        if (startActivitySuccess && finishActivity) {
            (activity).finish()
        }
    }
}
