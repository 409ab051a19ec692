/*
 * Shows a car's leasing contract terms as a key/value list. During construction it reads the
 * presenter's current result. It turns the attributes of the first key/value cell under its key
 * into list rows. When at least one row exists, it fills the list and marks the heading as an
 * accessibility heading. Otherwise the whole view hides itself.
 */
package com.oblera.nmp.mobility.itempage.car

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.speclist.Attribute
import no.fenrivex.ui.components.speclist.KeyValueAttributeList
import org.koin.mp.KoinPlatformTools

class CarLeasingContractView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    companion object {
        /**
         * Key for the result entry holding the leasing contract key/value cells.
         */
        const val CAR_LEASING_CONTRACT_ATTRIBUTES = "car-leasing-contract-attributes"
    }

    init {
        inflate(context, R.layout.mobility_itempage_car_leasing_contract_view, this)
        // Children stack top to bottom, so the heading stays above the attribute list.
        orientation = VERTICAL

        val attributeList: KeyValueAttributeList = findViewById(R.id.car_leasing_contract_attribute_list)
        val attributes = extractAttributes(presenter.state.result)

        // An empty list is treated like a missing one, so a heading is never shown without rows
        // beneath it.
        if (attributes != null && attributes.isNotEmpty()) {
            attributeList.setAttributes(attributes)
            ViewCompat.setAccessibilityHeading(findViewById(R.id.car_leasing_contact_heading), true)
        } else {
            isVisible = false
        }
    }

    /**
     * Only the first KeyValueData cell counts. If that cell's data or attributes are null, the
     * result is null even when a later cell has attributes. For example, cells [data=null, data
     * with 3 attributes] give null, not 3 rows. Each attribute's title becomes the row key and its
     * value the row value.
     */
    fun extractAttributes(objectResults: ObjectResults?): List<Attribute>? {
        return objectResults?.get(CAR_LEASING_CONTRACT_ATTRIBUTES)
            ?.content
            ?.filterIsInstance<CellContent.KeyValueData>()
            ?.map { it.data?.attributes }
            ?.firstOrNull()?.map {
                Attribute(key = it.title, value = it.value)
            }
    }
}
