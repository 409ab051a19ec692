/*
 * Recognises links to a single ad and turns them into a home-tab history with the front page below
 * that ad's object page. handleIntent first derives the ad id and passes it with the intent to the
 * common tracking call, then builds the history through createHistory and hands it to the parser.
 * getObjectPageAdId accepts a URI only if it passes one of two path checks, legacy patterns or the
 * newer NMP item paths, and then reads the id from the query or the last segment.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking

/**
 * Handles intents with a path that will navigate to the objectPage with passed ObjectPageAdId.
 */
class ObjectPageIntentHandler(
    val eventCollector: EventCollector,
    val pulseTrackerHelper: PulseTrackerHelper,
) : IntentHandler {

    override fun handleIntent(
        intent: Intent,
        parser: ArgumentParser,
    ): Boolean {
        // The id is computed before tracking so the tracking call can receive it. It is null when
        // the URI is not an ad link or carries no numeric id. Tracking runs only when the intent
        // has data.
        val adId = intent.data?.let { getObjectPageAdId(uri = it) }
        intent.data?.let { uri ->
            CommonTracking.handleIntent(
                pulseTrackerHelper = pulseTrackerHelper,
                eventCollector = eventCollector,
                intent = intent,
                adId = adId,
            )
        }
        // createHistory derives the id again from the same URI, so handling succeeds exactly when
        // an id was found above.
        val history = createHistory(intent)
        return if (history != null) {
            parser.setHistory(history)
            true
        } else {
            false
        }
    }

    // New NMP url patterns ending in a numeric ad id
    fun shouldHandleNmpPath(uri: Uri) = listOf(
        "/bap/forsale/item/",
        "/recommerce/forsale/item/",
        "/mobility/item/",
    ).any { uri.path?.contains(it) ?: false } && uri.lastPathSegment?.let { TextUtils.isDigitsOnly(it) } == true

    /**
     * True only for a path of one all-digit segment, for example /12345.
     */
    fun Uri.singlePathParamWithDigitsOnly() =
        pathSegments.size == 1 && lastPathSegment?.let { TextUtils.isDigitsOnly(it) } == true

    override fun createHistory(intent: Intent): NavigationHistory? {
        intent.data?.let { uri ->
            getObjectPageAdId(uri = uri)?.let {
                return NavigationHistory(
                    tabKey = TabKey.HOME,
                    screens = listOf(
                        FrontPageScreens.FrontPageDefault,
                        GlobalScreens.ObjectPage(adId = it),
                    ),
                )
            }
            return null
        }
        return null
    }

    fun getObjectPageAdId(uri: Uri): Long? {
        if (shouldHandlePath(uri) || shouldHandleNmpPath(uri)) {
            // The finnkode query parameter takes precedence. For example,
            // /object.html?finnkode=123 yields 123. If that parameter is missing or not numeric,
            // the last segment is tried, and the result can still be null even though the path
            // matched.
            val adId = uri.getQueryParameter("finnkode")?.toLongOrNull()
                ?: uri.lastPathSegment?.toLongOrNull()
            return adId
        }
        return null
    }

    private fun shouldHandlePath(uri: Uri): Boolean {
        if (uri.singlePathParamWithDigitsOnly()) {
            return true
        }
        return listOf(
            "object.html", "ad.html", "gallery.html",
        ).contains(uri.lastPathSegment) || (uri.path?.let {
            // These legacy fragments match anywhere in the path, not only as a prefix.
            it.contains("/finn/object") ||
                it.contains("/eiendom/nybygg/prosjekt") ||
                it.contains("/distribution-front/count/open")
        } ?: false)
    }
}
