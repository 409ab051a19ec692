package no.fenrivex.android.settings.model.setting

import android.app.Application
import no.fenrivex.android.consent.ConsentStatus
import no.fenrivex.android.consent.GivenConsent
import no.fenrivex.android.settings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * A consent of the legacy consents model as a privacy row: its state's label ("På" when given) and
 * an action that gives the consent when it is withdrawn and withdraws it when it is given.
 */
class GivenConsentSetting(val consent: GivenConsent) : PrivacySetting(), KoinComponent {
    override val title: String get() = consent.definition.title
    override val bodyText: String? get() = consent.definition.setting.content.description
    override val subTitle: String? get() = text(if (consentStatusAsBool(consent.status)) R.string.toggle_on else R.string.toggle_off)
    override val actionButtonText: String? get() =
        text(if (consentStatusAsBool(consent.status)) R.string.consents_setting_turn_off else R.string.consents_setting_turn_on)

    /** The status the action sets: the opposite of the current one. */
    fun flipCurrentConsent(): ConsentStatus =
        if (consent.status == ConsentStatus.ACCEPTED) ConsentStatus.REJECTED else ConsentStatus.ACCEPTED

    fun consentStatusAsBool(status: ConsentStatus): Boolean = status == ConsentStatus.ACCEPTED

    private fun text(id: Int): String = get<Application>().getString(id)

    override fun equals(other: Any?): Boolean = other is GivenConsentSetting && other.consent == consent

    override fun hashCode(): Int = consent.hashCode()
}
