package com.oblera.nmp.foundation.adinput.ad.editor.widget

import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

/**
 * A listener when the user enters a new value in an [AdInputWidget]
 *
 * @param widgetModel The model of the changing widget
 * @param values A nullable value that depends on the [WidgetType]
 * @param commitDelay The delay used when saving the ad
 */
fun interface WidgetValueChangeListener {
    /**
     * values may be null, and its runtime type varies with the widget type.
     */
    fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long)
}
