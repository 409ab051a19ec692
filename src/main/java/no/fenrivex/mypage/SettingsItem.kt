package no.fenrivex.mypage

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An item on My page or on the settings page.
 */
interface SettingsItem {
    val id: ItemId
    @get:StringRes
    val title: Int
    val description: String?
    val titleString: String?
    val webUrl: WebUrl?
    @get:DrawableRes
    val icon: Int?
    val isNative: Boolean
}

/**
 * An item with no own id, as used by the previews.
 */
fun SettingsItem(
    @StringRes title: Int,
    description: String?,
    @DrawableRes icon: Int?,
    isNative: Boolean,
): SettingsItem = object : SettingsItem {
    override val id: ItemId = MyPageItemId.UNKNOWN
    override val title: Int = title
    override val description: String? = description
    override val titleString: String? = null
    override val webUrl: WebUrl? = null
    override val icon: Int? = icon
    override val isNative: Boolean = isNative
}
