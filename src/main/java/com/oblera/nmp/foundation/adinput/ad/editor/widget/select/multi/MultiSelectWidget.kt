/*
 * Shows a multi-choice ad input field whose value is summarized as text and edited in a bottom
 * sheet. The SelectWidgetModel given to configureWithModel supplies the items for both the summary
 * labels and the sheet's sections, and this widget is passed to the sheet as the listener for
 * value changes.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.multi

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputBottomSheetWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem

import no.fenrivex.androidutils.ui.joinNonEmpty

class MultiSelectWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AdInputBottomSheetWidget(context, attrs) {

    /**
     * Set only by configureWithModel; because it is lateinit, reading it earlier through
     * getValueRepresentation or createBottomSheet throws.
     */
    private lateinit var selectWidgetModel: SelectWidgetModel

    private val selectableItems: List<SelectableItem>
        get() = selectWidgetModel.items

    /**
     * Labels follow the model's item order, not selection order: with items a "Red" and b "Blue"
     * and values ["b","a"], the result is "Red, Blue". A non-list value throws on the cast, and
     * null data or values give null.
     */
    override fun getValueRepresentation(): String? = dynamicData?.values
        ?.let { it as List<*> }
        ?.let { selectedValues ->
            joinNonEmpty(
                ", ",
                *selectableItems.filter { selectedValues.contains(it.value) }
                    .map { it.label }
                    .toTypedArray()
            )
        }

    override fun createBottomSheet(): BottomSheetDialog? =
        dynamicData?.run { createSectionedSelectBottomSheet(context, selectWidgetModel, this) }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Any other model type throws ClassCastException here.
        selectWidgetModel = model as SelectWidgetModel
        super.configureWithModel(model)
    }

    private fun createSectionedSelectBottomSheet(
        context: Context,
        model: SelectWidgetModel,
        data: DynamicWidgetData
    ): BottomSheetDialog = SectionedSelectBottomSheet(context, labelView.text.toString(), model, data, this)
}
