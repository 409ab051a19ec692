/*
 * Builds a plain TextView for a server-described label. The colour, size, alignment and format
 * from the JSON are applied only where they are set, and the TextView keeps its own defaults
 * otherwise.
 */
package no.fenrivex.mosaic

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import no.fenrivex.dna.util.DarkModeUtil
import no.fenrivex.json.RGBAColorDeserializer
import no.fenrivex.legacytext.text.TextViewFormatter

/**
 * A line of text in the page's colours, size and format.
 */
open class Label : Component() {
    @JsonProperty("text")
    var text: String? = null

    /**
     * Zero is the value when the JSON has no text-color, and createView then keeps the TextView's
     * own colour. A colour int of zero therefore cannot be asked for.
     */
    @JsonProperty("text-color")
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    var textColor: Int = 0

    /**
     * Values of zero or below leave the default text size, and other values are read as sp.
     */
    @JsonProperty("font-size")
    var fontSize: Float = 0f

    @JsonProperty("font-format")
    var fontFormat: String? = null

    @JsonProperty("text-alignment")
    var textAlignment = TextAlignment.LEFT

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, presenter: ComponentPresenter): View {
        val context = parent.context
        val view = TextView(context)
        // Horizontal padding is the medium margin and vertical padding is half of it by integer
        // division, so a 15px margin gives 15px sides and 7px top and bottom.
        val padding = context.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
        view.setPadding(padding, padding / 2, padding, padding / 2)
        view.text = text
        view.setBackgroundColor(DarkModeUtil.adjustLegacyBackgroundColor(context, backgroundColor))
        if (textColor != 0) view.setTextColor(textColor)
        if (fontSize > 0f) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        // START and END are used instead of LEFT and RIGHT, so the alignment follows right-to-left
        // layouts.
        view.gravity = when (textAlignment) {
            TextAlignment.LEFT -> Gravity.START
            TextAlignment.RIGHT -> Gravity.END
            TextAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
        }
        // A null or empty fontFormat skips TextViewFormatter.
        fontFormat?.takeIf { it.isNotEmpty() }?.let { TextViewFormatter.format(view, it) }
        return view
    }

    enum class TextAlignment {
        @JsonProperty("left")
        LEFT,

        @JsonProperty("right")
        RIGHT,

        @JsonProperty("center")
        CENTER,
    }
}
