/*
 * A filter holding one integer value, with bounds and a suffix, that turns a chosen value into a
 * selection holding a single query parameter. Its top-level view builder is made from the filter
 * itself.
 */
package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.QueryParameterData
import no.fenrivex.charcoal.controllers.selection.SelectionData
import no.fenrivex.charcoal.controllers.selection.StepperFilterSelection
import no.fenrivex.charcoal.controllers.viewbuilder.StepperFilterTopLevelViewBuilder

class StepperFilter(
    override val id: String,
    override val title: String,
    override val isNewFilter: Boolean,
    val queryKey: String,
    val minValue: Int,
    val maxValue: Int,
    val suffix: String
) :
    MultiLevelFilter {

    override val topLevelFilterViewBuilder = StepperFilterTopLevelViewBuilder(this)
    /**
     * Fixed per filter, so each value picked for this filter yields a selection with the same id.
     */
    val selectionId = "stepper-filter-$id"

    /**
     * For newValue 3 this gives query parameter queryKey=3 and title "3+". The only ancestor is
     * this filter's id. minValue and maxValue are not checked here.
     */
    fun createSelection(newValue: Int) = StepperFilterSelection(
        SelectionData(
            id = selectionId,
            ancestorIds = listOf(id),
            title = title,
            queryParameterData = QueryParameterData(queryKey, newValue.toString()),
            selectionTitle = "$newValue+"
        ),
        queryKey,
        newValue
    )

}
