/*
 * Shows a boat listing's equipment as tappable HTML text, or hides itself when nothing is found.
 * On construction it inflates its layout, gets the item page presenter from Koin and reads the
 * result in its state. The "equipment" entry supplies the text, rendered as spannable HTML.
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
import com.oblera.nmp.mobility.itempage.models.motor.HtmlTextData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.androidutils.ui.fromHtmlToSpannable
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class BoatEquipmentView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    companion object {
        const val BOAT_EQUIPMENT_KEY = "equipment"
    }

    // Falls back to the root Koin scope when the context has no scope of its own
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
    }

    private val boatEquipmentText : TextView by lazy { findViewById<TextView>(R.id.boat_equipment_text) }

    init {
        View.inflate(context, R.layout.mobility_itempage_boat_equipment, this)
        orientation = LinearLayout.VERTICAL
        // A null result or no matching cell sends control to the GONE branch instead.
        extractAttributes(presenter.state.result)?.let { description ->
            boatEquipmentText.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = description.fromHtmlToSpannable(context)
            }
        } ?: run {
            visibility = View.GONE
        }
    }

    /**
     * Only HtmlText cells whose data is named "html-text" count; for cells named "other" then
     * "html-text", the second one's content is returned, and with no match the result is null.
     */
    fun extractAttributes(data: ObjectResults?): String? =
            data?.get(BOAT_EQUIPMENT_KEY)
                    ?.content
                    ?.mapNotNull { it as? CellContent.HtmlText }
                    ?.map { it.data as HtmlTextData? }
                    ?.firstOrNull { it?.name == "html-text" }
                    ?.content
}
