package no.fenrivex.adinput.ad.editor.widget

import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel

/**
 * Base interface for views that represents a widget in AdInput.
 */
interface AdInputWidget {

    /** The id associated with model supplied in [configureWithModel] */
    val widgetId: String

    val widgetType: WidgetType

    /** Provides the [WidgetBridge] handling this widget. */
    var widgetBridge: WidgetBridge?

    /** Set and configure this widget with its related model. Called before [updateWithDynamicData]. */
    fun configureWithModel(model: AdInputWidgetModel)

    /**
     * Called after configureWithModel; implementations may rely on the model already being set.
     */
    fun updateWithDynamicData(data: DynamicWidgetData)

    /**
     * Does nothing by default, so widgets without metadata can ignore it.
     */
    fun updateWithMetadata(metadata: Any?) {}

    /** Set a listener for when values changed. */
    fun setChangeListener(listener: WidgetValueChangeListener) {}

    /**
     * Updated the widget after its own validation has failed, or resets the error state if the validation succeeded.
     */
    fun updateViolation() {}
}
