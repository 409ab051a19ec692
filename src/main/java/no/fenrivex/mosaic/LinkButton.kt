/*
 * Builds a JSON-configured Label whose TextView is made clickable and sends taps to the
 * presenter's onJobApplyButtonClick with the url and tracking context. Only the "default" button
 * type restyles the text with the link color and a dark-mode-adjusted background. The "custom"
 * type keeps the Label's own styling.
 */
package no.fenrivex.mosaic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.dna.util.DarkModeUtil
import no.fenrivex.legacytext.text.TextViewFormatter

open class LinkButton : Label() {

    @JsonProperty("url")
    var url: String? = null

    @JsonProperty("track-context")
    var trackingContext: TrackingContext? = null

    /**
     * When the JSON has no "button-type", this stays CUSTOM and no link styling is applied.
     */
    @JsonProperty("button-type")
    private val buttonType = ButtonType.CUSTOM

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, presenter: ComponentPresenter): View {
        // Assumes Label always creates a TextView; any other view type would throw here.
        val labelView = super.createView(inflater, parent, presenter) as TextView

        if (buttonType == ButtonType.DEFAULT) {
            labelView.setTextColor(ContextCompat.getColor(labelView.context, no.fenrivex.dna.R.color.legacy_support_warp_text_link))
            val legacyBackgroundColor = DarkModeUtil.adjustLegacyBackgroundColor(labelView.context, backgroundColor)
            labelView.setBackgroundColor(legacyBackgroundColor)
        }

        addAction(presenter, labelView)

        return labelView
    }

    protected fun addAction(
        presenter: ComponentPresenter,
        button: TextView
    ) {
        TextViewFormatter.makeClickable(button, button.text)
        // A null url is passed on as an empty string.
        button.setOnClickListener { presenter.onJobApplyButtonClick(url.orEmpty(), button, trackingContext) }
    }

    /**
     * The JsonProperty names map the lowercase JSON values "custom" and "default" to these
     * constants.
     */
    private enum class ButtonType {
        @JsonProperty("custom")
        CUSTOM,

        @JsonProperty("default")
        DEFAULT
    }
}
