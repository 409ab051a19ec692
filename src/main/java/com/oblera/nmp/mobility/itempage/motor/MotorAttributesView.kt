/*
 * Shows the motor attribute grid. When the view is created, it reads the presenter's current
 * result and turns the first grid-attributes cell under the "icon-cells" key into icon grid items.
 * It then hands those items to the AttributeGridView, or hides itself when no such cell exists.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.grid.AttributeGridView
import no.fenrivex.ui.components.grid.GridItemData
import org.koin.mp.KoinPlatformTools

class MotorAttributesView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val attributeGridView: AttributeGridView

    companion object {
        const val ATTRIBUTES_KEY = "icon-cells"
    }

    init {
        View.inflate(context, R.layout.mobility_itempage_motor_attributes_view, this)
        orientation = VERTICAL

        attributeGridView = findViewById(R.id.motor_grid_view)

        // The column count is read from an integer resource rather than fixed in code.
        extractAttributes(presenter.state.result)?.apply {
            attributeGridView.setGridItems(this, resources.getInteger(R.integer.mobility_itempage_car_icon_grid_columns))
        } ?: run {
            isVisible = false
        }
    }

    /**
     * Null results, a missing key or no AttributesData cell give null and hide the view. An
     * AttributesData with an empty cellItems list gives an empty list instead, so the view stays
     * visible with an empty grid. Each cell item keeps its icon type, title and text.
     */
    fun extractAttributes(objectResults: ObjectResults?): List<GridItemData>? {
        objectResults ?: return null
        return objectResults.get(ATTRIBUTES_KEY)?.content
            ?.filterIsInstance<CellContent.GridAttributes>()
            ?.map {
                it.data
            }
            ?.filterIsInstance<AttributesData>()
            ?.firstOrNull()
            ?.cellItems
            ?.map {
                GridItemData.GridItemDataWithIcon(it.iconType, it.title, it.text)
            }
    }
}
