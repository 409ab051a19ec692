/*
 * Sends tracking events through EventCollectorService with user info rebuilt on each call: the
 * numeric user id when SpidInfo reports a login, otherwise the session visitor id. Single URLs and
 * events become one URL string handled by trackSingleUrl, which drops any URL containing
 * NoOfPageViews_Main and logs the rest in debug builds. Batches go as form queries through
 * trackForm, and object page loads go as a parameter map through trackPageView. Every call
 * subscribes, ignores success and only logs failures.
 */
package no.fenrivex.android.track

import android.annotation.SuppressLint
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.event.EventCollectorEvent
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.urlcommon.MutableFinnUrl

open class FinnEventCollector(
    private val eventCollectorService: EventCollectorService,
    private val spidInfo: SpidInfo,
) : EventCollector {
    override fun track(url: MutableFinnUrl) {
        val userInfo = createUserInfo()

        // Common parameters are written into the URL before it becomes a string, so they are sent
        // as query parameters.
        commonParameters(userInfo, AppEnvironment.isTablet).forEach { url.putParameter(it.key, it.value) }
        trackSingleUrl(url.toString())
    }

    override fun track(url: String) {
        track(MutableFinnUrl(url))
    }

    override fun track(event: EventCollectorEvent) {
        val userInfo = createUserInfo()
        val url = event.trackingUrl(AppEnvironment.webServer, userInfo, AppEnvironment.isTablet)
        trackSingleUrl(url)
    }

    @SuppressLint("CheckResult")
    override fun trackMultiple(events: List<EventCollectorEvent>) {
        val userInfo = createUserInfo()

        val eventQueries = ArrayList<String>().apply {
            events.forEach { event ->
                add(event.toFormUriQuery(userInfo, AppEnvironment.isTablet))
            }
        }
        eventCollectorService.trackForm(eventQueries)
            .subscribe({}, { NmpLog.d(TAG, it) })
    }

    @SuppressLint("CheckResult", "RxLeakedSubscription")
    override fun trackObjectPageLoad(adId: String, adType: String, ecParams: Map<String, String>) {
        val userInfo = createUserInfo()

        // Map addition keeps the right-hand value on a key clash, so ecParams can override
        // finnkode, ad.adtypeterm and any common parameter.
        val params = commonParameters(userInfo, AppEnvironment.isTablet) + mapOf(
            "finnkode" to adId,
            "ad.adtypeterm" to adType
        ) + ecParams
        eventCollectorService.trackPageView(params).subscribe({}, { NmpLog.d(TAG, it) })
    }

    @SuppressLint("CheckResult")
    private fun trackSingleUrl(urlString: String) {
        if (urlString.contains("NoOfPageViews_Main")) return
        logEvent(urlString)
        eventCollectorService.track(urlString).subscribe({}, { NmpLog.d(TAG, it) })
    }

    private fun logEvent(urlEventString: String) {
        if (AppEnvironment.isDebug) {
            NmpLog.d(TAG, urlEventString)
        }
    }

    private fun createUserInfo(): EventCollectorEvent.UserInfo {
        // Because user info is rebuilt on each call, a login or logout takes effect at the next
        // event.
        val userId = if (spidInfo.isLoggedIn) spidInfo.finnUserId.toString() else SessionInfo.getVisitorId()
        return EventCollectorEvent.UserInfo(spidInfo.isLoggedIn, userId)
    }

    private companion object {
        const val TAG = "no.fenrivex.android.track.EventCollector"
    }
}
