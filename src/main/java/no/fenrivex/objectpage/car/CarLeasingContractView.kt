/*
 * Builds the leasing contract block of a car object page from the
 * "car-leasing-contract-attributes" section of the presenter's current results, read once at
 * construction time. The first key-value cell in that section becomes title/value Attribute rows
 * for the inflated KeyValueAttributeList, and its heading is marked as an accessibility heading.
 * When there is nothing to show, the view hides itself with GONE.
 */
package no.fenrivex.objectpage.car

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.ViewCompat

import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectKeyValueAttribute
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.ui.components.speclist.Attribute
import no.fenrivex.ui.components.speclist.KeyValueAttributeList
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
internal class CarLeasingContractView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    companion object {
        const val CAR_LEASING_CONTRACT_ATTRIBUTES = "car-leasing-contract-attributes"
    }

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }

    init {
        View.inflate(context, R.layout.car_leasing_contract_view, this)
        orientation = VERTICAL
        val attributeList = findViewById<KeyValueAttributeList>(R.id.car_leasing_contract_attribute_list)

        val keyValueAttributes: List<Attribute>? = extractAttributes(presenter.state.result)

        // A null result and an empty attribute list both hide the view, so an empty spec list is
        // never displayed.
        if (!keyValueAttributes.isNullOrEmpty()) {
            attributeList.setAttributes(keyValueAttributes)
            ViewCompat.setAccessibilityHeading(findViewById(R.id.car_leasing_contact_heading), true)
        } else {
            visibility = View.GONE
        }
    }

    private fun extractAttributes(objectResults: ObjectResults?): List<Attribute>? {
        // Holds one entry per KeyValueData cell: that cell's attribute list, or null when the cell
        // carries no data.
        val objectKeyValueAttributes: List<List<ObjectKeyValueAttribute>?>? =
            objectResults
                ?.get("car-leasing-contract-attributes")
                ?.content
                ?.filterIsInstance<CellContent.KeyValueData>()
                ?.map { it.data?.attributes }

        // Only the first cell counts. If it has no attributes, the result is null even when later
        // cells have some; for example, cells [null, [a, b]] yield null.
        return objectKeyValueAttributes
            ?.firstOrNull()
            ?.map { Attribute(it.title, it.value) }
    }
}
