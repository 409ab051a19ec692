/*
 * Hosts the managed select composable inside a classic Android view so the ad editor can treat it
 * as an AdInputWidget. configureWithModel must run first: it sets the lateinit widgetModel and the
 * Compose state that Content observes. Later calls to updateWithDynamicData, updateViolation and
 * saveWidgetId change that same model object in place. A selection in the UI comes back through
 * saveWidgetId, which updates the model and reports the new value to the change listener.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.managed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.ManagedSelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.ManagedValueNode
import theme.FinnTheme

internal class ManagedSelectWidget(context: Context) : AbstractComposeView(context), AdInputWidget {

    lateinit var widgetModel: ManagedSelectWidgetModel
    override var widgetBridge: WidgetBridge? = null
    var dynamicData: DynamicWidgetData? = null
    override val widgetId
        get() = widgetModel.id

    override val widgetType
        get() = widgetModel.widgetType

    /**
     * Compose-observed copy of the model. Content draws nothing while it is null, and assigning it
     * makes Content recompose.
     */
    private var modelWidgetState: ManagedSelectWidgetModel? by mutableStateOf(null)

    override fun configureWithModel(model: AdInputWidgetModel) {
        // In case of multiple initial updates just use the first one
        if (::widgetModel.isInitialized && widgetId == model.id) {
            return
        }
        // Throws ClassCastException if the editor passes any other model type.
        widgetModel = model as ManagedSelectWidgetModel
        modelWidgetState = widgetModel
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // Kept so updateViolation can later read its metadata and widget state.
        dynamicData = data

        val selectedValue = data.stringValue
        widgetModel.updateSelectedItem(selectedValue)

        widgetModel.updatePredictedValue(data.attributePredictions)
    }

    private var changeListener: WidgetValueChangeListener? = null

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    override fun updateViolation() {
        // Violations are read from an untyped metadata map; a missing key or a value of the wrong
        // type gives null, which hides the message.
        val metadata = dynamicData?.metadata as? Map<String, Any?>
        val violations = metadata?.get("violations") as? List<String>
        // For example, violations ["x"] with violationsEnabled false passes "x" but false, so the
        // message is held but not shown.
        val showViolations =
            !violations.isNullOrEmpty() && dynamicData?.widgetState?.violationsEnabled == true
        widgetModel.updateViolationMessage(violations?.firstOrNull(), showViolations)
    }

    fun saveWidgetId(selectedItem: ManagedValueNode) {
        val commitDelay = WidgetUtils.getCommitDelay(widgetType)
        // Choosing the node whose id equals the widget id counts as clearing: the listener gets
        // null while the model still records that id.
        if (shouldRemoveFromAdData(selectedItem)) {
            widgetModel.updateSelectedItem(selectedItem.id)
            changeListener?.onValuesChanged(widgetModel, null, commitDelay)
        } else {
            widgetModel.updateSelectedItem(selectedItem.id)
            changeListener?.onValuesChanged(widgetModel, selectedItem.id, commitDelay)
        }
    }

    fun shouldRemoveFromAdData(selectedItem: ManagedValueNode) =
        selectedItem.id == widgetId

    @Composable
    override fun Content() {
        modelWidgetState?.let { model ->
            FinnTheme {
                // The function reference sends selections made in the composable back into this
                // view.
                ManagedSelectWidget(model = model, saveWidgetId = ::saveWidgetId)
            }
        }
    }
}
