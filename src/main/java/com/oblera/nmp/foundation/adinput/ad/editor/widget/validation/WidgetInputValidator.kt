/*
 * Checks a widget's current value against the rules in its model and turns the first failing rule
 * into a Violation that carries a message resource and the rule's limit. The model-level validate
 * chooses the value to check: dirtyValues when it is non-null, otherwise the rendered data values.
 * It then runs the rule-level validate over the rules in list order and maps the first failing
 * rule's type to a message through createViolation. Nothing is checked while the widget state has
 * violations disabled, and in that case the result is null.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.validation

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.validation.ValidationRule
import com.oblera.nmp.foundation.adinput.admodel.model.validation.ValidationType
import no.fenrivex.android.AppEnvironment

// Stateless object that validates widget values.
object WidgetInputValidator {

    /**
     * Validates a widget input and returns a Violation (null if valid)
     *
     * @param model The model used to create the widget. Contains mappings, validation rules etc.
     * @param data The current rendered values.
     * @param dirtyValues Optionally have a dedicated value to use for validation. Otherwise, it will use [DynamicWidgetData.values].
     */
    fun validate(
        model: AdInputWidgetModel,
        data: DynamicWidgetData,
        dirtyValues: Any?
    ): Violation? = if (data.widgetState.violationsEnabled.not()) null
    else model.validationRules.firstOrNull { rule ->
        !validate(rule, dirtyValues ?: data.values)
    }?.let { rule ->
        when (rule.type) {
            // A mandatory failure has no limit to show, so it passes no message parameter.
            ValidationType.MANDATORY -> createViolation(
                model = model,
                messageResource = R.string.ad_editor_validation_error_mandatory,
                messageParam = null
            )
            // The length and value rules pass rule.value as the parameter, so a MIN_LENGTH rule
            // with value 3 puts 3 into its message.
            ValidationType.MIN_LENGTH -> createViolation(
                model = model,
                messageResource = R.string.ad_editor_validation_error_min_length,
                messageParam = rule.value
            )
            ValidationType.MAX_LENGTH -> createViolation(
                model = model,
                messageResource = R.string.ad_editor_validation_error_max_length,
                messageParam = rule.value
            )
            ValidationType.MIN_VALUE -> createViolation(
                model = model,
                messageResource = R.string.ad_editor_validation_error_min_value,
                messageParam = rule.value
            )
            ValidationType.MAX_VALUE -> createViolation(
                model = model,
                messageResource = R.string.ad_editor_validation_error_max_value,
                messageParam = rule.value
            )
            ValidationType.UNKNOWN -> onUnknownValidationType()
        }
    }

    /**
     * Internal validation logic
     * @return true if valid otherwise false
     */
    fun validate(rule: ValidationRule, values: Any?): Boolean = values.let {
        // Returns true when the rule does not apply to the value's type, so a rule only fails on
        // values it can actually measure.
        when (rule.type) {
            // Null always fails. Text fails when it is blank after trimming, so "  " fails. A list
            // fails when it is empty, and any other non-null object passes.
            ValidationType.MANDATORY -> it != null &&
                (if (it is CharSequence) it.trim().isNotEmpty() else (it !is List<*>) || it.isNotEmpty())
            // Applies only to a String value with an Int limit; anything else passes. For example,
            // "ab" with a minimum of 3 fails.
            ValidationType.MIN_LENGTH ->
                if (it is String && rule.type == ValidationType.MIN_LENGTH && rule.value is Int) it.length >= rule.value else true
            ValidationType.MAX_LENGTH ->
                if (it is String && rule.type == ValidationType.MAX_LENGTH && rule.value is Int) it.length <= rule.value else true
            ValidationType.MIN_VALUE -> {
                // Accepts an Int as it is, or a String that parses as an Int; "12" becomes 12,
                // while "12a" or a Double becomes null, and the rule then passes.
                val intValue = when (values) {
                    is Int -> values
                    is String -> try {
                        values.toInt()
                    } catch (e: NumberFormatException) {
                        null
                    }
                    else -> null
                }
                // With a minimum of 1000, "950" parses to 950, which is below the limit, so the
                // value is invalid.
                if (intValue != null && rule.type == ValidationType.MIN_VALUE && rule.value is Int) intValue >= rule.value else true
            }
            ValidationType.MAX_VALUE -> {
                // Uses the same parsing as MIN_VALUE, so unparsable text is not reported as too
                // large.
                val intValue = when (values) {
                    is Int -> values
                    is String -> try {
                        values.toInt()
                    } catch (e: NumberFormatException) {
                        null
                    }
                    else -> null
                }

                // With a maximum of 500, the Int 600 is above the limit, so the value is invalid.
                if (intValue != null && rule.type == ValidationType.MAX_VALUE && rule.value is Int) intValue <= rule.value else true
            }
            // An unknown rule type never causes a failure.
            ValidationType.UNKNOWN -> true
        }
    }

    /**
     * Create a Violation with the correct error message.
     */
    fun createViolation(
        model: AdInputWidgetModel,
        messageResource: Int?,
        messageParam: Any?
    ) = Violation(
        widgetType = model.widgetType,
        id = model.id,
        label = model.label,
        true
    ).withError(
        messageResource = messageResource,
        messageParam = messageParam
    )

    /**
     * By default, return a null Violation.
     * On debug: Throw and exception.
     */
    fun onUnknownValidationType(): Violation? =
        if (AppEnvironment.isDebug()) {
            // Debug builds stop with an exception, while other builds report no violation.
            throw RuntimeException("Unable to create Violation! ValidationType not handled.")
        } else {
            null
        }
}
