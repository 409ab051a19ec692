package com.oblera.nmp.foundation.adinput.ad.editor.widget

interface WidgetVisibilityHandler {
    /**
     * Check if the widget can be shown
     */
    fun canShow(): Boolean
    /**
     * Called last in updateWithoutConfiguration, after data, metadata and violation.
     */
    fun updateVisibility()
}
