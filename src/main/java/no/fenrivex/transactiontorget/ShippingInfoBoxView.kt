/*
 * Builds a rounded information box by inflating shipping_info_box into itself, then fills its
 * title, body and two buttons from a HelthjemShipping value through setTexts. Button clicks go to
 * two optional callbacks that a host assigns. The listeners that read them are attached in
 * onFinishInflate, which the framework calls only when this view is inflated from XML.
 */
package no.fenrivex.transactiontorget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout

import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.getDrawableCompat

@StabilityInferred(parameters = 0)
class ShippingInfoBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read at click time, so it can be set or replaced after inflation; while it is null a click
     * does nothing.
     */
    var onMoreInfoButtonClicked: (() -> Unit)? = null
    var onAlternativesButtonClicked: (() -> Unit)? = null

    private val moreInfoButton by find<Button>(R.id.find_out_more)
    private val alternativesButton by find<Button>(R.id.shipping_alternatives)
    private val titleView by find<TextView>(R.id.title)
    private val bodyView by find<TextView>(R.id.body)

    override fun onFinishInflate() {
        super.onFinishInflate()
        moreInfoButton.setOnClickListener {
            onMoreInfoButtonClicked?.invoke()
        }

        alternativesButton.setOnClickListener {
            onAlternativesButtonClicked?.invoke()
        }
    }

    init {
        // Attaches the layout's children directly to this ConstraintLayout, so the R.id lookups
        // resolve against this view.
        inflate(context, R.layout.shipping_info_box, this)

        background = getDrawableCompat(no.fenrivex.dna.R.drawable.rounded_box_info)
        // Medium padding on the left, top and right sides and extra-small padding at the bottom;
        // toInt truncates the float pixel size from getDimension.
        setPadding(
            resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt(),
            resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt(),
            resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt(),
            resources.getDimension(no.fenrivex.dna.R.dimen.padding_xsmall).toInt()
        )
    }

    fun setTexts(
        helthjemShipping: HelthjemShipping
    ) {
        titleView.text = helthjemShipping.title
        bodyView.text = helthjemShipping.text

        moreInfoButton.run {
            text = helthjemShipping.actions.moreInfo.text
            contentDescription = helthjemShipping.actions.moreInfo.altText
        }

        // The alternatives button is shown only when alternatives exist. When they are null the
        // button is left untouched and keeps whatever visibility the layout or an earlier call
        // gave it.
        helthjemShipping.actions.alternatives?.let {
            alternativesButton.run {
                text = it.text
                contentDescription = it.altText
                visibility = View.VISIBLE
            }
        }
    }
}
