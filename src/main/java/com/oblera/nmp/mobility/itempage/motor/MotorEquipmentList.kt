/*
 * Lists a vehicle's equipment as strings, built once from the item-page presenter's result during
 * construction. The init block inflates the layout and extracts the list through
 * getEquipmentListData. It then passes the list to the EquipmentStringList, or sets the view to
 * GONE when no list is found. The header is marked as an accessibility heading only in the found
 * case.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.ObjectStringListData
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.equipments.EquipmentStringList
import org.koin.mp.KoinPlatformTools

class MotorEquipmentList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val equipmentListView: EquipmentStringList

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
    }

    init {
        inflate(context, R.layout.mobility_itempage_motor_equipment_list, this)
        orientation = VERTICAL
        equipmentListView = findViewById(R.id.motor_equipment_view)

        // An empty list is not null, so it is still passed on and shown rather than hiding the
        // view.
        val equipments = getEquipmentListData(presenter.state.result)

        equipments?.let {
            equipmentListView.setEquipments(equipments)
            ViewCompat.setAccessibilityHeading(findViewById(R.id.motor_equipment_header), true)
        } ?: run {
            visibility = View.GONE
        }
    }

    /**
     * Looks up the "equipment" entry, keeps only MotorEquipmentsData cells and returns the list
     * from the first one. For example, cells [other, equipment(["A","B"])] give ["A","B"], while a
     * missing entry or no such cell gives null.
     */
    fun getEquipmentListData(objectResults: ObjectResults?): List<String>? {
        if (objectResults == null) return null

        return objectResults[EQUIPMENT_NAME_KEY]
            ?.content
            ?.filterIsInstance<CellContent.MotorEquipmentsData>()
            ?.map { content ->
                content.data as ObjectStringListData
            }?.filterIsInstance<ObjectStringListData>()
            ?.firstOrNull()
            ?.equipmentList
    }

    companion object {
        const val EQUIPMENT_TYPE_KEY = "string-list-data"
        const val EQUIPMENT_NAME_KEY = "equipment"
    }
}
