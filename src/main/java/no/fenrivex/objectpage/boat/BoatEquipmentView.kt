/*
 * Shows a boat's equipment as HTML with tappable links, or hides itself when no equipment text is
 * found. During construction it inflates its layout, reads the presenter's current result and
 * searches the cells stored under the html-text key. The presenter is looked up lazily, so Koin is
 * first queried when init reads its state.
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

class BoatEquipmentView @JvmOverloads constructor(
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
    private val boatEquipmentText by lazy { findViewById<TextView>(R.id.boat_equipment_text) }

    init {
        inflate(context, R.layout.boat_equipment, this)
        orientation = VERTICAL
        // The result is read only here, during construction.
        val htmlText = extractAttributes(presenter.state.result)
        if (htmlText != null) {
            boatEquipmentText.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = htmlText.fromHtmlToSpannable(context)
            }
        } else {
            visibility = GONE
        }
    }

    /**
     * Returns null if the result, the cell or a matching HtmlText entry is missing.
     */
    private fun extractAttributes(objectResults: ObjectResults?): String? {
        val cellContent = objectResults?.get("html-text")?.content

        return cellContent?.filterIsInstance<CellContent.HtmlText>()
            ?.map { it.data }
            ?.firstOrNull { it?.name == "equipment" }
            ?.content
    }

    companion object {
        const val BOAT_EQUIPMENT_KEY = "equipment"
    }
}
