package no.fenrivex.android.settings.model.setting

import no.fenrivex.android.settings.model.SettingId

/**
 * An on/off setting. Two switch settings are the same setting when their keys are equal.
 */
class SwitchSetting(
    val key: String,
    override val title: String,
    override val bodyText: String?,
    val settingId: SettingId,
    val description: String? = null,
) : Setting() {
    var isChecked: Boolean = false

    override val type: Int get() = TYPE_SWITCH

    override fun equals(other: Any?): Boolean = other is SwitchSetting && other.key == key

    override fun hashCode(): Int = key.hashCode()
}
