package no.fenrivex.android.settings.model.setting

import androidx.annotation.DrawableRes
import no.fenrivex.android.settings.model.SettingId

/**
 * A setting that opens a bottom sheet with a text and an action, or an external page.
 */
data class SimpleSetting(
    override val title: String,
    val mainText: String?,
    val actionText: String?,
    @DrawableRes val itemIconResId: Int?,
    val externalUrl: String?,
    val settingId: SettingId,
    val statusText: String? = null,
) : Setting() {
    override val bodyText: String? get() = mainText
    override val actionButtonText: String? get() = actionText
    override val icon: Int? get() = itemIconResId
    override val type: Int get() = TYPE_SIMPLE

    /** The row's second line. */
    val subTitle: String? get() = statusText
}
