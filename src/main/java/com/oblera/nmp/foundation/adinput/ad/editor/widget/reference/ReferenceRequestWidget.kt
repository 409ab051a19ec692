/*
 * A bottom-sheet form field that requests a reference built from other widgets' values.
 * Configuring it registers a dependency on each external parameter and hides the field until all
 * of them have values; each data update checks this again. The sheet is built only once both the
 * dynamic data and the bridge exist. The stored reference decides whether there is a value to show
 * or delete.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.reference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputBottomSheetWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.ReferenceRequestWidgetModel
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.kotlinext.isNotNullOrEmpty

internal class ReferenceRequestWidget(
    context: Context,
    attrs: AttributeSet? = null
): AdInputBottomSheetWidget(context, attrs) {

    /**
     * Set in configureWithModel. Members that read it throw if they are used before that.
     */
    private lateinit var referenceWidgetModel: ReferenceRequestWidgetModel

    /**
     * This is null when there is no data, no child entry for the result id, or a non-String value.
     */
    private val currentReference: String? get() = dynamicData?.childWidgetsData
        ?.get(referenceWidgetModel.internalResultWidgetId)
        ?.values as? String

    override fun createBottomSheet(): BottomSheetDialog? {
        val dynamicData = dynamicData ?: return null
        val widgetBridge = widgetBridge ?: return null

        return createReferenceRequestBottomSheet(context, referenceWidgetModel, dynamicData, widgetBridge)
    }

    fun createReferenceRequestBottomSheet(
        context: Context,
        model: ReferenceRequestWidgetModel,
        data: DynamicWidgetData,
        bridge: WidgetBridge
    ): BottomSheetDialog = ReferenceRequestBottomSheet(context, model, data, bridge, this)

    override fun configureWithModel(model: AdInputWidgetModel) {
        super.configureWithModel(model)

        // The cast throws for any other model type.
        referenceWidgetModel = model as ReferenceRequestWidgetModel
        referenceWidgetModel.externalParamWidgetIds.forEach { externalParam ->
            widgetBridge?.addDependency(
                widgetId = referenceWidgetModel.id,
                dependsOnId = externalParam
            )
        }
        updateSelfVisibility()
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        super.updateWithDynamicData(data)
        updateSelfVisibility()
    }

    fun updateSelfVisibility() {
        // The widget is hidden if any external value is null or an empty string, while a
        // non-string value counts as present. Without a bridge, every lookup is null.
        visibility = when {
            referenceWidgetModel.externalParamWidgetIds.any { externalParam ->
                when (val value = widgetBridge?.getWidgetValues(externalParam)) {
                    null -> true
                    is String -> value.isEmpty()
                    else -> false
                }
            } -> View.GONE
            else -> View.VISIBLE
        }
    }

    override val hasDeletableValue: Boolean get() = currentReference.isNotNullOrEmpty()

    override fun getValueRepresentation(): String? = when {
        // The summary leaves out the reference itself. For example, internal values "AB" and "12"
        // give "AB - 12", and any value that isn't a string is skipped.
        currentReference.isNotNullOrEmpty() -> {
            StringBuilder().apply {
                referenceWidgetModel.internalParamWidgetIds
                    .forEach { paramId ->
                        (dynamicData?.childWidgetsData?.get(paramId)?.values as? String)?.let { value ->
                            if (length > 0) append(" - ")
                            append(value)
                        }
                    }
            }.toString()
        }

        else -> null
    }

    /**
     * The dialog names the widget's label. Only the positive button runs onDelete.
     */
    override fun createDeleteWarningDialog(onDelete: () -> Unit): AlertDialog {
        return DestructiveAlertDialogBuilder(context)
            .setMessage(
                context.getString(
                    R.string.ad_editor_reference_request_delete_warning,
                    widgetModel.label
                )
            )
            .setNegativeButton(
                no.fenrivex.dna.R.string.cancel, null
            )
            .setPositiveButton(no.fenrivex.dna.R.string.delete) { _, _ ->
                onDelete.invoke()
            }
            .create()
    }
}
