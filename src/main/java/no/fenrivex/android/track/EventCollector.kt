package no.fenrivex.android.track

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import no.fenrivex.urlcommon.MutableFinnUrl

/**
 * Sends events to the event collector ("ec/<type>/<category>?..." on the web server).
 */
interface EventCollector : EventCollectorInterface {
    fun track(url: MutableFinnUrl)

    fun track(url: String)

    fun trackObjectPageLoad(adId: String, adType: String, ecParams: Map<String, String>)

    /**
     * The "ec" block of an object page result. Its content is read by the server side only.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Data {
        companion object {
            @JvmField
            val EMPTY = Data()
        }
    }
}
