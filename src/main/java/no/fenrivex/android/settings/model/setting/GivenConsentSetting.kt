package no.fenrivex.android.settings.model.setting

import no.fenrivex.android.consent.ConsentStatus
import no.fenrivex.android.consent.GivenConsent

/**
 * A consent of the legacy consents model as a privacy row. Its action gives the consent when it
 * is withdrawn and withdraws it when it is given.
 */
class GivenConsentSetting(val consent: GivenConsent) : PrivacySetting() {
    override val title: String get() = consent.definition.title
    override val bodyText: String? get() = consent.definition.setting.content.description
    override val subTitle: String? get() = null

    /** The status the action sets: the opposite of the current one. */
    fun flipCurrentConsent(): ConsentStatus =
        if (consent.status == ConsentStatus.ACCEPTED) ConsentStatus.REJECTED else ConsentStatus.ACCEPTED

    fun consentStatusAsBool(status: ConsentStatus): Boolean = status == ConsentStatus.ACCEPTED

    override fun equals(other: Any?): Boolean = other is GivenConsentSetting && other.consent == consent

    override fun hashCode(): Int = consent.hashCode()
}
