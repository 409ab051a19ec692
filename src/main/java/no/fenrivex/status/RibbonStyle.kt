package no.fenrivex.status

import androidx.annotation.ColorInt

/**
 * The look of a status ribbon: a pale fill with dark text, coloured by what the status means.
 * TRANSPARENT draws no fill. The colours are fixed, so a ribbon reads the same in light and dark
 * mode.
 */
enum class RibbonStyle(@ColorInt val backgroundColor: Int, @ColorInt val textColor: Int) {
    DEFAULT(0xFFF0F0F2.toInt(), 0xFF1B1B1F.toInt()),
    SUCCESS(0xFFCDFEE5.toInt(), 0xFF1B1B1F.toInt()),
    WARNING(0xFFFFF5C8.toInt(), 0xFF1B1B1F.toInt()),
    ERROR(0xFFFFD1D1.toInt(), 0xFF1B1B1F.toInt()),
    DISABLED(0xFFDEDEE3.toInt(), 0xFF47474F.toInt()),
    SPONSORED(0xFFE1EDFE.toInt(), 0xFF1B1B1F.toInt()),
    TRANSPARENT(0x00000000, 0xFF1B1B1F.toInt()),
    ;

    companion object {
        /** The style named [name], ignoring case; DEFAULT for null or an unknown name. */
        fun fromString(name: String?): RibbonStyle =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: DEFAULT
    }
}

/**
 * A ribbon's [text] and its [style].
 */
data class Ribbon(
    val text: String,
    val style: RibbonStyle = RibbonStyle.DEFAULT,
)
