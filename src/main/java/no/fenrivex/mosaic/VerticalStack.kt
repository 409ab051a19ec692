/*
 * Stacks Jackson-mapped child components vertically in a new LinearLayout. It can add a top
 * margin, a tinted border, and a click handler that opens url through the presenter.
 */
package no.fenrivex.mosaic

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.androidutils.ui.ViewUtil

class VerticalStack : Component() {

    @JsonProperty("items")
    var items: List<Component>? = null

    @JsonProperty(value = "pads-top")
    var padsTop: Boolean = false

    @JsonProperty("url")
    var url: String? = null

    @JsonProperty("track-context")
    var trackingContext: TrackingContext? = null;

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, presenter: ComponentPresenter): View {
        val context = parent.context
        val linearLayout = LinearLayout(context)
        // Full width with wrapping height; the top margin is set only when padsTop is true.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (padsTop) {
            val twelve = parent.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
            layoutParams.setMargins(0, twelve, 0, 0)
        }
        linearLayout.layoutParams = layoutParams
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.setBackgroundColor(backgroundColor)

        // Children whose isInUse returns false are skipped, and each child builds its view with
        // this layout as parent.
        if (!items.isNullOrEmpty()) {
            val items = items
            for (item in items!!) {
                if (item.isInUse()) {
                    linearLayout.addView(item.createView(inflater, linearLayout, presenter))
                }
            }
        }

        // The border drawable replaces the background colour set above and is tinted with
        // SRC_ATOP, so only its drawn pixels take borderColor.
        if (borderColor.isPresent) {
            linearLayout.background = ViewUtil.getDrawableCompat(parent, R.drawable.message_tradecomponent_border)
            linearLayout.background.setColorFilter(borderColor.get(), PorterDuff.Mode.SRC_ATOP)
        }

        // The listener is set only for a non-empty url, with null counting as empty, and it passes
        // parent, not the stack, as the clicked view.
        if (!TextUtils.isEmpty(url)) {
            linearLayout.setOnClickListener { presenter.onLinkClick(url.orEmpty(), parent, trackingContext) }
        }
        return linearLayout
    }
}
