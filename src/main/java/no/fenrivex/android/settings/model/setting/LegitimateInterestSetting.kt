package no.fenrivex.android.settings.model.setting

import no.fenrivex.android.consent.ConsentStatus
import no.fenrivex.android.consent.LegitimateInterest

/**
 * A legitimate interest of the legacy consents model as a privacy row. ACCEPTED means the user
 * does not object; the action objects, or withdraws the objection.
 */
class LegitimateInterestSetting(val interest: LegitimateInterest) : PrivacySetting() {
    override val title: String get() = interest.purpose.title
    override val bodyText: String? get() = interest.purpose.setting.content.description
    override val subTitle: String? get() = null

    /** The status the action sets: the opposite of the current one. */
    fun flipCurrentConsent(): ConsentStatus =
        if (interest.status == ConsentStatus.ACCEPTED) ConsentStatus.REJECTED else ConsentStatus.ACCEPTED

    fun consentStatusAsBool(status: ConsentStatus): Boolean = status == ConsentStatus.ACCEPTED

    override fun equals(other: Any?): Boolean = other is LegitimateInterestSetting && other.interest == interest

    override fun hashCode(): Int = interest.hashCode()
}
