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
    val externalUrl: String? = null,
    val settingId: SettingId? = null,
    val statusText: String? = null,
) : Setting() {
    override val bodyText: String? get() = mainText
    override var actionButtonText: String? = actionText
    override val icon: Int? get() = itemIconResId
    override val type: Int get() = TYPE_SIMPLE

    /** The row's second line. */
    var subTitle: String? = statusText
}
