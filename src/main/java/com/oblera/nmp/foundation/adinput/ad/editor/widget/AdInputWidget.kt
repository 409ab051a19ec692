/*
 * Contract for a view that renders one ad-input widget model, receives its dynamic data and
 * reports value changes through a listener.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget

import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

/**
 * A UI-widget used for rendering [AdInputWidgetModel]
 */
interface AdInputWidget {
    fun configureWithModel(model: AdInputWidgetModel)
    val widgetId: String
    val widgetType: WidgetType
    /**
     * This hook and the violation and metadata hooks default to doing nothing, so implementers
     * override only what they use.
     */
    fun setChangeListener(listener: WidgetValueChangeListener) {}
    fun updateViolation() {}
    var widgetBridge: WidgetBridge?
    fun updateWithDynamicData(data: DynamicWidgetData)
    fun updateWithMetadata(metadata: Any?) {}
}
