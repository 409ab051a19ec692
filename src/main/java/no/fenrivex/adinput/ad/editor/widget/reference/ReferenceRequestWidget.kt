/*
 * Shows a reference request as a bottom-sheet widget whose sheet is built from the model, the
 * current dynamic data and the widget bridge. configureWithModel must run before dynamic data
 * arrives, because both paths read the lateinit model to hide the widget while any external
 * parameter is missing. Summary text and deletability come from this widget's child data: the
 * stored reference decides whether there is a value, and the internal parameter values form the
 * text.
 */
package no.fenrivex.adinput.ad.editor.widget.reference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputBottomSheetWidget
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.ReferenceRequestWidgetModel
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.kotlinext.isNotNullOrEmpty

class ReferenceRequestWidget(
    context: Context,
    attrs: AttributeSet? = null
) : AdInputBottomSheetWidget(context, attrs) {

    private lateinit var referenceWidgetModel: ReferenceRequestWidgetModel

    /**
     * Null when there is no data, no child entry for the result id, or a value that is not a
     * String.
     */
    private fun getCurrentReference(): String? =
        dynamicData?.childWidgetsData?.get(referenceWidgetModel.internalResultWidgetId)?.values?.let { it as? String }

    override val hasDeletableValue: Boolean
        get() = getCurrentReference().isNotNullOrEmpty()

    /**
     * Example: internal values "A" and "B" give "A - B"; missing or non-string values are skipped,
     * and without a stored reference the result is null.
     */
    override val valueRepresentation: String? get() =
        if (getCurrentReference().isNotNullOrEmpty()) {
            StringBuilder().apply {
                referenceWidgetModel.internalParamWidgetIds.forEach { id ->
                    dynamicData?.childWidgetsData?.get(id)?.values?.let { it as? String }?.let {
                        if (isNotEmpty()) append(" - ")
                        append(it)
                    }
                }
            }.toString()
        } else {
            null
        }

    /**
     * Null until both dynamic data and the bridge are set.
     */
    override fun createBottomSheet(): BottomSheetDialog? = dynamicData?.let { dynamicWidgetData ->
        widgetBridge?.let { bridge ->
            createReferenceRequestBottomSheet(context, referenceWidgetModel, dynamicWidgetData, bridge)
        }
    }

    private fun createReferenceRequestBottomSheet(context: Context, model: ReferenceRequestWidgetModel, dynamicData: DynamicWidgetData, widgetBridge: WidgetBridge) =
        ReferenceRequestBottomSheet(context, model, dynamicData, widgetBridge, this)

    override fun configureWithModel(model: AdInputWidgetModel) {
        super.configureWithModel(model)
        referenceWidgetModel = model as ReferenceRequestWidgetModel
        // Registers this widget's id against each external parameter id through the bridge;
        // nothing is registered if the bridge is not set yet.
        referenceWidgetModel.externalParamWidgetIds.forEach { widgetBridge?.addDependency(referenceWidgetModel.id, it) }
        updateSelfVisibility()
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        super.updateWithDynamicData(data)
        updateSelfVisibility()
    }

    private fun updateSelfVisibility() {
        // With no external ids, any() is false and the widget stays visible; any non-null value
        // that is not a String counts as present.
        visibility = if (referenceWidgetModel.externalParamWidgetIds.any {
                val widgetValues = widgetBridge?.getWidgetValues(it)
                (widgetValues is String && widgetValues.isEmpty()) || widgetValues == null
            }) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun createDeleteWarningDialog(onDelete: () -> Unit): AlertDialog = DestructiveAlertDialogBuilder(context)
        .setMessage(context.getString(no.fenrivex.adinput.R.string.ad_editor_reference_request_delete_warning, widgetModel.label))
        .setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
        .setPositiveButton(no.fenrivex.dna.R.string.delete) { _, _ -> onDelete() }
        .create()

}
