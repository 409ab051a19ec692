/*
 * A text view drawn as a status ribbon. The init block sets a fixed 12sp text size, dp-based
 * padding and a single line, then applies the DEFAULT style. Setting ribbonStyle builds a fresh
 * rounded background in the style's fill and sets its text colour. setRibbonStyle does the same
 * through the property under another JVM name.
 */
package no.fenrivex.status

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A small status label with rounded corners, coloured by its [ribbonStyle].
 */
open class StatusRibbon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density

    var ribbonStyle: RibbonStyle = RibbonStyle.DEFAULT
        set(value) {
            field = value
            background = GradientDrawable().apply {
                // Example: at density 2 the 4dp radius becomes 8 px.
                cornerRadius = CORNER_RADIUS_DP * density
                setColor(value.backgroundColor)
            }
            setTextColor(value.textColor)
        }

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
        // toInt truncates: at density 1.5 the 8dp side padding gives 12 px and the 2dp top and
        // bottom padding gives 3 px.
        val horizontal = (HORIZONTAL_PADDING_DP * density).toInt()
        val vertical = (VERTICAL_PADDING_DP * density).toInt()
        setPadding(horizontal, vertical, horizontal, vertical)
        maxLines = 1
        ribbonStyle = RibbonStyle.DEFAULT
    }

    @JvmName("applyRibbonStyle")
    fun setRibbonStyle(style: RibbonStyle) {
        ribbonStyle = style
    }

    private companion object {
        const val CORNER_RADIUS_DP = 4f
        const val HORIZONTAL_PADDING_DP = 8f
        const val VERTICAL_PADDING_DP = 2f
        const val TEXT_SIZE_SP = 12f
    }
}

/**
 * The same ribbon under the name the Finn screens use.
 */
class FinnStatusRibbon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : StatusRibbon(context, attrs, defStyleAttr)
