/*
 * Shows a grid of icon attributes built once, at construction, from the presenter's current
 * result. The init block inflates the layout and finds the grid view. It then turns the
 * "icon-cells" entry's first AttributesData into icon grid items, laid out with a column count
 * read from resources. If the result, the entry or its data is absent, the view hides itself.
 * State is never read again, so later changes to the result do not reach this view.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.isVisible
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.ui.components.grid.AttributeGridView
import no.fenrivex.ui.components.grid.GridIconType
import no.fenrivex.ui.components.grid.GridItemData
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class MotorAttributesView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }
    private val attributeGridView: AttributeGridView

    init {
        inflate(context, R.layout.motor_attributes_view, this)
        orientation = VERTICAL

        attributeGridView = findViewById(R.id.motor_grid_view)

        // Reading the presenter here triggers the lazy lookup, so ObjectPagePresenter must be
        // resolvable in Koin when the view is inflated.
        val attributes = extractAttributes(presenter.state.result)
        if (attributes != null) {
            attributeGridView.setGridItems(attributes, resources.getInteger(R.integer.car_icon_grid_columns))
        } else {
            isVisible = false
        }
    }

    private fun extractAttributes(objectResults: ObjectResults?): List<GridItemData>? {
        if (objectResults == null) {
            return null
        }

        // Any missing step yields null; when several GridAttributes items exist, only the first
        // one holding AttributesData is used.
        val attributes = objectResults.get(ATTRIBUTES_KEY)?.content?.filterIsInstance<CellContent.GridAttributes>()
            ?.map { it.data }?.filterIsInstance<AttributesData>()?.firstOrNull()
        return attributes?.cellItems?.map {
            // Each item carries its icon type.
            GridItemData.GridItemDataWithIcon(it.iconType, it.title, it.text)
        }
    }

    companion object {
        const val ATTRIBUTES_KEY = "icon-cells"
    }
}
