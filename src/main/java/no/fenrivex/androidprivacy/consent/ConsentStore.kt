package no.fenrivex.androidprivacy.consent

import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's consent choices as the consent platform last reported them, kept between app starts.
 */
interface ConsentStore {
    /** One entry per consent purpose; empty until the user has been asked. */
    val consents: StateFlow<List<ConsentPurposeCategory>>

    /** The platform's full answer of this app session, handed on to web views. */
    val spConsents: SPConsents?

    /** The id the consent platform knows this device by; null until the dialog was first shown. */
    var sourcePointUUID: String?

    val hasAnalyticsConsent: Boolean

    fun toPulseConsents(spConsents: SPConsents): MutableList<ConsentPurposeCategory>

    fun setConsent(consents: List<ConsentPurposeCategory>, spConsents: SPConsents)

    fun setMarketingConsent(granted: Boolean)

    fun setAnalyticsConsent(granted: Boolean)

    /** Stores the purpose ids of each consent category, keyed by category name. */
    fun setCategoryIDs(categoryIds: Map<String, List<String>>)
}
