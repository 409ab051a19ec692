/*
 * Shows a boat's description as HTML with tappable links, or hides itself when no description is
 * found. During construction it inflates its layout, reads the presenter's current result and
 * takes the first motor-description cell stored under the description key. The presenter is looked
 * up lazily, so Koin is first queried when init reads its state.
 */
package no.fenrivex.objectpage.boat

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import no.fenrivex.androidutils.ui.fromHtmlToSpannable
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

class BoatDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }

    /**
     * Lazy so that findViewById runs only after init has inflated the layout into this view.
     */
    private val boatDescriptionText by lazy { findViewById<TextView>(R.id.boat_description_text) }

    init {
        inflate(context, R.layout.boat_description, this)
        orientation = VERTICAL
        // The result is read only here, during construction.
        val htmlText = extractAttributes(presenter.state.result)
        if (htmlText != null) {
            boatDescriptionText.apply {
                // Without this movement method, links in the spanned text would not react to taps.
                movementMethod = LinkMovementMethod.getInstance()
                text = htmlText.fromHtmlToSpannable(context)
            }
        } else {
            // Hiding the whole layout, not just the text, keeps an empty section from taking
            // space.
            visibility = GONE
        }
    }

    /**
     * Returns null if the result, the cell or any MotorDescription is missing; with several motor
     * descriptions only the first one's content is used.
     */
    private fun extractAttributes(objectResults: ObjectResults?): String? {
        val cellContent = objectResults?.get(BOAT_DESCRIPTION_KEY)?.content

        return cellContent?.filterIsInstance<CellContent.MotorDescription>()
            ?.map { it.data }
            ?.firstOrNull()
            ?.content
    }

    companion object {
        const val BOAT_DESCRIPTION_KEY = "description"
    }
}
