package no.fenrivex.android.settings.model.setting

import android.app.Application
import no.fenrivex.android.consent.ConsentStatus
import no.fenrivex.android.consent.LegitimateInterest
import no.fenrivex.android.settings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * A legitimate interest of the legacy consents model as a privacy row. ACCEPTED means the user
 * does not object (its state's label "På"); the action objects, or withdraws the objection.
 */
class LegitimateInterestSetting(val interest: LegitimateInterest) : PrivacySetting(), KoinComponent {
    override val title: String get() = interest.purpose.title
    override val bodyText: String? get() = interest.purpose.setting.content.description
    override val subTitle: String? get() = text(if (consentStatusAsBool(interest.status)) R.string.toggle_on else R.string.toggle_off)
    override val actionButtonText: String? get() =
        text(if (consentStatusAsBool(interest.status)) R.string.consents_setting_turn_off else R.string.consents_setting_turn_on)

    /** The status the action sets: the opposite of the current one. */
    fun flipCurrentConsent(): ConsentStatus =
        if (interest.status == ConsentStatus.ACCEPTED) ConsentStatus.REJECTED else ConsentStatus.ACCEPTED

    fun consentStatusAsBool(status: ConsentStatus): Boolean = status == ConsentStatus.ACCEPTED

    private fun text(id: Int): String = get<Application>().getString(id)

    override fun equals(other: Any?): Boolean = other is LegitimateInterestSetting && other.interest == interest

    override fun hashCode(): Int = interest.hashCode()
}
