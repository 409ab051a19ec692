package com.oblera.nmp.foundation.adinput.ad.editor.widget.validation

import android.content.Context

import androidx.annotation.StringRes

import com.oblera.nmp.foundation.adinput.admodel.WidgetType

/**
 * Holds all information regarding a violation
 * @param widgetType type of the widget
 * @param id id of widget
 * @param label label of widget (typically similar to what should be the hint for the user)
 * @param local determines if the violation is local or result of a remote call.
 */
data class Violation(
    val widgetType: WidgetType,
    val id: String,
    val label: String?,
    val local: Boolean = false
) {
    /**
     * These are outside the constructor, so equals, hashCode and copy ignore them.
     */
    var errorMessage: String? = null
    var errorResource: Int? = null
    var errorResourceParam: Any? = null
    private val localErrorDelay = 3000

    /**
     * 3000 only for local violations that are neither MULTISELECT nor VIEWING; otherwise 0.
     */
    fun getCommitDelay(): Int = if (applyErrorDelay) localErrorDelay else 0

    val applyErrorDelay: Boolean
        get() = local && widgetType != WidgetType.MULTISELECT && widgetType != WidgetType.VIEWING

    /**
     * Mutates and returns this same instance, not a copy.
     */
    fun withError(@StringRes messageResource: Int?, messageParam: Any?): Violation {
        errorResource = messageResource
        errorResourceParam = messageParam
        return this
    }

    /**
     * A resource wins over errorMessage; a non-null param is passed as its only format argument.
     */
    fun resolveErrorMessage(context: Context): String? {
        if (errorResource != null) {
            val isReplaceable: Boolean = errorResourceParam != null
            return when {
                isReplaceable -> context.getString(errorResource!!, errorResourceParam)
                else -> context.getString(errorResource!!)
            }
        }
        return errorMessage
    }
}
