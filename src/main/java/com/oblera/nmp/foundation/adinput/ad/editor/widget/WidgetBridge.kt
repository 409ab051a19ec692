package com.oblera.nmp.foundation.adinput.ad.editor.widget

interface WidgetBridge {

    /**
     * Returns the current value for the widget with the supplied id
     */
    fun getWidgetValues(widgetId: String): Any?

    /**
     * Marks widgetId as depending on dependsOnId. Changes to dependsOnId
     * should notify widgetId
     */
    fun addDependency(widgetId: String, dependsOnId: String)

    fun clearWidgetValues(widgetId: String)

    /**
     * SummingWidget leaves widgets that report false here out of its total.
     */
    fun isWidgetEnabled(widgetId: String): Boolean

    /**
     * Notify dependent widgets that widgetId has changed
     */
    fun notifyDependentWidgetChanged(widgetId: String)
}
