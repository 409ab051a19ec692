/*
 * Shows a select widget whose chosen options appear as a comma-separated label line, and whose
 * editing happens in a sectioned bottom sheet. The model is stored by configureWithModel,
 * valueRepresentation and createBottomSheet read it, and both of those also read the current
 * dynamic data.
 */
package no.fenrivex.adinput.ad.editor.widget.select.multi

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputBottomSheetWidget
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.select.SelectableItem
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.SelectWidgetModel
import no.fenrivex.androidutils.ui.joinNonEmpty

class MultiSelectWidget constructor(context: Context, attrs: AttributeSet? = null) : AdInputBottomSheetWidget(context, attrs) {

    /**
     * Being lateinit, this must be set through configureWithModel before valueRepresentation or
     * createBottomSheet run, or reading it throws.
     */
    private lateinit var selectWidgetModel: SelectWidgetModel

    private val selectableItems: List<SelectableItem>
        get() = selectWidgetModel.items

    /**
     * Keeps each item whose value is among the stored values, in item order, and joins their
     * labels. For example, items a→Red, b→Blue, c→Green and values [c, a] give "Red, Green". This
     * is null when there is no data or no values.
     */
    override val valueRepresentation: String?
        get() {
            val data = dynamicData
            val values = data?.values as List<String>?
            return if (values != null) {
                joinNonEmpty(", ", *selectableItems.filter { values.contains(it.value) }.map { it.label }.toTypedArray())

            } else null
        }

    /**
     * Without dynamic data no sheet is built and null is returned.
     */
    override fun createBottomSheet(): BottomSheetDialog? {
        val data = dynamicData
        return if (data != null) createSectionedSelectBottomSheet(context, selectWidgetModel, data) else null

    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // A model that is not a SelectWidgetModel makes this cast throw ClassCastException.
        selectWidgetModel = model as SelectWidgetModel
        super.configureWithModel(model)
    }

    private fun createSectionedSelectBottomSheet(context: Context, model: SelectWidgetModel, data: DynamicWidgetData): BottomSheetDialog {
        // The sheet title is the label view's current text.
        return SectionedSelectBottomSheet(
                context, labelView.text.toString(), model, data, this)
    }
}
