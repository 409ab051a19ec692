/*
 * Checks a widget's value against the validation rules of its model and turns the first rule that
 * fails into a Violation that carries an error string resource. The public validate returns early
 * unless violations are enabled for the widget. It then runs each rule through the private
 * validate until one fails, and maps that rule's type to a message through createViolation. A rule
 * passes whenever the input or the rule's value is not of the type the check expects, so only
 * well-typed data can produce a violation.
 */
package no.fenrivex.adinput.ad.editor.widget.validation

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.android.AppEnvironment

internal object WidgetInputValidator {

    fun validate(model: AdInputWidgetModel, data: DynamicWidgetData, dirtyValues: Any?): Violation? {
        // If violations are not enabled, there is no violation
        if (data.widgetState.violationsEnabled.not()) return null

        // Rules are tried in model order, and only the first failure is reported. dirtyValues
        // replaces data.values only when it is non-null, so a null dirty value falls back to the
        // stored values.
        val validationRule = model.validationRules.firstOrNull { validationRule ->
            validate(validationRule, dirtyValues ?: data.values).not()
        } ?: return null

        // Length and value rules pass the rule's own value as the message parameter, while a
        // mandatory rule passes none.
        return when (validationRule.type) {
            ValidationType.MANDATORY -> createViolation(model, R.string.ad_editor_validation_error_mandatory, null)
            ValidationType.MIN_LENGTH -> createViolation(model, R.string.ad_editor_validation_error_min_length, validationRule.value)
            ValidationType.MAX_LENGTH -> createViolation(model, R.string.ad_editor_validation_error_max_length, validationRule.value)
            ValidationType.MIN_VALUE -> createViolation(model, R.string.ad_editor_validation_error_min_value, validationRule.value)
            ValidationType.MAX_VALUE -> createViolation(model, R.string.ad_editor_validation_error_max_value, validationRule.value)
            else -> onUnknownValidationType()
        }
    }

    private fun validate(validationRule: ValidationRule, values: Any?): Boolean {
        return when (validationRule.type) {
            // Null always fails. Text fails when it is blank after trimming, so "  " fails. A list
            // fails when it is empty. Any other non-null value passes.
            ValidationType.MANDATORY -> values != null && if (values is CharSequence) values.trim().isNotEmpty() else (values !is List<*> || values.isNotEmpty())
            ValidationType.MIN_LENGTH,
            ValidationType.MAX_LENGTH -> {
                // Length limits apply only to String input with an Int rule value. Anything else
                // passes. For example, "abc" with MIN_LENGTH 5 gives 3 >= 5, which is false, so it
                // is a violation.
                val stringValue = values as? String ?: return true
                val intValue = validationRule.value as? Int ?: return true
                return if (validationRule.type == ValidationType.MIN_LENGTH)
                    stringValue.length >= intValue
                else if (validationRule.type == ValidationType.MAX_LENGTH)
                    stringValue.length <= intValue
                else true
            }

            ValidationType.MIN_VALUE,
            ValidationType.MAX_VALUE -> {
                // Accepts an Int or a String that parses as an Int. "12.5", a Double or a Long
                // becomes null, and the rule passes. For example, "42" with MAX_VALUE 40 gives 42
                // <= 40, which is false, so it is a violation.
                val intValue = when (values) {
                    is String -> try {
                        values.toInt()
                    } catch (e: NumberFormatException) {
                        null
                    }
                    is Int -> values
                    else -> null
                } ?: return true
                val ruleValue = validationRule.value as? Int ?: return true
                return if (validationRule.type == ValidationType.MIN_VALUE)
                    intValue >= ruleValue
                else if (validationRule.type == ValidationType.MAX_VALUE)
                    intValue <= ruleValue
                else true
            }
            else -> true
        }
    }

    private fun createViolation(model: AdInputWidgetModel, messageResource: Int?, messageParam: Any?): Violation? {
        return Violation(model.widgetType, model.id, model.label, true)
            .withError(messageResource, messageParam)
    }

    /**
     * Debug builds throw so that an unmapped type surfaces, while other builds report no
     * violation.
     */
    private fun onUnknownValidationType(): Violation? {
        if (AppEnvironment.isDebug()) {
            throw RuntimeException("Unable to create Violation! ValidationType not handled.")
        }
        return null
    }
}
