package no.fenrivex.android.settings.model.setting

import no.fenrivex.android.consent.ConsentSetting

/**
 * A privacy choice (a consent or an objection) shown as a row with its current state.
 */
abstract class PrivacySetting : Setting() {
    abstract val subTitle: String?

    override val type: Int get() = TYPE_PRIVACY

    /** The row's second line: the label of the current state. */
    fun statusAsString(): String = subTitle ?: ""
}

/**
 * A consent or objection setting from the privacy service. The action offers the opposite of the
 * current state.
 */
class SchPrivacySetting(
    val consent: ConsentSetting,
    private val turnOnText: String,
    private val turnOffText: String,
) : PrivacySetting() {
    val enabled: Boolean
        get() = consent.isEnabled()

    override val title: String get() = consent.content.title
    override val subTitle: String? get() = if (enabled) turnOnText else turnOffText
    override val actionButtonText: String? get() = if (enabled) turnOffText else turnOnText

    override fun equals(other: Any?): Boolean = other is SchPrivacySetting && other.consent == consent

    override fun hashCode(): Int = consent.hashCode()
}
