/*
 * Describes one validation problem, tied to a widget id and type, with an optional error text held
 * either as a string resource or as a raw message. Equality and hashCode use only the constructor
 * properties, so the mutable error fields do not affect them.
 */
package no.fenrivex.adinput.ad.editor.widget.validation

import android.content.Context
import no.fenrivex.adinput.ad.editor.widget.WidgetType

data class Violation(
    val widgetType: WidgetType,
    val id: String,
    val label: String?,
    val local: Boolean = false
) {
    private val localErrorDelay: Int = 3000

    /**
     * Gives 3000 for a local violation on any type other than MULTISELECT or VIEWING, and 0
     * otherwise.
     */
    val commitDelay: Int get() = if (applyErrorDelay) localErrorDelay else 0

    private val applyErrorDelay: Boolean get() = (local && widgetType != WidgetType.MULTISELECT && widgetType != WidgetType.VIEWING)

    var errorMessage: String? = null
    var errorResource: Int? = null
    var errorResourceParam: Any? = null

    /**
     * Changes this instance and returns it for chaining; errorMessage is left as it is.
     */
    fun withError(messageResource: Int?, messageParam: Any?): Violation {
        this.errorResource = messageResource
        this.errorResourceParam = messageParam
        return this
    }

    fun resolveErrorMessage(context: Context): String? {
        // The resource wins over errorMessage and is formatted with the parameter when one is set;
        // errorMessage is used only when errorResource is null.
        return errorResource?.let {
            errorResourceParam?.let { param ->
                context.getString(it, param)
            } ?: context.getString(it)
        } ?: errorMessage
    }
}
