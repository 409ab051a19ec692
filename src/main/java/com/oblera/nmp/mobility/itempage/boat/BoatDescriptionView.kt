/*
 * Shows a boat listing's HTML description as tappable text, or hides itself when there is none.
 * Construction inflates the layout, resolves the item page presenter through Koin and reads the
 * result held in its state. The text comes from that result's "description" entry and is rendered
 * as spannable HTML.
 */
package com.oblera.nmp.mobility.itempage.boat

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.DescriptionData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.androidutils.ui.fromHtmlToSpannable
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class BoatDescriptionView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    companion object {
        const val BOAT_DESCRIPTION_KEY = "description"
    }

    // Falls back to the root Koin scope when the context has no scope of its own
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
    }

    /**
     * Resolved lazily, so the lookup runs only after init has inflated the layout that holds this
     * view.
     */
    private val boatDescriptionText : TextView by lazy { findViewById<TextView>(R.id.boat_description_text) }

    init {
        View.inflate(context, R.layout.mobility_itempage_boat_description, this)
        orientation = LinearLayout.VERTICAL
        // First use of presenter happens here; a null result or no matching cell makes extraction
        // return null and takes the GONE branch.
        extractAttributes(presenter.state.result)?.let { description ->
            boatDescriptionText.apply {
                // Lets links inside the rendered HTML react to taps.
                movementMethod = LinkMovementMethod.getInstance()
                text = description.fromHtmlToSpannable(context)
            }
        } ?: run {
            visibility = View.GONE
        }
    }

    /**
     * Keeps only MotorDescription cells under the key and returns the content of the first; if
     * none remain, the result is null.
     */
    fun extractAttributes(data: ObjectResults?): String? =
            data?.get(BOAT_DESCRIPTION_KEY)
                    ?.content
                    ?.mapNotNull { it as? CellContent.MotorDescription }
                    ?.map { it.data as DescriptionData }
                    ?.firstOrNull()?.content
}
