package no.fenrivex.android.track.event

import android.net.Uri
import no.fenrivex.android.track.commonParameters

/**
 * One event for the event collector: "ec/<type>/<category>" with its parameters.
 */
open class EventCollectorEvent(
    val type: String,
    val category: String
) {

    data class UserInfo(val isLoggedIn: Boolean, val userId: String)

    /**
     * The parameters sent with the event; subclasses add their own to these.
     */
    open fun eventParameters(userInfo: UserInfo, isTablet: Boolean): Map<String, String> =
        commonParameters(userInfo, isTablet)

    /** For example "https://web/ec/SEARCH/searchfront.click?..." */
    fun trackingUrl(webServer: String, userInfo: UserInfo, isTablet: Boolean): String =
        "${webServer}ec/$type/$category?${query(userInfo, isTablet)}"

    /** The event as one entry of a batch: "<type>/<category>?<query>". */
    fun toFormUriQuery(userInfo: UserInfo, isTablet: Boolean): String =
        "$type/$category?${query(userInfo, isTablet)}"

    private fun query(userInfo: UserInfo, isTablet: Boolean): String =
        Uri.Builder().apply {
            eventParameters(userInfo, isTablet).forEach { (key, value) -> appendQueryParameter(key, value) }
        }.build().encodedQuery.orEmpty()
}
