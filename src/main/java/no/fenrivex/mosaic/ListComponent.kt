/*
 * Renders a Jackson-mapped list of strings as one bulleted TextView, with alignment, colours and
 * an optional font format taken from the component's fields.
 */
package no.fenrivex.mosaic

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import no.fenrivex.androidutils.ui.invokeForNonEmpty
import no.fenrivex.androidutils.ui.renderBulletList
import no.fenrivex.json.RGBAColorDeserializer
import no.fenrivex.legacytext.text.TextViewFormatter

class ListComponent : Component() {

    @JsonProperty("items")
    var items: List<String>? = null

    @JsonProperty("text-color")
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    var textColor: Int = 0

    @JsonProperty("font-format")
    var fontFormat: String = ""

    /**
     * Stays CENTER when the JSON has no text-alignment.
     */
    @JsonProperty("text-alignment")
    var textAlignment = Label.TextAlignment.CENTER

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, presenter: ComponentPresenter): View {
        val view = inflater.inflate(R.layout.cell_component_list, parent, false) as TextView
        val backgroundColor = this.backgroundColor
        // Text colour is applied only together with a non-zero background, so a textColor with
        // backgroundColor 0 is not used.
        if (backgroundColor != 0) {
            view.setBackgroundColor(backgroundColor)
            view.setTextColor(textColor)
        }

        // Null items stay null here and are passed on as null to renderBulletList.
        val list = items?.toTypedArray()
        val charSequence = renderBulletList(items = list, context = view.context)
        view.text = charSequence
        // LEFT and RIGHT keep the text vertically centred; CENTER centres it both ways.
        view.gravity = when (textAlignment) {
            Label.TextAlignment.LEFT -> Gravity.CENTER_VERTICAL or Gravity.LEFT
            Label.TextAlignment.RIGHT -> Gravity.CENTER_VERTICAL or Gravity.RIGHT
            Label.TextAlignment.CENTER -> Gravity.CENTER
        }

        fontFormat.invokeForNonEmpty { TextViewFormatter.format(view, it) }
        return view
    }
}
