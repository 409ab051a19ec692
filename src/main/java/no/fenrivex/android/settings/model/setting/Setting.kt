package no.fenrivex.android.settings.model.setting

import androidx.annotation.DrawableRes

/**
 * A row of a settings list, and what its bottom sheet shows. [type] is the row's view type.
 */
abstract class Setting {
    abstract val title: String
    open val bodyText: String? = null
    open val actionButtonText: String? = null

    @DrawableRes
    open val icon: Int? = null
    abstract val type: Int

    companion object {
        const val TYPE_HEADER = 101
        const val TYPE_SIMPLE = 102
        const val TYPE_NOTIFICATION = 103
        const val TYPE_PRIVACY = 104
        const val TYPE_SWITCH = 105
        const val TYPE_THEME = 106
    }
}

/**
 * A section header. Settings are put under a header by its type; two headers are equal when title
 * and type are.
 */
class Header(
    override val title: String,
    type: Type,
) : Setting() {
    val headerType: Type = type

    override val type: Int = TYPE_HEADER

    override fun equals(other: Any?): Boolean =
        other is Header && other.title == title && other.headerType == headerType

    override fun hashCode(): Int = 31 * title.hashCode() + headerType.hashCode()

    enum class Type {
        PRICE_CHANGED,
        FOLLOWING,
        MESSAGING,
        NOTIFICATIONS,
    }
}
