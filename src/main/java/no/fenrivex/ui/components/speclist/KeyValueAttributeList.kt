package no.fenrivex.ui.components.speclist

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import no.fenrivex.ui.components.R

/** One row of a KeyValueAttributeList: what is described and its value. */
data class Attribute(
    val key: String,
    val value: String?,
)

/**
 * A list of attributes, one row each: the key on the left, the value on the right.
 */
open class KeyValueAttributeList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    /** Replaces the rows with one row per attribute, in order. */
    fun setAttributes(attributes: List<Attribute>) {
        removeAllViews()
        val padding = resources.getDimensionPixelSize(R.dimen.key_value_row_padding)
        attributes.forEach { attribute ->
            val row = LinearLayout(context).apply {
                orientation = HORIZONTAL
                setPadding(0, padding, 0, padding)
            }
            row.addView(
                TextView(context).apply {
                    text = attribute.key
                    setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                },
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f),
            )
            row.addView(
                TextView(context).apply {
                    text = attribute.value
                    gravity = Gravity.END
                    setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                },
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f),
            )
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
