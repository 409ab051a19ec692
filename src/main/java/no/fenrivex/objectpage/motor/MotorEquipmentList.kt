/*
 * A vertical list view showing a motor listing's equipment names, or hiding itself entirely when
 * the loaded result has none. In init it inflates its layout, reads the presenter's current result
 * once and takes the string list from the first matching cell under the "equipment" key. The
 * presenter's state must already hold the result when the view is constructed.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.ObjectStringListData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.ui.components.equipments.EquipmentStringList
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class MotorEquipmentList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        // First accessed in init, so resolution happens during construction; Koin's get throws if
        // no presenter is registered in the scope it is called on.
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }
    private val equipmentListView: EquipmentStringList

    init {
        // The layout is inflated into this view, so the findViewById calls below only succeed
        // after this line.
        inflate(context, R.layout.motor_equipment_list, this)
        
        orientation = VERTICAL
        equipmentListView = findViewById(R.id.motor_equipment_view)
        val data = getEquipmentListData(presenter.state.result)
        if (data != null) {
            equipmentListView.setEquipments(data)
            // The header is marked as an accessibility heading only in the branch where equipment
            // data exists.
            ViewCompat.setAccessibilityHeading(findViewById(R.id.motor_equipment_header), true)
        } else {
            visibility = GONE
        }
    }

    /**
     * Yields null if the result is null, the key is absent, or no MotorEquipmentsData cell carries
     * ObjectStringListData. If two such cells match, the first one's list wins. An empty list is
     * not null, so the view stays visible.
     */
    private fun getEquipmentListData(objectResults: ObjectResults?): List<String>? {
        return objectResults?.get(EQUIPMENT_NAME_KEY)?.content
            ?.filterIsInstance<CellContent.MotorEquipmentsData>()
            ?.map { it.data }
            ?.filterIsInstance<ObjectStringListData>()
            ?.firstOrNull()
            ?.equipmentList
    }

    companion object {
        const val EQUIPMENT_NAME_KEY = "equipment"
        const val EQUIPMENT_TYPE_KEY = "string-list-data"
    }
}
