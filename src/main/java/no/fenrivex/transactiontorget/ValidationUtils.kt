/*
 * Turns server-supplied ValidationRules lists into typed ValidationRule limits and checks user
 * input against them. Each getter takes the first rule whose type string matches, and falls back
 * to 0, an empty message or a built-in default when that rule is absent or its value does not
 * parse as an Int. hasValidName and getErrorMessage both read the Triple from
 * getNameValidationRule, whose parts are minimum length, maximum length and allowed-character
 * regex, in that order. isValidNumber looks up its validator in the global Koin context, so Koin
 * must be started before it runs.
 */
package no.fenrivex.transactiontorget

import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import no.fenrivex.transactiontorget.makeoffer.data.ValidationRule
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelReasonRules
import org.koin.mp.KoinPlatformTools

fun hasValidName(name: String, nameRules: ValidationRules): Boolean {
    return try {
        val rules = nameRules.getNameValidationRule()
        // Both bounds are inclusive: with min 2 and max 5, "Ola" (length 3) passes and
        // "Kristoffer" (length 10) fails. With no MAX_LENGTH rule the maximum is 0, so every
        // non-empty name fails here.
        val hasValidLength = name.length >= rules.first.value && name.length <= rules.second.value
        // isValidString returns false for an empty name, so an empty name never passes, even when
        // the minimum is 0.
        val hasValidCharacters = name.isValidString(rules.third.regex)
        hasValidLength && hasValidCharacters
    } catch (e: Exception) {
        return false
    }
}

/**
 * Checks run in a fixed order: character rule, then too short, then too long. When nothing fails,
 * the minimum-length message is still returned, so callers should ask hasValidName first. Example:
 * min 2 and "A" with allowed characters gives the minimum-length message.
 */
fun getErrorMessage(name: String, nameRules: ValidationRules): String {
    val rules = nameRules.getNameValidationRule()
    return try {
        // The regex message is kept for non-empty names because isValidString fails every empty
        // string, which would otherwise hide the too-short case.
        if (name.isNotEmpty() && !name.isValidString(rules.third.regex)) {
            rules.third.errorMessage
        } else if (name.length < rules.first.value) {
            rules.first.errorMessage
        } else if (name.length > rules.second.value) {
            rules.second.errorMessage
        } else {
            rules.first.errorMessage
        }
    } catch (e: Exception) {
       rules.first.errorMessage
    }
}

/**
 * Regex.matches needs the whole string to match, not just a substring. A malformed pattern makes
 * Regex throw, and that is caught and reported as false.
 */
fun String.isValidString(regexString: String): Boolean {
    return try {
        if(this.isEmpty()) {
            false
        } else {
            val regex = Regex(regexString)
            regex.matches(this)
        }
    } catch (e: Exception) {
        false
    }
}

/**
 * The third rule's value is always 0; only its regex and message carry meaning.
 */
fun ValidationRules.getNameValidationRule(): Triple<ValidationRule, ValidationRule, ValidationRule> {
    val minRule = rules.firstOrNull { it.type == "MIN_LENGTH" }
    val maxRule = rules.firstOrNull { it.type == "MAX_LENGTH" }
    val regexStringRule = rules.firstOrNull { it.type == "ALLOWED_CHARACTERS_REGEXP" }

    return Triple(
        ValidationRule(
            value = minRule?.value?.toIntOrNull() ?: 0,
            errorMessage = minRule?.message ?: ""
        ),
        ValidationRule(
            value = maxRule?.value?.toIntOrNull() ?: 0,
            errorMessage = maxRule?.message ?: ""
        ),
        ValidationRule(
            value = 0,
            regex = regexStringRule?.value ?: "",
            errorMessage = regexStringRule?.message ?: ""
        )
    )
}

/**
 * The third element is the MOBILE_PHONE_NUMBER rule's message, not its value.
 */
fun ValidationRules.getPhoneNumberRules(): Triple<Int, Int, String> {
    return Triple(
        first = rules.find { it.type == "MIN_LENGTH" }?.value?.toIntOrNull() ?: 0,
        second = rules.find { it.type == "MAX_LENGTH" }?.value?.toIntOrNull() ?: 0,
        third = rules.find { it.type == "MOBILE_PHONE_NUMBER" }?.message ?: ""
    )
}

/**
 * The validator is looked up again on every call.
 */
fun isValidNumber(number: Long?): Boolean {
    // Resolved from the root scope of the global Koin instance
    val phoneNumberValidator = KoinPlatformTools.defaultContext().get().get<PhoneNumberValidator>()
    return phoneNumberValidator.isValidNumber(number)
}

/**
 * toIntOrNull turns "1.5" or a number outside Int range into 0, the same as a missing rule.
 */
fun ValidationRules.getBidValidationRule(): Pair<ValidationRule, ValidationRule> {
    val minRule = rules.firstOrNull { it.type == "MIN_VALUE" }
    val maxRule = rules.firstOrNull { it.type == "MAX_VALUE" }

    return Pair(
        ValidationRule(
            value = minRule?.value?.toIntOrNull() ?: 0,
            errorMessage = minRule?.message ?: ""
        ),
        ValidationRule(
            value = maxRule?.value?.toIntOrNull() ?: 0,
            errorMessage = maxRule?.message ?: ""
        )
    )
}

fun ValidationRules.getMessageValidationRule(): Pair<ValidationRule, ValidationRule> {
    val minRule = rules.firstOrNull { it.type == "MIN_LENGTH" }
    val maxRule = rules.firstOrNull { it.type == "MAX_LENGTH" }

    return Pair(
        ValidationRule(
            value = minRule?.value?.toIntOrNull() ?: 0,
            errorMessage = minRule?.message ?: ""
        ),
        ValidationRule(
            value = maxRule?.value?.toIntOrNull() ?: 0,
            errorMessage = maxRule?.message ?: ""
        )
    )
}

fun ValidationRules.getAddressRule(): Pair<ValidationRule, ValidationRule> {
    val minRule = rules.firstOrNull { it.type == "MIN_LENGTH" }
    val maxRule = rules.firstOrNull { it.type == "MAX_LENGTH" }

    return Pair(
        ValidationRule(
            value = minRule?.value?.toIntOrNull() ?: 0,
            errorMessage = minRule?.message ?: ""
        ),
        ValidationRule(
            value = maxRule?.value?.toIntOrNull() ?: 0,
            errorMessage = maxRule?.message ?: ""
        )
    )
}

/**
 * A single LENGTH rule gives one exact length rather than a min/max pair.
 */
fun ValidationRules.getPostalCodeRule(): ValidationRule {
    val lengthRule = rules.firstOrNull { it.type == "LENGTH" }

    return ValidationRule(
        value = lengthRule?.value?.toIntOrNull() ?: 0,
        errorMessage = lengthRule?.message ?: ""
    )
}

/**
 * Only the REQUIRED message is used; the value of 0 carries no limit.
 */
fun CancelReasonRules.getDropDownValidationRule(): ValidationRule {
    val requiredRule = rules.firstOrNull { it.type == "REQUIRED" }

    return ValidationRule(
        value = 0,
        errorMessage = requiredRule?.message ?: ""
    )
}

fun ValidationRules.getVoucherValidationRules(): Pair<ValidationRule, ValidationRule> {
    val minRule = rules.firstOrNull { it.type == "MIN_LENGTH" }
    val maxRule = rules.firstOrNull { it.type == "MAX_LENGTH" }

    return Pair(
        ValidationRule(
            value = minRule?.value?.toIntOrNull() ?: 0,
            errorMessage = minRule?.message ?: ""
        ),
        ValidationRule(
            value = maxRule?.value?.toIntOrNull() ?: 0,
            errorMessage = maxRule?.message ?: ""
        )
    )
}

fun getDescriptionValidationRule(descriptionRules: ValidationRules): ValidationRule {
    val minRule = descriptionRules.rules.firstOrNull { it.type == "MIN_LENGTH" }

    return ValidationRule(
        value = minRule?.value?.toIntOrNull() ?: 0,
        errorMessage = minRule?.message ?: ""
    )
}

/**
 * With no MAX_VALUE rule, or one that does not parse, the limit falls back to 25*1024*1024 =
 * 26,214,400.
 */
fun getFileSizeValidationRule(attachmentRules: ValidationRules): ValidationRule {
    val minRule = attachmentRules.rules.firstOrNull { it.type == "MAX_VALUE" }

    return ValidationRule(
        value = minRule?.value?.toIntOrNull() ?: 25*1024*1024,
        errorMessage = minRule?.message ?: ""
    )
}

/**
 * This reads the same MAX_VALUE type as getFileSizeValidationRule, so callers must pass a rule set
 * meant for the file count.
 */
fun getNumberOfFilesValidationRule(attachmentRules: ValidationRules): ValidationRule {
    val minRule = attachmentRules.rules.firstOrNull { it.type == "MAX_VALUE" }

    return ValidationRule(
        value = minRule?.value?.toIntOrNull() ?: 20,
        errorMessage = minRule?.message ?: ""
    )
}

/**
 * The default pattern accepts "image/png" or "text/plain", and "application/pdf" but not
 * "application/zip". The $ anchors only the second alternative, but isValidString's full-match
 * check anchors both.
 */
fun getSupportedFileTypesValidationRule(attachmentRules: ValidationRules): ValidationRule {
    val minRule = attachmentRules.rules.firstOrNull { it.type == "ALLOWED_CHARACTERS_REGEXP" }

    return ValidationRule(
        value = 0,
        regex = minRule?.value ?: "^(image|text|video)/.+|application/(pdf|msword)\$",
        errorMessage = minRule?.message ?: ""
    )
}
